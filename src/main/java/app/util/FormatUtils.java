/*
 * Stateless conversions: byte counts to megabyte text, dp to pixels by display density, lenient
 * number parsing with fallbacks, and millisecond durations to HH:mm:ss.
 */
package app.util;

import android.content.Context;

public class FormatUtils {
    public static final int INVALID_INT = -1;

    /**
     * @param bytes   文件大小bytes
     */
    public static String formatMegabytes(long bytes) {
        double mb = ((double) bytes) / 1024 / 1024;
        // Two decimals in the default locale: 1572864 bytes gives 1.50, possibly with a comma as
        // the separator.
        return String.format("%.2f", mb);
    }

    /**
     * Convert Dp to Pixel
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density
        // 2.625 is 26.25 + 0.5, giving 26.
        int pxValue = (int) (dp * scale + 0.5f);
        return pxValue;
    }

    public static int parseIntOrDefault(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // Returns -1 instead of throwing for null or non-numeric text.
            return INVALID_INT;
        }
    }

    public static long parseLongOrDefault(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatDurationMillis(int durationMillis) {
        String result = "";
        int h;
        int m;
        int s;
        // Same layout as DateUtils.formatDuration but with int input: 3723000 gives 01:02:03.
        int temp = durationMillis / 1000;
        h = temp / 3600;
        m = (temp - h * 3600) / 60;
        s = (temp - h * 3600 - m * 60);
        if (h < 10) {
            result += "0" + h + ":";
        } else {
            result += "" + h + ":";
        }
        if (m < 10) {
            result += "0" + m + ":";
        } else {
            result += m + ":";
        }
        if (s < 10) {
            result += "0" + s;
        } else {
            result += s;
        }
        return result;
    }
}
