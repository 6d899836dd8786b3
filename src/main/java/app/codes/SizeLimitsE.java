package app.codes;

/**
 * Matched with width and height swapped: a 523x168 canvas gives SIZE_CLASS_4.
 */
public class SizeLimitsE {

    private static final int WIDTH = 168;
    private static final int HEIGHT = 523;

    private SizeLimitsE() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
