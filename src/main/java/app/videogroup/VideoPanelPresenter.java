/*
 * Coordinates VideosManager, the mic/camera bar, the small-class video container and the live
 * player, turning role transitions and device toggles into UI updates. The constructor registers
 * this presenter as the VideosManager host, and setMediaController makes it the bar's listener;
 * mic and camera toggles are forwarded to the VideoStateListener. Role transitions are posted to
 * the given Handler and there drive player resets, removal of the local view and the bar's
 * visibility. The bar, container, live controller and room activity setters must run before the
 * methods that use them, because most of those fields are dereferenced without a null check.
 */
package app.videogroup;

import android.os.Handler;
import android.view.ViewGroup;

import com.gensee.view.beauty.IGSLocalVideoView;
import com.live.genseelib.glivesdk.glive.BaseActivity;

import app.live.ui.PadReceiverLiveVideoHolder;
import app.live.ui.ReceiverLocalVideo;
import app.live.videolist.MicCameraHolder;
import app.live.videolist.SmallClassVideosHolder;

/**
 * 小班课视频面板的编排层。
 * 负责统筹媒体控制条与视频容器之间的联动，
 * 同时充当 {@link VideosManager} 的宿主，将角色切换事件下发到 UI。
 */
public class VideoPanelPresenter implements VideosManager.VideosHost, MicCameraHolder.MicCameraListener {

    /** 主界面容器，用于访问本地视频窗口与 Activity。 */
    private ReceiverLocalVideo roomActivity;
    /** 直播视频控制器。 */
    private PadReceiverLiveVideoHolder liveController;
    /** 外部状态回调监听。 */
    private VideoStateListener listener;
    /** 多窗格容器控制器。 */
    private SmallClassVideosHolder controlPanel;
    /** 媒体设备条（麦克风/摄像头）。 */
    private MicCameraHolder mediaController;
    /** UI 线程任务派发器。 */
    private Handler handler;

    /**
     * 宿主层关注的状态回调。
     */
    public interface VideoStateListener {
        void onEnabled();

        void onDisabled();

        void onResumed();

        void onPaused();

        boolean isVideoAllowed();

        boolean isVideoPlaying();
    }

    /**
     * @param handler 用于将操作投递到 UI 线程。
     */
    public VideoPanelPresenter(Handler handler) {
        this.handler = handler;
        // VideosManager keeps a single host, so a presenter built later replaces this one as the
        // receiver of role changes.
        VideosManager.getInstance().setListener(this);
    }

    /** 绑定媒体条控制器并记录当前 presenter 为回调目标。 */
    public void setMediaController(MicCameraHolder mediaController) {
        this.mediaController = mediaController;
        mediaController.setListener(this);
    }

    /** 注册外部回调。 */
    public void setListener(VideoStateListener listener) {
        this.listener = listener;
    }

    /** 注入视频容器，稍后可用于控制暂停/恢复。 */
    public void setControlPanel(SmallClassVideosHolder controlPanel) {
        this.controlPanel = controlPanel;
    }

    /** 暂停所有视频渲染。 */
    public void suspendSession() {
        controlPanel.setVisible(false);
        VideosManager.getInstance().pauseVideos();
    }

    /** 恢复视频渲染。 */
    public void resumeSession() {
        controlPanel.setVisible(true);
        VideosManager.getInstance().resumeVideos();
    }

    @Override
    public void onMicSwitch(boolean enabled) {
        // Mic toggles map to onEnabled/onDisabled; without a listener they are ignored.
        if (listener != null) {
            if (enabled) {
                listener.onEnabled();
            } else {
                listener.onDisabled();
            }
        }
    }

    @Override
    public void onCameraSwitch(boolean enabled) {
        // Camera toggles map to onResumed/onPaused, not to the mic callbacks.
        if (listener != null) {
            if (enabled) {
                listener.onResumed();
            } else {
                listener.onPaused();
            }
        }
    }

