/*
 * Runs each menu job end to end on the one MIDlet the headless host starts, using MidletHost to
 * pick menu items, send keys and drags, wait for screens and read private fields. The tests share
 * that MIDlet, so each one that leaves the menu returns to it before it ends, or the next choose
 * would wait for a menu that never comes.
 */
package games.volleyBalley;

import static games.volleyBalley.MidletHost.choose;
import static games.volleyBalley.MidletHost.drag;
import static games.volleyBalley.MidletHost.field;
import static games.volleyBalley.MidletHost.key;
import static games.volleyBalley.MidletHost.loopEnds;
import static games.volleyBalley.MidletHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import app.draw.ScrollCanvas;
import app.ui.MainCanvas;
import app.ui.MessageForm;

/** One test a job, each from the menu, through the MIDlet as MicroEmulator runs it. */
public class JobsTest {

	/**
	 * One MIDlet for the whole class; its mode and mainMenu are read by several tests.
	 */
	private static VolleyBalleyMIDlet midlet;
	private static Displayable firstScreen;
	private static Command BACK;

	@BeforeClass
	public static void startHost() throws Exception {
		midlet = MidletHost.start();
		// Captured at once in setup, before the splash gives way to the menu, so the first screen
		// can be checked whichever test runs first.
		firstScreen = waitFor(Displayable.class);
		// A Command of type BACK made here; each screen's commandAction is handed this object, not
		// one taken from the screen.
		BACK = new Command("Back", Command.BACK, 1);
	}

	@Test
	public void startShowsTheSplashThenTheMenu() throws Exception {
		assertTrue(firstScreen instanceof MainCanvas);
		MainMenu menu = waitFor(MainMenu.class);
		assertEquals("Volley Balley", menu.getTitle());
		// The labels must match exactly and in this order; choose finds items by label, so
		// renaming one also breaks the other tests.
		String[] items = {"Practice", "Tournament", "High Scores", "Options", "Help", "Exit"};
		assertEquals(items.length, menu.size());
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], menu.getString(i));
		}
	}

	@Test
	public void practiceMovesTheHumanScoresAndBackStopsTheLoop() throws Exception {
		GameCanvas game = (GameCanvas) choose("Practice");
		// The human is taken as players[1 - midlet.mode].
		Player human = ((Player[]) field(game, "players"))[1 - midlet.mode];
		int startX = human.posX;
		// The ball is served onto the human's head; stepping aside lets it reach the ground.
		key(game, "keyPressed", Canvas.LEFT);
		// LEFT stays held while the test polls up to 15 seconds for the first point.
		long end = System.currentTimeMillis() + 15000;
		while ((Integer) field(game, "scoreLeft") + (Integer) field(game, "scoreRight") == 0
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		key(game, "keyReleased", Canvas.LEFT);
		assertTrue(human.posX < startX);
		// Exactly one point: the loop is stopped soon after the first is scored.
		assertEquals(1, (Integer) field(game, "scoreLeft") + (Integer) field(game, "scoreRight"));
		// loopEnds fails unless the loop thread is running, sends BACK, then joins the thread for
		// up to 5 seconds.
		assertTrue(loopEnds(game, () -> game.commandAction(BACK, game)));
		waitFor(MainMenu.class);
	}

	@Test
	public void tournamentAndOptionsShowTheDemoScreen() throws Exception {
		// Both items are expected to open the scores screen and set the menu's restricted flag.
		for (String item : new String[] {"Tournament", "Options"}) {
			ScoresCanvas scores = (ScoresCanvas) choose(item);
			assertTrue(midlet.mainMenu.restricted);
			scores.commandAction(BACK, scores);
			waitFor(MainMenu.class);
		}
	}

	@Test
	public void highScoresListsTheStoreHighestFirstAndScrolls() throws Exception {
		// The fonts give the expected geometry: the title line in bold medium, each score row as
		// tall as plain medium text.
		Font title = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		int row = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight();
		ScoresCanvas scores = (ScoresCanvas) choose("High Scores");
		// ScoresDB holds nothing yet, so the table image is the title height plus one pixel.
		assertEquals(title.getHeight() + 1, ((Image) field(scores, "sourceImage")).getHeight());
		// The title alone fits the view, so a drag upward leaves it where it is.
		drag(scores, 10, 60, 20);
		assertEquals(0, field(scores, "offsetY"));
		scores.commandAction(BACK, scores);

		// More rows than the view holds; modes alternate so that each row's colour tells its record.
		int count = scores.getHeight() / row + 2;
		for (int i = 0; i < count; i++) {
			// Record i has id -1, name P plus i, mode i % 2, score i * 10 and time i, so the
			// highest score belongs to the last one added.
			ScoreStore.open("ScoresDB").addScore(new ScoreRecord(-1, "P" + i, (byte) (i % 2), i * 10, i));
		}
		scores = (ScoresCanvas) choose("High Scores");
		Image table = (Image) field(scores, "sourceImage");
		assertEquals(title.getHeight() + count * row + 1, table.getHeight());
		for (int r = 0; r < count; r++) {
			// Shown highest first, row r holds record count - 1 - r; mode 0 names are green and
			// mode 1 yellow.
			int mode = (count - 1 - r) % 2;
			assertEquals(mode == 0 ? 0x00FF00 : 0xFFFF00, nameColour(table, title.getHeight() + r * row, row));
		}

		key(scores, "keyPressed", Canvas.DOWN);
		// One DOWN press scrolls two rows.
		assertEquals(-2 * row, field(scores, "offsetY"));
		for (int i = 0; i < count; i++) {
			key(scores, "keyPressed", Canvas.DOWN);
		}
		// More presses than rows overshoot, and the offset stops at view height minus table
		// height.
		assertEquals(scores.getHeight() - table.getHeight(), field(scores, "offsetY"));
		scores.commandAction(BACK, scores);
		waitFor(MainMenu.class);
	}

	@Test
	public void helpShowsTheHelpText() throws Exception {
		MessageForm help = (MessageForm) choose("Help");
		assertEquals("Help", help.getTitle());
		// The form's first item is a StringItem holding helpText.
		assertEquals(VolleyBalleyMIDlet.helpText, ((StringItem) help.get(0)).getText());
		help.commandAction(BACK, help);
		waitFor(MainMenu.class);
	}

	@Test
	public void pauseStopsTheGameAndResumeShowsTheSplashThenTheMenu() throws Exception {
		GameCanvas game = (GameCanvas) choose("Practice");
		// pauseApp alone must end the frame loop; after startApp the splash shows again and then
		// the same MainMenu instance.
		assertTrue(loopEnds(game, () -> midlet.pauseApp()));
		midlet.startApp();
		waitFor(MainCanvas.class);
		assertSame(midlet.mainMenu, waitFor(MainMenu.class));
	}

	/** The first name colour found in a row of the table, past the black background. */
	private static int nameColour(Image table, int top, int height) {
		// Reads the whole band of the row across the full width; -1 when no green or yellow pixel
		// is found, which fails the caller's assert.
		int[] pixels = new int[table.getWidth() * height];
		table.getRGB(pixels, 0, table.getWidth(), 0, top, table.getWidth(), height);
		for (int pixel : pixels) {
			int colour = pixel & 0xFFFFFF;
			if (colour == 0x00FF00 || colour == 0xFFFF00) {
				return colour;
			}
		}
		return -1;
	}
}
