/*
 * Bottom bar with video, camera, local-video and screen-switch buttons, plus a hand controller
 * built on the same bar view. Clicks restart the auto-hide timer and go to a ControlListener,
 * which also receives visibility changes. With a BarHost that has an anchor view, showing and
 * hiding animate this bar against the anchor and set the host's shown state. Without one, the bar
 * slides vertically. The mode-based visibility rules read stateFlags, so it must be set before
 * those update methods run.
 */
package app.norroto;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ViewAnimations;
import app.chat.panel.HandView2;

@SuppressLint("WrongConstant")
public class BottomSwitchBar extends AutoHideBar {
    public boolean pendingState;
    public ImageView videoSwitchButton;
    public ImageView cameraButton;
    public ImageView localVideoButton;
    public ImageView screenSwitchButton;
    public HandView2 controller;
    public BarHost host;
    public ControlListener listener;

    public BottomSwitchBar(View barView, Object router) {
        super(barView, router);
    }

    public void setHost(BarHost host) {
        this.host = host;
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    public boolean isVideoSelected() {
        return videoSwitchButton.isSelected();
    }

    /**
     * Hides camera and local video, then lets updateVideoSwitch decide on the video switch from
     * the mode flags.
     */
    public void hideAllButtons() {
        cameraButton.setVisibility(View.GONE);
        localVideoButton.setVisibility(View.GONE);
        updateVideoSwitch(true);
    }

    public void setCameraVisible(boolean visible) {
        cameraButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void resetControls() {
        videoSwitchButton.setVisibility(View.GONE);
        updateScreenSwitch(false);
        setControllerPinned(false);
    }

    public void setLocalVideoVisible(boolean visible) {
        localVideoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * For example, in mode 0 (bit 1 clear) the video switch follows video, the controller is shown
     * and the screen switch appears. In mode 1 both switches stay hidden while the controller is
     * still shown.
     */
    public void applyControls(boolean audio, boolean video) {
        updateVideoSwitch(video);
        setControllerPinned(true);
        updateScreenSwitch(true);
    }

    public void updateVideoSwitch(boolean video) {
        // Expects stateFlags to be set. The button is visible only when bit 1 of the mode is clear
        // and video is true.
        boolean audioMode = (stateFlags.getMode() & 1) != 1;
        videoSwitchButton.setVisibility(audioMode && video ? View.VISIBLE : View.GONE);
    }

    public void sendControllerMessage(String message, boolean raised) {
        if (controller != null) {
            controller.setHandRaised(message, raised);
        }
    }

    @Override
    public void notifyVisibility(int visible) {
        if (listener != null) {
            listener.notifyVisibility(visible);
        }
    }

    /**
     * Mode 3 hides the video switch, screen switch and controller. Values other than 1, 2 and 3
     * leave the bar untouched.
     */
    public void applyState(int mode) {
        switch (mode) {
            case 1:
                applyControls(true, true);
                break;
            case 2:
                applyControls(false, true);
                break;
            case 3:
                resetControls();
                break;
        }
    }

    @Override
    public void onBindViews(Object router) {
        // The hand controller is created on the bar view itself, so barView must be found before
        // the buttons below.
        View holder = barView = findView(R.id.bottomBar);

        controller = new HandView2(holder, null);

        videoSwitchButton = (ImageView) barView.findViewById(R.id.imgVideoSwitch);
        videoSwitchButton.setOnClickListener(this);
        cameraButton = (ImageView) barView.findViewById(R.id.imgCameraSwitch);
        cameraButton.setOnClickListener(this);

        localVideoButton = (ImageView) barView.findViewById(R.id.imgLocalVideoSwitch);
        localVideoButton.setOnClickListener(this);

        screenSwitchButton = (ImageView) barView.findViewById(R.id.imgSwitchScreen);
        screenSwitchButton.setOnClickListener(this);
    }

    @Override
    public void onPreInit(Object r) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // For the screen switch the listener is notified before the hide is rescheduled, while the
        // other buttons reschedule first. Every click, including unmatched ids, is reported to the
        // analytics click tracker.
        int id = v.getId();
        if (id == R.id.imgVideoSwitch) {
            scheduleHide();
            if (listener != null) {
                listener.onVideoSwitch(v);
            }
        } else if (id == R.id.imgLocalVideoSwitch) {
            scheduleHide();
            if (listener != null) {
                listener.onLocalVideoSwitch(v);
            }
        } else if (id == R.id.imgCameraSwitch) {
            scheduleHide();
            if (listener != null) {
                listener.onCameraSwitch(v);
            }
        } else if (id == R.id.imgSwitchScreen) {
            if (listener != null) {
                listener.onScreenSwitch();
            }
            scheduleHide();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setScreenSwitchSelected(boolean screenMode) {
        screenSwitchButton.setSelected(screenMode);
    }

    public void updateScreenSwitch(boolean video) {
        boolean audioMode = stateFlags != null &&
                (stateFlags.getMode() & 1) != 1;
        screenSwitchButton.setVisibility(video && audioMode ? View.VISIBLE : View.GONE);
    }

    public void setControllerPinned(boolean visible) {
        if (controller != null) {
            controller.setHandVisible(visible);
        }
    }

    public void setVideoSelected(boolean selected) {
        videoSwitchButton.setSelected(selected);
    }

    public void setLocalVideoSelected(boolean selected) {
        localVideoButton.setSelected(selected);
    }

    @Override
    public void hideBar() {
        if (barView.getVisibility() == View.GONE) {
            return;
        }

        // Zero height means the bar has not been laid out, so it is hidden without animation.
        // Without an anchor it slides out downward and marks the host shown. With an anchor, the
        // slide-out brings the anchor in and the host receives the final active state.
        if (barView.getHeight() > 0) {
            if (host == null || host.getAnchorView() == null) {
                ViewAnimations.slideOutDown(barView);
                if (host != null) {
                    host.setShown(true);
                }
            } else {
                ViewAnimations.slideOutAndShow(barView, host.getAnchorView(),
                        new ViewAnimations.VisibilityTarget() {
                            @Override
                            public boolean isVisible() {
                                return false;
                            }

                            @Override
                            public void setActive(boolean active) {
                                host.setShown(active);
                            }
                        });
            }
        } else {
            barView.setVisibility(View.GONE);
        }
        // The listener hears GONE immediately, even while an animation is still running.
        notifyVisibility(View.GONE);
    }

    @Override
    public void showBar() {
        // Set once the swap animation starts, because the animation callback then reports VISIBLE.
        // The flag keeps the notification from being sent twice.
        boolean transition = false;
        if (barView.getVisibility() != View.VISIBLE) {
            barView.setVisibility(View.VISIBLE);

            if (barView.getHeight() > 0) {
                if (host == null || host.getAnchorView() == null) {
                    ViewAnimations.slideInFromBottom(barView);
                    if (host != null) {
                        host.setShown(false);
                    }
                } else {
                    transition = true;
                    ViewAnimations.swapViews(barView, host.getAnchorView(), new ViewAnimations.VisibilityTarget() {
                        @Override
                        public boolean isVisible() {
                            // The anchor counts as visible only while the host reports it is not
                            // enabled.
                            return !host.isEnabled();
                        }

                        @Override
                        public void setActive(boolean active) {
                            // Visibility is reported from the animation callback rather than up
                            // front.
                            notifyVisibility(View.VISIBLE);
                            host.setShown(active);
                        }
                    });
                }
            }
        }

        if (!transition) {
            notifyVisibility(View.VISIBLE);
        }
    }

    public void onMicSwitch(View view) {

    }

    public void onLocalVideoSwitch(View view) {

    }

    public void onScreenSwitch() {

    }

    /**
     * Receives button clicks and bar visibility changes.
     */
    public interface ControlListener {
        void onVideoSwitch(View v);

        void onLocalVideoSwitch(View v);

        void onCameraSwitch(View v);

        void onScreenSwitch();

        void notifyVisibility(int visible);
    }
}
