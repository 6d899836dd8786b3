/*
 * Maps a screen size onto one of six fixed size classes by exact match against the SizeLimits
 * classes, and returns SIZE_CLASS_NONE when no class matches.
 */
package app.codes;

public class SizeClassifier {

    public static final int SIZE_CLASS_0 = 0;
    public static final int SIZE_CLASS_1 = 1;
    public static final int SIZE_CLASS_2 = 2;
    public static final int SIZE_CLASS_3 = 3;
    public static final int SIZE_CLASS_4 = 4;
    public static final int SIZE_CLASS_5 = 5;

    public static final int SIZE_CLASS_NONE = -1;

    private SizeClassifier() {
    }

    /**
     * The width is compared with each class's getHeight and the height with its getWidth, so
     * classify(96, 54) gives 0 while classify(54, 96) gives -1. The six pairs all differ, so at
     * most one branch can match.
     */
    public static int classify(int width, int height) {
        if (width == SizeLimits0.getHeight() && height == SizeLimits0.getWidth()) {
            return SIZE_CLASS_0;
        } else if (width == SizeLimits1.getHeight() && height == SizeLimits1.getWidth()) {
            return SIZE_CLASS_1;
        } else if (width == SizeLimits2.getHeight() && height == SizeLimits2.getWidth()) {
            return SIZE_CLASS_2;
        } else if (width == SizeLimits3.getHeight() && height == SizeLimits3.getWidth()) {
            return SIZE_CLASS_3;
        } else if (width == SizeLimits4.getHeight() && height == SizeLimits4.getWidth()) {
            return SIZE_CLASS_4;
        } else if (width == SizeLimits5.getHeight() && height == SizeLimits5.getWidth()) {
            return SIZE_CLASS_5;
        } else {
            return SIZE_CLASS_NONE;
        }
    }
}
