/*
 * Stacks DrawableItems vertically, in the order they were added, into one new Image. render first
 * measures every item to size the image and fills it with the background colour. It then draws
 * each item at its aligned x and at a y that grows by each item's height. getTotalHeight and
 * getMaxWidth repeat that measuring without drawing, and dispose releases every item and ends the
 * layout's use.
 */
package app.draw;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemLayout {

    public static final byte ALIGN_LEFT = 0;
    public static final byte ALIGN_CENTER = 1;
    public static final byte ALIGN_RIGHT = 2;

    /**
     * Holds DrawableItem elements in the order they were added, which is also their top-to-bottom
     * drawing order.
     */
    private Vector items;

    private byte alignment;

    private int backgroundColor;
    private int foregroundColor;

    /**
     * Used only for left alignment, where it widens the image and shifts every item right by that
     * many pixels.
     */
    private int padding;

    public ItemLayout() {

        this.items = new Vector();

        backgroundColor = 0xFFFFFF;
        foregroundColor = 0x000000;

        alignment = ALIGN_LEFT;

        padding = 1;
    }

    public void addItem(DrawableItem item) {
        items.addElement(item);
    }

    /**
     * Must be the last call on the layout, since items is null afterwards and the methods that
     * read it would throw NullPointerException.
     */
    public void dispose() {
        Enumeration elements = items.elements();
        while (elements.hasMoreElements()) {
            DrawableItem item = (DrawableItem) elements.nextElement();
            item.release();
        }

        items.removeAllElements();
        items = null;
    }

    public byte getAlignment() {
        return alignment;
    }

    public Image render() {
        // Stays null when there are no items, so an empty layout renders as null.
        Image render = null;

        if (!items.isEmpty()) {
            int layoutWidth = 0;
            int layoutHeight = 0;

            Enumeration elements = items.elements();
            while (elements.hasMoreElements()) {
                DrawableItem item = (DrawableItem) elements.nextElement();
                int itemW = item.getWidth();
                // The image is as wide as the widest item and as tall as all items together; items
                // 40x10 and 60x12 give 60x22, or 61x22 left-aligned with one pixel of padding.
                if (itemW > layoutWidth) {
                    layoutWidth = itemW;
                }
                layoutHeight += item.getHeight();
            }
            if (alignment == ALIGN_LEFT) {
                layoutWidth += padding;
            }

            // createImage gives a mutable image, which getGraphics below needs. The fill that
            // follows sets its background.
            render = Image.createImage(layoutWidth, layoutHeight);
            Graphics g = render.getGraphics();

            g.setColor(backgroundColor);
            g.fillRect(0, 0, layoutWidth, layoutHeight);

            // Set once for all items: drawString uses it for text, while images keep their own
            // colours.
            g.setColor(foregroundColor);

            int y = 0;
            elements = items.elements();
            while (elements.hasMoreElements()) {
                DrawableItem item = (DrawableItem) elements.nextElement();

                // Centred example: with a layout 60 wide and an item 40 wide, x = 30 - 20 = 10.
                // Right alignment gives 60 - 40 = 20. Any other alignment value draws nothing but
                // still moves y down.
                switch (alignment) {
                    case ALIGN_LEFT:
                        item.draw(g, padding, y);
                        break;
                    case ALIGN_CENTER:
                        item.draw(g, (layoutWidth / 2) - (item.getWidth() / 2), y);
                        break;
                    case ALIGN_RIGHT:
                        item.draw(g, layoutWidth - item.getWidth(), y);
                        break;
                }

                y += item.getHeight();
            }
        }

        return render;
    }

    public int getTotalHeight() {
        Enumeration elements = items.elements();
        int totalHeight = 0;
        while (elements.hasMoreElements()) {
            totalHeight += ((DrawableItem) elements.nextElement()).getHeight();
        }

        return totalHeight;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * Unlike render, this leaves out the left-alignment padding; an empty layout gives 0.
     */
    public int getMaxWidth() {
        Enumeration elements = items.elements();
        int maxWidth = 0;
        while (elements.hasMoreElements()) {
            DrawableItem item = (DrawableItem) elements.nextElement();
            if (maxWidth < item.getWidth()) {
                maxWidth = item.getWidth();
            }
        }

        return maxWidth;
    }

    /**
     * Vector.removeElement removes only the first matching element. DrawableItem does not override
     * equals, so the match is by identity.
     */
    public void removeItem(DrawableItem item) {
        items.removeElement(item);
    }

    public void setAlignment(byte alignment) {
        this.alignment = alignment;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void reset() {
    }
}
