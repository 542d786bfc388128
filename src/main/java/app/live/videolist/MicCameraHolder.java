/*
 * Drives the small mic/camera control: an outer layout that, when tapped, toggles a content panel
 * holding the camera and mic switch icons, plus a progress bar and a local-video image. Tapping a
 * switch reports the icon's current selected state to the MicCameraListener and collapses the
 * panel. The selected states themselves change only through setCameraState and
 * setMicSwitchSelected. A shown panel hides itself after two seconds through hideRunnable unless
 * it is hidden first.
 */
package app.live.videolist;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.panel.BaseView;

public class MicCameraHolder extends BaseView{
    public ProgressBar progressBar;
    public RelativeLayout micCameraLayout;
    public LinearLayout micCameraContentLayout;
    public ImageView cameraSwitchView;
    public ImageView micSwitchView;
    public ImageView localVideoView;
    /**
     * Null until setListener is called; until then, switch taps are ignored and the panel is not
     * collapsed by them.
     */
    public MicCameraListener listener;

    /**
     * Kept as one field so removeCallbacks can cancel the same instance that scheduleAutoHide
     * posted.
     */
    public Runnable hideRunnable = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            micCameraContentLayout.setVisibility(View.GONE);
        }
    };

    public MicCameraHolder(View container, Object resListener) {
        super(container, resListener);
    }

    @Override
    public void onPreInit(Object resListener) {

    }

    @Override
    public void onBindViews(Object resListener) {
        progressBar = (ProgressBar) findView(R.id.progressBar);
        micCameraLayout = (RelativeLayout) findView(R.id.micCameraLy);
        micCameraContentLayout = (LinearLayout) findView(R.id.micCameraContentLy);
        micCameraLayout.setOnClickListener(this);
        cameraSwitchView = (ImageView) findView(R.id.imgCameraSwitch);
        cameraSwitchView.setOnClickListener(this);
        micSwitchView = (ImageView) findView(R.id.imgMicSwitch);
        micSwitchView.setOnClickListener(this);
        localVideoView = (ImageView) findView(R.id.localvideoiv);
    }

    @SuppressLint("WrongConstant")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.imgCameraSwitch) {
            if (listener != null) {
                // Passes the icon's selected state as it is before the tap; this class never flips
                // it itself.
                listener.onCameraSwitch(cameraSwitchView.isSelected());
                setMicCameraContentVisible(false);
            }
        } else if (v.getId() == R.id.imgMicSwitch) {
            if (listener != null) {
                listener.onMicSwitch(micSwitchView.isSelected());
                setMicCameraContentVisible(false);
            }
        } else if (v.getId() == R.id.micCameraLy) {
            // Tapping the outer layout toggles the panel: GONE shows it and arms the auto-hide,
            // while any other visibility hides it.
            setMicCameraContentVisible(micCameraContentLayout.getVisibility() == View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示音视频管理控件内容
     */
    @SuppressLint("WrongConstant")
    public void setMicCameraContentVisible(boolean isVisible) {
        micCameraContentLayout.setVisibility(isVisible? View.VISIBLE : View.GONE);
        // Showing arms the two-second auto-hide; hiding cancels a pending one so it cannot fire
        // later.
        if (isVisible) {
            scheduleAutoHide();
        } else {
            removeCallbacks(hideRunnable);
        }
    }

    private void scheduleAutoHide() {
        long dismissDelayMillis = 2000;
        postDelayed(hideRunnable, dismissDelayMillis);
    }

    /**
     * 显示音视频管理控件
     */
    @SuppressLint("WrongConstant")
    public void setMicCameraVisible(boolean isVisible) {
        micCameraLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void updateProgress(int progress) {
        // Progress updates are dropped while the bar is hidden, and the null check covers calls
        // made before onBindViews assigns the bar.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setProgress(progress);
        }
    }

    @SuppressLint("WrongConstant")
    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding resets the bar to zero, so the next time it is shown it starts from empty rather
        // than from the old value.
        if (!visible) {
            progressBar.setProgress(0);
        }
    }

    @SuppressLint("WrongConstant")
    public void setCameraState(boolean selected) {
        cameraSwitchView.setSelected(selected);
        // A selected camera icon hides the local-video image, and an unselected one shows it.
        localVideoView.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    public void setMicSwitchSelected(boolean checked){
        micSwitchView.setSelected(checked);
    }

    public void setListener(MicCameraListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the icon's selected state as read at click time.
     */
    public interface MicCameraListener {
        void onCameraSwitch(boolean camera);
        void onMicSwitch(boolean mic);
    }
}
