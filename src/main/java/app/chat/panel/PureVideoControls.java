/*
 * Drives the on-screen controls of a pure-video live room. onBindViews binds the icons, and
 * onClick routes their taps to the RtLiveRoom singleton, the hosting PureVideoLiveActivity and a
 * lazily built CalroRixFloatView cast controller. Room, reward and tip callbacks are mirrored back
 * into the views, with most view changes queued through post. While the camera is closed,
 * showVideoLayout opens a single-thread executor and setVolumeAsync feeds volume values to a
 * reused PureVolumeTask; showLiveVideo and releaseResources shut that executor down. A hand-raise
 * countdown, a self-hiding tip banner and an owned logo bitmap make up the rest of the shared
 * state.
 */
package app.chat.panel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.as.AsEventImpl;
import com.gensee.callback.ITipInfoCallBack;
import com.gensee.entity.PayInfo;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.TipInfo;
import com.gensee.master.flame.danmaku.controller.IDanmakuView;
import com.gensee.room.RTRoom;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.beauty.GSLocalVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.AboutActivity;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.VoiceLineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.animation.ToastUtils;
import app.chat.ChatAvatarListener;
import app.chat.manager.RtLiveRoom;
import app.chat.self.RoomHeaderHolder;
import app.chat.ui.PublicChatHolder2;
import app.event.RxBus;
import app.event.RxEvents;
import app.live.room.LiveSdkBridge;
import app.live.room.RoomManager;
import app.calrorix.CalroRixFloatView;
import app.tip.DanmakuController;
import app.tip.TipBoardHolder;
import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;
import live.callback.ActivityResultListener;

/**
 * Implementing these listeners lets the object register itself in onBindViews as RtLiveRoom's
 * reward listener and as the SDK's tip-info callback. It also receives mic toggles from the cast
 * float view and activity results, which it forwards to the cast controller.
 */
