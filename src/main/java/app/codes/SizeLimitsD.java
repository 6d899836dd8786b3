package app.codes;

/**
 * Matched with width and height swapped: a 128x115 canvas gives SIZE_CLASS_2.
 */
public class SizeLimitsD {

    private static int WIDTH = 115;
    private static int HEIGHT = 128;

    private SizeLimitsD() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
