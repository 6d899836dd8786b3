/*
 * Shared tuning values for the game. Most distances and speeds are 8.8 fixed point, a whole number
 * of pixels times 256. BALL_RADIUS is in plain pixels, because Ball.draw subtracts it after
 * shifting positions down to pixels.
 */
package games.volleyBalley;

/**
 * Podstawowe stałe i współczynniki używane przez mechanikę rozgrywki siatkówki.
 */
interface GameConstants {
    public static final int STATE_SERVE = 2;
    public static final int SPRITE_OFFSET = 20;
    /** Przyspieszenie dodawane do prędkości pionowej co klatkę. */
    public static final int GRAVITY = 768;
    public static final int JUMP_SPEED = 10752;  // 42 * 256

    public static final int SMASH_SPEED = 3584; // 14 * 256

    /**
     * 6 * 1024 equals MAX_BALL_SPEED, which is 24 px per frame.
     */
    public static final int MAX_SPEED = 6 * 1024;
    public static final int COURT_BOTTOM = 175 * 256;

    /** Maksymalna prędkość piłki. */
    public static final int MAX_BALL_SPEED = 6144;

    public static final int ANIM_FRAMES = 50;
    public static final int HIT_RADIUS = 24;
    public static final int FRAME_COUNT = 8;
    /** Liczba jednostek stałoprzecinkowych na piksel. */
    public static final int UNITS_PER_PIXEL = 256;
    public static final int SIDE_RIGHT = 1;
    public static final int SIDE_LEFT = 1;
    public static final int STATE_JUMP = 2;
    public static final int STATE_SPIKE = 3;
    /** Krok ruchu poziomego w sub-pikselach na klatkę. */
    public static final int MOVE_STEP = UNITS_PER_PIXEL * 7; // 7 * 256

    public static final int SPIKE_HEIGHT_LOW = 60 * 256;
    public static final int PLAYER_MIN_X = 10 * 256;
    public static final int NET_HEIGHT = 122 * 256;

    /**
     * Integer division, giving 6.
     */
    public static final int ANIM_DELAY = 420 / 70;
    public static final int SPIKE_HEIGHT_HIGH = 60 * 256;
    public static final int NET_X = 56 * 256;
    /**
     * Ball and Player both clamp horizontal position to plus or minus this value, 95 px.
     */
    public static final int WALL_X = 95 * 256;

    public static final int UNIT_SPEED = 256;
    public static final int STATE_IDLE = 0;
    public static final int STATE_HIT = 4;

    public static final int BALL_RADIUS = 10;
}
