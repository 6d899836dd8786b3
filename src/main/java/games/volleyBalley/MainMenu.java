/*
 * Builds the IMPLICIT main list and routes each selection through commandAction to the MIDlet.
 * Practice or tournament start a game, scores and help open their screens, options opens player
 * selection, and Exit ends the app. The restricted flag, true by default, sends both tournament
 * and options to the scores screen instead.
 */
package games.volleyBalley;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import app.ui.BaseMidlet;

/**
 * Ekran startowy tworzący menu gry Volley Balley.
 */
public class MainMenu extends List implements CommandListener {
	private static final Command exitCommand = new Command("Exit", Command.EXIT, 1);

	private static final int TOURNAMENT_ITEM = 1;
	/**
	 * These indices must match the append order in buildMenu, since commandAction compares them
	 * with getSelectedIndex.
	 */
	private byte practiceItem = 0;
	private byte tournamentItem = TOURNAMENT_ITEM;
	private byte scoresItem = 2;
	private byte optionsItem = 3;
	private byte helpItem = 4;
	private byte exitItem = 5;
	public boolean restricted = true;

	/**
	 * Inicjalizuje listę menu i dodaje nawigacyjne komendy.
	 */
	public MainMenu() {
		// IMPLICIT makes a selection fire List.SELECT_COMMAND to the listener.
		super("Volley Balley", List.IMPLICIT);
		// A failure while building is only printed, which can leave a partial menu.
		try {
			buildMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void commandAction(Command cmd, Displayable d) {
		if (cmd == exitCommand) {
			// exit the program
			BaseMidlet.getInstance().exit();
		} else if (cmd == List.SELECT_COMMAND) {
			// parse the selection
			if (this.getSelectedIndex() == practiceItem) {
				// practice match
				((VolleyBalleyMIDlet) BaseMidlet.getInstance()).startGame(this, ScoreRecord.MODE_PRACTICE);
			} else if (this.getSelectedIndex() == tournamentItem) {
				// new tournament
				if (!restricted) {
					((VolleyBalleyMIDlet) BaseMidlet.getInstance()).startGame(this, ScoreRecord.MODE_TOURNAMENT);
				} else {
					BaseMidlet.getInstance().showScreen(new ScoresCanvas(this));
				}
			} else if (this.getSelectedIndex() == scoresItem) {
				// show scores
				BaseMidlet.getInstance().showScreen(new ScoresCanvas(this));
			} else if (this.getSelectedIndex() == optionsItem) {

				if (!restricted) {
					((VolleyBalleyMIDlet) BaseMidlet.getInstance()).showPlayerSelect(this);
				} else {
					BaseMidlet.getInstance().showScreen(new ScoresCanvas(this));
				}

			} else if (this.getSelectedIndex() == exitItem) {

				BaseMidlet.getInstance().exit();

			} else if (this.getSelectedIndex() == helpItem) {

				((VolleyBalleyMIDlet) BaseMidlet.getInstance()).showHelp();

			}
		}
	}

	/**
	 * Registers this list as its own listener, so both the Exit command and item selection reach
	 * commandAction.
	 */
	private void buildMenu() throws Exception {
		append("Practice", null);
		append("Tournament", null);
		append("High Scores", null);
		append("Options", null);
		append("Help", null);
		append("Exit", null);
		addCommand(exitCommand);
		setCommandListener(this);
	}
}
