package app.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of a preloaded URL, or null when the download or decode failed.
 */
public interface PreloadCallback {

    void onLoaded(Bitmap bitmap);

    /** The name GlideImageLoader's download task calls it by. */
    default void onResult(Bitmap bitmap) {
        onLoaded(bitmap);
    }
}
