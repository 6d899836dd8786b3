/*
 * Collects a player name for a score. On OK it saves a record tagged with the MIDlet's current
 * mode, then shows the scores screen on top of the main menu.
 */
package games.volleyBalley;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import app.ui.BaseMidlet;

/**
 * Formularz pomocniczy do wprowadzania nazwy gracza na tabeli wyników.
 */
public class NameEntryForm extends Form implements CommandListener {
	TextField nameField;
	int score;

	/**
	 * Tworzy formularz i zapisuje uzyskany wynik.
	 */
	public NameEntryForm(int score) {
		super("Volley Balley");

		try {
			buildForm();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after buildForm, so the score is stored even if building failed.
		this.score = score;
	}

	public void commandAction(Command cmd, Displayable d) {
		if (cmd.getCommandType() == Command.OK) {
			byte mode = ((VolleyBalleyMIDlet)BaseMidlet.getInstance()).mode;
			GameUtil.saveScore(new ScoreRecord(-1, nameField.getString(), mode, score, System.currentTimeMillis()));
			BaseMidlet.getInstance().showScreen(new ScoresCanvas(((VolleyBalleyMIDlet)BaseMidlet.getInstance()).mainMenu));
		}
	}

	private void buildForm() throws Exception {
		nameField = new TextField("", "", 15, TextField.ANY);
		nameField.setLabel("Enter name:");
		nameField.setConstraints(TextField.ANY);
		// Caps input at 11 characters, below the 15 given to the constructor; the field starts as
		// "Player".
		nameField.setMaxSize(11);
		nameField.setString("Player");
		setCommandListener(this);
		addCommand(new Command("OK", Command.OK, 1));

		append(nameField);
	}

	/**
	 * Lets the MIDlet reuse one form for later scores.
	 */
	public void setScore(int score) {
		this.score = score;
	}
}
