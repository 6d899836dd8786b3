/*
 * Simulates one player in 8.8 fixed point on one half of the court, chosen by side. Side 0 keeps x
 * at or above PLAYER_MIN_X, and side 1 keeps it at or below the negative of that. Input code sets
 * the movement and spiking flags. update applies gravity, a jump, steps and velocity, clamps the
 * position, counts down the reaction timer and cycles paired animation frames. draw blits the
 * current frame.
 */
package games.volleyBalley;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Logika pojedynczego zawodnika po jednej stronie siatki. Za pomocą instancji
 * klasy modelujemy stan gracza i zasoby animacji gracza.
 */
class Player implements GameConstants {
	/**
	 * Counts down once per update to -1. While positive it cancels input, and reaching 0 resets
	 * frame to 0.
	 */
	public int reactionTimer;
	public int prevX, prevY;
	public boolean movingRight, movingLeft;
	public boolean onGround;
	public boolean jumpingOff;
	public Image[] frames;
	/** Numer strony korta, na której stoi zawodnik. */
	private int side;
	public boolean spiking;
	public int velY, velX, posY, posX;
	public int frame;
	public int animTimer;
	private final GameCanvas game;
	public Image shadowImage;

	Player(int x, int y, GameCanvas game, int side) {
		posX = x;
		posY = y;
		this.game = game;
		reactionTimer = 0;
		// Twelve slots, indexes 0 to 11. An IOException stops loading and leaves the rest null.
		frames = new Image[FRAME_COUNT + 4];
		this.side = side;

		try {
			shadowImage = Image.createImage("/images/shadow.png");
		} catch (IOException e) {
			return;
		}

		switch (side) {
		case 0:
			try {
				frames[0] = Image.createImage("/images/koles.png");
				frames[1] = Image.createImage("/images/koles-2.png");
				frames[2] = Image.createImage("/images/koles-3.png");
				frames[3] = Image.createImage("/images/koles-win1.png");
				frames[4] = Image.createImage("/images/koles-win2.png");
				frames[5] = Image.createImage("/images/koles-winner1.png");
				frames[6] = Image.createImage("/images/koles-winner2.png");
				frames[7] = Image.createImage("/images/koles-lose1.png");
				frames[8] = Image.createImage("/images/koles-lose2.png");
				frames[9] = Image.createImage("/images/koles-loser1.png");
				frames[10] = Image.createImage("/images/koles-loser2.png");
				frames[11] = Image.createImage("/images/koles-hit.png");
			} catch (IOException e) {
				return;
			}
			break;
		case 1:
			try {
				frames[0] = Image.createImage("/images/koles2.png");
				frames[1] = Image.createImage("/images/koles2-2.png");
				frames[2] = Image.createImage("/images/koles2-3.png");
				frames[3] = Image.createImage("/images/koles2-win1.png");
				frames[4] = Image.createImage("/images/koles2-win2.png");
				frames[5] = Image.createImage("/images/koles2-winner1.png");
				frames[6] = Image.createImage("/images/koles2-winner2.png");
				frames[7] = Image.createImage("/images/koles2-lose1.png");
				frames[8] = Image.createImage("/images/koles2-lose2.png");
				frames[9] = Image.createImage("/images/koles2-loser1.png");
				frames[10] = Image.createImage("/images/koles2-loser2.png");
				frames[11] = Image.createImage("/images/koles2-hit.png");
			} catch (IOException e) {
				return;
			}
			break;
		}

	}

	private void clampPosition() {
		// Cleared on each call and set again only when the floor clamp at 151 px applies. It stays
		// true while resting there, because gravity pushes the position below the floor every
		// update.
		onGround = false;

		if (posX > WALL_X) {
			velX = 0;
			posX = WALL_X;
		}

		if (posX < -WALL_X) {
			velX = 0;
			posX = -WALL_X;
		}

		if (posY > 151 * 256) {
			posY = 151 * 256;
			velY = 0;
			onGround = true;
		}

		if (posY < 0) {
			velY = 0;
			posY = 0;
		}

		if (side == 0) {
			if (posX < PLAYER_MIN_X) {
				velX = 0;
				posX = PLAYER_MIN_X;
			}
		} else if (side == 1) {
			if (posX > -PLAYER_MIN_X) {
				velX = 0;
				posX = -PLAYER_MIN_X;
			}

		}

	}

	void draw(Graphics g, int cameraX, int cameraY) {
		int screenX = posX >> 8;
		int screenY = posY >> 8;
		// Draws the frame 13 px left and 14 px above the pixel position, minus the camera offset.
		g.drawImage(frames[frame], screenX - 13 - cameraX, screenY - 14
				- cameraY, Graphics.LEFT | Graphics.TOP);

	}

	/**
	 * Game states 2 and 3 (point scored, game over), or a running reaction timer, clear all
	 * movement flags for this frame.
	 */
	void update(int gameState) {
		velY += GRAVITY;

		if ((gameState == 2) || (gameState == 3) || reactionTimer > 0) {
			jumpingOff = movingRight = movingLeft = spiking = false;
		}

		// With spiking set, a grounded player jumps by SMASH_SPEED; onGround comes from the
		// previous update's clamp.
		if (spiking && onGround) {
			velY -= SMASH_SPEED;
		}

		if (movingLeft) {
			posX -= MOVE_STEP;
		}

		if (movingRight) {
			posX += MOVE_STEP;
		}

		// Saved after the walk step but before velocity is added.
		prevX = posX;
		prevY = posY;
		posX += velX;
		posY += velY;
		clampPosition();

		// For example, timer 2 becomes 1, then 0, which resets frame, then -1, where it stays.
		if (reactionTimer > -1)
			reactionTimer--;
		if (reactionTimer == 0) {
			frame = 0;
		}

		animTimer--;

		// Frames 3-4, 5-6, 7-8 and 9-10 alternate. animTimer 1 means the swap comes two updates
		// later, as it goes from 1 to 0 and then from 0 to -1. Any other frame falls back to 0.
		if (animTimer < 0) {
			animTimer = 0;

			switch (frame) {

			case 3:
				frame = 4;
				animTimer = 1;
				break;

			case 4:
				frame = 3;
				animTimer = 1;
				break;

			case 5:
				frame = 6;
				animTimer = 1;
				break;

			case 6:
				frame = 5;
				animTimer = 1;
				break;
			case 7:
				frame = 8;
				animTimer = 1;
				break;

			case 8:
				frame = 7;
				animTimer = 1;
				break;
			case 9:
				frame = 10;
				animTimer = 1;
				break;

			case 10:
				frame = 9;
				animTimer = 1;
				break;

			default:
				frame = 0;
			}
		}
	}
}
