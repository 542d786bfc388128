package app.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of a preloaded URL, or null when the download or decode failed.
 */
public interface PreloadCallback {

    void onResult(Bitmap bitmap);
}
