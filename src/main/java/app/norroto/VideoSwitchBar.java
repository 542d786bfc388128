/*
 * Receiver bar that adds video, camera and local-video buttons and an audio-default container to
 * the base controls. Base click handling runs first. The extra buttons then restart the hide timer
 * and call the listener cast to VideoActionListener. The video switch appears only while bit 1 of
 * the mode flags is clear, so stateFlags must be set before updateControls, resetControls or
 * applyState run.
 */
package app.norroto;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;

@SuppressLint("WrongConstant")
public class VideoSwitchBar extends ReceiverVdBar {
    public ImageView videoSwitchButton;
    public ImageView cameraButton;
    public ImageView localVideoButton;
    public View audioContainer;
    public ImageView audioDefIcon;

    public VideoSwitchBar(View barView, Object router) {
        super(barView, router);
    }

    @Override
    public void showAllControls() {
        super.showAllControls();
        // The full layout never shows the video switch.
        videoSwitchButton.setVisibility(View.GONE);
    }

    @Override
    public void notifyVisibility(int visible) {
        if (listener != null) {
            listener.notifyVisibility(visible);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Base handling covers the shared buttons. For the extra buttons below, the listener must
        // implement VideoActionListener or the cast fails.
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.imgVideoSwitch) {
            scheduleHide();
            if (listener != null) {
                ((VideoActionListener) listener).onVideoSwitch(view);
            }
        } else if (id == R.id.imgLocalVideoSwitch) {
            scheduleHide();
            if (listener != null) {
                ((VideoActionListener) listener).onLocalVideoSwitch(view);
            }
        } else if (id == R.id.imgCameraSwitch) {
            scheduleHide();
            if (listener != null) {
                ((VideoActionListener) listener).onCameraSwitch(view);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onContentSwitch() {

    }

    @Override
    public void onScreenSwitch() {

    }

    public void onMicSwitch(View view) {

    }

    public void onLocalVideoSwitch(View view) {

    }

    @Override
    public void updateControls(boolean video, boolean dashang) {
        super.updateControls(video, dashang);
        // The second argument decides the video switch. For example, mode 2 (bit 1 clear) with
        // dashang true shows it, while mode 3 hides it.
        updateVideoSwitch(dashang);
    }

    public boolean isVideoSelected() {
        return videoSwitchButton.isSelected();
    }

    /**
     * Hides camera and local video, and shows the video switch when the mode allows it. The
     * controller is shown once the live session has started, and the screen switch is always
     * shown.
     */
    public void resetControls() {
        cameraButton.setVisibility(View.GONE);
        localVideoButton.setVisibility(View.GONE);
        updateVideoSwitch(true);
        setControllerVisible(RtLiveRoom.getInstance().isLiveStarted());
        setScreenSwitchVisible(true);
    }

    /**
     * @param active show or hide the container of audio default option
     */
    public void setAudioContainerVisible(boolean active) {
        if (audioContainer != null) {
            audioContainer.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    public void setCameraVisible(boolean visible) {
        cameraButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideoSelected(boolean selected) {
        videoSwitchButton.setSelected(selected);
    }

    public void setAudioSelected(boolean selected) {
        audioDefIcon.setSelected(selected);
    }

    public void setLocalVideoSelected(boolean selected) {
        localVideoButton.setSelected(selected);
    }

    public void setLocalVideoVisible(boolean visible) {
        localVideoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Modes 1 and 2 both keep the video switch eligible, mode 3 shows the full layout with it
     * hidden, and other values do nothing.
     */
    public void applyState(int mode) {
        switch (mode) {
            case 1:
                updateControls(true, true);
                break;
            case 2:
                updateControls(false, true);
                break;
            case 3:
                showAllControls();
                break;
        }
    }

    public void updateVideoSwitch(boolean video) {
        boolean audioMode = (stateFlags.getMode() & 1) != 1;
        videoSwitchButton.setVisibility(audioMode && video ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViews(Object router) {
        super.onBindViews(router);
        videoSwitchButton = (ImageView) barView.findViewById(R.id.imgVideoSwitch);
        // The container and icon are looked up with findView rather than inside barView, and the
        // icon starts unselected.
        audioContainer = findView(R.id.relAudioDef);
        videoSwitchButton.setOnClickListener(this);
        audioDefIcon = (ImageView) findView(R.id.ivAudioDef);
        audioDefIcon.setSelected(false);

        cameraButton = (ImageView) barView.findViewById(R.id.imgCameraSwitch);
        cameraButton.setOnClickListener(this);

        localVideoButton = (ImageView) barView.findViewById(R.id.imgLocalVideoSwitch);
        localVideoButton.setOnClickListener(this);
    }

    /**
     * Extra callbacks required for the video, local-video and camera buttons.
     */
    public interface VideoActionListener extends ActionListener {
        void onVideoSwitch(View v);

        void onLocalVideoSwitch(View v);

        void onCameraSwitch(View v);
    }
}
