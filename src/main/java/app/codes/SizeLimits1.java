/*
 * Holds the fixed width 96 and height 128 that SizeClassifier checks for size class 1.
 */
package app.codes;

public class SizeLimits1 {

    private static final int WIDTH = 96;
    private static final int HEIGHT = 128;

    private SizeLimits1() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
