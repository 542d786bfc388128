package app.animation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import danmaku.view.DanmakuControl;

/**
 * Tap-to-focus on the local camera preview. A tap inside the preview's layout moves the focus
 * indicator there and shows it focusing; the camera's answer (onManualFocus) shows focused or
 * failed; resetFocus hides the indicator again. The tapped point is also kept as a focus area in
 * the camera's -1000..1000 coordinates, turned a quarter for portrait screens, whose sensor stays
 * landscape.
 */
public class ManualFocusManager {

    /** Half the side of the focus area, in camera coordinates. */
    public static final int AREA_HALF = 100;

    public final boolean landscape;
    public View videoView;
    public View indicator;
    public ViewGroup layout;
    public Activity activity;
    public Rect focusArea;

    public ManualFocusManager() {
        this(true);
    }

    public ManualFocusManager(boolean landscape) {
        this.landscape = landscape;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public void bindViews(View indicator, ViewGroup layout, Activity activity) {
        this.indicator = indicator;
        this.layout = layout;
        this.activity = activity;
    }

    /** Takes the tap that ends a touch on the preview; other events are left to the caller. */
    public boolean onTouch(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || layout == null || indicator == null
                || layout.getWidth() == 0 || layout.getHeight() == 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        indicator.setX(x - indicator.getWidth() / 2f);
        indicator.setY(y - indicator.getHeight() / 2f);
        indicator.setVisibility(View.VISIBLE);
        if (indicator instanceof DanmakuControl) {
            ((DanmakuControl) indicator).start();
        }
        int cx = Math.round(x / layout.getWidth() * 2000 - 1000);
        int cy = Math.round(y / layout.getHeight() * 2000 - 1000);
        if (!landscape) {
            int turned = cy;
            cy = -cx;
            cx = turned;
        }
        focusArea = new Rect(clamp(cx - AREA_HALF), clamp(cy - AREA_HALF),
                clamp(cx + AREA_HALF), clamp(cy + AREA_HALF));
        return true;
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /** The camera's answer, which may come on its own thread. */
    public void onManualFocus(final boolean success) {
        final View shown = indicator;
        if (!(shown instanceof DanmakuControl)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (success) {
                    ((DanmakuControl) shown).pause();
                } else {
                    ((DanmakuControl) shown).resume();
                }
            }
        };
        if (activity != null) {
            activity.runOnUiThread(show);
        } else {
            shown.post(show);
        }
    }

    public void resetFocus() {
        focusArea = null;
        if (indicator != null) {
            if (indicator instanceof DanmakuControl) {
                ((DanmakuControl) indicator).clear();
            }
            indicator.setVisibility(View.INVISIBLE);
        }
    }
}
