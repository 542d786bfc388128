package listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Outcome of a preloaded image: the URL with the drawable, or with the error.
 */
public interface LoadListener {

    void onLoadComplete(String url, Drawable result, ImageView image);

    void onLoadFailed(String url, ImageView image, Exception e);
}
