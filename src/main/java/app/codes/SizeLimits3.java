/*
 * Holds the fixed width 144 and height 176 that SizeClassifier checks for size class 3.
 */
package app.codes;

public class SizeLimits3 {

    private static final int WIDTH = 144;
    private static final int HEIGHT = 176;

    private SizeLimits3() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
