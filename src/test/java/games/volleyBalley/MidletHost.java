package games.volleyBalley;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

import app.ui.BaseMidlet;

/**
 * Starts the MIDlet in MicroEmulator's headless host, as a phone would, once per JVM, and reaches
 * its screens the way the host does.
 */
final class MidletHost {

	private MidletHost() {
	}

	static VolleyBalleyMIDlet start() {
		if (BaseMidlet.getInstance() == null) {
			Headless.main(new String[] {"--appclassloader", "system", VolleyBalleyMIDlet.class.getName()});
		}
		return (VolleyBalleyMIDlet) BaseMidlet.getInstance();
	}

	static Displayable current() {
		return BaseMidlet.getDisplay().getCurrent();
	}

	/** Waits, with a bound, until the host shows a screen of the given type. */
	static <T> T waitFor(Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Displayable screen = current();
			if (type.isInstance(screen)) {
				return type.cast(screen);
			}
			Thread.sleep(20);
		}
		fail("expected " + type.getSimpleName() + ", shown: " + current());
		return null;
	}

	/** Shows the menu (after the splash), picks the item with this label and returns the next screen. */
	static Displayable choose(String label) throws InterruptedException {
		MainMenu menu = waitFor(MainMenu.class);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getString(i).equals(label)) {
				menu.setSelectedIndex(i, true);
				menu.commandAction(List.SELECT_COMMAND, menu);
			}
		}
		long end = System.currentTimeMillis() + 10000;
		while (current() == menu && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return current();
	}

	/** Gives a key for the game action through the canvas's own keyPressed, as the host does. */
	static void key(Canvas canvas, String method, int gameAction) throws Exception {
		Method handler = findMethod(canvas.getClass(), method, int.class);
		handler.setAccessible(true);
		handler.invoke(canvas, canvas.getKeyCode(gameAction));
	}

	/** Presses the pointer at (x, fromY) and drags it to (x, toY), as the host reports a drag. */
	static void drag(Canvas canvas, int x, int fromY, int toY) throws Exception {
		for (String method : new String[] {"pointerPressed", "pointerDragged"}) {
			Method handler = findMethod(canvas.getClass(), method, int.class, int.class);
			handler.setAccessible(true);
			handler.invoke(canvas, x, method.equals("pointerPressed") ? fromY : toY);
		}
	}

	static Object field(Object owner, String name) throws Exception {
		return findField(owner.getClass(), name).get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		findField(owner.getClass(), name).set(owner, value);
	}

	/** Stops the game's frame loop through the given step and tells whether its thread ended. */
	static boolean loopEnds(GameCanvas game, Runnable stop) throws Exception {
		Thread loop = (Thread) field(game, "thread");
		if (loop == null || !loop.isAlive()) {
			fail("the frame loop was not running");
		}
		stop.run();
		loop.join(5000);
		return !loop.isAlive();
	}

	private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static Method findMethod(Class<?> type, String name, Class<?>... parameters) throws NoSuchMethodException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, parameters);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new NoSuchMethodException(name);
	}
}
