package app.zoom;

import android.content.res.Resources;

/**
 * Unit conversions of the charts.
 */
public class ChartUtils {
    /** Density-independent pixels to pixels, at the screen's density. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
