/*
 * Right-side bar with mic, camera and local-video buttons, a count view and a secondary bar, all
 * found inside the right bar that the base class binds. Clicks restart the auto-hide timer and go
 * to a SwitchListener, which also receives visibility changes. Showing and hiding use an optional
 * BarHost. With an anchor view, the bar and the anchor are animated against each other. Otherwise
 * the bar slides vertically and the host's shown state is set directly.
 */
package app.norroto;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ViewAnimations;
import app.chat.panel.RoomCountView;

@SuppressLint("WrongConstant")
public class MediaSwitchBar extends AutoHideBar {
    public RoomCountView subController;
    public View tempBar;
    public ImageView micButton;
    public ImageView cameraButton;
    public ImageView localVideoButton;
    public SwitchListener switchListener;
    public BarHost barHost;

    public MediaSwitchBar(View barView, Object router) {
        super(barView, router);
    }

    /**
     * select the local video button and notify the listener
     */
    public void selectLocalVideo() {
        // Does the same as a user click on the button, except that the hide timer is not
        // restarted.
        localVideoButton.setSelected(true);
        if (switchListener != null) {
            switchListener.onLocalVideoSwitch(localVideoButton);
        }
    }

    /**
     * Only stops the count view's timer, and does nothing before binding.
     */
    public void refreshSubController() {
        if (subController != null) {
            subController.stopTimer();
        }
    }

    @Override
    public void onBindViews(Object router) {
        // Base binding must run first, since every lookup below searches barView.
        super.onBindViews(router);
        cameraButton = (ImageView) barView.findViewById(R.id.imgCameraSwitch);
        cameraButton.setOnClickListener(this);

        micButton = (ImageView) barView.findViewById(R.id.imgMicSwitch);
        micButton.setOnClickListener(this);

        localVideoButton = (ImageView) barView.findViewById(R.id.imgLocalVideoSwitch);
        localVideoButton.setOnClickListener(this);

        tempBar = barView.findViewById(R.id.tmpRightBar);

        // The count view is built on the same bar view, with no router.
        subController = new RoomCountView(barView, null);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each handled button restarts the 3-second hide timer, then notifies the listener if one
        // is set. Clicks on other ids are only tracked.
        int id = v.getId();
        if (id == R.id.imgLocalVideoSwitch) {
            scheduleHide();
            if (switchListener != null) {
                switchListener.onLocalVideoSwitch(v);
            }
        } else if (id == R.id.imgMicSwitch) {
            scheduleHide();
            if (switchListener != null) {
                switchListener.onMicSwitch(v);
            }
        } else if (id == R.id.imgCameraSwitch) {
            scheduleHide();
            if (switchListener != null) {
                switchListener.onCameraSwitch(v);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * @param active whether the camera switching button is shown or not
     */
    public void setCameraVisible(boolean active) {
        cameraButton.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    /**
     * show or hide the count view
     **/
    public void setSubControllerShown(boolean active) {
        if (subController != null) {
            subController.setCountVisible(active);
        }
    }

    /**
     * @param enable set status for the mic button selection
     */
    public void setMicSelected(boolean enable) {
        micButton.setSelected(enable);
    }

    /**
     * @param show whether to show or hide the video button
     */
    public void setLocalVideoVisible(boolean show) {
        localVideoButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * @param active to show or hide the mic button
     */
    public void setMicVisible(boolean active) {
        micButton.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    /**
     * @param active set status for the video button selection
     */
    public void setLocalVideoSelected(boolean active) {
        localVideoButton.setSelected(active);
    }

    /**
     * Shows camera, local video and mic together and leaves their selection states untouched.
     */
    public void showDefaultControls() {
        cameraButton.setVisibility(View.VISIBLE);
        setLocalVideoVisible(true);
        setMicVisible(true);
    }

    public void setBarHost(BarHost b) {
        this.barHost = b;
    }

    public void setSwitchListener(SwitchListener s) {
        this.switchListener = s;
    }

    public void setTempBarVisible(boolean active) {
        // Expects onBindViews to have found the secondary bar.
        tempBar.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    public void onMicSwitch(View view) {

    }

    @Override
    public void notifyVisibility(int visible) {
        // Forwards VISIBLE or GONE to the listener, if one is set.
        if (switchListener != null) {
            switchListener.onVisibilityChanged(visible);
        }
    }

    public void onLocalVideoSwitch(View view) {

    }

    @Override
    public void onPreInit(Object router) {

    }

    @Override
    public void hideBar() {
        if (barView.getVisibility() == View.GONE) {
            return;
        }

        // Zero height means the bar was never laid out, so it is hidden at once. Without an anchor
        // it slides down and the host is marked shown. With an anchor, the animation callback sets
        // the host's final shown state.
        if (barView.getHeight() > 0) {
            if (barHost == null || barHost.getAnchorView() == null) {
                ViewAnimations.slideOutDown(barView);
                if (barHost != null) {
                    barHost.setShown(true);
                }
            } else {
                ViewAnimations.slideOutAndShow(barView, barHost.getAnchorView(),
                        new ViewAnimations.VisibilityTarget() {
                            @Override
                            public boolean isVisible() {
                                return false;
                            }

                            @Override
                            public void setActive(boolean active) {
                                barHost.setShown(active);
                            }
                        });
            }
        } else {
            barView.setVisibility(View.GONE);
        }
        // Sent right away, before any hide animation completes.
        notifyVisibility(View.GONE);
    }

    @Override
    public void showBar() {
        // When true, the VISIBLE notification is left to the swap callback so it is sent only
        // once.
        boolean transition = false;
        if (barView.getVisibility() != View.VISIBLE) {
            barView.setVisibility(View.VISIBLE);

            if (barView.getHeight() > 0) {
                if (barHost == null || barHost.getAnchorView() == null) {
                    ViewAnimations.slideInFromBottom(barView);
                    if (barHost != null) {
                        barHost.setShown(false);
                    }
                } else {
                    transition = true;
                    // The anchor counts as visible while the host reports it is not enabled. When
                    // the swap calls back, visibility is reported and the host gets the final
                    // state.
                    ViewAnimations.swapViews(barView, barHost.getAnchorView(), new ViewAnimations.VisibilityTarget() {
                        @Override
                        public boolean isVisible() {
                            return !barHost.isEnabled();
                        }

                        @Override
                        public void setActive(boolean active) {
                            notifyVisibility(View.VISIBLE);
                            barHost.setShown(active);
                        }
                    });
                }
            }
        }

        if (!transition) {
            notifyVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives visibility changes and clicks from the mic, local-video and camera buttons.
     */
    public interface SwitchListener {

        void onVisibilityChanged(int visible);

        void onMicSwitch(View view);

        void onLocalVideoSwitch(View view);

        void onCameraSwitch(View view);

    }

}
