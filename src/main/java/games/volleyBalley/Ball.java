/*
 * Models the ball in 8.8 fixed point, where a value shifted right by 8 gives pixels. update caps
 * the speed, adds gravity and moves the ball. checkGround runs checkWalls first and then bounces
 * off the floor. draw renders the sprite relative to the camera. The image array and shadow are
 * static, so every ball shares them.
 */
package games.volleyBalley;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Piłka siatkarska zawierająca pozycję, stan rotacji oraz logikę obrazu.
 */
class Ball implements GameConstants {
	public int imageIndex;
	public int posY, posX;
	public int velY, velX;
	public int prevY, prevX;
	private final GameCanvas game;
	/**
	 * Static and reassigned by every constructor call; an IOException stops loading there, leaving
	 * later slots null.
	 */
	public static Image[] ballImages;
	public static Image shadowImage;
	private int speed;

	Ball(int x, int y, int vx, int vy, GameCanvas game) {
		posX = x;
		posY = y;
		velX = vx;
		velY = vy;
		this.game = game;
		ballImages = new Image[5];

		try {
			ballImages[0] = Image.createImage("/images/pilka.png");
		} catch (IOException e) {
			return;
		}
		try {
			ballImages[1] = Image.createImage("/images/pilka3.png");
		} catch (IOException e) {
			return;
		}
		try {
			ballImages[2] = Image.createImage("/images/pilka2.png");
		} catch (IOException e) {
			return;
		}

		try {
			ballImages[3] = Image.createImage("/images/pilka-arrow.png");
		} catch (IOException e) {
			return;
		}
		try {
			ballImages[4] = Image.createImage("/images/pilka4.png");
		} catch (IOException e) {
			return;
		}

		try {
			shadowImage = Image.createImage("/images/shadow2.png");
		} catch (IOException e) {
			return;
		}

		imageIndex = 0;

	}

	public int checkGround() {
		checkWalls();
		// The floor is at 165 px. A bounce halves both speeds and flips the vertical one, so velY
		// 1000 becomes -500. It picks image 2 if velY exceeds 768, else image 0, and returns 1.
		if (posY > 165 * 256) {
			if (velY > 3 * 256) {
				imageIndex = 2;
			} else {
				imageIndex = 0;
			}
			velX /= 2;
			velY = -velY / 2;
			posY = 165 * 256;
			return 1;

		} else if (posY < 0) {
			velY = 0;
			posY = 0;
		}
		return 0;
	}

	void draw(Graphics g, int cameraX, int cameraY) {


		int screenX = posX >> 8;
		int screenY = posY >> 8;
		if (screenY > 0) {
			// Above 12 px per frame horizontally, a trail image is drawn behind the ball, offset
			// by a third of the speed: velX 15*256 shifts it 5 px.
			if (Math.abs(velX >> 8) > 12) {
				g.drawImage(ballImages[4], screenX - BALL_RADIUS - cameraX
						- (velX >> 8) / 3, screenY - BALL_RADIUS - cameraY
						- (velY >> 8) / 3, Graphics.LEFT | Graphics.TOP);
			}
			g.drawImage(ballImages[imageIndex], screenX - BALL_RADIUS - cameraX,
					screenY - BALL_RADIUS - cameraY, Graphics.LEFT | Graphics.TOP);
		} else {
			// With the ball at or above the top edge, the arrow image is pinned at y 0 to mark its
			// horizontal position.
			g.drawImage(ballImages[3], screenX - BALL_RADIUS - cameraX, 0,
					Graphics.LEFT | Graphics.TOP);
		}
	}

	void update() {
		speed = GameUtil.integerSqrt((velX * velX) + (velY * velY));
		if (speed > MAX_BALL_SPEED) {
			// Scales velocity back to the cap. Speed 8192 gives 6144*256/8192 = 192, so velX 8192
			// becomes 192*8192>>8 = 6144. Gravity is added afterwards.
			int newSpeed = (MAX_BALL_SPEED * UNITS_PER_PIXEL) / speed;
			velX = (newSpeed * velX) >> 8;
			velY = (newSpeed * velY) >> 8;
			speed = MAX_BALL_SPEED;
		}

	

		velY += GRAVITY;
		prevX = posX;
		prevY = posY;
		posX += velX;
		posY += velY;
		if ((velY < -UNITS_PER_PIXEL) || (velY > UNITS_PER_PIXEL)) {
			imageIndex = GameUtil.randomBelow(2);
		}
	}

	public int checkWalls() {
		if (posX > WALL_X) {
			velX = -velX;
			posX = WALL_X;
		}

		if (posX < -WALL_X) {
			velX = -velX;
			posX = -WALL_X;
		}
		return 0;
	}

}
