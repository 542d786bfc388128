package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dimension resources to the dp and sp numbers that SDK page configs take (the one-key
 * login page is laid out in dp and sp, not pixels).
 */
public class StatusBarUtils {

    public static int dimenResToDp(Context context, int dimenRes) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(context.getResources().getDimension(dimenRes) / metrics.density);
    }

    public static int dimenResToSp(Context context, int dimenRes) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(context.getResources().getDimension(dimenRes) / metrics.scaledDensity);
    }
}
