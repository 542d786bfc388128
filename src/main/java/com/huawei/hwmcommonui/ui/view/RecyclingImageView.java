package com.huawei.hwmcommonui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.hwmcommonui.ui.RecyclingRotateBitmapDrawable;

/**
 * ImageView that tells RecyclingRotateBitmapDrawable instances when they start and stop being
 * shown.
 */
@SuppressLint("AppCompatCustomView")
public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @see RecyclingRotateBitmapDrawable#setIsDisplayed(boolean)
     * See setIsDisplayed(boolean).
     */
    public static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
        // Other drawable types and null are ignored.
        if (drawable instanceof RecyclingRotateBitmapDrawable) {
            ((RecyclingRotateBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int length = layerDrawable.getNumberOfLayers();
            // Each layer is visited recursively, so drawables nested inside further LayerDrawables
            // are notified too.
            for (int index = 0; index < length; index++) {
                notifyDrawable(layerDrawable.getDrawable(index), isDisplayed);
            }
        }
    }

    /**
     * Notifies the drawable that it's displayed state has changed.
     *
     * @see RecyclingRotateBitmapDrawable#setIsDisplayed(boolean)
     * See setIsDisplayed(boolean) .
     */
    @Override
    public void onDetachedFromWindow() {
        // Clearing through setImageDrawable marks the current drawable as no longer displayed
        // before the view leaves the window.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    /**
     * Notifies the drawable that it's displayed state has changed.
     *
     * @see RecyclingRotateBitmapDrawable#setIsDisplayed(boolean)
     * See setIsDisplayed(boolean) .
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Captured before super replaces it, so the old drawable can be notified afterwards.
        final Drawable previousDrawable = getDrawable();
        // Call super to set new Drawable
        super.setImageDrawable(drawable);
        notifyDrawable(drawable, true);
        // Notify old drawable so it is no longer marked as displayed
        notifyDrawable(previousDrawable, false);
    }

}
