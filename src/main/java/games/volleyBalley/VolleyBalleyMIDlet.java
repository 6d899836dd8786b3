/*
 * Top-level MIDlet that wires the screens together. The constructor builds the main menu, splash
 * image and help form and sets the home screen; paintBackground draws the splash, and onSplashDone
 * moves to the home screen. Other screens call back into it to show help, player selection and
 * name entry, and to start a game. It keeps one instance each of the name and player forms and
 * replaces the game canvas on each start. NameEntryForm reads the mode field when saving a score.
 */
package games.volleyBalley;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.BaseMidlet;
import app.ui.MessageForm;

/**
 * Główny MIDlet gry Volley Balley, zarządza menu i stanem uruchomienia.
 */
public class VolleyBalleyMIDlet extends BaseMidlet {
	/** Domyślny tryb gry. */
	public byte mode = ScoreRecord.MODE_PRACTICE;

	public MainMenu mainMenu;
	private NameEntryForm nameEntryForm;
	private PlayerSelectForm playerSelectForm;
	/**
	 * Holds the latest canvas so pauseApp and destroyApp can stop it; null until the first
	 * startGame.
	 */
	private GameCanvas gameScreen;

	public static final String scoresStoreName = "ScoresDB";
	public static final String helpText =
		"   VOLLEY BALLEY \n"
		+ " A challenging arcade volleyball game for mobile phones. \n"
		+ "\n"
		+ " Controls \n"
		+ "\n"
		+ " The player can be moved left or right using the numerical keys or joystick. The jump key is - joystick up or select button or keys 5 or 2 . Volley Balley is best played with two thumbs, one for moving and one for jumping.\n"
		+"\n"
		+		" Tournament \n"+
		"\n"+
		" In the tournament there are 6 games. Each match ends if a player gets 3 points. If you lose a match the tournament is over. Points are added to your tournament score after winning a match. The final score depends on how many points you have lost in the match and how many matches you have won before in the tournament. \n"+
	"\n"+
		" About \n"+
 "\n"+
		" Volley Balley \n"+
		"  a game developed by ACMEWARE.\n"+
		"\n"+
		"For more information and games please visit our web page.\n"+
		"\n"+
		"WWW: http://www.acmeware.example\n"+
		"e-mail: contact@acmeware.example \n\n"+
		"\n  Copyright Acmeware 2004. \n"+
		" All Rights Reserved. Warning: This computer program is protected by copyright law and international treaties. Unauthorized reproduction or distribution of this program, or any portion of it, may result in severe civil and criminal penalties, and will be prosecuted to the maximum extent possible under the law.";

	private static Image splashImage;


	/**
	 * Konstruuje nową instancję MIDleta, wczytuje obrazek splash oraz formę
	 * z pomocą.
	 */
	public VolleyBalleyMIDlet() {
		mainMenu = new MainMenu();
		try {
			splashImage = Image.createImage("/images/splash.png");

		} catch (IOException e) {
			// If the splash image fails to load, construction stops here, so messageForm,
			// homeScreen and the delay setting are never set.
			return;
		}

		messageForm = new MessageForm(mainMenu, "Help", helpText);

		homeScreen = mainMenu;
		setDelayMillis(2000L);
	}

	/**
	 * Wywoływana przy opuszczaniu aplikacji – zatrzymuje grę.
	 */
	public void destroyApp(boolean unconditional) {
		if (gameScreen != null) {
			gameScreen.stopGame();
		}
	}

	void exitGame() {
		// destroyApp runs first, so a running game stops before the platform is told the app has
		// ended.
		destroyApp(false);
		notifyDestroyed();
	}


	public void paintBackground(Graphics g, int w, int h, int sizeClass) {
		g.setColor(0xffffff);
		g.fillRect(0,0,w,h);
		// On a white background, the image's top-left corner goes 38 px left of and above the
		// screen center, and the caption sits 38 px below center.
		g.drawImage(splashImage, w/2-38,h/2-38, Graphics.TOP|Graphics.LEFT);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.setColor(0x000000);
		g.drawString("a game by ACMEWARE", w/2-52, h/2+38, Graphics.TOP|Graphics.LEFT);

	}

	public void pauseApp() {
		if (gameScreen != null) {
			// The game is stopped, not paused.
			gameScreen.stopGame();
		}
	}

	public void setup() {
		display.setCurrent(detailForm);
	}

	public void showNameEntry(int score) {
		if (nameEntryForm == null) {
			// Created once; later calls only replace its score.
			nameEntryForm = new NameEntryForm(score);
		} else {
			nameEntryForm.setScore(score);
		}

		getDisplay().setCurrent(nameEntryForm);
	}

	public void onSplashDone() {
		showHomeScreen();
	}

	public void showHelp() {
		display.setCurrent(messageForm);
	}

	public void showPlayerSelect(Displayable previousCanvas) {
		if (playerSelectForm == null) {
			playerSelectForm = new PlayerSelectForm(previousCanvas);
		} else {
			playerSelectForm.setScreen(previousCanvas);
		}

		getDisplay().setCurrent(playerSelectForm);
	}

	public void startGame(Displayable previousScreen, int mode) {
		// Each start makes a new canvas that replaces the previous reference. It becomes current
		// before startGame runs.
		gameScreen = new GameCanvas(previousScreen, mode);
		Display.getDisplay(this).setCurrent(gameScreen);
		gameScreen.startGame();
	}
}
