/*
 * Adapts a BaseLoadingIndicator to Android's Drawable and Animatable so it can be shown in any
 * view. Size, alpha, color filter, bounds, start and stop are forwarded to the indicator, and the
 * indicator's redraw requests come back through a callback that invalidates this drawable.
 */
package ui.loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class LoadingDrawable extends Drawable implements Animatable {

    public final BaseLoadingIndicator indicator;

    public LoadingDrawable(BaseLoadingIndicator baseLoadingIndicator) {
        this.indicator = baseLoadingIndicator;
        // callback is a field initializer, which Java runs before the constructor body despite its
        // later position, so it is already non-null here.
        indicator.setCallback(callback);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // Nothing is drawn until bounds are set, since empty bounds skip the indicator.
        if (!bounds.isEmpty()) {
            indicator.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // The float size is truncated, so 112.5 pixels reports 112.
        return (int) indicator.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) indicator.width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return indicator.isRunning();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        indicator.setBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        indicator.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        indicator.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        indicator.startAnimation();
    }

    @Override
    public void stop() {
        indicator.stopAnimation();
    }

    public final Drawable.Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };
}
