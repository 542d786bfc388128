/*
 * Hosts the VOD video surface and relays touch seeking between a SeekPopupView and the
 * PlayerControlBar. Gestures on touch_rl go to the SeekPopupView, whose seek begin, fraction and
 * finish callbacks come back here and are forwarded to the control bar. The control bar's popup
 * requests (show, update times, hide) are passed back to the SeekPopupView. setListener creates
 * rightPanel, initTouch creates touchListener and updateRoomInfo supplies playerController. The
 * tap, popup and playback-state handlers use these without null checks, so those setup calls must
 * happen first. Player readiness shows the placeholder layout and video start hides it, both
 * through post.
 */
package app.player.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gensee.utils.GenseeLog;
import com.gensee.view.GSVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;

import app.chat.manager.VodPlayer;
import app.chat.panel.RoutineCallback;
import app.live.overlay.BaseLiveHolder;
import ui.screenswitch.CallbackHolder;

import java.util.Calendar;

@SuppressLint("WrongConstant")
public class VodVideoHolder extends BaseLiveHolder
        implements CallbackHolder.Callback, VodPlayer.VideoListener,
        SeekPopupView.SeekPopupCallback, PlayerControlBar.SeekPopListener {

    public GSVideoView videoView;
    public RelativeLayout defLayout;
    public CallbackHolder rightPanel;
    public PlayerControlBar listener;
    public RoutineCallback playerController;

    public static final String TAG = "VodVideoHolder";
    public SeekPopupView touchListener;

    public VodVideoHolder(View rootView, Object params) {
        super(rootView, params);
    }

    @Override
    public void onPreInit(Object params) {
    }

    public GSVideoView getVideoView() {
        return videoView;
    }

    /**
     * The popup view also serves as the touch listener for touch_rl, and its callbacks come back
     * to this holder.
     */
    public void initTouch(View container) {
        touchListener = new SeekPopupView(container, null);
        touchListener.setCallback(this);
        View touchView = container.findViewById(R.id.touch_rl);
        touchView.setOnTouchListener(touchListener);
    }

    @Override
    public void onSeekFinished() {
        if (null != listener) {
            listener.finishSeek();
        }
    }

    /**
     * Also registers this holder for the bar's popup requests and builds the side panel, so
     * rightPanel exists only after this call.
     */
    public void setListener(PlayerControlBar listener) {
        this.listener = listener;
        this.listener.setSeekPopListener(this);

        rightPanel = new CallbackHolder(findView(R.id.rightRl), null);
        rightPanel.setCallback(this);
    }

    @Override
    public boolean isSwipeEnabled() {
        int layoutMode = ((VodActivity) getContext2()).getLayoutMode();
        // Swipe seeking is off only when bit 1 is set and bit 2 is clear. For example, layoutMode
        // 1 gives false, while 0 or 3 give true.
        return (layoutMode & 1) != 1 || (layoutMode & 2) == 2;
    }

    @Override
    public void onSeekDirectionChanged(boolean isForward) {
        touchListener.onSeekDirectionChanged(isForward);
    }

    @Override
    public void onDoubleTapped() {
        // The debounce compares against the panel's createTime. With the last accepted tap at
        // 10,000 ms, a tap at 10,300 ms is ignored and createTime stays at 10,000. A tap at 10,600
        // ms calls setCurrentPage(1) and is recorded as the new createTime.
        long current = Calendar.getInstance().getTimeInMillis();
        long timespan = current - rightPanel.createTime;
        // ignore double taps repeated within 500 ms
        if (timespan >= 500L) {
            playerController.setCurrentPage(1);
            rightPanel.createTime = current;
        }
    }

    @Override
    public void onSeekFraction(double fraction) {
        if (null != listener) {
            listener.setProgressFraction(fraction);
        }
    }

    /**
     * A single tap toggles the side bar and asks the activity to reset its document view.
     */
    @Override
    public void onSingleTapped() {
        rightPanel.toggleBar();
        ((VodActivity) getContext2()).resetDocView();
    }

    @Override
    public void showSeekPop() {
        touchListener.showSeekPop();
    }

    @Override
    public void updateTimes(String curPos, String totalDuration) {
        touchListener.updateTimes(curPos, totalDuration);
    }

    @Override
    public void onSeekBegin() {
        if (null != listener) {
            listener.onSeekBegin();
        }
    }

    /**
     * Reports the file index to the player controller with 1 as the page argument, but only once a
     * controller has been supplied.
     */
    @Override
    public void onPosition2(int fileindex) {
        if (null != playerController) {
            playerController.setLayout(1, fileindex);
        }
    }

    @Override
    public void onBindViews(Object params) {
        videoView = (GSVideoView) findView(R.id.videoView);
        defLayout = (RelativeLayout) findView(R.id.relDef);
    }

    @Override
    public void onReady() {
        // Shows the placeholder when the player is ready; onVideoStart hides it again.
        post(new Runnable() {
            @Override
            public void run() {
                GenseeLog.d(TAG, "onVodInitPlayer");
                defLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onVideoStart() {
        post(new Runnable() {
            @Override
            public void run() {
                GenseeLog.d(TAG, "onVideoStart");
                defLayout.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void setVisible(boolean visible) {
        // The video surface follows the holder's visibility, switching between VISIBLE and GONE.
        super.setVisible(visible);
        videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Pausing keeps the bar up, resuming schedules it to hide, stopping hides it at once, and
     * finishing uses the panel's plain hideBar.
     */
    @Override
    public void onPauseLive() {
        rightPanel.keepBarShown();
    }

    @Override
    public void onResumeLive() {
        rightPanel.scheduleHide();
    }

    @Override
    public void onStopLive() {
        rightPanel.hideBarNow();
    }

    @Override
    public void onFinishLive() {
        rightPanel.hideBar();
    }

    @Override
    public void resetLayout() {
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideSeekPop() {
        touchListener.hideSeekPop();
    }

    @Override
    public void updateRoomInfo(RoutineCallback playerController) {
        this.playerController = playerController;
    }

    @Override
    public void onLiveConfigChanged() {

    }
}
