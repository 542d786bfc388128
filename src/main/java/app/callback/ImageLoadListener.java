package app.callback;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image load callback that is also told when the load starts.
 */
public interface ImageLoadListener {

    void onStart(String url, ImageView imageView);

    void onSuccess(String url, Drawable resource, ImageView imageView);

    void onFailure(String url, ImageView imageView, Exception e);
}
