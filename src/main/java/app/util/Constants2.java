/*
 * Groups shared numeric and boolean constants. As static final primitives they are compile-time
 * constants copied into each caller's bytecode, so changing one means recompiling every class that
 * uses it.
 */
package app.util;

public class Constants2 {
    public static final boolean ENABLED = true;
    public static final int SWIPE_THRESHOLD = 150;
    public static final int ROTATION_ANGLE_MAX = 270;
    public static final int FULL_CIRCLE_DEGREES = 360;
    public static final int TIMEOUT_MS = 1000;
    public static final int PADDING_SMALL = 20;
    public static final int SIZE_LARGE = 100;
    public static final int INDEX_FIRST = 0;
    public static final int PADDING_MEDIUM = 15;
    public static final int DELAY_SECONDS = 30;
    public static final int RETRY_COUNT = 15;
    public static final int MIN_COUNT = 1;
    public static final int MAX_ITEMS = 40;

}