public class PureVideoControls extends BaseView implements RtLiveRoom.NetworkListener, CalroRixFloatView.FloatMicListener,
        RtLiveRoom.RewardListener, ITipInfoCallBack, ActivityResultListener {
    /**
     * These two values are stored as the camera icon's tag. onClick reads the tag to choose
     * between opening or closing the real camera (MODE_SECOND, set in onBindViews) and only
     * toggling the activity's placeholder views (MODE_FIRST, set by resetVideoState when no camera
     * is open).
     */
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    private TextView timeView, peopleCountView;
    private View handLayout, handIcon;
    private TextView handTimeView;
    private TextView roomTitleView, totalAmountView;
    private View exitView;
    private View topLayout, topRightIcons;
    private ImageView cameraCloseIcon;
    private ImageView micIcon;
    private ImageView landMoreIcon;
    private ImageView beautyIcon;
    private ImageView switchCameraIcon;
    private ImageView castPauseIcon, castAsIcon;
    private ImageView networkIcon;
    private ImageView rollCallIcon;
    private ImageView landShareIcon;
    private ImageView aboutIcon;
    private ImageView landReportIcon;
    private View tipMountView;
    private DanmakuController danmakuController;
    private View videoHaveView;
    private ImageView videoHaveCloseIcon;
    private TextView videoHaveCloseText;
    private GSLocalVideoView localVideoView;
    private IDanmakuView danmakuView;
    /**
     * Records that the switch-camera icon was visible when setCameraVisible(false) hid it, so the
     * next setCameraVisible(true) can bring it back.
     */
    private boolean cameraSwitchPending;
    private VoiceLineView voiceLineView;
    private View videoLayout;
    private PureIdcSelectPanel networkActions;
    private PublicChatHolder2 roomHandler;
    private SharePanel shareController;
    private RoomHeaderHolder videoListener;
    /**
     * Created by showVideoLayout, then shut down and nulled by showLiveVideo and releaseResources.
     * setVolumeAsync drops volumes outside that window.
     */
    private ExecutorService executor;
    /**
     * The constructor casts its listener to this type, so the listener must be a
     * ChatAvatarListener or null, or construction throws ClassCastException.
     */
    private ChatAvatarListener tipCallback;
    private TipBoardHolder tipBoard;
    private CalroRixFloatView asController;
    /**
     * Seconds left on a raised hand. A hand-up message seeds it with 60, and countdownTask
     * decrements it down to 0.
     */
    private int handCountdown;
    private Runnable countdownTask;
    /**
     * Owned here: updateLogo and releaseResources recycle it, so a caller must not keep using a
     * bitmap after handing it over.
     */
    private Bitmap logoBitmap;

    /**
     * Posted 5000 ms after an auto-hiding banner is shown. INVISIBLE rather than GONE keeps the
     * banner's layout space.
     */
    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            videoHaveView.setVisibility(View.INVISIBLE);
        }
    };

    public PureVideoControls(View rootView, Object listener) {
        super(rootView, listener);
        tipCallback = (ChatAvatarListener)listener;
    }

    /**
     * Static accessor so PureVolumeTask, a separate class, can reach the private voiceLineView.
     */
    public static VoiceLineView getVoiceLineView(PureVideoControls controls) {
        return controls.voiceLineView;
    }

    /**
     * Only the host changes room state; here it publishes and records the paused state.
     */
    private void pauseLive() {
        if (RtLiveRoom.getInstance().getSelfUser().IsHost()) {
            RtLiveRoom.getInstance().publishRoom(State.S_PAUSED.getValue());
            RtLiveRoom.getInstance().recordRoom(State.S_PAUSED.getValue());
        }
    }

    /**
     * The cast icon is selected exactly while the SDK reports this user's own screen share as
     * playing. The cast requires getAsEvent to return an AsEventImpl.
     */
    private void syncCastStatus() {
        AsEventImpl asEvent = (AsEventImpl) RTRoom.getIns().getAsEvent();
        castAsIcon.setSelected(asEvent.isSelfAsPlaying());
    }

    /**
     * Volume updates are dropped while the video layout is GONE, that is, while the voice line is
     * off screen.
     */
    private void setVolumeAsync(int volume) {
        if (videoLayout.getVisibility() == View.GONE) {
            return;
        }
        // One PureVolumeTask is created lazily and reused. Each call overwrites its volume and
        // resubmits it, so a task still waiting in the queue uses whatever volume is current when
        // it runs.
        if (volumeTask == null) {
            volumeTask = new PureVolumeTask(this);
        }
        volumeTask.volume = volume;
        // Until showVideoLayout creates the executor, or after it is shut down, submissions are
        // skipped rather than rejected.
        if (executor != null && !executor.isShutdown()) {
            executor.submit(volumeTask);
        }
    }

    /**
     * As a non-static inner class, every subclass needs an enclosing PureVideoControls instance,
     * which PureVolumeTask supplies through control.super().
     */
    public abstract class VolumeTask implements Runnable {
        public int volume;
    }

    VolumeTask volumeTask;

    // counts the raised hand down once per second, then lowers it
    private void startCountdown(long delay) {
        // The runnable is built once and reused; callers cancel it with removeCallbacks before
        // reseeding handCountdown. With 60 it shows 60, 59 … 1 at one-second steps, then shows 0
        // and asks the SDK to lower the hand, for 61 updates in total.
        if (null == countdownTask) {
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    setHandStatus(String.valueOf(handCountdown), true);
                    if (handCountdown > 0) {
                        handCountdown--;
                        postDelayed(this, 1000);
                    } else {
                        RtLiveRoom.getInstance().getRtSdk().roomHanddown(false, null);
                    }
                }
            };
        }
        // The hand-up message passes 0, so the first tick runs on the next pass of the message
        // queue.
        postDelayed(countdownTask, delay);
    }

    /**
     * The danmaku level comes from the tip amount. The name is cut to a display width of 12 by
     * GenseeUtils before the gl_gs_tip_tiped text is appended. Nothing happens before onBindViews
     * creates the controller.
     */
    public void showTipMessage(final String name, final long tip) {
        if (danmakuController != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    String value = GenseeUtils.truncateByDisplayWidth(name, 12);
                    danmakuController.addSponsorDanmaku(DanmakuController.levelOf(tip), value + " " + getString(R.string.gl_gs_tip_tiped));
                }
            });
        }
    }

    /**
     * muted is passed straight through as the float view's visibility. The call has no effect
     * until a cast click has created asController.
     */
    public void setCastMuted(boolean muted) {
        if (asController != null) {
            asController.setFloatViewVisible(muted);
        }
    }

    /**
     * The camera icon is switched to MODE_FIRST only when no camera is open, so its next click
     * toggles placeholder views instead of the real camera. The hand button is shown and the mic
     * icon hidden in every case.
     */
    public void resetVideoState() {
        post(new Runnable() {
            @Override
            public void run() {
                castPauseIcon.setVisibility(View.GONE);
                if (!RtLiveRoom.getInstance().isCameraOpened()) {
                    cameraCloseIcon.setTag(MODE_FIRST);
                    cameraCloseIcon.setImageResource(R.drawable.gl_selector_video_option);
                    cameraCloseIcon.setSelected(false);
                }

                handLayout.setVisibility(View.VISIBLE);

                micIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Volume updates are stopped first: shutdownNow interrupts a running task and drops queued
     * ones. Then the volume layout is hidden and the local preview is restored if the camera is
     * open.
     */
    public void showLiveVideo() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                videoLayout.setVisibility(View.GONE);
                if (RtLiveRoom.getInstance().isCameraOpened()) {
                    if (localVideoView.getVisibility() != View.VISIBLE)
                        localVideoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onMicToggled(boolean opened) {
        setMicSelected(opened);
    }

    public void onCastStatusChanged() {
        syncCastStatus();
    }

    public void selectMicIcon() {
        post(new Runnable() {
            @Override
            public void run() {
                micIcon.setSelected(true);
            }
        });
    }

    public void deselectMicIcon() {
        post(new Runnable() {
            @Override
            public void run() {
                micIcon.setSelected(false);
            }
        });
    }

    public void selectCameraIcon() {
        post(new Runnable() {
            @Override
            public void run() {
                cameraCloseIcon.setSelected(true);
            }
        });
    }

    /**
     * Deselecting the camera icon also runs showLiveVideo, which stops the volume executor and
     * hides the volume layout.
     */
    public void deselectCameraIcon() {
        post(new Runnable() {
            @Override
            public void run() {
                cameraCloseIcon.setSelected(false);
                showLiveVideo();
            }
        });
    }

    /**
     * The cast controller, the executor and the logo are each released and nulled, so a second
     * call does nothing. A later showVideoLayout or cast click creates them again.
     */
    public void releaseResources() {
        if (asController != null) {
            asController.destroyAs();
            asController = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    /**
     * Icon visibility is paired with the mic itself: showing the icon opens the mic, and hiding it
     * closes the mic.
     */
    public void showMicIcon() {
        micIcon.setVisibility(View.VISIBLE);
        RtLiveRoom.getInstance().openMic();
    }

    public void hideMicIcon() {
        micIcon.setVisibility(View.GONE);
        RtLiveRoom.getInstance().closeMic();
    }

    /**
     * Example: with the switch icon visible, setCameraVisible(false) sets pending to true and
     * hides the icon. A second false keeps pending true, because the icon is already gone, and
     * true then shows the icon and clears pending. An icon that was hidden beforehand stays
     * hidden.
     */
    public void setCameraVisible(boolean visible) {
        cameraCloseIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        micIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && cameraSwitchPending) {
            switchCameraIcon.setVisibility(View.VISIBLE);
            cameraSwitchPending = false;
        }
        if (!visible) {
            if (!cameraSwitchPending) {
                cameraSwitchPending = switchCameraIcon.getVisibility() == View.VISIBLE;
            }
            switchCameraIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Host only: publishes and records the running state. A null self user is ignored.
     */
    public void resumeLive() {
        UserInfo user = RtLiveRoom.getInstance().getSelfUser();
        if (user != null && user.IsHost()) {
            RtLiveRoom.getInstance().publishRoom(State.S_RUNNING.getValue());
            RtLiveRoom.getInstance().recordRoom(State.S_RUNNING.getValue());
        }
    }

    public void setCameraSelected(boolean selected) {
        cameraCloseIcon.setSelected(selected);
    }

    public void setCastPauseSelected(boolean selected) {
        castPauseIcon.setSelected(selected);
    }

    public void setNetworkActions(PureIdcSelectPanel panel) {
        networkActions = panel;
    }

    public void setLocalVideoView(GSLocalVideoView video) {
        localVideoView = video;
    }

    public void setMicSelected(boolean selected) {
        micIcon.setSelected(selected);
    }

    public void setVoiceLineView(VoiceLineView view) {
        voiceLineView = view;
    }

    public void setVideoLayout(View layout) {
        videoLayout = layout;
    }

    /**
     * The top bar and the right-hand icon column are mutually exclusive. needShow=true selects the
     * more icon, hides the top layout and shows the icons; false does the reverse.
     */
    public void setLandMoreState(boolean needShow) {
        landMoreIcon.setSelected(needShow);
        topLayout.setVisibility(needShow ? View.GONE : View.VISIBLE);
        topRightIcons.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViews(Object data) {
        // Assigns every view field except those set through setters, so it must run before the
        // other methods touch views.
        videoHaveView = findView(R.id.video_have_rl);
        videoHaveCloseIcon = (ImageView) videoHaveView.findViewById(R.id.video_have_close_iv);
        videoHaveCloseText = (TextView) videoHaveView.findViewById(R.id.video_have_close_tv);

        videoHaveCloseIcon.setOnClickListener(this);

        handLayout = findView(R.id.linHand);
        peopleCountView = (TextView) findView(R.id.tvNumberPeople);
        timeView = (TextView) findView(R.id.tvTime);
        handLayout.setOnClickListener(this);
        handIcon = handLayout.findViewById(R.id.imgHand);
        handTimeView = (TextView) handLayout.findViewById(R.id.txtHandTime);

        roomTitleView = (TextView) findView(R.id.tv_room_title);
        roomTitleView.setText(GenseeUtils.getTrainingClassName());

        exitView = findView(R.id.gs_gs_iv_exit);
        exitView.setOnClickListener(this);

        topRightIcons = findView(R.id.ly_top_right_icons);
        topLayout = findView(R.id.layout_top_top);
        switchCameraIcon = (ImageView) findView(R.id.iv_switch_camera);
        // The switch-camera icon becomes visible and clickable only on devices with more than one
        // camera. Otherwise it keeps its layout visibility and gets no click listener.
        if (Camera.getNumberOfCameras() > 1) {
            switchCameraIcon.setVisibility(View.VISIBLE);
            switchCameraIcon.setOnClickListener(this);
        }
        beautyIcon = (ImageView) findView(R.id.iv_switch_beauty);
        beautyIcon.setOnClickListener(this);
        cameraCloseIcon = (ImageView) findView(R.id.iv_camera_close);
        cameraCloseIcon.setOnClickListener(this);
        // Starting in MODE_SECOND means the camera icon controls the real camera until
        // resetVideoState changes the tag.
        cameraCloseIcon.setTag(MODE_SECOND);

        micIcon = (ImageView) findView(R.id.iv_mic_off);
        micIcon.setOnClickListener(this);
        landMoreIcon = (ImageView) findView(R.id.iv_land_more);
        landMoreIcon.setOnClickListener(this);
        landMoreIcon.setTag(R.drawable.ic_land_more);

        castPauseIcon = (ImageView) findView(R.id.iv_cast_pause);
        castPauseIcon.setOnClickListener(this);

        castAsIcon = (ImageView)findView(R.id.iv_cast_as);
        // The same preference, with the same default of true, is passed to startCalroRix when
        // casting starts.
        castAsIcon.setVisibility(WebcastPrefs.getInstance().getBooleanOrDefault("is.hard.encode.for.pure.video", true) ? View.VISIBLE : View.GONE);
        castAsIcon.setOnClickListener(this);
        // Reflects a cast that may already be running when the views are bound.
        syncCastStatus();
        networkIcon = (ImageView) findView(R.id.iv_network);
        networkIcon.setOnClickListener(this);

        rollCallIcon = (ImageView) findView(R.id.iv_roll_call);
        rollCallIcon.setOnClickListener(this);

        landShareIcon = (ImageView) findView(R.id.iv_land_share);
        // Share visibility follows the static RoomManager.showShare flag as it stands at bind
        // time.
        landShareIcon.setVisibility(RoomManager.showShare ? View.VISIBLE : View.GONE);
        landShareIcon.setOnClickListener(this);

        aboutIcon = (ImageView) findView(R.id.iv_about_us);
        aboutIcon.setOnClickListener(this);
        landReportIcon = (ImageView) findView(R.id.iv_land_report);
        landReportIcon.setOnClickListener(this);

        tipMountView = findView(R.id.gs_ly_tip_mount);
        RtLiveRoom.getInstance().setRewardListener(this);
        tipMountView.setOnClickListener(this);
        // The initial visibility follows the room's reward setting; onRewardToggle updates it
        // later.
        tipMountView.setVisibility(RtLiveRoom.getInstance().isDashangEnabled() ? View.VISIBLE : View.GONE);

        totalAmountView = (TextView) findView(R.id.gs_tv_out_total);
        //设置打赏回调
        RtLiveRoom.getInstance().setRewardListener(this);

        danmakuView = (IDanmakuView) findView(R.id.gs_danmukuView);
        // The tip board and the danmaku controller share one danmaku view. Tapping the tip mount
        // shows the board and hides that view.
        tipBoard = new TipBoardHolder(findView(R.id.gs_tipboard_view), danmakuView);
        danmakuController = new DanmakuController(getContext(), danmakuView);
        RtLiveRoom.getInstance().getRtSdk().setTipInfoCallback(this);
    }

    /**
     * The previously stored bitmap is recycled before the new one is kept, so each call needs a
     * distinct bitmap. The logo reaches the cast controller here only if casting was already set
     * up. Otherwise onClick pushes the stored bitmap when it creates the controller, sized to
     * gl_des_video_logo instead of width and height.
     */
    public void updateLogo(Bitmap logo, int width, int height) {
        if (this.logoBitmap != null) {
            this.logoBitmap.recycle();
            this.logoBitmap = null;
        }
        this.logoBitmap = logo;
        if (asController != null) {
            asController.pushVideoFrame(logo, width, height);
        }
    }

    public void setRoomHandler(PublicChatHolder2 handler) {
        this.roomHandler = handler;
    }

    public void setVideoListener(RoomHeaderHolder listener) {
        this.videoListener = listener;
    }

    /**
     * The banner first collapses the more panel. With autoHide it hides itself after 5000 ms and
     * shows a close icon; without autoHide it stays up with the close icon GONE.
     */
    public void showTipBanner(final String text, final boolean autoHide) {
        post(new Runnable() {
            @Override
            public void run() {
                setLandMoreState(false);
                // Cancelling first stops an earlier 5-second timer from hiding this newer banner
                // early.
                removeCallbacks(hideTipTask);
                videoHaveCloseText.setText(text);
                videoHaveView.setVisibility(View.VISIBLE);
                if (autoHide) {
                    postDelayed(hideTipTask, 5000);
                }
                videoHaveCloseIcon.setVisibility(autoHide ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onMessage(int action, final Object param, Bundle extra) {
        switch (action) {
            // param must be a String title; only the text change is posted.
            case 1006:
                post(new Runnable() {
                    @Override
                    public void run() {
                        roomTitleView.setText((String) param);
                    }
                });
                break;

            case 3002:
                // param must be a non-null Integer, or the unboxing throws.
                setVolumeAsync((Integer) param);
                break;

            case 1004:
                // Removing the old callback first prevents two countdowns from ticking at once;
                // the count restarts at 60 with no delay.
                removeCallbacks(countdownTask);
                handCountdown = 60;
                startCountdown(0);
                break;

            case 1005:
                // Stops the countdown and resets the hand view to unselected with empty time text.
                removeCallbacks(countdownTask);
                handCountdown = 0;
                setHandStatus("", false);
                break;

            case 7000:
                // param must be a LiveodItem; its id is passed to lodStop.
                RtLiveRoom.getInstance().getRtSdk().lodStop(((LiveodItem)param).getId(), null);
                break;
            default:
                break;
        }
    }

    /**
     * The executor is created if none is running, which lets volume updates flow. The volume
     * layout then replaces the local preview and is enlarged by the activity, so getContext must
     * be a PureVideoLiveActivity.
     */
    public void showVideoLayout() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }

        post(new Runnable() {
            @Override
            public void run() {
                videoLayout.setVisibility(View.VISIBLE);
                localVideoView.setVisibility(View.GONE);
                ((PureVideoLiveActivity) getContext()).setToMaxSize(videoLayout);
            }
        });
    }

    /**
     * Makes the same host-only running-state calls as resumeLive; onClick picks it when the live
     * is not running.
     */
    public void restartLive() {
        UserInfo user = RtLiveRoom.getInstance().getSelfUser();
        if (user != null && user.IsHost()) {
            RtLiveRoom.getInstance().publishRoom(State.S_RUNNING.getValue());
            RtLiveRoom.getInstance().recordRoom(State.S_RUNNING.getValue());
        }
    }

    /**
     * A selected call always sets txt, but it switches to the hand background only on the first
     * selected call, because later ticks find the time view already visible. An unselected call
     * hides the time and restores the gray background.
     */
    public void setHandStatus(String txt, boolean selected) {
        handTimeView.setText(txt);
        if (selected) {
            handIcon.setSelected(true);
            if (handTimeView.getVisibility() != View.VISIBLE) {
                handTimeView.setVisibility(View.VISIBLE);
                handLayout.setBackgroundResource(R.drawable.icon_hand_bg);
            }
        } else {
            handTimeView.setVisibility(View.GONE);
            handLayout.setBackgroundResource(R.drawable.cycle_gray_bg);
            handIcon.setSelected(false);
        }
    }

    /**
     * Results are forwarded only once a cast click has created the controller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (asController != null) {
            asController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Re-reads the SDK share state to set the cast icon, rather than assuming the share stopped.
     */
    public void onAsEnd() {
        syncCastStatus();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on view id. Every path reaches the analytics trackViewOnClick call: the early
        // return in the cast-pause branch makes that call itself.
        final int id = v.getId();
        LiveSdkBridge liveSdk = ShareManager.getLiveSdkBridge();
        if (id == R.id.video_have_close_iv) {
            videoHaveView.setVisibility(View.INVISIBLE);
            removeCallbacks(hideTipTask);
        } else if (id == R.id.linHand) {
            if (handIcon.isSelected()) {//挥手了
                // Only the SDK is asked to raise or lower the hand; the icon changes later through
                // setHandStatus, not here.
                RtLiveRoom.getInstance().getRtSdk().roomHanddown(false, null);
            } else {
                RtLiveRoom.getInstance().getRtSdk().roomHandup("", null);
            }
        } else if (id == R.id.gs_gs_iv_exit) {
            ((Activity) getContext()).onBackPressed();
        } else if (id == R.id.iv_switch_beauty) {
            beautyIcon.setSelected(!beautyIcon.isSelected());
            localVideoView.switchBeauty(!beautyIcon.isSelected());
        } else if (id == R.id.iv_switch_camera) {
            localVideoView.doCameraSwitch();
            ((PureVideoLiveActivity) getContext()).stopCameraFocus();
        } else if (id == R.id.iv_camera_close) {
            // The tag must already be an Integer, which onBindViews guarantees. A selected icon
            // means the camera is off: the click reopens it in MODE_SECOND, or in MODE_FIRST hides
            // the local preview and sets the default views by whether video has started. An
            // unselected click closes the camera or just shows the default view. Either way the
            // selection flips.
            final int mod = (int) v.getTag();
            if (v.isSelected()) {
                // The switch-camera icon comes back only for a host on a device with more than one
                // camera.
                if (RtLiveRoom.getInstance().isHostUser() && Camera.getNumberOfCameras() > 1) {
                    switchCameraIcon.setVisibility(View.VISIBLE);
                }

                if (mod == MODE_SECOND) {
                    RtLiveRoom.getInstance().openCameraIfAllowed();
                } else {
                    ((PureVideoLiveActivity) getContext()).hideLocalVideoView();
                    ((PureVideoLiveActivity) getContext()).setDefaultViewVisible(!RtLiveRoom.getInstance().isVideoStarted());
                    ((PureVideoLiveActivity) getContext()).setDefTextVisible(!RtLiveRoom.getInstance().isVideoStarted());
                }
                setCameraSelected(!v.isSelected());
            } else {
                switchCameraIcon.setVisibility(View.GONE);
                ((PureVideoLiveActivity) getContext()).stopCameraFocus();

                if (mod == MODE_SECOND) {
                    RtLiveRoom.getInstance().closeCamera();
                    // Closing the camera shows the volume layout, which also starts the executor
                    // for voice-line updates.
                    showVideoLayout();
                } else {
                    ((PureVideoLiveActivity) getContext()).setDefaultViewVisible(true);
                }
                setCameraSelected(!v.isSelected());
            }
        } else if (id == R.id.iv_mic_off) {
            // A selected icon means the mic is closed. A host's click reopens the mic and
            // deselects the icon; a non-host's click only shows the icon and leaves the mic
            // closed. Closing selects the icon and, for a non-host, hides it.
            if (v.isSelected()) {
                if (RtLiveRoom.getInstance().isHostUser()) {
                    RtLiveRoom.getInstance().openMic();
                    setMicSelected(!v.isSelected());
                } else {
                    micIcon.setVisibility(View.VISIBLE);
                }
            } else {
                RtLiveRoom.getInstance().closeMic();
                setMicSelected(!v.isSelected());
                if (!RtLiveRoom.getInstance().isHostUser()) {
                    micIcon.setVisibility(View.GONE);
                }
            }
            // The cast float view mirrors the mic icon's resulting selection.
            if (asController != null) {
                asController.setMicSelected(micIcon.isSelected());
            }
        } else if (id == R.id.iv_land_more) {
            setLandMoreState(!v.isSelected());
        } else if (id == R.id.iv_cast_pause) {
            // Pausing needs a started or running live. Otherwise a warning toast appears, the more
            // panel collapses, and the click is tracked here because this return skips the
            // tracking call at the end.
            if (!RtLiveRoom.getInstance().isLiveStarted() && !RtLiveRoom.getInstance().isLiveRunning()) {
                ToastUtils.showToastWithBackground(getContext(), getString(R.string.gl_live_not_start), true, R.drawable.warming_bg, 0);
                setLandMoreState(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A selected icon marks the live as paused: the click resumes it when isLiveRunning is
            // true and calls restartLive otherwise. An unselected click pauses. The icon flips in
            // every case, while the publish calls only happen for a host.
            if (v.isSelected()) {
                if (RtLiveRoom.getInstance().isLiveRunning()) {
                    resumeLive();
                } else {
                    restartLive();
                }
            } else {
                pauseLive();
            }
            v.setSelected(!v.isSelected());
        } else if (id == R.id.iv_network) {
            // setNetworkActions must have supplied the panel before the network icon is tapped.
            networkActions.showIdcList();
        } else if (id == R.id.iv_roll_call) {
            RxBus.getInstance().post(new RxEvents.RollCallEndEvent());
        } else if (id == R.id.iv_land_share) {
            if (shareController == null) {
                // The share panel is built on first use and reused afterwards.
                shareController = new SimpleSharePanel(findView(R.id.pure_share_rl), null);
            }
            shareController.setVisible(true);
        } else if (id == R.id.iv_about_us){
            Intent intentToAbout = new Intent(getContext(), AboutActivity.class);
            intentToAbout.putExtra("isPortrait", false);
            getContext().startActivity(intentToAbout);
        } else if (id == R.id.iv_land_report){
            GenseeUtils.reportDiagnosis(getContext());
        } else if (id == R.id.txtShareSinaWB) {
            if (liveSdk != null) {
                liveSdk.bindHandler(getContext(), this);
            }
        } else if (id == R.id.txtShareQQ) {
            if (liveSdk != null) {
                liveSdk.initPush(getContext());
            }

        } else if (id == R.id.txtShareWX) {
            if (liveSdk != null) {
                liveSdk.release(getContext());
            }

        } else if (id == R.id.txtShareFriend) {
            if (liveSdk != null) {
                liveSdk.onCreateSdk(getContext());
            }

        } else if (id == R.id.txtShareCopy) {
            GenseeUtils.copyPreviewUrl(getContext());
            ToastUtils.showWarningToast(getContext(), getString(R.string.gl_share_copied));

        } else if (id == R.id.iv_cast_as) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // The cast controller is created on the first cast click. It gets this object as its
            // mic listener and receives any stored logo at the gl_des_video_logo size.
            if (asController == null) {
                asController = new CalroRixFloatView();
                asController.setListener(this);
                if (logoBitmap != null) {
                    int logoSize = getContext().getResources().getDimensionPixelSize(R.dimen.gl_des_video_logo);
                    asController.pushVideoFrame(logoBitmap, logoSize, logoSize);
                }
            }

            AsEventImpl asEvent = (AsEventImpl) RTRoom.getIns().getAsEvent();
            // The click toggles the share: it starts one when the SDK reports no own share
            // playing, and ends it otherwise.
            if (!asEvent.isSelfAsPlaying()) {
                // The float window position is the screen width and height, each reduced by a
                // dimension resource.
                asController.startCalroRix((BaseLiveActivity) getContext(),
                        metrics.widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.gl_as_portrait_bottom),
                        metrics.heightPixels - getContext().getResources().getDimensionPixelSize(R.dimen.gl_as_portrait_left),
                        WebcastPrefs.getInstance().getBooleanOrDefault("is.hard.encode.for.pure.video", true));
            } else {
                asController.endAs();
            }
        } else if (id == R.id.gs_ly_tip_mount) {
            tipBoard.setVisible(true);
            danmakuView.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onNetworkReport(byte level) {
        post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onTipNotify(final RewardResult data, int totalAmount) {
        // The total is formatted outside the posted runnable; only setting the text is posted.
        final String amount = GenseeUtils.formatPrice(totalAmount);
        post(new Runnable() {
            @Override
            public void run() {
                totalAmountView.setText(amount);
            }
        });
        // The danmaku line is added only once onBindViews has created the tip board. The chat
        // listener then gets the name with the tipped text and the tipper's user id.
        if (tipBoard != null) {
            showTipMessage(data.getName(), data.getTotal());
        }
        if (tipCallback != null) {
            String content = data.getName() + " " + getString(R.string.gl_gs_tip_tiped);
            tipCallback.onTipReceived(content, data.getUserId());
        }
    }

    @Override
    public void onTipQueryTotalAmount(int cookie, int amount) {
        // The total is shown twice: formatted in the text view and as the raw amount on the tip
        // board.
        final String result = GenseeUtils.formatPrice(amount);
        post(new Runnable() {
            @Override
            public void run() {
                totalAmountView.setText(result);
            }
        });
        if (tipBoard != null) {
            tipBoard.showTotalAmount(amount);
        }
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onTipQueryTopList(int cookie, TipInfo[] infos) {
        // Ignored until onBindViews creates the tip board.
        if (tipBoard != null) {
            tipBoard.showTopList(infos);
        }
    }

    @Override
    public void onGotoPay(PayInfo data) {

    }

    @Override
    public void onRewardToggle(final boolean available) {
        post(new Runnable() {
            @Override
            public void run() {
                // The tip mount view follows the reward setting, as in onBindViews. tipMountView is
                // null before onBindViews.
                if (tipMountView != null) {
                    tipMountView.setVisibility(available ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onQaToggle(boolean available) {

    }
}