    /**
     * 处理角色切换回调，并在 UI 线程更新各类面板。
     */
    @Override
    public void onRoleChanged(final int previousRole, final int newRole) {
        // Without a handler, role transitions are dropped and no UI is updated.
        if (handler == null) {
            return;
        }

        // The roles are captured as finals so the posted task uses the values from this call,
        // whenever the handler runs it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Entering the asker seat passes true to applyMuteState and resets the player, and
                // coming from no role also hides the floating video. Leaving the asker seat
                // detaches the local view and switches the live video mode (true when moving to
                // rostrum, false when moving to no role). Every other listed pair only passes
                // false.
                if (previousRole == VideosManager.ROLE_NONE && newRole == VideosManager.ROLE_ASKER) {
                    roomActivity.hideFloatingVideo();
                    applyMuteState(true);
                    liveController.resetPlayer();
                } else if (previousRole == VideosManager.ROLE_ROSTRUM && newRole == VideosManager.ROLE_ASKER) {
                    applyMuteState(true);
                    liveController.resetPlayer();
                } else if (previousRole == VideosManager.ROLE_NONE && newRole == VideosManager.ROLE_ROSTRUM) {
                    applyMuteState(false);
                } else if (previousRole == VideosManager.ROLE_ASKER && newRole == VideosManager.ROLE_ROSTRUM) {
                    detachLocalView();
                    liveController.switchVideoMode(true);
                    applyMuteState(false);
                } else if (previousRole == VideosManager.ROLE_ROSTRUM && newRole == VideosManager.ROLE_NONE) {
                    applyMuteState(false);
                } else if (previousRole == VideosManager.ROLE_ASKER && newRole == VideosManager.ROLE_NONE) {
                    detachLocalView();
                    liveController.switchVideoMode(false);
                    applyMuteState(false);
                }
                // Runs for every transition, including pairs no branch matches, such as equal old
                // and new roles.
                updateVideoState();
            }
        });
    }

    /** 返回本地视频预览 View。 */
    @Override
    public IGSLocalVideoView getLocalVideoView() {
        return roomActivity.getLocalVideoView();
    }

    /** 暴露 Activity 供 {@link VideosManager} 在需要时弹窗。 */
    @Override
    public com.live.genseelib.glivesdk.glive.BaseActivity getActivity() {
        // Returns null until setRoomActivity has run; VideosManager hands this value to its camera
        // permission check.
        if (roomActivity != null) {
            return (com.live.genseelib.glivesdk.glive.BaseActivity) roomActivity.getActivity();
        }
        return null;
    }

    /** 自身为提问者且未被限制时重置播放器。 */
    public void onAudioRestricted(boolean muted) {
        // The player is reset only when the local user holds an asker seat and muted is false.
        if (VideosManager.getInstance().isSelfAsker() && !muted) {
            liveController.resetPlayer();
        }
    }

    /** 非提问者时准备直播视图，并同步摄像头状态。 */
    public void onSessionStarted() {
        if (!VideosManager.getInstance().isSelfAsker()) {
            liveController.onPrepareView();
        }
        // The camera state follows the listener's isVideoAllowed, and is false when no listener is
        // set.
        mediaController.setCameraState(isListenerVideoAllowed());
    }

    /** 非提问者时恢复直播视图，并同步摄像头状态。 */
    public void onSessionStopped() {
        if (!VideosManager.getInstance().isSelfAsker()) {
            // Mirrors onSessionStarted, but resumes the live holder instead of preparing its view.
            liveController.onResumeHolder();
        }
        mediaController.setCameraState(isListenerVideoAllowed());
    }

    /** 释放直播视频资源。 */
    public void onLiveStopped() {
        if (liveController != null) {
            liveController.releaseVideo();
        }
    }

    /** 根据监听状态刷新各 UI 标识（进度条与麦克风开关）。 */
    public void refreshVideoState() {
        updateVideoState();
        // The mic switch mirrors isVideoPlaying, the same flag that gates the progress bar.
        mediaController.setMicSwitchSelected(isListenerPlaying());
    }

    /** 视频恢复后同步最新状态。 */
    public void onVideoResumed() {
        mediaController.setMicSwitchSelected(isListenerPlaying());
        updateVideoState();

        if (VideosManager.getInstance().isSelfAsker()) {
            liveController.resetPlayer();
        }
    }

    /** 显示直播视频，停止视频容器，并恢复远端小视频的显示。 */
    public void stopVideoStream() {
        // Despite the name, this shows the live video and resumes remote asker video in
        // VideosManager; only the container's stopVideos call stops anything.
        if (liveController != null) {
            liveController.onShowVideo();
        }
        if (controlPanel != null) {
            controlPanel.stopVideos();
        }
        VideosManager.getInstance().resumeVideos();
    }

    /** 隐藏直播视频，并暂停远端小视频的显示。 */
    public void startVideoStream() {
        // Hides the live video and pauses asker video display, the reverse of stopVideoStream, and
        // does not touch the container.
        if (liveController != null) {
            liveController.onHideVideo();
        }
        VideosManager.getInstance().pauseVideos();
    }

    public void setLiveController(PadReceiverLiveVideoHolder liveController) {
        this.liveController = liveController;
    }

    public void setRoomActivity(ReceiverLocalVideo roomActivity) {
        this.roomActivity = roomActivity;
    }

    /** 外部监听是否允许用户打开媒体设备。 */
    private boolean isListenerVideoAllowed() {
        return listener != null && listener.isVideoAllowed();
    }

    /** 外部监听是否正在播放视频。 */
    private boolean isListenerPlaying() {
        return listener != null && listener.isVideoPlaying();
    }

    private boolean isLocalStreamActive() {
        // True when the local user holds either the rostrum seat or an asker seat.
        return VideosManager.getInstance().isSelfRostrum()
                || VideosManager.getInstance().isSelfAsker();
    }

    /**
     * 根据角色更新媒体条的显示状态。
     */
    private void applyMuteState(boolean muted) {
        // The bar's visibility follows the argument, while its content is hidden in every case.
        mediaController.setMicCameraVisible(muted);
        mediaController.setMicCameraContentVisible(false);
    }

    /** 外部监听正在播放且自身处于讲台或提问席位时才显示进度条。 */
    private void updateVideoState() {
        // Example: listener playing but local user holds no seat gives false, so the progress bar
        // hides.
        mediaController.setProgressVisible(isListenerPlaying() && isLocalStreamActive());
    }

    /**
     * 将本地视频窗口从父布局中移除。
     */
    private void detachLocalView() {
        // The view is removed only when it has a parent, so repeated calls do nothing.
        if (roomActivity.getRootView().getParent() != null) {
            ((ViewGroup) roomActivity.getRootView().getParent()).removeView(roomActivity.getRootView());
        }
    }
}
