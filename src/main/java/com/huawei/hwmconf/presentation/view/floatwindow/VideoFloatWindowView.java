/*
 * Shows conference media in a floating overlay window. The constructor picks a horizontal or
 * vertical layout, takes the SDK's remote, local or share surface according to the view type and
 * the isSvc flag, and places it in the bottom container. After addListener, conference-state,
 * video-info and control callbacks and event-bus messages do three things: move surfaces between
 * containers, switch among video, data, waiting-room and zero-attendee panels, and show a
 * head-portrait placeholder when the main user's stream is neither video nor none. The fields
 * isShowDataInFloatWindow and onlineAttendeeAmount are shared across these handlers and steer
 * several of them. removeListener mirrors addListener, and onRelease empties both containers.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmchat.util.CameraUtils;
import com.huawei.hwmcommonui.ui.view.CircleImageView;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.interactor.RemoteViewWatchStrategy;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ConfViewUtils;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfCtrlNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.VideoInfoNotifyCallback;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.StreamType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.BroadcastInfo;
import com.huawei.hwmsdk.model.result.RollCallInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements FloatWindowInterface so the window host can size, place and release it. onTouchEvent
 * passes mParams to FloatWindowUtils, and mParams stays null until setParams is called.
 */
public class VideoFloatWindowView extends LinearLayout implements FloatWindowInterface {
    public static final String TAG = VideoFloatWindowView.class.getSimpleName();

    // 悬浮窗布局的宽高
    public int mViewWidth;
    public int mViewHeight;

    /**
     * True while the share surface is in remoteVideoLayout. The DATA paths set it, and
     * handleStopData and onRelease clear it. Avatar, audience-video and watch-request handlers
     * check it so they do not disturb shared content.
     */
    public boolean isShowDataInFloatWindow = false;

    /**
     * Static, so each new instance overwrites it with the app's status-bar height during
     * construction.
     */
    public static int mStatusBarHeight;

    // 最底层的视频布局
    public FrameLayout remoteVideoLayout;
    // 小窗口布局
    public FrameLayout localVideoLayout;
    public RelativeLayout defaultCameraContainer;
    public CircleImageView defaultCameraAvatar;

    /**
     * Window layout params supplied through setParams; in this class they are only handed to the
     * touch handler.
     */
    public WindowManager.LayoutParams mParams;
    public WindowManager mWindowManager;

    public float xDownInScreen;
    public float xInScreen;
    public float xInView;
    public float yDownInScreen;
    public float yInScreen;
    public float yInView;

    public FrameLayout remoteHalfConfLayout;
    public FrameLayout zeroAttendeesViewLayout;

    /**
     * Current content type: handleStartData sets it to DATA and handleStopData resets it. It is
     * passed to the touch handler on every event.
     */
    public Constants.ViewType viewType;
    /**
     * Type given at construction; handleStopData reads it to decide what viewType returns to.
     */
    public final Constants.ViewType initialViewType;

    /**
     * Last known number of video attendees. processOnlineAttendee compares a new list size with it
     * to detect a rise from one to two or more. setAvatar treats zero for an audience member as an
     * empty conference.
     */
    public int onlineAttendeeAmount;

    public int mOriginNightMode;

    /**
     * isDataShare and isSvc together choose the layout, while isSvc and type choose which SDK
     * surface fills the bottom container.
     */
    public VideoFloatWindowView(Context context, boolean isDataShare, boolean isSvc, Constants.ViewType type) {
        super(context);

        HCLog.i(TAG, "create VideoFloatWindowView " + this);
        this.viewType = type;
        this.initialViewType = type;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 查询配置文件
        int orient = PreferenceUtils.read("mjet_preferences",
            "floating_window_initial_orientation",
            1,
            context);
        // A stored value of 0 forces the horizontal layout; the default of 1 leaves the choice to
        // the next branch. Example: with nothing stored, a non-SVC data share gets the horizontal
        // layout and an SVC share gets the vertical one.
        if (orient == 0) {
            HCLog.i(TAG, "show float window horizontally since customized");
            LayoutInflater.from(context).inflate(R.layout.hwmconf_video_float_layout_h, this);
        } else if (isDataShare && !isSvc) {
            LayoutInflater.from(context).inflate(R.layout.hwmconf_video_float_layout_h, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.hwmconf_video_float_layout, this);
        }

        // Looked up here, and setInviteOperateImageVisibility tolerates either one being null.
        inviteOperateImage = findViewById(R.id.hwmconf_video_invite_operate_image);
        blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_blink_anim);

