/*
 * Base for bars that show and hide a single bar view. A bar can hide itself three seconds later
 * through one lazily created Runnable posted on this view. Each call to showBar, hideBar or
 * hideBarNow reports the new state through notifyVisibility, which subclasses pass on. The bar
 * view's tag is set to 1 when it is shown on request and 0 when it is hidden. onBindViews must run
 * before any show or hide call, since they all read barView.
 */
package app.norroto;

import android.annotation.SuppressLint;
import android.view.View;

import com.live.genseelib.R;

import app.animation.ViewAnimations;
import app.chat.panel.BaseView;
import app.chat.panel.RoutineCallback;

import java.util.Calendar;

@SuppressLint("WrongConstant")
public abstract class AutoHideBar extends BaseView {
    public long createTime;
    public View barView;
    public Runnable hideRunnable;
    public RoutineCallback stateFlags;
    public final int hideDelay;

    /**
     * Subclass hook called with View.VISIBLE or View.GONE after a show or hide.
     */
    public abstract void notifyVisibility(int visible);

    public AutoHideBar(View barView, Object router) {
        super(barView, router);

        hideDelay = 500;
        // Wall-clock creation time in milliseconds.
        createTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * show or hide the bar; a bar shown here hides itself after 3 seconds
     */
    public void toggleBar() {
        ensureHideRunnable();
        // Any pending hide is cleared first so only one timer exists, and repeated calls restart
        // the 3-second countdown instead of stacking hides.
        removeCallbacks(hideRunnable);
        if (barView.getVisibility() == View.VISIBLE) {
            hideBar();
        } else {
            barView.setTag(1);
            showBar();
            postDelayed(hideRunnable, 3000);
        }
    }

    @Override
    public void onBindViews(Object r) {
        barView = findView(R.id.rightBar);
    }

    /**
     * show the bar without scheduling it to hide
     */
    public void keepBarShown() {
        ensureHideRunnable();
        removeCallbacks(hideRunnable);
        barView.setTag(1);
        showBar();
    }

    /**
     * make it hidden in 3 seconds
     */
    public void scheduleHide() {
        ensureHideRunnable();
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 3000);
    }

    public void hideBarNow() {
        // Cancels any pending hide and hides without animation, reporting GONE straight away.
        removeCallbacks(hideRunnable);
        barView.setTag(0);
        barView.setVisibility(View.GONE);
        notifyVisibility(View.GONE);
    }

    public RoutineCallback getStateFlags() {
        return stateFlags;
    }

    public void setStateFlags(RoutineCallback stateFlags) {
        this.stateFlags = stateFlags;
    }

    private void ensureHideRunnable() {
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideBar();
                }
            };
        }
    }

    public void hideBar() {
        if (barView.getVisibility() == View.GONE) {
            return;
        }

        barView.setTag(0);
        // A zero width means the bar has not been laid out yet, so it is hidden directly instead
        // of animated.
        if (barView.getWidth() > 0) {
            ViewAnimations.slideRightAndHide(barView);
        } else {
            barView.setVisibility(View.GONE);
        }

        notifyVisibility(View.GONE);
    }

    public void showBar() {
        if (barView.getVisibility() != View.VISIBLE) {
            barView.setVisibility(View.VISIBLE);
            // Visibility is set first, and the slide runs only when the bar already has a width.
            if (barView.getWidth() > 0) {
                ViewAnimations.slideInFromRight(barView);
            }
        }
        notifyVisibility(View.VISIBLE);
    }

}
