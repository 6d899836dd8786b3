/*
 * Checks the rules of play one piece at a time: GameUtil's integer arithmetic, Ball and Player
 * movement in coordinates scaled by 256 (x << 8 is pixel x), scoring through GameCanvas's private
 * updateBall called by reflection without the frame loop, and the court reset after a won game by
 * running the real loop briefly. Implementing GameConstants lets WALL_X, GRAVITY and the other
 * constants be used unqualified.
 */
package games.volleyBalley;

import static games.volleyBalley.MidletHost.field;
import static games.volleyBalley.MidletHost.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of play: the arithmetic, the ball, the players and the scoring. */
public class GameRulesTest implements GameConstants {

	private static VolleyBalleyMIDlet midlet;

	@BeforeClass
	public static void startHost() {
		midlet = MidletHost.start();
	}

	@Test
	public void integerSqrtIsTheFloorRoot() {
		// Each pair is input and floor root: 10 gives 3 since 3 * 3 = 9 is at most 10 and 4 * 4 =
		// 16 is not; 65535 gives 255.
		int[][] roots = {{0, 0}, {1, 1}, {3, 1}, {8, 2}, {9, 3}, {10, 3}, {65535, 255}};
		for (int[] pair : roots) {
			assertEquals(pair[1], GameUtil.integerSqrt(pair[0]));
		}
		// A negative input is expected to return 100000 rather than throw.
		assertEquals(100000, GameUtil.integerSqrt(-1));
	}

	@Test
	public void randomBelowStaysInRange() {
		boolean[] seen = new boolean[12];
		for (int i = 0; i < 2000; i++) {
			// A result outside 0..11 would throw here; 2000 draws give about 167 per value, so a
			// value missing by chance is very unlikely.
			seen[GameUtil.randomBelow(12)] = true;
		}
		for (boolean value : seen) {
			assertTrue(value);
		}
	}

	@Test
	public void ballBouncesOffGroundAndWallsAndKeepsToTheSpeedCap() {
		// Ball at pixel (0, 170) moving 4 pixels across and 8 down per step.
		Ball ball = new Ball(0, 170 << 8, 1024, 2048, null);
		// A ground hit returns 1 and, traced by the asserts, lifts the ball to 165, halves velX
		// from 1024 to 512 and reverses and halves velY from 2048 to -1024.
		assertEquals(1, ball.checkGround());
		assertEquals(165 << 8, ball.posY);
		assertEquals(512, ball.velX);
		assertEquals(-1024, ball.velY);

		int[] sides = {1, -1};
		// On each side the ball sits one pixel (256) past the wall moving outward; it is pulled
		// back onto the wall and its horizontal speed reversed at the same size.
		for (int side : sides) {
			ball.posX = side * (WALL_X + 256);
			ball.velX = side * 512;
			ball.checkWalls();
			assertEquals(side * WALL_X, ball.posX);
			assertEquals(-side * 512, ball.velX);
		}

		// Twice the cap across is cut to MAX_BALL_SPEED in one update, while velY gains one
		// GRAVITY from rest.
		ball.velX = 2 * MAX_BALL_SPEED;
		ball.velY = 0;
		ball.update();
		assertEquals(MAX_BALL_SPEED, ball.velX);
		assertEquals(GRAVITY, ball.velY);
	}

	@Test
	public void playersKeepToTheirSideAndJumpFromTheGround() {
		int[] sides = {0, 1};
		for (int side : sides) {
			// x 0 lies outside both halves, so one update pushes side 0 to PLAYER_MIN_X and side 1
			// to its negative; y 200 is below the ground, so the player lands and is on the
			// ground.
			Player player = new Player(0, 200 << 8, null, side);
			player.update(0);
			assertEquals(side == 0 ? PLAYER_MIN_X : -PLAYER_MIN_X, player.posX);
			assertTrue(player.onGround);
			// Four pixels past the wall, the player is clamped back to WALL_X on its own side.
			player.posX = (side == 0 ? 1 : -1) * (WALL_X + 1024);
			player.update(0);
			assertEquals((side == 0 ? 1 : -1) * WALL_X, player.posX);
		}

		Player jumper = new Player(60 << 8, 151 << 8, null, 0);
		jumper.update(0);
		// While a point is being shown (state 2) a held jump does nothing.
		jumper.spiking = true;
		jumper.update(STATE_SERVE);
		assertEquals(151 << 8, jumper.posY);
		jumper.spiking = true;
		jumper.update(0);
		// The jump and one step of gravity apply in the same update: 151 << 8 plus GRAVITY minus
		// SMASH_SPEED.
		assertEquals((151 << 8) + GRAVITY - SMASH_SPEED, jumper.posY);
		assertFalse(jumper.onGround);
	}

	@Test
	public void aGroundBallScoresOnceAndThreeEndTheGame() throws Exception {
		// The canvas is built without startGame, so no loop thread runs and each updateBall call
		// is one step the test controls.
		GameCanvas game = new GameCanvas(midlet.mainMenu, ScoreRecord.MODE_PRACTICE);
		Ball ball = ((Ball[]) field(game, "balls"))[0];
		Method updateBall = GameCanvas.class.getDeclaredMethod("updateBall");
		updateBall.setAccessible(true);

		// A ball landing at x -30 adds a point to scoreLeft, sets pointWinner to 0 and moves
		// gameState to 2.
		dropOnGround(ball, -30);
		updateBall.invoke(game);
		assertEquals(1, field(game, "scoreLeft"));
		assertEquals(0, field(game, "pointWinner"));
		assertEquals(2, field(game, "gameState"));
		// While the point is shown, the ball on the ground scores nothing more.
		dropOnGround(ball, 30);
		updateBall.invoke(game);
		assertEquals(0, field(game, "scoreRight"));

		set(game, "serveTimer", 0);
		set(game, "scoreLeft", 2);
		// Once serveTimer is cleared and the left side already has 2, its third point moves
		// gameState to 3 and sets serveTimer to 50.
		dropOnGround(ball, -30);
		updateBall.invoke(game);
		assertEquals(3, field(game, "gameState"));
		assertEquals(50, field(game, "serveTimer"));
	}

	@Test
	public void theCourtIsResetAfterAGameAndANewGameFollows() throws Exception {
		// The fields are set as at the last frame of a game the left side won 3-1, with one tick
		// left in state 3.
		GameCanvas game = new GameCanvas(midlet.mainMenu, ScoreRecord.MODE_PRACTICE);
		set(game, "scoreLeft", 3);
		set(game, "scoreRight", 1);
		set(game, "pointWinner", 0);
		set(game, "gameState", 3);
		set(game, "serveTimer", 1);
		// The real loop runs here; the test polls gameNumber for up to 5 seconds, and stopGame
		// comes before the asserts so the loop no longer changes the fields being read.
		game.startGame();
		long end = System.currentTimeMillis() + 5000;
		while ((Integer) field(game, "gameNumber") == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		game.stopGame();
		Ball ball = ((Ball[]) field(game, "balls"))[0];
		assertEquals(1, field(game, "gameNumber"));
		assertEquals(0, field(game, "scoreLeft"));
		assertEquals(0, field(game, "scoreRight"));
		assertEquals(0, field(game, "gameState"));
		// The winner, player 0, serves from its own side.
		assertEquals(60 << 8, ball.posX);
	}

	/**
	 * Puts the ball at pixel x, 170 down, falling 4 pixels a step with no sideways speed.
	 */
	private static void dropOnGround(Ball ball, int x) {
		ball.posX = x << 8;
		ball.posY = 170 << 8;
		ball.velX = 0;
		ball.velY = 1024;
	}
}
