/*
 * Companion anchor view that switch bars swap with.
 */
package app.norroto;

import android.view.View;

public interface BarHost {
    boolean isEnabled();

    View getAnchorView();

    void setShown(boolean visible);
}
