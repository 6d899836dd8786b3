/*
 * Holds the fixed width 168 and height 523 that SizeClassifier checks for size class 4.
 */
package app.codes;

public class SizeLimits4 {

    private static final int WIDTH = 168;
    private static final int HEIGHT = 523;

    private SizeLimits4() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
