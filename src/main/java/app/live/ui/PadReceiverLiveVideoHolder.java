/*
 * Drives the live-video panel of a pad receiver screen. It binds a software render view and a
 * hard-decode render view, and isHardDecode() picks which one is shown and handed to RtLiveRoom.
 * It sizes the root view as full screen, a small draggable window or a fixed box. Callbacks from
 * RtLiveRoom's status listener, the DragTouchListener, the DocButtonHolder bar and the NoAvTimer
 * mostly end in refreshPlaybackState, which picks the default picture or the audio container from
 * audioUserIds, the room's video state and the videoPending and videoSwitchedOn flags. The local
 * camera preview lives in a separate ReceiverLocalVideo that switchVideoMode moves between
 * activeLayout and a floating window, gated by the attached flag that onShowVideo and onHideVideo
 * set. onBindViews must run first, and setContentHolder and setListener must run before the
 * methods that use those fields without a null check.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.media.IVideoIndication;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSVideoViewEx;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.NoAvTimer;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.RoutineCallback;
import app.chat.panel.RoutineListener;
import app.live.overlay.AbstractLiveHolder;
import app.live.overlay.VolumeBrightnessOverlay;
import app.norroto.AutoHideBar;
import app.norroto.ReceiverVdBar;
import app.norroto.VideoSwitchBar;
import app.videogroup.VideoGroupManager;
import app.webcast.WebcastPrefs;
import live.permission.CameraPermissionChecker;
import live.permission.RuntimePermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PadReceiverLiveVideoHolder extends AbstractLiveHolder implements
        DocButtonHolder.DocClickListener, VolumeBrightnessOverlay.VolumeBrightnessCallback,
        RtLiveRoom.StatusListener, DragTouchListener.DragListener,
        NoAvTimer.NoAvTimeoutListener {

    public static final String TAG = "PadReceiverLiveVideoHolder";
    /**
     * The button bar; other methods cast it to AutoHideBar, VideoSwitchBar and ReceiverVdBar, so
     * the instance must be compatible with each of those types.
     */
    public DocButtonHolder controller;
    public RelativeLayout videoLayout;
    public ImageView fullscreenSmallView;
    public GSVideoViewEx videoView;
    public GSAudoDecodeViewEx audioDecodeView;
    public View defTextView;
    /**
     * Local camera preview holder injected by setContentHolder; null until then, yet onHideVideo,
     * resetPlayer, releaseVideo, setLocalVideoDisplayMode and onRoomJoined dereference it without
     * a check.
     */
    public ReceiverLocalVideo contentHolder;
    /**
     * Mic indicator target injected by setListener; refreshVisibility and resetPlayer call it
     * unconditionally, so it must be set before either runs.
     */
    public MicHolder listener;
    public DragTouchListener touchHelper;
    public RelativeLayout activeLayout;
    /**
     * Started by refreshPlaybackState while joined with no audio users, no video and nothing
     * playing; released whenever audio or video takes over.
     */
    public NoAvTimer playController;

    /**
     * Ids of users with web audio or open audio, kept free of duplicates by onUserEnter and
     * onUserExit; a non-empty list means audio users are present.
     */
    public List<Long> audioUserIds;
    /**
     * Set true by onFrameRender when the first usable frame arrives, after which further frames
     * are ignored; cleared by setPreviewEnabled, onShowVideo, onVideoSwitch and clearPending.
     */
    public boolean videoPending = false;
    /**
     * Set when setFullscreenSmall displays remote video for a selected video tab; restoreDisplay
     * undoes that display and clears it.
     */
    public boolean videoSwitched = false;
    /**
     * Set by onVideoStart, onResumeVideo and by onUserEnter for a user with audio; cleared by
     * onLiveStarted. It decides the no-users, no-video branch of refreshPlaybackState.
     */
    public boolean audioPlaying = false;
    /**
     * Set by onShowVideo and cleared by onHideVideo; switchVideoMode, onPrepareView and
     * onResumeHolder do their work only while it is true.
     */
    public AtomicBoolean attached = new AtomicBoolean(false);
    /**
     * True after the user turns remote video off in onVideoSwitch; while true, onFrameRender
     * ignores frames and resumeIfPending clears the surfaces.
     */
    public boolean videoSwitchedOn = false;

    public PadReceiverLiveVideoHolder(View rootView, Object initData) {
        super(rootView, initData);
    }

    @Override
    public void onPreInit(Object initData) {

    }

    @Override
    public void onBindViews(Object initData) {
        // Creates and wires every view and helper; the listeners registered here route touches,
        // bar clicks, room status and timer timeouts back into this holder.
        super.onBindViews(initData);
        // Created here, so onUserEnter or onUserExit arriving before onBindViews would fail on a
        // null list.
        audioUserIds = new ArrayList<>();
        videoLayout = (RelativeLayout) findView(R.id.rlVideoView);
        audioDecodeView = (GSAudoDecodeViewEx) findView(R.id.gsHardDecodeView);
        // Both render views get the same placeholder picture, so whichever one isHardDecode
        // selects looks the same before video arrives.
        audioDecodeView.setRenderMode(IVideoIndication.RenderMode.RM_FILL_CENTER_CROP);
        audioDecodeView.setDefaultImg(R.drawable.ic_pad_no_video_def);
        videoView = (GSVideoViewEx) findView(R.id.videoView);
        videoView.setRenderMode(IVideoIndication.RenderMode.RM_FILL_CENTER_CROP);
        videoView.setDefColor(getContext().getResources().getColor(R.color.gl_pad_multi_video_color_default));
        videoView.renderDrawble(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pad_no_video_def), false);
        defTextView = findView(R.id.txtVideoDef);
        videoLayout.setLongClickable(true);
        hideDefText(false);
        // The helper gets this holder as both callback and drag listener, so taps come back
        // through onSingleTapped and onDoubleTapped and drags through onPositionChanged.
        touchHelper = new DragTouchListener(rootView,initData);
        touchHelper.setCallback(this);
        touchHelper.setDragListener(this);
        videoLayout.setOnTouchListener(touchHelper);
        controller = new DocButtonHolder(getRootView(),null);
        controller.setListener(this);
        activeLayout = (RelativeLayout) findView(R.id.actived_rl);
        // Registers this holder with the RtLiveRoom singleton so onRoomJoined, onLiveStarted, the
        // sink callbacks and the user events reach it.
        RtLiveRoom.getInstance().setStatusListener(this);
        fullscreenSmallView = (ImageView) findView(R.id.iv_fullscreen_small);
        fullscreenSmallView.setOnClickListener(this);
        playController = new NoAvTimer();
        playController.setListener(this);
    }

    private void moveViewToBack() {
        // Moves rootView to the index relLeft held before removal, so it ends up just after
        // relLeft in child order. For children [A, root, B, relLeft], root is at 1 and relLeft at
        // 3; after removal [A, B, relLeft], adding at 3 gives [A, B, relLeft, root]. If rootView
        // already comes later, nothing changes, and a missing relLeft yields -1, which no child
        // index can satisfy.
        if (this.rootView.getParent() != null) {
            RelativeLayout parent = (RelativeLayout) this.rootView.getParent();
            int index = parent.indexOfChild(parent.findViewById(R.id.relLeft));
            if (parent.indexOfChild(this.rootView) <= index) {
                parent.removeView(this.rootView);
                parent.addView(this.rootView, index);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void setFullscreenSmall(boolean isFullScreenSmall) {
        // The small window takes 20 percent of the longer screen side at 4:3. For 1920x1200 that
        // is 0.2*1920 = 384 wide and 384*3/4 = 288 high, placed at the drag helper's last left and
        // top.
        if (isFullScreenSmall) {
            if (this.rootView.getParent() != null) {
                moveViewToBack();
            }
            this.setVisible(true);
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int maxHeight = Math.max(dm.widthPixels, dm.heightPixels);
            int width = (int) (0.2*maxHeight);
            int height = width * 3 /4;
            RelativeLayout.LayoutParams webcastParams = (RelativeLayout.LayoutParams) this.rootView.getLayoutParams();
            webcastParams.width = width;
            webcastParams.height = height;
            webcastParams.topMargin = this.touchHelper.getTop();
            webcastParams.leftMargin = this.touchHelper.getLeft();
            // Clearing ALIGN_PARENT_RIGHT lets the left and top margins position the window
            // instead of the right edge.
            webcastParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            this.fullscreenSmallView.setVisibility(View.VISIBLE);
            // Goes through the override, which reshows the video views 50 ms later.
            this.setVideoLayoutParams(webcastParams);
            // With the video tab selected, remote video is displayed and videoSwitched records it,
            // so restoreDisplay can undo this when leaving the small window.
            if(controller.isVideoSelected()){
                this.videoSwitched = true;
                RtLiveRoom.getInstance().displayVideo();
                controller.setAudioContainerVisible(false);
            }
        } else {
            // setVisible may turn this hide back into a show when layout mode bits 1 and 8 are
            // both set.
            this.setVisible(false);
            this.fullscreenSmallView.setVisibility(View.GONE);
        }
    }

    public void onPrepareView() {

        // Posted without a null check, so contentHolder must be set by the time the task runs.
        this.post(new Runnable() {
            @Override
            public void run() {
                getContentHolder(PadReceiverLiveVideoHolder.this).resetMargins();
            }
        });

        // Only while the preview is attached: hides it, then reapplies the mic indicator split.
        if (this.attached.get()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    getContentHolder(PadReceiverLiveVideoHolder.this).setVisible(false);
                    refreshVisibility();
                }
            });
        }
    }

    /**
     * Shows the mic indicator either on the listener or on the content holder, never both. The
     * listener's indicator is used when the mic is on and the camera is off or self video is
     * active. Needs listener set; the content holder is skipped while it is null.
     */
    public void refreshVisibility() {
        if (RtLiveRoom.getInstance().isMicOn()) {
            boolean isCamerOn = RtLiveRoom.getInstance().isCameraOpened();
            boolean isSelfVideoActive = RtLiveRoom.getInstance().isSelfVideoActive();
            if (!isCamerOn || isSelfVideoActive) {
                this.listener.setMicVisible(true);
                if (this.contentHolder != null) {
                    this.contentHolder.setMicEnabled(false);
                }
            } else {
                this.listener.setMicVisible(false);
                if (this.contentHolder != null) {
                    this.contentHolder.setMicEnabled(true);
                }
            }
        } else {
            this.listener.setMicVisible(false);
            if (this.contentHolder != null) {
                this.contentHolder.setMicEnabled(false);
            }
        }
    }

    @Override
    public void updateRoomInfo(RoutineCallback callback) {
        // Methods below read the routine state back through controller.getStateFlags().
        this.controller.setStateFlags(callback);
    }

    @Override
    public boolean isDragEnabled2() {
        // True only with bit 1 set and bit 2 clear in the activity's layout mode: mode 1 gives
        // true, 3 gives false, 0 gives false.
        int limit = ((PadReceiverActivity) this.getContext()).getLayoutMode();
        boolean canRotate = (limit & 1) == 1;
        boolean canDrag = (limit & 2) != 2;
        return canRotate && canDrag;
    }

    public void setSoundMode(int mode) {
        // Any non-zero mode selects audio; only 0 deselects it.
        boolean isSoundMode = 0 != mode;
        controller.setAudioSelected(isSoundMode);
    }

    @Override
    public void onSinkBegin() {
        // Same deferred path as onSinkStart: hide the preview and rebuild the controller's
        // non-self-video state.
        this.postHideContent();
    }

    @Override
    public void onPositionChanged(int left, int top) {
        // Applied only when bit 2 is clear and bit 8 is set: mode 8 moves the view, 10 and 9 leave
        // it. Zeroing rightMargin and the right-align rule lets left and top place it.
        int limit = ((PadReceiverActivity) getContext()).getLayoutMode();
        boolean canDrag = (limit & 2) != 2;
        boolean canRotate = (limit & 8) == 8;
        if (canDrag && canRotate) {
            RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) this.rootView.getLayoutParams();
            videoParams.leftMargin = left;
            videoParams.topMargin = top;
            videoParams.rightMargin = 0;
            videoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            this.rootView.setLayoutParams(videoParams);
        }
    }

    @Override
    public void onStartChat() {
        ((PadReceiverActivity) getContext()).showInputDialog();
    }

    /**
     * Moves the local preview into activeLayout when on, or back to its floating window when off,
     * and updates the bar's buttons to match. Without a preview holder only the mic split is
     * refreshed; when not attached nothing happens at all.
     */
    public void switchVideoMode(boolean isSwitchOn) {

        if (this.contentHolder == null) {
            this.refreshVisibility();
            return;
        }

        boolean isAttached = this.attached.get();
        if (!isAttached) {
            return;
        }

        if (isSwitchOn) {
            // While the as or lod stream plays, the preview is parked in activeLayout at 1x1 pixel
            // so it stays attached but takes no space, and the mic split is not refreshed.
            if (RtLiveRoom.getInstance().isAsPlaying() || RtLiveRoom.getInstance().isLodPlaying()) {
                this.contentHolder.hideFloatingVideo();
                this.activeLayout.removeAllViews();
                this.activeLayout.addView(this.contentHolder.getRootView(), new RelativeLayout.LayoutParams(1, 1));
                return;
            } else {

                this.contentHolder.setVisible(true);
                this.controller.updateVideoSwitch(false);
                this.controller.setAudioContainerVisible(false);
                this.controller.setCameraVisible(true);
                this.controller.setLocalVideoVisible(true);
                this.controller.setScreenSwitchVisible(false);
                this.controller.setControllerVisible(false);

                // The bar buttons just changed, so the default-view and audio-container choice is
                // recomputed before the preview moves.
                refreshPlaybackState();

                this.contentHolder.hideFloatingVideo();
                this.activeLayout.removeAllViews();
                // activeLayout was just emptied, so this early return fires only when the preview
                // still has another parent; adding a view that already has a parent would throw
                // IllegalStateException.
                boolean isHolderRemoved = this.contentHolder.getRootView().getParent() == null;
                if (this.activeLayout.getChildCount() > 0 || !isHolderRemoved) {
                    this.refreshVisibility();
                    return;
                }

                // -1 is MATCH_PARENT, so the preview fills activeLayout.
                this.contentHolder.getLocalVideoView().setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                this.contentHolder.getTopLayout().setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                RelativeLayout.LayoutParams localVideoParams = new RelativeLayout.LayoutParams(-1, -1);
                this.activeLayout.addView(this.contentHolder.getRootView(), localVideoParams);
            }
        } else {
            if (RtLiveRoom.getInstance().isCameraOpened()) {
                this.contentHolder.setVisible(true);
            }
            // Restores the bar to its non-self-video state before the preview leaves activeLayout.
            this.refreshOrientationState();
            this.activeLayout.removeView(this.contentHolder.getRootView());
            // If the preview sits in some other container, it is left there and only the mic split
            // is refreshed.
            boolean isHolderRemoved = this.contentHolder.getRootView().getParent() == null;
            if (!isHolderRemoved) {
                this.refreshVisibility();
                return;
            }

            this.contentHolder.showFloatingVideo();

            // Margins are reset only with the camera on; a training client hides the preview
            // whatever the camera state.
            if (RtLiveRoom.getInstance().isCameraOpened()) {
                this.resetHolder();
            }
            if (RtLiveRoom.getInstance().isTrainingClient()) {
                this.contentHolder.setVisible(false);
            }
        }
        this.refreshVisibility();
    }

    public void resetHolder() {
        this.contentHolder.resetMargins();
    }

    @Override
    public void onDoubleTapped() {
        // Debounces double taps by 500 ms using the bar's createTime. With createTime 700, a tap
        // at 1000 (gap 300) is ignored; a tap at 1300 (gap 600) switches the screen and stores
        // 1300.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        AutoHideBar bar = (AutoHideBar)this.controller;
        if (currentTime - bar.createTime >= 500L) {
            this.onScreenSwitch();
            bar.createTime = currentTime;
        }
    }

    public void refreshOverlay() {
        // Returns when onBindViews has not run yet.
        if (this.touchHelper == null) {
            return;
        }
        this.touchHelper.updateDefaultPosition();
    }

    public void onResumeHolder() {
        // Does nothing while detached; otherwise it dereferences contentHolder, so the holder must
        // be set.
        if (!this.attached.get()) {
            return;
        }
        this.contentHolder.scheduleLayoutUpdate();
        this.post(new Runnable() {
            @Override
            public void run() {
                refreshVisibility();
            }
        });
    }

    public void resetPlayer() {
        // Needs both listener and contentHolder; clears both mic indicators.
        this.listener.setMicVisible(false);
        this.contentHolder.setMicEnabled(false);
    }

    @Override
    public void showNotice(String inout, boolean show) {
        controller.sendControllerMessage(inout,show);
    }

    @Override
    public void onContentSwitch() {
        // Writes mode 1 into the state flags before undoing any small-window video display.
        this.controller.getStateFlags().setMode(1);
        restoreDisplay();
    }

    private void restoreDisplay() {
        // Acts only when the small window displayed video and the video tab is still selected;
        // clearing videoSwitched makes a second call do nothing.
        if(videoSwitched && controller.isVideoSelected()) {
            RtLiveRoom.getInstance().unDisplayVideo();
            videoSwitched = false;
            controller.setAudioContainerVisible(true);
        }
    }

    @Override
    public void onDocClick(View view) {
        RoutineCallback callback = this.controller.getStateFlags();
        // Only a RoutineListener state accepts the mode toggle; any other state ignores doc
        // clicks.
        if (callback instanceof RoutineListener) {
            ((RoutineListener) callback).setModeEnabled(2, true);
        }
    }

    @SuppressLint("WrongConstant")
    private void hideDefText(boolean hideWaterMark) {
        // The argument is not read; the default text is always hidden.
        defTextView.setVisibility(View.GONE);
    }

    private void setControllerVisible(boolean isVisible) {
        this.controller.updateVideoSwitch(isVisible);
    }

    public void setContentHolder(ReceiverLocalVideo holder) {
        this.contentHolder = holder;
    }

    public void setListener(MicHolder listener) {
        this.listener = listener;
    }

    public void resetVideoSurface() {
        // Clears both render views; only the software view gets the placeholder bitmap again,
        // decoded anew on each call.
        videoView.renderDefault();
        videoView.renderDrawble(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pad_no_video_def), false);
        audioDecodeView.renderDefault();
    }

    /**
     * In portrait, the bar shows
     * before the live starts or when video exists.
     */
    @SuppressLint("WrongConstant")
    private void refreshOrientationState() {
        Activity activity = (Activity) this.getContext();
        boolean isPortrait = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (isPortrait) {
            // In landscape the switch bar is left as it is; only the playback choice and the
            // button visibility below change.
            this.controller.updateVideoSwitch(!RtLiveRoom.getInstance().isLiveStarted() || RtLiveRoom.getInstance().isVideoStarted());
        }

        refreshPlaybackState();
        this.controller.setCameraVisible(false);
        this.controller.setLocalVideoVisible(false);
        this.controller.setControllerVisible(true);
    }

    private void postHideContent() {
        post(new Runnable() {
            @Override
            public void run() {
                // Null-checked, unlike onPrepareView, so sink callbacks before setContentHolder
                // are tolerated.
                if (getContentHolder(PadReceiverLiveVideoHolder.this) != null) {
                    getContentHolder(PadReceiverLiveVideoHolder.this).setVisible(false);
                }
                refreshOrientationStatic(PadReceiverLiveVideoHolder.this);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click is passed to the analytics helper afterwards, including ids not handled
        // here.
        if (id == R.id.videoLayout) {
            controller.toggleBar();
        } else if (id == R.id.iv_fullscreen_small) {
            handleFullscreenClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleFullscreenClick() {
        // Disables mode 1 only when the state is a RoutineListener.
        RoutineCallback callback = this.controller.getStateFlags();
        if(callback instanceof RoutineListener) {
            ((RoutineListener) callback).setModeEnabled(1,false);
        }
    }

    private boolean hasAudioUsers() {
        return audioUserIds.size() > 0;
    }

    private void setDisplayState(boolean display) {
        // The bar's default view and the activity's displayed flag always get the same value.
        this.controller.showDefaultView(display);
        ((PadReceiverActivity)this.getContext()).setVideoDisplayed(display);
    }

    @Override
    public void setRecording(boolean isRecording) {

    }

    public void onVideoStart() {
        // Setting audioPlaying first means that, with no audio users and no video,
        // refreshPlaybackState shows the audio container instead of starting the timer.
        this.audioPlaying = true;
        this.refreshVideoState();
        this.resetVideoSurface();
    }

    @Override
    public void notifyVisibility(int visibility) {
        // Stores the visibility under layout slot 1 of the shared state.
        this.controller.getStateFlags().setLayout(1, visibility);
    }

    @Override
    public void onSinkStart() {
        this.postHideContent();
    }

    @Override
    public void onSinkStop() {
        this.postShowContent();
    }

    @Override
    public void onAsEnd() {
        this.postShowContent();
    }

    /**
     * Reshows the preview and, if self video is active, rebuilds its full layout; switchVideoMode
     * itself returns while detached.
     */
    private void postShowContent() {
        post(new Runnable() {
            @Override
            public void run() {
                if(getContentHolder(PadReceiverLiveVideoHolder.this) != null) {
                    getContentHolder(PadReceiverLiveVideoHolder.this).setVisible(true);
                }
                if (RtLiveRoom.getInstance().isSelfVideoActive()) {
                    switchVideoMode(true);
                }
            }
        });
    }

    /**
     * Static accessors used from the anonymous Runnables; each only reads or writes one field or
     * forwards one call.
     */
    private static ReceiverLocalVideo getContentHolder(PadReceiverLiveVideoHolder holder) {
        return holder.contentHolder;
    }

    private static void refreshOrientationStatic(PadReceiverLiveVideoHolder holder) {
        holder.refreshOrientationState();
    }

    @Override
    public void onRoomJoined() {
        // Resets the bar, drops any previous preview from the room, shows the video views and
        // recomputes the switch and playback state before any device is opened.
        this.hideDefText(true);
        this.controller.resetControls();
        this.releaseContent();
        this.toggleVideoVisible(false);
        this.refreshVideoState();

        // Preferences hold 1 to auto-open; any other value, including an unset one, counts as off.
        boolean autoOpenMic = WebcastPrefs.getInstance().getInt("MIC_STATUS") == 1;
        boolean autoOpenCamera = WebcastPrefs.getInstance().getInt("CAMERA_STATUS") == 1;
        // The permission flow runs only when both prefs are on and the device has an enabled
        // camera; a prior denial shows a dialog instead of asking again. This path dereferences
        // contentHolder.
        if (autoOpenMic && autoOpenCamera && CameraPermissionChecker.hasCamera(getContext()) && CameraPermissionChecker.isCameraEnabled(getContext())) {
            if (CameraPermissionChecker.isCameraPermissionDenied()) {
                ((BaseActivity) this.getActivity()).showDialog("", this.getString(R.string.gl_package_no_camera_perssmion), this.getString(R.string.gl_i_known), null);
            } else {
                RuntimePermissions.requestCameraAndRecord((BaseActivity) this.getActivity(), contentHolder.getLocalVideoView());
            }
        }
        // Camera and mic are opened from their own prefs whether or not the permission branch
        // above ran.
        if (autoOpenCamera) {
            RtLiveRoom.getInstance().openCameraIfAllowed();
        }

        if (autoOpenMic) {
            RtLiveRoom.getInstance().openMic();
        }
    }

    private void releaseContent() {
        // Detaches the room from the local view before releasing that view.
        RtLiveRoom.getInstance().setLocalVideoView2(null);
        if (this.contentHolder != null) {
            this.contentHolder.getLocalVideoView().release();
        }
    }

    private void toggleVideoVisible(boolean setInVisible) {
        // The flag is inverted: true hides the remote video views, false shows them.
        this.setVideoVisible(!setInVisible);
    }

    private static void applyVideoVisible(PadReceiverLiveVideoHolder holder, boolean isVisible) {
        holder.setVideoVisible(isVisible);
    }

    private static NoAvTimer getPlayController(PadReceiverLiveVideoHolder holder) {
        return holder.playController;
    }

    private static void setAudioPlaying(PadReceiverLiveVideoHolder holder, boolean playing) {
        holder.audioPlaying = playing;
    }

    private static void applyDisplayState(PadReceiverLiveVideoHolder holder, boolean visible) {
        holder.setDisplayState(visible);
    }

    private static DocButtonHolder getController(PadReceiverLiveVideoHolder holder) {
        return holder.controller;
    }

    @Override
    public void setVideoLayoutParams(RelativeLayout.LayoutParams params) {
        super.setVideoLayoutParams(params);
        // The views are reshown 50 ms after new params apply, so a hide issued within that window
        // is overridden when the task runs.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyVideoVisible(PadReceiverLiveVideoHolder.this, true);
            }
        }, 50L);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void resetLayout(){
        // Full-screen layout: match parent, right-aligned, zero margins, with adaptive render mode
        // in place of center crop.
        RelativeLayout.LayoutParams webcastParams = (RelativeLayout.LayoutParams) this.rootView.getLayoutParams();
        webcastParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        webcastParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        webcastParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        webcastParams.topMargin = 0;
        webcastParams.leftMargin = 0;
        webcastParams.rightMargin = 0;
        this.rootView.setLayoutParams(webcastParams);

        this.setVideoVisible(true);
        this.controller.setControllerVisible(true);
        applyLayoutFlags();
        fullscreenSmallView.setVisibility(View.GONE);
        restoreDisplay();
        this.audioDecodeView.setRenderMode(IVideoIndication.RenderMode.RM_ADPT_XY);
        this.videoView.setRenderMode(IVideoIndication.RenderMode.RM_ADPT_XY);
        if(RtLiveRoom.getInstance().isRostrumOpen()){
            this.controller.setControllerVisible(true);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onLiveConfigChanged() {
        // A non-positive max size sizes the box from the screen: 2/7 of the longer side at 4:3, so
        // 1920 gives 548 wide and 411 high. Otherwise the height is maxVideoCount / 5 with integer
        // division and the width is 16:9, so 1000 gives 200 high and 355 wide.
        int maxVideoCount = VideoGroupManager.getInstance().getMaxSize();
        int width;
        int height;
        if(maxVideoCount <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int maxHeight = Math.max(dm.widthPixels, dm.heightPixels);
            width = (int) (maxHeight * 0.2857142857142857);
            height = width * 3 / 4;
        }else {
            height = maxVideoCount / 5;
            width = (int) (height * 1.7777777777777777);
        }
        RelativeLayout.LayoutParams webcastParams = (RelativeLayout.LayoutParams) this.rootView.getLayoutParams();
        webcastParams.width = width;
        webcastParams.height = height;
        webcastParams.topMargin = 0;
        webcastParams.rightMargin = 0;
        webcastParams.leftMargin = 0;
        webcastParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
        this.setVideoLayoutParams(webcastParams);

        applyLayoutFlags();
        fullscreenSmallView.setVisibility(View.GONE);
        restoreDisplay();
        // The box uses center-crop rendering, and with the rostrum open the controller is hidden
        // here, unlike in resetLayout.
        this.audioDecodeView.setRenderMode(IVideoIndication.RenderMode.RM_FILL_CENTER_CROP);
        this.videoView.setRenderMode(IVideoIndication.RenderMode.RM_FILL_CENTER_CROP);
        if(RtLiveRoom.getInstance().isRostrumOpen()){
            this.controller.setControllerVisible(false);
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        RoutineCallback callback = this.controller.getStateFlags();
        // Swiping stays off until a state has been set on the bar.
        if (callback == null) {
            return false;
        }

        int modes = this.controller.getStateFlags().getMode();
        // Both bits 1 and 2 of the mode are needed: mode 3 gives true, 1 or 2 gives false.
        boolean isVdMode = (modes & 1) == 1;
        boolean isDcMode = (modes & 2) == 2;
        return isVdMode && isDcMode;

    }

    private void applyLayoutFlags() {
        int flags = ((PadReceiverActivity) this.getContext()).getLayoutMode();
        // Selected when bit 1 is set and bit 8 is clear: mode 1 selects, 9 does not.
        boolean isVdMode = (flags & 1) == 1;
        boolean isVideoMode = (flags & 8) == 8;
        controller.setScreenSwitchSelected(isVdMode && !isVideoMode);
    }

    @Override
    public void setVisible(boolean isVisible) {
        GenseeLog.d(TAG, "show isShow1 = " + isVisible);
        int flags = ((PadReceiverActivity) getContext()).getLayoutMode();
        boolean isFull = (flags & 1) == 1;
        boolean isVideoVisible = (flags & 8) == 8;
        // A hide request becomes a show when bits 1 and 8 are both set, as in mode 9; other modes
        // hide as asked.
        if (!isVisible) {
            if (isFull) {
                if (isVideoVisible) {
                    isVisible = true;
                }
            }
        }
        GenseeLog.d(TAG, "show isShow2 = " + isVisible);
        super.setVisible(isVisible);
        this.setVideoVisible(isVisible);
        // Only a hide that survives the check above also clears the display state.
        if (!isVisible) {
            this.setDisplayState(false);
        }
    }

    @Override
    public void onStopLive() {
        controller.hideBarNow();
    }

    @Override
    public void onPauseLive() {
        controller.keepBarShown();
    }

    @Override
    public void onResumeLive() {
        controller.scheduleHide();
    }

    @Override
    public void onFinishLive() {
        controller.hideBar();
    }

    @Override
    public void onUserEnter(UserInfo info) {
        // A known user whose web audio and audio are both off is removed; an unknown user with
        // either one is added and marks audio as playing. A known user still with audio, or an
        // unknown user without it, changes nothing, which keeps ids unique.
        if(this.audioUserIds.contains(info.getId())) {
            if(!info.IsWebAudio() && !info.IsAudioOpen()) {
                // The list holds Long values, and Long.valueOf makes remove match by value, not by
                // index.
                this.audioUserIds.remove(Long.valueOf(info.getId()));
                this.postRefreshAudio();
            }
        } else if(info.IsWebAudio() || info.IsAudioOpen()) {
            this.audioPlaying = true;
            this.audioUserIds.add(Long.valueOf(info.getId()));
            this.postRefreshAudio();
        }
    }

    @Override
    public void onUserExit(UserInfo info) {
        if(this.audioUserIds.contains(info.getId())) {
            this.audioUserIds.remove(Long.valueOf(info.getId()));
            this.postRefreshAudio();
        }
    }

    private void postRefreshAudio() {
        // The refresh is deferred through post instead of running inside the user callback.
        this.post(new Runnable() {
            @Override
            public void run() {
                refreshPlaybackStatic(PadReceiverLiveVideoHolder.this);
            }
        });
    }

    private static void refreshPlaybackStatic(PadReceiverLiveVideoHolder holder) {
        holder.refreshPlaybackState();
    }

    /**
     * Picks the default view or the audio container from three cases: audio users without video,
     * neither audio users nor video, and video started (with or without audio users).
     */
    private void refreshPlaybackState() {
        // Audio users but no remote video: the audio container shows and the timer stops.
        if(hasAudioUsers() && !RtLiveRoom.getInstance().isVideoStarted()) {
            this.setDisplayState(false);
            this.controller.setAudioContainerVisible(true);
            playController.release();
            return;
        }

        if(!hasAudioUsers() && !RtLiveRoom.getInstance().isVideoStarted()) {
            // 无发音用户且无视频
            if (!audioPlaying) {
                boolean noAvTimeout = false;
                // Counts as timed out only when the timer needs to run and has expired. Before
                // that the default view shows and the audio container hides; after it, the
                // reverse.
                if (this.playController.isNeedNoAvTimer() && this.playController.isTimedOut()) {
                    noAvTimeout = true;
                }
                this.setDisplayState(!noAvTimeout);
                this.controller.setAudioContainerVisible(noAvTimeout);
                // 已加入直播时启动无音视频计时
                if (RtLiveRoom.getInstance().isJoined()) {
                    this.playController.start();
                }
            } else {
                // Audio was marked playing without listed users, so the audio container is shown
                // and the timer left alone.
                this.setDisplayState(false);
                this.controller.setAudioContainerVisible(true);
            }
        } else {
            // Before the first frame and without self video, the default view shows unless the
            // video tab is selected, and the audio container follows that selection.
            if (!videoPending && !RtLiveRoom.getInstance().isSelfVideoActive()) {
                this.setDisplayState(!this.controller.isVideoSelected());
                ((VideoSwitchBar)this.controller).setAudioContainerVisible(((VideoSwitchBar) this.controller).isVideoSelected());
            } else {
                // Otherwise the default view hides, and the audio container shows only with the
                // video tab selected and videoSwitched false.
                this.setDisplayState(false);
                ((VideoSwitchBar) this.controller).setAudioContainerVisible(!((VideoSwitchBar) this.controller).isVideoSelected() || videoSwitched ? false : true);
            }
            playController.release();
        }
    }

    @Override
    public void setMicEnabled(boolean isEnable) {
        // Routes to the bar's controller visibility.
        this.controller.setControllerVisible(isEnable);
    }

    @Override
    public void onDanmakuToggle(boolean enabled) {
        ((PadReceiverActivity) getContext()).setDanmakuVisible(enabled);
    }

    @Override
    public void onPublishModeChanged() {
        refreshVisibility();
    }

    @Override
    public void setVoiceEnabled(boolean isEnable) {
        // The cast fails unless the bar is a ReceiverVdBar; the null check covers only a null
        // controller.
        ReceiverVdBar bar = (ReceiverVdBar) controller;
        if (bar != null) {
            bar.updateDanmakuIfShown(isEnable);
        }
    }

    public void refreshVideoSize() {
        refreshVisibility();
    }

    public void setLocalVideoDisplayMode(int mode) {
        // Requires contentHolder, unlike setVideoOrientation, which checks for null.
        this.contentHolder.applyOrientation(mode);
    }

    @Override
    public void setVideoOrientation(int newRotation) {
        if(this.contentHolder != null) {
            this.contentHolder.applyOrientation(newRotation);
        }
        if (this.touchHelper != null) {
            // The drag helper recomputes its position for the new rotation.
            this.touchHelper.resetPosition(newRotation);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        controller.applyState(status);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setPreviewEnabled(boolean isEnable) {
        // The flag is stored first, then the room gets the decode type and matching view from
        // isHardDecode and getVideoIndication, and only that view stays visible.
        WebcastPrefs.getInstance().putBoolean2("glive.pub.video.decode.type", isEnable);
        RtLiveRoom.getInstance().setHardwareDecode(isHardDecode());
        RtLiveRoom.getInstance().setVideoView(getVideoIndication());
        if (isHardDecode()) {
            audioDecodeView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            audioDecodeView.setVisibility(View.GONE);
        }
        // Clearing videoPending lets the next accepted frame switch the display again.
        this.videoPending = false;
        this.refreshPlaybackState();
    }

    @Override
    public void onVideoSwitch(View switchBtn) {
        // Taps are ignored while the room reconnects.
        if(RtLiveRoom.getInstance().isReconnecting()){
            return;
        }
        // A selected button means video is off: tapping displays it again and lets frames through
        // by clearing videoSwitchedOn.
        if (switchBtn.isSelected()) {
            GenseeLog.i(TAG, "onVideoSwitchClick displayVideo");
            switchBtn.setSelected(false);
            RtLiveRoom.getInstance().displayVideo();
            this.videoSwitchedOn = false;
            this.refreshPlaybackState();
        } else {
            GenseeLog.i(TAG, "onVideoSwitchClick unDisplayVideo");
            // Turning video off clears the surfaces, shows the audio container and sets
            // videoSwitchedOn so onFrameRender ignores frames.
            switchBtn.setSelected(true);
            RtLiveRoom.getInstance().unDisplayVideo();
            resetVideoSurface();
            controller.setAudioContainerVisible(switchBtn.isSelected());
            this.videoSwitchedOn = true;
            this.videoPending = false;
            this.refreshPlaybackState();
        }
    }

    @Override
    public void onLocalVideoSwitch(View switchBtn) {
        // A selected button means the camera is off: tapping hides the remote views and opens the
        // camera; otherwise the camera closes and the remote video state is recomputed.
        if (switchBtn.isSelected()) {
            switchBtn.setSelected(false);
            toggleVideoVisible(true);
            RtLiveRoom.getInstance().openCameraIfAllowed();
            this.controller.setCameraVisible(true);
        } else {
            switchBtn.setSelected(true);
            RtLiveRoom.getInstance().closeCamera();
            this.controller.setCameraVisible(false);
            this.controller.setLocalVideoVisible(false);
            this.refreshVideoState();
        }
        // The bar's own handler runs last, seeing the new selection.
        controller.onLocalVideoSwitch(switchBtn);
    }

    @Override
    public void onCameraSwitch(View view) {
        if (contentHolder != null) {
            contentHolder.switchCamera();
        }
    }

    @Override
    public void onScreenSwitch() {
        // Sets current page 1 in the shared state.
        controller.getStateFlags().setCurrentPage(1);
    }

    @Override
    public void onSingleTapped() {
        this.controller.toggleBar();
        ((PadReceiverActivity)this.getContext()).pauseLeftPanel();
    }

    @Override
    public void onHideVideo() {
        // Cleared first so later switchVideoMode calls do nothing until onShowVideo; the preview
        // is then taken out of activeLayout and any other parent.
        attached.set(false);

        this.activeLayout.removeAllViews();
        this.contentHolder.hideFloatingVideo();
        if (this.contentHolder.getRootView().getParent() != null) {
            ((ViewGroup)this.contentHolder.getRootView().getParent()).removeView(this.contentHolder.getRootView());
        }
    }

    @Override
    public void onShowVideo() {
        attached.set(true);
        // Camera on without self video goes to the floating window; with self video it is parked
        // at 1x1 during as or lod playback, otherwise shown full. With the camera off the floating
        // preview is shrunk to 1x1.
        if(RtLiveRoom.getInstance().isCameraOpened()) {
            if(!RtLiveRoom.getInstance().isSelfVideoActive()) {
                this.switchVideoMode(false);
            } else {
                if(RtLiveRoom.getInstance().isAsPlaying() || RtLiveRoom.getInstance().isLodPlaying()) {
                    this.activeLayout.addView(this.contentHolder.getRootView(), new RelativeLayout.LayoutParams(1, 1));
                } else {
                    this.switchVideoMode(true);
                }
            }
        } else {
            if (contentHolder != null) {
                this.contentHolder.showFloatingVideo();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.contentHolder.getRootView().getLayoutParams();
                params.width = 1;
                params.height = 1;
                this.contentHolder.getRootView().setLayoutParams(params);
            }
        }
        // Clears videoPending so the next frame after showing can update the display.
        this.videoPending = false;
        this.refreshPlaybackState();
    }

    @SuppressLint("WrongConstant")
    private void setVideoVisible(boolean isVisible) {
        // Exactly one render view may be visible: the one isHardDecode selects; the other is
        // always gone.
        if (!isHardDecode()) {
            videoView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            audioDecodeView.setVisibility(View.GONE);
        } else {
            audioDecodeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            videoView.setVisibility(View.GONE);
        }
        videoLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        ViewGroup.LayoutParams params;
        // videoLayout is sized to the root view each time it is shown.
        if(videoLayout.getVisibility() == View.VISIBLE) {
            params = videoLayout.getLayoutParams();
            params.width = rootView.getLayoutParams().width;
            params.height = rootView.getLayoutParams().height;
            videoLayout.setLayoutParams(params);
        }

        // With self video active, showing expands the preview to MATCH_PARENT unless as or lod
        // plays; hiding shrinks it to 1x1 only if activeLayout holds a child.
        if(RtLiveRoom.getInstance().isSelfVideoActive()) {
            if(isVisible) {
                if(RtLiveRoom.getInstance().isAsPlaying() || RtLiveRoom.getInstance().isLodPlaying()) return;
                View selfview = this.contentHolder.getRootView();
                params = selfview.getLayoutParams();
                params.width = -1;
                params.height = -1;
                selfview.setLayoutParams(params);
            } else if(this.activeLayout.getChildCount() > 0) {
                View selfview = this.contentHolder.getRootView();
                params = selfview.getLayoutParams();
                params.width = 1;
                params.height = 1;
                selfview.setLayoutParams(params);
            }
        }
    }

    @Override
    public IVideoIndication getVideoIndication() {
        // Same selection as setVideoVisible, so the room renders into the visible view.
        return !isHardDecode() ? this.videoView : this.audioDecodeView;
    }

    public void clearPending() {
        this.videoPending = false;
    }

    @Override
    public void onLiveStarted() {
        // Live start resets to the default view, clears audioPlaying and stops the timer.
        this.hideDefText(false);
        this.setControllerVisible(false);
        this.controller.setAudioContainerVisible(false);
        this.setDisplayState(true);
        this.audioPlaying = false;
        this.playController.release();
    }

    public void refreshVideoState() {
        // With video started, bit 1 in the layout mode hides the video switch; otherwise it shows
        // unless self video is active with neither as nor lod playing.
        if(RtLiveRoom.getInstance().isVideoStarted()) {
            int limit = ((PadReceiverActivity) this.getContext()).getLayoutMode();
            boolean isFull = (limit & 1) == 1;
            if(isFull){
                this.controller.updateVideoSwitch(false);
            }else {
                this.controller.updateVideoSwitch(!RtLiveRoom.getInstance().isSelfVideoActive() || (RtLiveRoom.getInstance().isAsPlaying() || RtLiveRoom.getInstance().isLodPlaying()));
            }
            this.refreshPlaybackState();
        } else if(!RtLiveRoom.getInstance().isVideoStarted()) {
            // With no video the switch is hidden before the playback state is recomputed.
            this.setControllerVisible(false);
            this.refreshPlaybackState();
        }
    }

    public void resumeIfPending() {
        // Surfaces are cleared only when the user had turned remote video off.
        if(videoSwitchedOn) {
            resetVideoSurface();
        }
    }

    @Override
    public void onResumeVideo() {
        // Deferred: marks audio playing, hides the default view, shows the audio container and
        // stops the timer.
        this.post(new Runnable() {
            @Override
            public void run() {
                setAudioPlaying(PadReceiverLiveVideoHolder.this, true);
                applyDisplayState(PadReceiverLiveVideoHolder.this, false);
                getController(PadReceiverLiveVideoHolder.this).setAudioContainerVisible(true);
                getPlayController(PadReceiverLiveVideoHolder.this).release();
            }
        });
    }

    @Override
    public void releaseVideo() {
        // Requires contentHolder; releases the local view and stops the timer.
        this.contentHolder.getLocalVideoView().release();
        this.playController.release();
    }

    @Override
    public void onFrameRender(final byte[] pHeader, int offset, int size) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // Frames are ignored once one has been accepted or while the user has video off.
                if(isVideoPending(PadReceiverLiveVideoHolder.this) || isVideoSwitched(PadReceiverLiveVideoHolder.this)) {
                    return;
                }

                // In hard-decode mode only frames passing isIdrFrame count.
                if(isHardDecode() && !checkIdrFrame(PadReceiverLiveVideoHolder.this, pHeader)) {
                    return;
                }

                // The first accepted frame hides the default view and sets videoPending, so later
                // frames return early until something clears it.
                applyDisplayState(PadReceiverLiveVideoHolder.this, false);
                setVideoPending(PadReceiverLiveVideoHolder.this, true);
                refreshPlaybackStatic(PadReceiverLiveVideoHolder.this);
            }
        });
    }

    private static boolean setVideoPending(PadReceiverLiveVideoHolder holder, boolean pending) {
        holder.videoPending = pending;
        return pending;
    }

    public void setFloatingEnabled(boolean enabled) {
        this.controller.setSwitchContentVisible(enabled);
    }

    private static boolean isVideoPending(PadReceiverLiveVideoHolder holder) {
        return holder.videoPending;
    }

    private static boolean isVideoSwitched(PadReceiverLiveVideoHolder holder) {
        return holder.videoSwitchedOn;
    }

    private static boolean checkIdrFrame(PadReceiverLiveVideoHolder holder, byte[] data) {
        return holder.isIdrFrame(data);
    }

    // NAL 单元类型取自第 5 个字节的低 5 位
    private boolean isIdrFrame(byte[] pHeader) {
        // Reads pHeader[4], so the array needs at least five bytes. A byte of 0x67 gives 0x67 &
        // 0x1f = 7 and 0x68 gives 8, both accepted; 0x65 gives 5 and is rejected.
        int naltype = pHeader[4] & 0x1f;
        return naltype == 7 || naltype == 8;
    }
}
