/*
 * Adapts an image-loader target so that a loaded image becomes the background of any View instead
 * of an ImageView's content; both overridden setters pass the result to View.setBackground.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 *@desc: 直接将View当背景显示
 */
public class BackgroundViewAware extends ViewAware {
    public BackgroundViewAware(View imageView) {
        super(imageView);
    }

    public BackgroundViewAware(View imageView, boolean checkActualViewSize) {
        super(imageView, checkActualViewSize);
    }

    @Override
    public void setImageBitmapInto(Bitmap bitmap, View view) {
        // The bitmap is wrapped in a new BitmapDrawable because setBackground accepts only a
        // Drawable.
        view.setBackground(new BitmapDrawable(bitmap));
    }

    @Override
    public void setImageDrawableInto(Drawable drawable, View view) {
        view.setBackground(drawable);
    }
}