        localVideoLayout = (FrameLayout) findViewById(R.id.video_small_hide_float_win);
        remoteVideoLayout = (FrameLayout) findViewById(R.id.remote_video_view);
        remoteHalfConfLayout = (FrameLayout) findViewById(R.id.remote_half_time_view);
        zeroAttendeesViewLayout = (FrameLayout) findViewById(R.id.audience_zero_view);

        // control background view width and height
        View flowWindowLayout = findViewById(R.id.video_flow_window_layout);
        // Copied from the declared layout params of the inflated root, so these are the layout's
        // fixed dimensions, not measured sizes. addViewToContain lays every surface out to this
        // box.
        mViewWidth = flowWindowLayout.getLayoutParams().width;
        mViewHeight = flowWindowLayout.getLayoutParams().height;

        defaultCameraContainer = findViewById(R.id.float_default_camera_container);
        defaultCameraAvatar = findViewById(R.id.float_default_camera_avatar);

        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());

        // Seeds the count so the first attendee-list callback can tell whether multi-stream
        // watching has to resume. It is 0 when the SDK has no size info yet.
        AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        if (attendeeSizeInfo != null) {
            onlineAttendeeAmount = attendeeSizeInfo.getVideoAttendeeSize();
        } else {
            onlineAttendeeAmount = 0;
        }
        // The two RenderManager calls bracket the attach step: the one passing false runs before
        // any surface is moved, and the one passing true runs after.
        RenderManager.getIns().controlRenderVideo(1, false);
        // The SVC path handles video (with an audience variant), data and waiting-room types; the
        // other path handles only video and data.
        if (isSvc) {
            addSvcView(type);
        } else {
            addAvcOrP2pView(type);
        }

        // 渲染控制
        RenderManager.getIns().controlRender(1, true);

        if (LayoutUtil.isUseMagicWindow(Utils.getApp())) {
            CameraUtils.modifyCameraOrient(0);
        }

        // 记下初始夜间模式，配置变化时用于主题切换
        mOriginNightMode = ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getNightMode();
    }


    // 添加会议观众视图
    private void addAudienceVideoView() {
        // Hides the waiting-room and zero-attendee panels so they do not cover the remote major
        // surface. Unlike addVideoView, this never falls back to the local view.
        if (remoteHalfConfLayout != null) {
            remoteHalfConfLayout.setVisibility(GONE);
        }

        if (zeroAttendeesViewLayout != null) {
            zeroAttendeesViewLayout.setVisibility(GONE);
        }

        SurfaceView videoView = NativeSDK.getRenderApi().getRemoteMajorView();
        addViewToContain(videoView, remoteVideoLayout);
        prepareAvatar();
    }

    /**
     * DATA sends a data-change notice, sets the data flag and disables the share view before it is
     * attached; VIDEO takes the remote major surface. Any other type leaves videoView null, which
     * addViewToContain ignores.
     */
    private void addAvcOrP2pView(Constants.ViewType type) {
        HCLog.i(TAG, "enter addAvcOrP2pView viewType: " + type);
        SurfaceView videoView = null;
        if (type == Constants.ViewType.DATA) {
            ConfMsgHandler.getInstance().noticeDataChange(200006, null);
            isShowDataInFloatWindow = true;
            videoView = NativeSDK.getConfShareApi().getShareView().getView();
            NativeSDK.getConfShareApi().getShareView().setEnabled(false);
        } else if (type == Constants.ViewType.VIDEO) {
            videoView = NativeSDK.getRenderApi().getRemoteMajorView();
        } else {
            HCLog.e(TAG, "addAvcOrP2pView unknown view type ");
        }

        addViewToContain(videoView, remoteVideoLayout);
    }

    /**
     * Empties the container first so no video surface stays stacked with the share surface;
     * handleStartData then expects the share view to be child 0.
     */
    private void addDataView() {
        isShowDataInFloatWindow = true;
        remoteVideoLayout.removeAllViews();
        addViewToContain(NativeSDK.getConfShareApi().getShareView().getView(), remoteVideoLayout);
        NativeSDK.getConfShareApi().getShareView().setEnabled(false);
    }

    /**
     * Any type other than VIDEO, DATA or WAIT_ROOM only logs, leaving the current views in place.
     */
    private void addSvcView(Constants.ViewType type) {
        HCLog.i(TAG, "enter addSvcView viewType: " + type);
        if (type == Constants.ViewType.VIDEO) {
            if (ConfUIConfig.getInstance().isAudience()) {
                addAudienceVideoView();
            } else {
                addVideoView();
            }
        } else if (type == Constants.ViewType.DATA) {
            addDataView();
        } else if (type == Constants.ViewType.WAIT_ROOM) {
            HCLog.i(TAG, "addSvcView view type: WAIT_ROOM ");
            addWaitRoomView();
        } else {
            HCLog.e(TAG, "addSvcView unknown view type ");
        }

    }

    /**
     * Falls back to the local camera surface when there is no remote major surface or at most one
     * video attendee. Example: size 1 (only the user) gives the local view; size 3 with a remote
     * surface gives the remote one; missing size info counts as 0 and also gives local.
     */
    private void addVideoView() {
        if (remoteHalfConfLayout != null) {
            remoteHalfConfLayout.setVisibility(GONE);
        }

        if (zeroAttendeesViewLayout != null) {
            zeroAttendeesViewLayout.setVisibility(GONE);
        }

        SurfaceView videoView = NativeSDK.getRenderApi().getRemoteMajorView();

        AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        int videoAttendeeSize;
        if (attendeeSizeInfo == null) {
            videoAttendeeSize = 0;
        } else {
            videoAttendeeSize = attendeeSizeInfo.getVideoAttendeeSize();
        }

        // 当没有获取到远端视频时，使用本地视频覆盖
        if (videoView == null || videoAttendeeSize <= 1) {
            videoView = NativeSDK.getRenderApi().getLocalView();
        }

        addViewToContain(videoView, remoteVideoLayout);
        prepareAvatar();
    }

    /**
     * Moves a surface into videoContain. With no parent, it empties the target and adds the
     * surface; with a different parent, it empties the target, detaches the surface and adds it;
     * if already in the target, it only re-shows it. A null view or container returns with nothing
     * changed.
     */
    private void addViewToContain(View videoView, ViewGroup videoContain) {
        HCLog.i(TAG, "enter addViewToContain videoView: " + videoView + " videoContain: " + videoContain);
        if (videoView == null || videoContain == null) {
            HCLog.i(TAG, "Some Is Null");
            return;
        }

        // These id checks only choose a log message, but they dereference both container fields,
        // so both must already be set.
        if (videoContain.getId() == remoteVideoLayout.getId()) {
            HCLog.i(TAG, "do addViewToContain container is remoteVideoLayout");
        } else if (videoContain.getId() == localVideoLayout.getId()) {
            HCLog.i(TAG, "do addViewToContain container is localVideoLayout");
        } else {
            HCLog.i(TAG, "do addViewToContain container is unknown.");
        }

        ViewGroup container = (ViewGroup) videoView.getParent();
        // The surface stays hidden while it is reparented and is shown again only after it sits in
        // the target.
        videoView.setVisibility(GONE);
        if (null == container) {
            container = videoContain;
            HCLog.d(TAG, "null == container ");
            container.removeAllViews();
            container.addView(videoView);
        } else if (!container.equals(videoContain)) {
            HCLog.d(TAG, "container is not equal videoContain ");
            // The target is emptied so it ends up holding only this surface. The surface must be
            // detached from its old parent first, because Android refuses to add a child that
            // already has a parent.
            videoContain.removeAllViews();
            // 再从原来的容器中移除
            container.removeView(videoView);
            container = videoContain;
            container.addView(videoView);
        } else {
            HCLog.d(TAG, "addViewToContain container else");
        }
        // The cast requires the view passed in to be a SurfaceView.
        LayoutUtil.setSurfaceOutlineRound((SurfaceView) videoView, true);
        container.setVisibility(VISIBLE);
        videoView.setVisibility(VISIBLE);

        HCLog.i(TAG, "leave addViewToContain ");

        // Forces the surface to the window box right away instead of waiting for the next layout
        // pass.
        videoView.layout(0, 0, mViewWidth, mViewHeight);

        postInvalidate();
    }

    /**
     * Shows the waiting-room panel over the video area. INVISIBLE rather than GONE keeps the
     * hidden containers' space in the layout.
     */
    private void addWaitRoomView() {
        HCLog.i(TAG, " addWaitRoomView ");
        if (remoteHalfConfLayout != null) {
            remoteHalfConfLayout.setVisibility(VISIBLE);
        }

        if (zeroAttendeesViewLayout != null) {
            zeroAttendeesViewLayout.setVisibility(GONE);
        }

        if (defaultCameraContainer != null) {
            defaultCameraContainer.setVisibility(INVISIBLE);
        }

        if (remoteVideoLayout != null) {
            remoteVideoLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same arrangement as addWaitRoomView, but with the zero-attendee panel shown and the
     * waiting-room panel removed. setAvatar uses it when an audience member sees no one online.
     */
    private void addZeroView() {
        HCLog.i(TAG, " addZeroView ");
        if (zeroAttendeesViewLayout != null) {
            zeroAttendeesViewLayout.setVisibility(VISIBLE);
        }

        if (remoteHalfConfLayout != null) {
            remoteHalfConfLayout.setVisibility(GONE);
        }

        if (defaultCameraContainer != null) {
            defaultCameraContainer.setVisibility(INVISIBLE);
        }

        if (remoteVideoLayout != null) {
            remoteVideoLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * A null list counts as nobody online. Otherwise the count is stored, and remote video comes
     * back only if audience join is allowed, the conference is not paused and no share is showing.
     * This leaves a waiting-room or data view in place.
     */
    private void audienceProcessOnlineAttendee(List<AttendeeInfo> attendeeInfos) {
        if (attendeeInfos == null) {
            onlineAttendeeAmount = 0;
            addZeroView();
            HCLog.i(TAG, " audienceProcessOnlineAttendee: attendeeInfos is null");
            return;
        }
        String strAttendee = attendeeInfos.toString();
        HCLog.i(TAG, " audienceProcessOnlineAttendee: " + strAttendee);

        boolean isConfAllowAudienceJoin = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        boolean isConfPaused = NativeSDK.getConfStateApi().getConfIsPaused();

        onlineAttendeeAmount = attendeeInfos.size();
        if (isConfAllowAudienceJoin && !isConfPaused && !isShowDataInFloatWindow) {
            addAudienceVideoView();
        }
    }

    private void handleRefreshLocalView(boolean isAddView) {
        HCLog.i(TAG, " call handleRefreshLocalView isAdd: " + isAddView);
        SurfaceView localHideVV = RenderManager.getIns().getLocalHideView();
        if (localHideVV == null) {
            HCLog.e(TAG, " localHideVV is null ");
            return;
        }
        if (isAddView) {
            addViewToContain(localHideVV, localVideoLayout);
        }

    }

    /**
     * Swaps in the share surface, sizes its first child to the window, then sends a watch request
     * with an empty list before marking the type DATA. handleStopData starts a new watch request
     * when the share ends.
     */
    private void handleStartData() {
        addDataView();
        View videoView = remoteVideoLayout.getChildAt(0);
        if (videoView instanceof SurfaceView) {
            videoView.layout(0, 0, mViewWidth, mViewHeight);
        }
        postInvalidate();

        NativeSDK.getConfCtrlApi().generalWatch(new ArrayList<>());
        viewType = Constants.ViewType.DATA;
    }

    /**
     * Restarts watching and clears the data flag before re-attaching the remote major surface, so
     * callbacks arriving afterwards treat the window as video again.
     */
    private void handleStopData() {
        HCLog.i(TAG, "handleStopData startSpeakerModeScanRequest");
        RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
        isShowDataInFloatWindow = false;
        SurfaceView videoView = NativeSDK.getRenderApi().getRemoteMajorView();
        addViewToContain(videoView, remoteVideoLayout);
        View childView = remoteVideoLayout.getChildAt(0);
        if (childView instanceof SurfaceView) {
            childView.layout(0, 0, mViewWidth, mViewHeight);
        }
        postInvalidate();
        // The type returns to the one given at creation, or to VIDEO when that was DATA. A window
        // created for WAIT_ROOM goes back to that.
        viewType = initialViewType == Constants.ViewType.DATA ? Constants.ViewType.VIDEO : initialViewType;
    }

    /**
     * Passes visible as false, so the placeholder is hidden. The exception is an audience member
     * with zero attendees online, who gets the zero view instead.
     */
    private void hideAvatar() {
        HCLog.i(TAG, " hideAvatar ");
        setAvatar(false, "", "", "");
    }

    /**
     * True only for a non-null list with exactly one non-null entry that is the local user. Null,
     * empty or longer lists give false.
     */
    private boolean onlyHasSelf(List<AttendeeInfo> attendeeInfos) {
        return null != attendeeInfos && attendeeInfos.size() == 1
            && (null != attendeeInfos.get(0)) && attendeeInfos.get(0).getIsSelf();
    }

    /**
     * With a nonzero major user id, the placeholder shows when that user's stream type is neither
     * video nor none, and hides otherwise. With id 0, a list holding only the user shows the self
     * avatar when the local video is a cover image. A zero count hides it, and any other case
     * leaves the placeholder as it is.
     */
    private void prepareAvatar() {
        int remoteBigVideoUserId = NativeSDK.getConfStateApi().getMajorVideoUserId();
        HCLog.i(TAG, "[prepareAvatar]: remoteBigVideoUserId: " + remoteBigVideoUserId);
        if (remoteBigVideoUserId != 0) {
            StreamType streamType = NativeSDK.getConfStateApi()
                    .getVideoStreamTypeByUserId(remoteBigVideoUserId, true);
            HCLog.i(TAG, "prepareAvatar streamType:" + streamType.getValue());
            if (streamType != StreamType.STREAM_TYPE_VIDEO && streamType != StreamType.STREAM_TYPE_NONE) {
                showAvatar(remoteBigVideoUserId);
            } else {
                hideAvatar();
            }
        } else {
            List<AttendeeInfo> attendeeInfos = NativeSDK.getConfStateApi().getVideoAttendeeList();
            if (onlyHasSelf(attendeeInfos)) {
                HCLog.i(TAG, "[prepareAvatar]: attendee list only has one person.");
                if (NativeSDK.getConfStateApi().getLocalVideoIsCoverImage()) {
                    showAvatar(attendeeInfos.get(0).getUserId());
                } else {
                    hideAvatar();
                }
            } else if (onlineAttendeeAmount == 0) {
                hideAvatar();
            }
        }
    }

    /**
     * Handles only the case where the user is alone; with other video attendees the placeholder is
     * left untouched.
     */
    private void prepareSelfAvatar() {
        List<AttendeeInfo> attendeeInfos = NativeSDK.getConfStateApi().getVideoAttendeeList();
        if (onlyHasSelf(attendeeInfos)) {
            HCLog.i(TAG, "[prepareAvatar]: attendee list only has one person.");
            if (NativeSDK.getConfStateApi().getLocalVideoIsCoverImage()) {
                showAvatar(attendeeInfos.get(0).getUserId());
            } else {
                hideAvatar();
            }
        }

    }

    /**
     * Reacts to crossing the two-attendee boundary. Example: previous count 1 and a new list of 3
     * restarts the watch request and, unless data is shown, re-adds the SVC video view; previous 4
     * and new 3 changes only the count. A list of 0 or 1 puts the local surface in the main
     * container.
     */
    private void processOnlineAttendee(List<AttendeeInfo> attendeeInfos) {
        if (attendeeInfos == null) {
            HCLog.i(TAG, " processOnlineAttendee: attendeeInfos is null");
            return;
        }
        HCLog.i(TAG, " processOnlineAttendee: " + attendeeInfos.size());

        if (attendeeInfos.size() >= 2) {
            if (onlineAttendeeAmount <= 1) {
                // 恢复接收多流
                startMultiStreamScanRequest();
                if (!isShowDataInFloatWindow) {
                    addSvcView(Constants.ViewType.VIDEO);
                }
            }
        } else {
            SurfaceView videoView = NativeSDK.getRenderApi().getLocalView();
            if (null != videoView) {
                addViewToContain(videoView, remoteVideoLayout);
            }
            prepareSelfAvatar();
        }
        // Stored last so the comparison above sees the previous count.
        onlineAttendeeAmount = attendeeInfos.size();
    }

    /**
     * An audience member with zero online gets the zero view regardless of visible. Anonymous
     * joins, or all three identifiers empty, use the default portrait. Otherwise the avatar is
     * queried on a worker thread and set on the main thread, with the default portrait on error.
     */
    private void setAvatar(boolean visible, String uuid, String thirdAccount, String number) {
        boolean isAudience = ConfUIConfig.getInstance().isAudience();
        if (onlineAttendeeAmount == 0 && isAudience) {
            addZeroView();
        } else if (visible) {
            defaultCameraContainer.setVisibility(VISIBLE);

            String callInfo = ConfRouter.getJoinConfType();
            if (callInfo.equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF) || (StringUtil.isEmpty(uuid) &&
                StringUtil.isEmpty(thirdAccount) && StringUtil.isEmpty(number))) {
                defaultCameraAvatar.setImageResource(R.drawable.hwmconf_default_headportrait);
            } else {
                ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
                Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy()
                    .queryContactAvatar(uuid, thirdAccount, number))
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        if (null != defaultCameraAvatar) {
                            defaultCameraAvatar.setImageBitmap(bitmap);
                        }
                    }, error -> defaultCameraAvatar.setImageResource(R.drawable.hwmconf_default_headportrait));
            }
        } else {
            defaultCameraContainer.setVisibility(INVISIBLE);
        }
        requestLayout();
    }

    /**
     * Anonymous or unknown users keep all three identifiers empty, which sends setAvatar down the
     * default-portrait path.
     */
    private void showAvatar(int userId) {
        HCLog.i(TAG, " setAvatar userId: " + userId);
        String uuid = "";
        String thirdAccount = "";
        String number = "";
        AttendeeInfo selfInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(userId);
        if (selfInfo != null) {
            if (!selfInfo.getIsAnonymous()) {
                uuid = selfInfo.getUserUuid();
                thirdAccount = selfInfo.getThirdAccount();
                number = selfInfo.getNumber();
            }
        }
        setAvatar(true, uuid, thirdAccount, number);
    }

    /**
     * Registers with the event bus and four SDK callback lists, and removeListener undoes each
     * one, so the two are meant to be called in pairs. EventBus throws if the same subscriber is
     * registered twice.
     */
    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        EventBus.getDefault().register(this);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfStateApi().addMajorVideoInfoNotifyCallback(mVideoInfoNotifyCallback);
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(mConfCtrlNotifyCallback);
        NativeSDK.getConfStateApi().addLocalVideoInfoNotifyCallback(mLocalVideoInfoNotifyCallback);
    }

    @Override
    public int getViewHeight() {
        return mViewHeight;
    }

    @Override
    public int getViewWidth() {
        return mViewWidth;
    }

    public boolean isShowDataInFloatWindow() {
        return isShowDataInFloatWindow;
    }

    /**
     * The night mode recorded in the constructor is passed along with the new configuration before
     * the superclass handles it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ConfViewUtils.handleThemeChange(newConfig, mOriginNightMode);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Detaches the SDK surfaces from both containers and clears the data flag, so the surfaces can
     * be attached to another parent. Listeners stay registered until removeListener.
     */
    @Override
    public void onRelease() {
        if (remoteVideoLayout.getChildCount() > 0) {
            remoteVideoLayout.removeAllViews();
        } else {
            HCLog.i(TAG, "no need clearData");
        }
        localVideoLayout.removeAllViews();
        isShowDataInFloatWindow = false;
    }

    /**
     * Returning true consumes every event, so the later events of the same gesture keep arriving
     * at this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FloatWindowUtils.handleTouchEvent(this, event,
                mWindowManager, mParams, viewType);
        return true;
    }

    /**
     * Acts only when the local camera surface is the one in remoteVideoLayout, swapping in the
     * remote major surface. If there is no remote surface, addViewToContain changes nothing.
     */
    public void refreshView() {
        SurfaceView localVideoView = NativeSDK.getRenderApi().getLocalView();
        if (localVideoView != null && localVideoView.getParent() != null &&
            remoteVideoLayout.equals(localVideoView.getParent())) {
            SurfaceView videoView = NativeSDK.getRenderApi().getRemoteMajorView();
            addViewToContain(videoView, remoteVideoLayout);
        }
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        EventBus.getDefault().unregister(this);
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfStateApi().removeMajorVideoInfoNotifyCallback(mVideoInfoNotifyCallback);
        NativeSDK.getConfCtrlApi().removeConfCtrlNotifyCallback(mConfCtrlNotifyCallback);
        NativeSDK.getConfStateApi().removeLocalVideoInfoNotifyCallback(mLocalVideoInfoNotifyCallback);
    }

    /**
     * Re-evaluates the placeholder on major-video stream changes, except while a share is shown;
     * the share start already hid it.
     */
    public VideoInfoNotifyCallback mVideoInfoNotifyCallback = new VideoInfoNotifyCallback() {
        @Override
        public void onVideoStreamTypeChanged(int userId, StreamType streamType) {
            HCLog.i(TAG, " onVideoStreamTypeChanged userId: " + userId +
                " streamType: " + streamType);
            if (isShowDataInFloatWindow) {
                HCLog.i(TAG, "now isShowDataInFloatWindow, do not prepareAvatar");
            } else {
                prepareAvatar();
            }
        }
    };

    /**
     * Local stream changes matter only when the user is alone, which prepareSelfAvatar checks.
     */
    public VideoInfoNotifyCallback mLocalVideoInfoNotifyCallback = new VideoInfoNotifyCallback() {
        @Override
        public void onVideoStreamTypeChanged(int userId, StreamType streamType) {
            HCLog.i(TAG, " onVideoStreamTypeChanged userId: " + userId +
                " streamType: " + streamType);
            prepareSelfAvatar();
        }
    };

    /**
     * When the specified attendee leaves, the watch lock user id is reset to 0 and watching
     * restarts, unless the user is the only one online.
     */
    public ConfCtrlNotifyCallback mConfCtrlNotifyCallback = new ConfCtrlNotifyCallback() {
        @Override
        public void onSpecifiedAttendeeLeaveNotify(int userId) {
            HCLog.i(TAG, "Specified Attendee Leave in float window mode");
            ConfUIConfig.getInstance().setWatchLockUserId(0);
            startMultiStreamScanRequest();
        }
    };

    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        // onConfModeTypeChanged calls this and the roll-call handler with the SDK's current info;
        // a null info or a showing share skips the watch restart.
        public void handleOnConfBroadcastInfoChanged(BroadcastInfo broadcastInfo) {
            if (!isShowDataInFloatWindow && broadcastInfo != null) {
                RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
            }
        }

        public void handleOnConfRollCallInfoChanged(RollCallInfo rollCallInfo) {
            if (!isShowDataInFloatWindow && rollCallInfo != null) {
                RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
            }
        }

        // 观众会议可以入会或者取消会议可以入会 添加会议视图
        @Override
        public void onConfIsAllowAudienceJoinChanged(boolean isAllow) {
            boolean isAudience = ConfUIConfig.getInstance().isAudience();
            if (!isAudience) {
                HCLog.i(TAG, " only audience need process ");
                return;
            }
            // Revoking audience join does nothing here; only allowing it re-adds the remote video.
            if (isAllow) {
                addAudienceVideoView();
            }
        }

        @Override
        public void onConfIsPausedChanged(boolean isPause) {
            HCLog.i(TAG, " onWebinarStateChanged isPaused: " + isPause);
            boolean isAudience = ConfUIConfig.getInstance().isAudience();
            if (!isAudience) {
                HCLog.i(TAG, " only audience need process ");
                return;
            }
            // Pausing shows the waiting room and resuming re-adds the remote major surface;
            // non-audience users ignore both.
            if (isPause) {
                addWaitRoomView();
            } else {
                addAudienceVideoView();
            }
        }

        @Override
        public void onConfModeTypeChanged(ConfModeType modeType) {
            HCLog.i(TAG, "onConfModeTypeChanged " + modeType);
            // Mode types other than roll call and broadcast are ignored.
            if (modeType == ConfModeType.MODE_TYPE_ROLLCALL) {
                handleOnConfRollCallInfoChanged(NativeSDK.getConfStateApi().getConfRollCallInfo());
            } else if (modeType == ConfModeType.MODE_TYPE_BROADCAST) {
                handleOnConfBroadcastInfoChanged(NativeSDK.getConfStateApi().getConfBroadcastInfo());
            }
        }

        @Override
        public void onMainVideoUserIdChanged(int userId) {
            // Skipped during a share, since the placeholder is hidden when a share starts.
            if (!isShowDataInFloatWindow) {
                prepareAvatar();
            }
        }

        @Override
        public void onVideoAttendeeListChanged(AttendeeList attendees) {
            if (attendees == null) {
                return;
            }

            List<AttendeeInfo> attendeeInfos = attendees.getAttendeeInfos();
            boolean isAudience = ConfUIConfig.getInstance().isAudience();
            // Audience members and other participants follow different rules: for audience members
            // the count drives the zero and video views; for others it drives multi-stream
            // watching and the self-view switch.
            if (isAudience) {
                audienceProcessOnlineAttendee(attendeeInfos);
            } else {
                processOnlineAttendee(attendeeInfos);
            }
        }
    };

    /**
     * Starts the blink animation only for VISIBLE; INVISIBLE and GONE both clear it.
     */
    public void setInviteOperateImageVisibility(int visible) {
        if (inviteOperateImage != null) {
            inviteOperateImage.setVisibility(visible);
            if (blinkAnimation != null) {
                if (visible == View.VISIBLE) {
                    inviteOperateImage.startAnimation(blinkAnimation);
                } else {
                    inviteOperateImage.clearAnimation();
                }
            }
        }
    }

    /**
     * Declared after the callbacks but without initializers, so the values the constructor assigns
     * are not overwritten.
     */
    public View inviteOperateImage;
    public Animation blinkAnimation;

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * Example: a video list holding only the local user skips the request, while a null list, an
     * empty list or a single other user still sends it.
     */
    public void startMultiStreamScanRequest() {
        // 只有自己一人在线时，不发多流请求
        boolean hasOnlyOneAttendee = false;
        List<AttendeeInfo> videoList = NativeSDK.getConfStateApi().getVideoAttendeeList();
        if (videoList != null && videoList.size() == 1) {
            AttendeeInfo attendeeInfo = videoList.get(0);
            if (attendeeInfo != null) {
                hasOnlyOneAttendee = attendeeInfo.getIsSelf();
            }
        }
        if (!hasOnlyOneAttendee) {
            RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
        } else {
            HCLog.i(TAG, "only myself online, do not startMultiStreamScanRequest");
        }
    }

    /**
     * Runs on the main thread and re-runs prepareAvatar for any portrait update, whichever user it
     * concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberUpdateHeadPortrait(HeadPortraitUpdatePath headPortraitUpdatePath) {
        prepareAvatar();
    }

    /**
     * Runs on the main thread. Start hides the avatar after the share surface is in place, and
     * stop re-evaluates it after the video surface returns; other states only log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState state) {
        if (state.getState() == DataShareState.State.START) {
            handleStartData();
            hideAvatar();
        } else if (state.getState() == DataShareState.State.STOP) {
            handleStopData();
            prepareAvatar();
        } else {
            HCLog.i(TAG, " subscribeDataShareState else");
        }
    }

}
