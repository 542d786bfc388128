package app.callback;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Outcome of an image load: the URL, the drawable or the error, and the view it was meant for
 * (null for preloads).
 */
public interface LoadListener {

    void onSuccess(String url, Drawable resource, ImageView imageView);

    void onFailure(String url, ImageView imageView, Exception e);
}
