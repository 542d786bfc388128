/*
 * Animates a rectangle's top-left corner from a start rectangle to one computed by a RectProvider.
 * Each animation frame sends the interpolated point to the PositionListener. When the animation
 * ends, the optional PullEndListener is called. pullTo starts a ValueAnimator running from 0 to 1
 * and returns the end point at once, and the duration grows with the distance measured in
 * density-independent pixels.
 */
package ui.hover;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SidePuller {

    public static final String TAG = "HoverMenuWindowSidePuller";


    public DisplayMetrics displayMetrics;
    public Rect startRect;
    public Rect endRect;
    public PositionListener positionListener;
    public PullEndListener endListener;
    public ValueAnimator animator;


    public SidePuller(@NonNull DisplayMetrics displayMetrics, @NonNull PositionListener positionListener, @Nullable PullEndListener endListener) {
        this.displayMetrics = displayMetrics;
        this.positionListener = positionListener;
        this.endListener = endListener;
    }

    /**
     * The end point is returned before any frame is delivered. startRect is stored as a copy, so
     * later changes to the caller's Rect do not move the animation's origin.
     */
    public Point pullTo(@NonNull RectProvider endRectProvider, @NonNull Rect startRect, @NonNull Interpolator interpolator) {
        this.startRect = new Rect(startRect);
        endRect = endRectProvider.computeEndRect(startRect);
        animateTo(startRect, endRect, interpolator);
        return new Point(endRect.left, endRect.top);
    }

    private void animateTo(@NonNull Rect start, @NonNull Rect end, @NonNull Interpolator interpolator) {
        final int duration = durationFor(distance(start.left, start.top, end.left, end.top));

        // Cancelling first keeps two animators from sending positions at once. An Android cancel
        // also calls onAnimationEnd, so the end listener fires for the interrupted pull too.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = new ValueAnimator();
        animator.setFloatValues(0f, 1f);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        animator.start();
    }

    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // getAnimatedFraction already includes the interpolator, and the int cast truncates:
            // left 0 to 300 at fraction 0.5 gives 150.
            int newPositionX = startRect.left + (int) ((endRect.left - startRect.left) * animation.getAnimatedFraction());
            int newPositionY = startRect.top + (int) ((endRect.top - startRect.top) * animation.getAnimatedFraction());
            positionListener.onPositionChanged(new Point(newPositionX, newPositionY));
        }
    };

    public android.animation.Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (endListener != null) {
                endListener.onPulled();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };


    private double distance(float startX, float startY, float endX, float endY) {
        return Math.sqrt(Math.pow((endX - startX), 2) + Math.pow((endY - startY), 2));
    }

    /**
     * Converts pixels to dp, then to milliseconds at 1000 dp per second, plus a 200 ms floor: 600
     * px at density 2 is 300 dp, giving 300 ms plus 200, so 500 ms.
     */
    private int durationFor(double distance) {
        final int velocity = 1000; // 1000dps
        int duration = (int) ((distance / (displayMetrics.density) / velocity) * 1000);
        duration += 200;
        return duration;
    }

    public interface PullEndListener {
        void onPulled();
    }
}
