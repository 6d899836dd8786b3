/*
 * Holds the fixed width 248 and height 480 that SizeClassifier checks for size class 5.
 */
package app.codes;

public class SizeLimits5 {

    private static final int WIDTH = 248;
    private static final int HEIGHT = 480;

    private SizeLimits5() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
