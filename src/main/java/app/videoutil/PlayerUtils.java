/*
 * Stateless helpers for a player: formatting sizes and durations, converting dp to pixels, parsing
 * numbers with fallbacks, and testing second boundaries.
 */
package app.videoutil;

import android.content.Context;

public class PlayerUtils {
    public static final int INVALID = -1;

    /**
     * Converts bytes to megabytes with two decimals, so 1572864 gives "1.50". String.format uses
     * the default locale, so the decimal separator can be a comma.
     */
    public static String formatMegabytes(long bytes) {
        return String.format("%.2f", new Object[]{Double.valueOf(((double) bytes) / 1024.0d / 1024.0d)});
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density 2.75
     * gives 8.25 + 0.5 = 8.75, which becomes 8.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) ((((float) dp) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Returns -1, the same value as INVALID, for text that is not an int, including null.
     */
    public static int parseIntOrDefault(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Unlike the int version, this falls back to 0 rather than -1.
     */
    public static long parseLongOrDefault(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Compares whole seconds, so 1999 and 2000 give true, while 1000 and 2999 give false.
     */
    public static boolean isNextSecond(int current, int next) {
        return (current / 1000) + 1 == next / 1000;
    }

    /**
     * Turns milliseconds into HH:MM:SS, dropping leftover milliseconds; for example, 3725000 gives
     * 01:02:05. Hours of 100 or more are printed in full, with no padding.
     */
    public static String formatDuration(int realDuration) {
        String str = "";
        int totalSeconds = realDuration / 1000;
        int hours = totalSeconds / 3600;
        int rest = totalSeconds - (hours * 3600);
        int minutes = rest / 60;
        int seconds = rest - (minutes * 60);
        if (hours < 10) {
            str = str + "0" + hours + ":";
        } else {
            str = str + hours + ":";
        }
        if (minutes < 10) {
            str = str + "0" + minutes + ":";
        } else {
            str = str + minutes + ":";
        }
        if (seconds >= 10) {
            return str + seconds;
        }
        return str + "0" + seconds;
    }
}
