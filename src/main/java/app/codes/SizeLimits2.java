/*
 * Holds the fixed width 115 and height 128 that SizeClassifier checks for size class 2.
 */
package app.codes;

public class SizeLimits2 {

    private static final int WIDTH = 115;
    private static final int HEIGHT = 128;

    private SizeLimits2() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
