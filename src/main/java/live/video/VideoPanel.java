/*
 * Auto-hiding bar over the video that slides in and out and reports each change. showBar and
 * hideBar override AutoHideBar: they animate barView when it has a height and otherwise just
 * switch its visibility. They then pass the new state to the optional VisibilityListener. The
 * RoomCountView built over the bar in onBindViews receives pausePlayback and setPlaybackMuted.
 */
package live.video;

import android.annotation.SuppressLint;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ViewAnimations;
import app.chat.panel.RoomCountView;
import app.norroto.AutoHideBar;

public class VideoPanel extends AutoHideBar {
    public VisibilityListener listener;
    public RoomCountView controller;

    public VideoPanel(View container, Object rootData) {
        super(container, rootData);
    }


    @Override
    public void onBindViews(Object rootData) {
        super.onBindViews(rootData);
        // Built on barView after super.onBindViews; until then controller is null and the two
        // methods below do nothing.
        controller = new RoomCountView(barView, null);
    }

    @Override
    public void onPreInit(Object rootData) {

    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void pausePlayback() {
        if (controller != null) {
            controller.stopTimer();
        }
    }

    /**
     * The mute flag is passed straight through to setCountVisible.
     */
    public void setPlaybackMuted(boolean mute) {
        if (controller != null) {
            controller.setCountVisible(mute);
        }
    }

    @Override
    public void notifyVisibility(int vis) {
        if (listener != null) {
            listener.onVisibilityChanged(vis);
        }
    }

    public interface VisibilityListener {
        // 面板显示或隐藏时通知
        void onVisibilityChanged(int newVisibility);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void hideBar() {
        if (barView.getVisibility() != View.GONE) {
            // A zero height means the bar has not been laid out, so there is nothing to slide and
            // it is hidden at once instead.
            if (barView.getHeight() > 0) {
                ViewAnimations.slideOutDown(barView);
            } else {
                barView.setVisibility(View.GONE);
            }
            // Reported only when the bar was not already GONE.
            notifyVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showBar() {
        if (barView.getVisibility() != View.VISIBLE) {
            // VISIBLE is set before the height check, so a bar that was GONE is shown even when it
            // is not animated.
            barView.setVisibility(View.VISIBLE);
            if (barView.getHeight() > 0) {
                ViewAnimations.slideInFromBottom(barView);
            }
        }
        // Unlike hideBar, this reports on every call, even when the bar was already visible.
        notifyVisibility(View.VISIBLE);
    }

}
