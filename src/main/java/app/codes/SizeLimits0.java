/*
 * Holds the fixed width 54 and height 96 that SizeClassifier checks for size class 0.
 */
package app.codes;

public class SizeLimits0 {

    private static final int WIDTH = 54;
    private static final int HEIGHT = 96;

    private SizeLimits0() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
