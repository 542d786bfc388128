package app.callback;

import android.graphics.drawable.Drawable;

/**
 * Receives a drawable loaded from a URL.
 */
public interface DrawableCallback {

    void onResult(Drawable drawable);
}
