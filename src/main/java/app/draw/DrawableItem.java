/*
 * Wraps either one image or one line of text in a font, and measures it once at construction so a
 * layout can size itself before anything is drawn. The constructor that ran fixes the type, and
 * draw uses it to pick drawImage or drawString, both anchored at the item's top-left corner.
 */
package app.draw;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawableItem {

    private static final byte TYPE_TEXT = 0;
    private static final byte TYPE_IMAGE = 1;

    private final byte type;

    private int height;
    private int width;

    private Image image;

    private String text;
    private Font font;

    public DrawableItem(Image image) {
        type = TYPE_IMAGE;

        this.image = image;

        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public DrawableItem(String text, Font font) {
        type = TYPE_TEXT;

        this.text = text;
        this.font = font;

        // Text is measured as a single line: its pixel width in this font, and the font's line
        // height.
        this.width = font.stringWidth(text);
        this.height = font.getHeight();
    }

    public void draw(Graphics g, int x, int y) {

        switch (type) {
            case TYPE_IMAGE:
                g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case TYPE_TEXT:
                g.setFont(font);
                g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * Drops the image and font. Width and height stay readable because they were stored at
     * construction.
     */
    public void release() {
        image = null;
        font = null;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
