/*
 * Lets the user pick Player 1 or Player 2 from an exclusive choice list. The single OK command has
 * type BACK, so pressing it copies the chosen index into the MIDlet's mode field, shows the stored
 * back screen and drops the reference to it. setScreen can replace that screen beforehand.
 */
package games.volleyBalley;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import app.draw.ScreenSource;
import app.ui.BaseMidlet;

public class PlayerSelectForm extends Form implements CommandListener, ScreenSource{

	private Displayable backScreen;
	ChoiceGroup playerChoice;

	public PlayerSelectForm( Displayable backScreen ) {
		super( "Volley Balley" );
		try { initForm(); } catch (Exception e) { e.printStackTrace(); }
		this.backScreen = backScreen;
	}
	
	public void commandAction(Command c, Displayable d) {
		if ( c.getCommandType() == Command.BACK ) {
			// Index 0 sets mode 0 and index 1 sets mode 1; any other index leaves mode unchanged.
			switch ( playerChoice.getSelectedIndex() ) {
			case 0:
				((VolleyBalleyMIDlet)BaseMidlet.getInstance()).mode = 0;
				break;
			case 1:
				((VolleyBalleyMIDlet)BaseMidlet.getInstance()).mode = 1;
				break;
			}
			BaseMidlet.getInstance().showScreen( backScreen );
			// Cleared after switching, so getScreen returns null once the form has been left.
			backScreen = null;
		}
	}

	public Displayable getScreen() {
		return backScreen;
	}
	
	private void initForm() throws Exception {
		playerChoice = new ChoiceGroup( "", ChoiceGroup.EXCLUSIVE );
		playerChoice.append( "Player 1", null );
		playerChoice.append( "Player 2", null );
		
		this.setCommandListener( this );
		this.addCommand( new Command( "OK", Command.BACK, 1 ) );
		
		this.append( playerChoice );
	}

	public void setScreen(Displayable d) {
		backScreen = d;
	}
}
