package games.volleyBalley;

import static games.volleyBalley.MidletHost.choose;
import static games.volleyBalley.MidletHost.field;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.List;

import org.junit.Test;

import app.ui.BaseMidlet;

/** Exit ends the MIDlet, so it has a JVM of its own. */
public class ExitJobTest {

	@Test
	public void exitItemEndsTheMidletAndStopsARunningGame() throws Exception {
		VolleyBalleyMIDlet midlet = MidletHost.start();
		GameCanvas game = (GameCanvas) choose("Practice");
		MainMenu menu = midlet.mainMenu;
		menu.setSelectedIndex(menu.size() - 1, true);
		assertNotNull(field(game, "thread"));
		menu.commandAction(List.SELECT_COMMAND, menu);
		assertNull(BaseMidlet.getInstance());
		// The loop is told to stop; the host's dispatcher ends with the MIDlet, so a frame caught
		// waiting for its repaint is not waited for here.
		assertNull(field(game, "thread"));
	}
}
