package display;

import android.content.Context;

/** Converts density-independent sizes to pixels for the screen the context shows on. */
public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
