/*
 * Shows an image that may be larger than the screen and lets the user pan it with the direction
 * keys or by dragging. offsetX and offsetY place the image's top-left corner relative to the view,
 * and they are kept between (view size minus image size) and 0, so no gap opens at an edge. Each
 * move changes the offsets and calls repaint. paint then draws the image into a view-sized buffer
 * and copies that buffer to the screen.
 */
package app.draw;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ScrollCanvas
        extends Canvas
        implements CommandListener {

    private Image sourceImage;
    private Image bufferImage;
    private Graphics bufferGraphics;
    private int viewHeight;
    private int viewWidth;
    /**
     * Always 0 or negative: the image's left edge shows at 0 and its right edge at viewWidth -
     * imageWidth.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Pointer position at the last press or drag event; each drag moves the image by the
     * difference from it.
     */
    private int lastPointerX;
    private int lastPointerY;
    private int imageWidth;
    private int imageHeight;
    /**
     * Pixels moved per key press or repeat; pointer drags ignore it.
     */
    private int scale;
    private int backgroundColor;

    public ScrollCanvas(Image image) {

        // The view size is read once here, and the buffer and all scroll limits use these values.
        viewWidth = getWidth();
        viewHeight = getHeight();
        lastPointerX = 0;
        lastPointerY = 0;

        scale = 1;
        backgroundColor = 0xFFFFFF;

        setImage(image);
    }

    /**
     * No image is set here; paint draws nothing until setImage runs.
     */
    public ScrollCanvas() {

        viewWidth = getWidth();
        viewHeight = getHeight();
        lastPointerX = 0;
        lastPointerY = 0;

        scale = 1;
        backgroundColor = 0xFFFFFF;
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    public void release() {
        sourceImage = null;
        bufferImage = null;
        bufferGraphics = null;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getScale() {
        return scale;
    }

    protected void keyPressed(int keyCode) {
        // Only the UP, DOWN, LEFT and RIGHT game actions move the image; any other key still
        // triggers a repaint.
        scroll(getGameAction(keyCode));
    }

    protected void keyRepeated(int keyCode) {
        if (hasRepeatEvents()) {
            scroll(getGameAction(keyCode));
        }
    }

    /**
     * Example with a 100-pixel view, a 250-pixel image and scale 4: the lowest offset is -150, so
     * DOWN from -148 lands on -150 instead of -152, and UP from -2 lands on 0 instead of 2. An
     * axis whose image fits the view is never changed.
     */
    private void scroll(int gameAction) {
        switch (gameAction) {
            case Canvas.UP:
                if (imageHeight > viewHeight) {
                    // UP raises offsetY, which moves the image down to reveal its upper part.
                    if (offsetY + scale > 0) {
                        offsetY = 0;
                    } else {
                        if (offsetY < 0) {
                            offsetY += scale;
                        }
                    }
                }
                break;
            case Canvas.DOWN:
                if (imageHeight > viewHeight) {
                    if (offsetY - scale < viewHeight - imageHeight) {
                        offsetY = viewHeight - imageHeight;
                    } else {
                        if (offsetY > viewHeight - imageHeight) {
                            offsetY -= scale;
                        }
                    }
                }
                break;
            case Canvas.LEFT:
                if (imageWidth > viewWidth) {
                    if (offsetX + scale > 0) {
                        offsetX = 0;
                    } else {
                        if (offsetX < 0) {
                            offsetX += scale;
                        }
                    }
                }
                break;
            case Canvas.RIGHT:
                if (imageWidth > viewWidth) {
                    if (offsetX - scale < viewWidth - imageWidth) {
                        offsetX = viewWidth - imageWidth;
                    } else {
                        if (offsetX > viewWidth - imageWidth) {
                            offsetX -= scale;
                        }
                    }
                }
                break;
        }
        repaint();
    }

    protected void paint(Graphics g) {
        // A repaint asked for before release may still arrive; it draws nothing.
        if (bufferGraphics == null) {
            return;
        }
        // The buffer is not cleared here. On an axis where the image is smaller than the view the
        // offset stays 0, so the background filled in setImage still surrounds the image.
        bufferGraphics.drawImage(sourceImage, offsetX, offsetY,
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void pointerDragged(int x, int y) {
        if (hasPointerMotionEvents()) {
            // Moves the image by the distance since the last pointer event, so it follows the
            // finger. An axis whose image fits the view stays at 0, as with the keys.
            offsetY += y - lastPointerY;
            offsetX += x - lastPointerX;
            lastPointerX = x;
            lastPointerY = y;
            if (offsetY > 0) {
                offsetY = 0;
            } else if (offsetY < Math.min(0, viewHeight - imageHeight)) {
                offsetY = Math.min(0, viewHeight - imageHeight);
            }
            if (offsetX > 0) {
                offsetX = 0;
            } else if (offsetX < Math.min(0, viewWidth - imageWidth)) {
                offsetX = Math.min(0, viewWidth - imageWidth);
            }
            repaint();
        }
    }

    /**
     * Records the press position so the first drag measures from where this touch began, not from
     * the end of the previous touch.
     */
    protected void pointerPressed(int x, int y) {
        if (hasPointerEvents()) {
            lastPointerX = x;
            lastPointerY = y;
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Resets the view to the image's top-left corner and builds a new view-sized buffer filled
     * with the current background colour. A later setBackgroundColor takes effect only at the next
     * setImage. A null image throws NullPointerException.
     */
    protected void setImage(Image sourceImage) {
        this.sourceImage = sourceImage;
        imageWidth = this.sourceImage.getWidth();
        imageHeight = this.sourceImage.getHeight();
        offsetX = 0;
        offsetY = 0;
        bufferImage = Image.createImage(viewWidth, viewHeight);
        bufferGraphics = bufferImage.getGraphics();
        bufferGraphics.setColor(backgroundColor);
        bufferGraphics.fillRect(0, 0, viewWidth, viewHeight);
    }

    public void setScale(int scale) {

        this.scale = scale;
    }
}
