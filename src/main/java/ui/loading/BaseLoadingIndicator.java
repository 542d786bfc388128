/*
 * Base for animated loading indicators: a repeating linear animator runs from 0 to 1 over the
 * duration, and each frame passes its value to the subclass's setProgress and then asks the
 * Drawable.Callback to redraw. The host must call setCallback before the animator runs, since
 * invalidation goes straight through callback. draw hands the stored bounds to drawIndicator.
 */
package ui.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import display.DensityUtil;

public abstract class BaseLoadingIndicator {
    public final static float SIZE_DP = 56;
    public static final long DURATION = 1333L;
    public final Rect bounds = new Rect();
    public float height;
    public float width;
    public ValueAnimator animator;
    public Drawable.Callback callback;
    public long duration;
    public final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setProgress((float) animation.getAnimatedValue());
            invalidateIndicator(BaseLoadingIndicator.this);
        }
    };

    @Deprecated
    public void drawIndicator(Canvas canvas, Rect bounds) {
    }

    public abstract void prepareAnimation();

    public abstract void setProgress(float progress);

    public static void invalidateIndicator(BaseLoadingIndicator baseLoadingIndicator) {
        baseLoadingIndicator.invalidateDrawable();
    }

    public BaseLoadingIndicator(Context context) {
        // initSize must run first because initAnimator reads duration.
        initSize(context);
        initAnimator();
    }

    private void initSize(Context context) {
        width = DensityUtil.dpToPx(context, SIZE_DP);
        height = DensityUtil.dpToPx(context, SIZE_DP);
        duration = DURATION;
    }

    private void invalidateDrawable() {
        // The drawable argument is null; the callback installed by LoadingDrawable ignores it and
        // invalidates itself.
        callback.invalidateDrawable(null);
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void draw(Canvas canvas) {
        drawIndicator(canvas, bounds);
    }

    public abstract void setAlpha(int alpha);

    public abstract void setColorFilter(ColorFilter colorFilter);

    public boolean isRunning() {
        return animator.isRunning();
    }

    public void setBounds(Rect bounds) {
        // Copies the values, so later changes to the caller's Rect do not affect this indicator.
        this.bounds.set(bounds);
    }

    public void setCallback(Drawable.Callback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        // The listener, repeat count and duration are restored here because stopAnimation removed
        // the listener and zeroed both values; removing first keeps the listener from being
        // attached twice.
        prepareAnimation();
        animator.removeUpdateListener(updateListener);
        animator.addUpdateListener(updateListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.start();
    }

    public void stopAnimation() {
        // Detaching before end() means the jump to the final value is not passed to setProgress.
        animator.removeUpdateListener(updateListener);
        animator.setRepeatCount(0);
        animator.setDuration(0);
        animator.end();
    }
}
