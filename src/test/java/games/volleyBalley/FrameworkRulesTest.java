/*
 * Starts the MIDlet host, then checks three app.* helpers directly: how SizeClassifier maps a
 * canvas size to a class, how ItemLayout stacks and aligns items into one image, and how
 * ScrollCanvas moves its offset on key presses and clamps it at the image's edges. The helper
 * filled makes the solid-colour images used as layout items and scroll content.
 */
package games.volleyBalley;

import static games.volleyBalley.MidletHost.field;
import static games.volleyBalley.MidletHost.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.codes.SizeClassifier;
import app.draw.DrawableItem;
import app.draw.ItemLayout;
import app.draw.ScrollCanvas;

/** The app.* rules that the splash, the score table and its scrolling rest on. */
public class FrameworkRulesTest {

	@BeforeClass
	public static void startHost() {
		// start does nothing when another class in the same JVM has already started the MIDlet,
		// since it first checks BaseMidlet.getInstance.
		MidletHost.start();
	}

	@Test
	public void sizeClassesMatchOnlyTheSwappedPairs() {
		// Each row is a canvas width and height, in the order of the class it must give, so row i
		// must classify to i; SizeLimits0 stores 54 as its width and 96 as its height, yet the
		// 96-wide, 54-high canvas is the one expected to match.
		int[][] sizes = {{96, 54}, {128, 96}, {128, 115}, {176, 144}, {523, 168}, {480, 248}};
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(i, SizeClassifier.classify(sizes[i][0], sizes[i][1]));
		}
		// The same pair unswapped matches no class.
		assertEquals(SizeClassifier.SIZE_CLASS_NONE, SizeClassifier.classify(54, 96));
	}

	@Test
	public void layoutStacksItemsAndAlignsThem() {
		ItemLayout layout = new ItemLayout();
		// A layout with no items renders null rather than an empty image.
		assertNull(layout.render());
		layout.addItem(new DrawableItem(filled(40, 10, 0xFF0000)));
		layout.addItem(new DrawableItem(filled(60, 12, 0x0000FF)));
		// Left alignment keeps the one pixel of padding; centre and right ignore it.
		int[] firstRedX = {1, 10, 20};
		// The alignment byte doubles as the index into firstRedX. With the widest item 60 pixels
		// and the red one 40, centring puts red at (60 - 40) / 2 = 10 and right alignment at 60 -
		// 40 = 20; left puts it at 1, which also makes that image 61 wide.
		for (byte alignment = ItemLayout.ALIGN_LEFT; alignment <= ItemLayout.ALIGN_RIGHT; alignment++) {
			layout.setAlignment(alignment);
			Image image = layout.render();
			assertEquals(alignment == ItemLayout.ALIGN_LEFT ? 61 : 60, image.getWidth());
			// Height 22 is 10 + 12: the items stack with no gap.
			assertEquals(22, image.getHeight());
			int[] row = new int[60];
			// Only the top row is read; it belongs to the first item added, the red one, and the
			// alpha byte is masked off before comparing.
			image.getRGB(row, 0, 60, 0, 0, 60, 1);
			int x = 0;
			while ((row[x] & 0xFFFFFF) != 0xFF0000) {
				x++;
			}
			assertEquals(firstRedX[alignment], x);
		}
	}

	@Test
	public void scrollingSnapsToBothEdges() throws Exception {
		// The probe is used only for the view height, so the content image is exactly 50 pixels
		// taller than the view.
		Canvas probe = new ScrollCanvas() {};
		ScrollCanvas canvas = new ScrollCanvas(filled(10, probe.getHeight() + 50, 0)) {};
		// Each key press moves 30 pixels. Down goes -30, then -60 clamped to -50 (view height
		// minus image height), then stays at -50; up goes -20, then +10 clamped to 0.
		canvas.setScale(30);
		int[] down = {-30, -50, -50};
		for (int offset : down) {
			key(canvas, "keyPressed", Canvas.DOWN);
			assertEquals(offset, field(canvas, "offsetY"));
		}
		int[] up = {-20, 0};
		for (int offset : up) {
			key(canvas, "keyPressed", Canvas.UP);
			assertEquals(offset, field(canvas, "offsetY"));
		}
		// The image fits the view across, so that axis never scrolls.
		key(canvas, "keyPressed", Canvas.RIGHT);
		assertEquals(0, field(canvas, "offsetX"));
	}

	/**
	 * Fills a new mutable image with one colour; colour 0 gives black content.
	 */
	private static Image filled(int width, int height, int colour) {
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, width, height);
		return image;
	}
}
