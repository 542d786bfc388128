/*
 * Drives the audience-side speaker screen of a conference. It turns SDK conference-state,
 * major-video and conference-manager callbacks, plus EventBus share, share-name, avatar and
 * toolbar events, into updates on the AudienceSpeakerView. When another user is sharing, the share
 * SurfaceView fills the large container and the remote major video moves to the small
 * picture-in-picture container; otherwise the major video fills the large container. mAttendCount
 * caches the video attendee count so that the empty-room layout and first-stream setup react only
 * to changes, and shareSurfaceView caches the share view between reloads. Listeners are added in
 * onCreateView and removed in onDestroyView, and initViews runs only once the view exists and the
 * fragment is visible.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.interactor.ConfRoleStrategyFactory;
import com.huawei.hwmconf.presentation.interactor.RemoteViewWatchStrategy;
import com.huawei.hwmconf.presentation.model.LargeViewDisplayMode;
import com.huawei.hwmconf.presentation.util.ConfShareUtils;
import com.huawei.hwmconf.presentation.util.ConfViewUtils;
import com.huawei.hwmconf.presentation.util.WaterMarkStrategy;
import com.huawei.hwmconf.presentation.view.AudienceSpeakerView;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.VideoInfoNotifyCallback;
import com.huawei.hwmsdk.common.ShareView;
import com.huawei.hwmsdk.enums.AudienceLayoutType;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.LeaveConfMode;
import com.huawei.hwmsdk.enums.StreamType;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienceSpeakerPresenter extends BaseFragmentPresenter {
    public static final String TAG = AudienceSpeakerPresenter.class.getSimpleName();

    /**
     * The view this presenter drives. Most handlers return early when it is null, but
     * reloadSmallSurfaceViewOnShare, setAvatarLayoutVisibility, setAvatarLayout and
     * enableScreenShot use it without a check.
     */
    public AudienceSpeakerView mAudienceSpeakerView;

    /**
     * Guards addRenderToContain so that pausing rendering, swapping both surfaces and resuming
     * rendering happen as one unit; no other method takes this lock.
     */
    public final Object mRenderLock = new Object();

    /**
     * Display name of the current sharer, empty when none is known. updateLargeVideoInfo treats a
     * non-empty value as share mode, and handleStopData resets it to empty.
     */
    public String mScreenShareName = "";

    /**
     * Last known number of video attendees. processOnlineAttendee compares against it to detect
     * the first-stream change from 0 to n and to skip unchanged counts, and the delayed empty-room
     * check reads it again after 500 ms.
     */
    public int mAttendCount = 0;

    /**
     * Cached share rendering surface. handleStartData, onStop, onDestroyView and restoreView clear
     * it so that the next getShareSurfaceView call fetches the current view from the share API.
     */
    public SurfaceView shareSurfaceView = null;

    /**
     * Only stores the view; listeners are registered later, in onCreateView.
     */
    public AudienceSpeakerPresenter(AudienceSpeakerView audienceSpeakerView) {
        HCLog.i(TAG, " new AudienceSpeakerPresenter: " + this);
        this.mAudienceSpeakerView = audienceSpeakerView;
    }

    /**
     * Each event with a non-null payload is passed to a private handler; a null list or null size
     * info is ignored.
     */
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {

        @Override
        public void onAudienceListChanged(AttendeeList attendeeList) {
            if (attendeeList != null) {
                processAudienceListChanged(attendeeList.getAttendeeInfos());
            }
        }

        @Override
        public void onVideoAttendeeListChanged(AttendeeList attendeeList) {
            if (attendeeList != null) {
                processOnlineAttendee(attendeeList.getAttendeeInfos());
            }
        }

        @Override
        public void onMainVideoUserIdChanged(int videoUserId) {
            // A new main video user may have a different stream type, so the choice between avatar
            // and video is made again.
            updateVideoAvatarInfo();
        }

        @Override
        public void onConfAttendeeSizeChanged(AttendeeSizeInfo attendeeSizeInfo) {
            if (attendeeSizeInfo != null) {
                // Here the empty-room layout depends on audio plus video attendees. For example, 0
                // audio and 2 video gives 2, which hides the empty layout and shows the name.
                processAttendeeCountChanged(attendeeSizeInfo.getAudioAttendeeSize() + attendeeSizeInfo.getVideoAttendeeSize());
            }
        }
    };

    /**
     * Shows the empty-room layout and hides the name only when the total is exactly zero; any
     * positive count does the opposite.
     */
    private void processAttendeeCountChanged(int count) {
        if (mAudienceSpeakerView == null) {
            HCLog.e(TAG, " processAttendeeCountChanged mAudienceSpeakerView is null ");
            return;
        }

        if (count == 0) {
            HCLog.i(TAG, "processAttendeeCountChanged count: " + count);
            mAudienceSpeakerView.setZeroAttendeesLayoutVisibility(View.VISIBLE);
            mAudienceSpeakerView.setNameVisibility(View.GONE);
        } else {
            mAudienceSpeakerView.setZeroAttendeesLayoutVisibility(View.GONE);
            mAudienceSpeakerView.setNameVisibility(View.VISIBLE);
        }

    }

    /**
     * An empty or null audience list changes nothing. When no video attendees are cached, the
     * empty-room layout is scheduled instead of shown at once, so a video list that arrives within
     * the delay can prevent it.
     */
    private void processAudienceListChanged(List<AttendeeInfo> attendeeInfoList) {
        if (mAudienceSpeakerView == null) {
            HCLog.e(TAG, " processAudienceListChanged mAudienceSpeakerView is null ");
            return;
        }
        if (attendeeInfoList == null || attendeeInfoList.isEmpty()) {
            return;
        }

        if (mAttendCount == 0) {
            HCLog.i(TAG, "processAudienceListChanged delayShowZeroAttendeeLayout");
            delayShowZeroAttendeeLayout();
        } else {
            mAudienceSpeakerView.setZeroAttendeesLayoutVisibility(View.GONE);
            mAudienceSpeakerView.setNameVisibility(View.VISIBLE);
        }
    }

    // 当无人时，延时0.5秒后再显示无人界面
    private void delayShowZeroAttendeeLayout() {
        // The condition is checked again inside the delayed task because processOnlineAttendee may
        // have raised mAttendCount in the meantime, or the view reference may have been cleared.
        HwmContext.getInstance().runOnMainThread(() -> {
            if (mAttendCount == 0 && mAudienceSpeakerView != null) {
                HCLog.i(TAG, "do delayShowZeroAttendeeLayout and mAttendCount == 0");
                mAudienceSpeakerView.setZeroAttendeesLayoutVisibility(View.VISIBLE);
                mAudienceSpeakerView.setNameVisibility(View.GONE);
            }
        }, 500);
    }
    /**
     * Only the rejoin notification is acted on; the no-stream leave notification is ignored.
     */
    public ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onNoStreamLeaveConfNotify() {
        }

        @Override
        public void onStartReJoinConfNotify(LeaveConfMode leaveConfMode) {
            handleRecallNotify();
        }
    };

    /**
     * Zeroing the cached count makes the next non-empty video attendee list count as a first
     * stream, so the views and watch requests are set up again after the rejoin.
     */
    private void handleRecallNotify() {
        mAttendCount = 0;
    }

    /**
     * A null list resets the count to zero without touching the views. When the role strategy
     * needs the gallery layout, processing is skipped and mAttendCount is left unchanged.
     * Otherwise the work depends on how the count changes: 0 to n starts watch requests and places
     * the major video (small window while sharing, large view otherwise), n to 0 refreshes the
     * name label, and n to m only stores the new count. Example: with a cached 0 and a list of 3,
     * the first branch runs, mAttendCount becomes 3 and the loading spinner is refreshed.
     */
    private void processOnlineAttendee(List<AttendeeInfo> attendeeInfoList) {
        if (attendeeInfoList == null) {
            HCLog.i(TAG, " processOnlineAttendee attendeeInfoList is null");
            mAttendCount = 0;
            return;
        }
        if (ConfRoleStrategyFactory.getStrategy().isNeedSwitchToGalleryLayout()) {
            HCLog.i(TAG, " isNeedSwitchToGalleryLayout not process online attendee ");
            return;
        }
        int count = attendeeInfoList.size();
        HCLog.i(TAG, "processOnlineAttendee count: " + count + " mAttendCount: " + mAttendCount);
        // An unchanged non-zero count needs no work. An unchanged zero still falls through, so the
        // name label is refreshed.
        if (mAttendCount == count && count != 0) {
            return;
        }
        if (mAudienceSpeakerView == null) {
            HCLog.e(TAG, " processOnlineAttendee mAudienceSpeakerView is null ");
            return;
        }

        SurfaceView remoteVV = NativeSDK.getRenderApi().getRemoteMajorView();
        if (mAttendCount == 0 && count != 0) {
            startMultiStreamScanRequest();
            // While someone else shares, the share surface owns the large container, so the major
            // video goes to the small window, which is shown only when picture-in-picture is
            // enabled.
            if (ConfShareUtil.isOtherSharing()) {
                resetSmallViewLayout();
                reloadSmallSurfaceViewOnShare();
                if (ConfUIConfig.getInstance().isOpenPip()) {
                    mAudienceSpeakerView.setSmallViewLayoutVisibility(View.VISIBLE);
                }
            } else {
                // In video float mode the major view is left to the floating window and is not
                // placed in the large container.
                if (!FloatWindowsManager.getInstance().isVideoFloatMode()) {
                    LayoutUtil.addViewToContain(remoteVV, mAudienceSpeakerView.getLargeView());
                    LayoutUtil.setSurfaceOutlineRound(remoteVV, false);
                } else {
                    HCLog.i(TAG, "process attendee, do not use major view in floating mode");
                }
                setAvatarLayoutVisibility(View.GONE);
            }
        } else if (count == 0) {
            updateLargeVideoInfo();
        } else {
            HCLog.d(TAG, " processOnlineAttendee do nothing");
        }

        // The count is stored only after the view updates, so the branches above compare against
        // the previous value.
        mAttendCount = count;
        updateCircleStatus();
    }

    /**
     * Loading changes refresh the spinner, name changes refresh the label, and stream-type changes
     * recompute the avatar.
     */
    public VideoInfoNotifyCallback mMajorVideoInfoNotifyCallback = new VideoInfoNotifyCallback() {
        @Override
        public void onVideoIsLoadingChanged(int userId, boolean isLoading) {
            updateCircleStatus();
        }

        @Override
        public void onVideoNameChanged(int userId, String name) {
            updateLargeVideoInfo();
        }

        @Override
        public void onVideoStreamTypeChanged(int userId, StreamType type) {
            updateVideoAvatarInfo();
        }
    };

    /**
     * Chooses which streams to watch. While another user shares, the share stream is watched at
     * super resolution. The major video is then watched at high resolution if the windows are
     * switched, at fuzz resolution if only picture-in-picture is on, or not at all (an empty watch
     * list) if neither is set. Without a share, the major video is watched at high resolution and
     * the share watch parameter is set to false with fuzz resolution.
     */
    public void startMultiStreamScanRequest() {
        boolean isOtherSharing = ConfShareUtil.isOtherSharing();
        HCLog.i(TAG,
            "GeneralWatch AudienceSpeakerPresenter isOpenPip: " + ConfUIConfig.getInstance().isOpenPip() +
                " isOtherSharing: " + isOtherSharing);
        if (isOtherSharing) {
            // 如果不开画中画，也不配置切换视频窗口和共享窗口则不订阅主流
            if (!ConfUIConfig.getInstance().isOpenPip() && !ConfUIConfig.getInstance().isShareWindowSwitched()) {
                NativeSDK.getConfCtrlApi().generalWatch(new ArrayList<>());
            } else {
                if (ConfUIConfig.getInstance().isShareWindowSwitched()) {
                    RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
                } else {
                    RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
                }
            }
            PrivateNativeSDK.getPrivateConfCtrlApi()
                .setDataShareWatchParam(true, GeneralWatchResolutionLevel.WATCH_RESOLUTION_SUPER);
        } else {
            RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
            PrivateNativeSDK.getPrivateConfCtrlApi()
                .setDataShareWatchParam(false, GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
        }
    }

    /**
     * Must be paired with removeListener. Because two subscribers are sticky, EventBus
     * registration also delivers the latest ShareNameState and ToolbarState events.
     */
    private void addListener() {
        HCLog.i(TAG, " addListener ");
        EventBus.getDefault().register(this);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfStateApi().addMajorVideoInfoNotifyCallback(mMajorVideoInfoNotifyCallback);
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);
    }

    /**
     * Rendering is paused, both containers are emptied, and the two SurfaceViews are added with
     * opposite media-overlay Z order, chosen by the share-window switch flag, before rendering
     * resumes. If either surface is null, the containers stay empty and rendering is not
     * re-enabled here.
     */
    private void addRenderToContain(ViewGroup smallRoot, SurfaceView smallVV, final ViewGroup remoteViewRoot,
        final SurfaceView remoteVV) {
        synchronized (mRenderLock) {
            // 关闭渲染
            RenderManager.getIns().controlRender(3, false);
            // 移除所有view
            if (smallRoot != null) {
                smallRoot.removeAllViews();
            }
            if (remoteViewRoot != null) {
                remoteViewRoot.removeAllViews();
            }

            if (smallVV != null && remoteVV != null) {
                // Exactly one of the two surfaces is a media overlay, and the switch flag decides
                // which one.
                remoteVV.setZOrderMediaOverlay(ConfUIConfig.getInstance().isShareWindowSwitched());
                smallVV.setZOrderMediaOverlay(!ConfUIConfig.getInstance().isShareWindowSwitched());
                LayoutUtil.addViewToContain(remoteVV, remoteViewRoot);
                LayoutUtil.addViewToContain(smallVV, smallRoot);
                // 小窗口加surface圆边
                LayoutUtil.setSurfaceOutlineRound(smallVV, true);
                LayoutUtil.setSurfaceOutlineRound(remoteVV, false);

                // 开启渲染
                RenderManager.getIns().controlRender(3, true);
            } else {
                HCLog.e(TAG, "smallVV is null or remoteVV is null ");
                HCLog.i(TAG, "smallVV : " + smallVV +", largeVV : " + remoteVV);
            }
        }
    }

    /**
     * Moves the name label for the new toolbar state and resets the small window margins unless
     * the user has dragged it, so a dragged position is kept.
     */
    private void onToolbarVisibilityChanged(boolean toolbarVisibility) {
        if (mAudienceSpeakerView == null) {
            return;
        }
        mAudienceSpeakerView.updateNamePosition(toolbarVisibility);
        if (!mAudienceSpeakerView.isSmallWindowDragged()) {
            resetSmallViewLayout();
        }

    }

    private void removeListener() {
        HCLog.i(TAG, " removeListener ");
        EventBus.getDefault().unregister(this);
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfStateApi().removeMajorVideoInfoNotifyCallback(mMajorVideoInfoNotifyCallback);
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);
    }

    /**
     * Resets the small window to its default position after rotation; unlike toolbar changes, it
     * does this even if the window was dragged.
     */
    public void onOrientationChange() {
        resetSmallViewLayout();
    }

    /**
     * Builds the screen from current SDK state rather than from callbacks, seeding mAttendCount
     * from the video attendee size. If another user shares, the share surface goes to the large
     * view and the major video to the small window (visible only with picture-in-picture), and the
     * method returns early. Otherwise the major video goes to the large view when video attendees
     * exist. The empty-room layout is shown only when there are no video attendees but the
     * audience is not empty.
     */
    private void initViews() {
        HCLog.i(TAG, " enter initViews ");
        if (mAudienceSpeakerView == null) {
            HCLog.e(TAG, " initViews mAudienceSpeakerView is null ");
            return;
        }

        AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        mAttendCount = (attendeeSizeInfo == null) ? 0 : attendeeSizeInfo.getVideoAttendeeSize();
        mScreenShareName = ConfUIConfig.getInstance().getShareName();
        SurfaceView remoteVV = NativeSDK.getRenderApi().getRemoteMajorView();

        // 他人共享中，加载共享画面
        if (ConfShareUtil.isOtherSharing()) {
            // A sharer with no name is labelled with the generic device string so the share label
            // is never blank.
            if (TextUtils.isEmpty(mScreenShareName)) {
                mScreenShareName = Utils.getResContext().getString(R.string.hwmconf_device);
            }
            reloadConfGLView();
            resetSmallViewLayout();
            reloadSmallSurfaceViewOnShare();
            if (ConfUIConfig.getInstance().isOpenPip()) {
                mAudienceSpeakerView.setSmallViewLayoutVisibility(View.VISIBLE);
            } else {
                mAudienceSpeakerView.setSmallViewLayoutVisibility(View.GONE);
            }
            mAudienceSpeakerView.setLargeViewImgLayoutVisibility(View.GONE);
            mAudienceSpeakerView.setZeroAttendeesLayoutVisibility(View.GONE);
            updateVideoAvatarInfo();
            showShareName();
            return;
        }

        if (mAttendCount == 0) {
            HCLog.i(TAG, "initViews mAttendCount == 0");
            mAudienceSpeakerView.setNameVisibility(View.GONE);
            // 无与会者但有观众时，展示无人进会界面
            if (NativeSDK.getConfStateApi().getConfAudienceSize() != 0) {
                mAudienceSpeakerView.setZeroAttendeesLayoutVisibility(View.VISIBLE);
                mAudienceSpeakerView.setNameVisibility(View.GONE);
            }
        } else {
            if (!FloatWindowsManager.getInstance().isVideoFloatMode()) {
                LayoutUtil.addViewToContain(remoteVV, mAudienceSpeakerView.getLargeView());
                LayoutUtil.setSurfaceOutlineRound(remoteVV, false);
            } else {
                HCLog.i(TAG, "init view, do not use major view in floating mode");
            }
            updateVideoAvatarInfo();
            updateLargeVideoInfo();
            if (NativeSDK.getConfStateApi().getConfAudienceSize() != 0) {
                mAudienceSpeakerView.setZeroAttendeesLayoutVisibility(View.GONE);
                mAudienceSpeakerView.setNameVisibility(View.VISIBLE);
            }
        }
        updateCircleStatus();
        // Without a share there is no picture-in-picture, so the small window is hidden on this
        // path.
        mAudienceSpeakerView.setSmallViewLayoutVisibility(View.GONE);
    }

    @Override
    public void onDisplayModeChanged(LargeViewDisplayMode newMode, LargeViewDisplayMode oldMode) {
        // No need to implement;
    }

    /**
     * Replaces the contents of the large container with the share surface, made translucent and
     * with media-overlay Z order following the switch flag, then attaches the tap handler and the
     * watermark again. The cached surface is reused unless a caller cleared shareSurfaceView
     * first.
     */
    private void reloadConfGLView() {
        if (mAudienceSpeakerView != null) {
            mAudienceSpeakerView.removeAllLargeViews();
            shareSurfaceView = getShareSurfaceView();
            shareSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            shareSurfaceView.setZOrderMediaOverlay(ConfUIConfig.getInstance().isShareWindowSwitched());
            LayoutUtil.addViewToContain(shareSurfaceView, mAudienceSpeakerView.getLargeView());
            // Tapping the share view toggles the toolbar.
            NativeSDK.getConfShareApi().getShareView().setOnClickListener(new ShareView.OnClickListener() {
                @Override
                public void onClick() {
                    showOrHideToolbar();
                }
            });
            WaterMarkStrategy.setWaterMark(mAudienceSpeakerView.getActivity(),
                mAudienceSpeakerView.getWatermarkImg());
        }
    }

    /**
     * Fetches the share surface on first use and caches it; later calls return the cached view
     * until the field is set back to null.
     */
    private SurfaceView getShareSurfaceView() {
        if (null == shareSurfaceView) {
            shareSurfaceView = NativeSDK.getConfShareApi().getShareView().getView();
        }
        return shareSurfaceView;
    }

    /**
     * Moves the remote major video into the small window during a share. Nothing changes in float
     * mode or when the SDK has no major view.
     */
    private void reloadSmallSurfaceViewOnShare() {
        if (FloatWindowsManager.getInstance().isVideoFloatMode()) {
            HCLog.i(TAG, "reloadSmallSurfaceViewOnShare, do not show major view in floating mode");
            return;
        }
        SurfaceView remoteVV = NativeSDK.getRenderApi().getRemoteMajorView();
        if (remoteVV == null) {
            HCLog.e(TAG, "remoteVV is null");
            return;
        }

        FrameLayout smallRoot = mAudienceSpeakerView.getSmallView();
        // 先移除小窗中原有的视图，再添加
        smallRoot.removeAllViews();
        // The small window surface is the media overlay unless the windows are switched.
        remoteVV.setZOrderMediaOverlay(!ConfUIConfig.getInstance().isShareWindowSwitched());
        LayoutUtil.addViewToContain(remoteVV, smallRoot);
        LayoutUtil.setSurfaceOutlineRound(remoteVV, true);
    }

    /**
     * When the windows are switched, the label shows the major video user's name; otherwise it
     * shows the sharer name.
     */
    private void updateNameInShareMode(boolean shareWindowChanged) {
        if (shareWindowChanged) {
            String largeVideoName = getLargeVideoName();
            mAudienceSpeakerView.setVideoName(largeVideoName);
        } else {
            showShareName();
        }
    }

    /**
     * Shows the sharer label only when a name is known and the windows are not switched; in every
     * other case the label is left as it is.
     */
    private void showShareName() {
        boolean shareWindowChanged = ConfUIConfig.getInstance().isShareWindowSwitched();
        HCLog.i(TAG, " showShareName mScreenShareName: " + StringUtil.formatName(mScreenShareName)
            + " window changed " + shareWindowChanged);

        if (mAudienceSpeakerView != null && !TextUtils.isEmpty(mScreenShareName) && !shareWindowChanged) {
            mAudienceSpeakerView.setShareName(mScreenShareName);
            mAudienceSpeakerView.setNameVisibility(View.VISIBLE);
        }
    }

    /**
     * The large share surface is placed before the small video, and then the label and watch
     * resolutions are updated for the new arrangement.
     */
    private void reloadWindowViews(boolean shareWindowChanged) {
        reloadConfGLView();
        reloadSmallSurfaceViewOnShare();
        updateNameInShareMode(shareWindowChanged);
        startMultiStreamScanRequest();
    }

    /**
     * Sets the label to the major video user's name. It returns early in share mode (someone
     * sharing, or a share name still cached) unless the windows are switched, so the sharer label
     * is not overwritten. An empty name hides the label.
     */
    private void updateLargeVideoInfo() {
        HCLog.i(TAG, " updateLargeVideoInfo ");
        if ((ConfShareUtil.isOtherSharing() || !TextUtils.isEmpty(mScreenShareName))
            && !ConfUIConfig.getInstance().isShareWindowSwitched()) {
            return;
        }
        if (mAudienceSpeakerView == null) {
            return;
        }
        int userId = NativeSDK.getConfStateApi().getMajorVideoUserId();
        HCLog.i(TAG, " setLargeVideoInfo userId: " + userId);
        String largeVideoName = getLargeVideoName();

        mAudienceSpeakerView.setVideoName(largeVideoName);
        mAudienceSpeakerView.setNameVisibility(TextUtils.isEmpty(largeVideoName) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the major video attendee's name, with a localized suffix added for the local user,
     * or an empty string when the SDK has no attendee for that id.
     */
    private String getLargeVideoName() {
        int userId = NativeSDK.getConfStateApi().getMajorVideoUserId();
        HCLog.i(TAG, " getLargeVideoName userId: " + userId);
        AttendeeBaseInfo attendeeInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(userId);
        if (attendeeInfo != null) {
            if (attendeeInfo.getIsSelf()) {
                return attendeeInfo.getName() + " " + Utils.getResContext().getString(R.string.hwmconf_me_fixed);
            }
            return attendeeInfo.getName();
        }
        return "";
    }

    /**
     * Chooses between avatar and video for the major video user. Nothing happens when there are no
     * video attendees. A video stream or no stream hides the avatar. Any other stream type shows
     * the avatar, filled from the attendee's identifiers, or from empty identifiers when the
     * attendee is unknown or anonymous.
     */
    private void updateVideoAvatarInfo() {
        AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        if (attendeeSizeInfo == null || attendeeSizeInfo.getVideoAttendeeSize() < 1) {
            HCLog.e(TAG, "updateVideoAvatarInfo participants is empty ");
            return;
        }
        int localUserId = NativeSDK.getConfStateApi().getMajorVideoUserId();
        StreamType streamType = NativeSDK.getConfStateApi().getVideoStreamTypeByUserId(localUserId, true);
        HCLog.i(TAG, "updateVideoAvatarInfo steam type is: " + streamType.getValue());

        // 有视频画面或无流时不显示头像
        if (streamType == StreamType.STREAM_TYPE_VIDEO || streamType == StreamType.STREAM_TYPE_NONE) {
            setAvatarLayoutVisibility(View.GONE);
            return;
        }
        AttendeeInfo selfInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(localUserId);
        if (selfInfo != null && !selfInfo.getIsAnonymous()) {
            setAvatarLayout(selfInfo.getUserUuid(), selfInfo.getThirdAccount(), selfInfo.getNumber());
        } else {
            setAvatarLayout("", "", "");
        }
    }

    /**
     * The avatar sits in the small window during another user's share and in the large view
     * otherwise, matching where the major video is placed.
     */
    private void setAvatarLayoutVisibility(int visibility) {
        if (ConfShareUtil.isOtherSharing()) {
            mAudienceSpeakerView.setSmallViewImgLayoutVisibility(visibility);
        } else {
            mAudienceSpeakerView.setLargeViewImgLayoutVisibility(visibility);
        }
    }

    /**
     * Makes the avatar visible first, then sets its image in the same container that
     * setAvatarLayoutVisibility chose.
     */
    private void setAvatarLayout(String userUUid, String thirdAccount, String number) {
        setAvatarLayoutVisibility(View.VISIBLE);
        if (ConfShareUtil.isOtherSharing()) {
            mAudienceSpeakerView.setSmallViewImg(userUUid, thirdAccount, number);
        } else {
            mAudienceSpeakerView.setLargeViewImg(userUUid, thirdAccount, number);
        }
    }

    /**
     * Toggling is handed to the message handler. This presenter does not track toolbar visibility
     * itself; it reacts to ToolbarState events.
     */
    @Override
    public void showOrHideToolbar() {
        // 通知显示或隐藏工具栏
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
    }

    // 处理共享开始/停止事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState event) {
        // After a stop event in the gallery audience layout, the watch request is skipped. Start
        // events and unknown states always send it again.
        boolean startOrStopShare = false;

        if (event.getState() == DataShareState.State.START) {
            handleStartData();
        } else if (event.getState() == DataShareState.State.STOP) {
            handleStopData();
            startOrStopShare = true;
        } else {
            HCLog.i(TAG, " subscribeDataShareState unSupport type ");
        }
        if (NativeSDK.getConfStateApi().getConfAudienceVideoLayout() == AudienceLayoutType.AUDIENCE_GALLERY) {
            if (startOrStopShare) {
                return;
            }
        }
        startMultiStreamScanRequest();
    }

    /**
     * Switches to share mode: hides the large avatar, places the share surface in the large view
     * and the major video in the small window, attaches the tap handler and watermark, blocks
     * screenshots, then refreshes the label and avatar.
     */
    private void handleStartData() {
        HCLog.i(TAG, " enter handleStartData ");
        if (mAudienceSpeakerView == null) {
            HCLog.e(TAG, " handleStartData mAudienceSpeakerView is null ");
            return;
        }
        mAudienceSpeakerView.setLargeViewImgLayoutVisibility(View.GONE);
        resetSmallViewLayout();
        if (ConfUIConfig.getInstance().isOpenPip()) {
            mAudienceSpeakerView.setSmallViewLayoutVisibility(View.VISIBLE);
        }

        // 新建了SurfaceView,所以这里需要更新
        shareSurfaceView = null;
        if (!FloatWindowsManager.getInstance().isVideoFloatMode()) {
            // Float window should not operate the render surface.
            addRenderToContain(
                    mAudienceSpeakerView.getSmallView(),
                    NativeSDK.getRenderApi().getRemoteMajorView(),
                    mAudienceSpeakerView.getLargeView(),
                    getShareSurfaceView());
        } else {
            HCLog.i(TAG, "start data, do not use major view in floating mode");
        }

        NativeSDK.getConfShareApi().getShareView().setOnClickListener(new ShareView.OnClickListener() {
            @Override
            public void onClick() {
                showOrHideToolbar();
            }
        });
        WaterMarkStrategy.setWaterMark(mAudienceSpeakerView.getActivity(),
            mAudienceSpeakerView.getWatermarkImg());
        // Screenshots are actually blocked only when the conference supports watermark;
        // enableScreenShot checks this.
        enableScreenShot(false);

        showShareName();
        updateVideoAvatarInfo();
        mAudienceSpeakerView.onStartData();
    }

    private void resetSmallViewLayout() {
        if (mAudienceSpeakerView != null) {
            mAudienceSpeakerView.resetSmallViewLayoutPosition();
        }
    }

    // 共享开始或停止时，设置是否可以截屏
    private void enableScreenShot(boolean enable) {
        // When an external handler controls screenshots, neither blocking nor re-enabling is
        // applied here.
        if (ConfUI.getScreenShareNotificationHandle().isThirdPartyControlScreenshot()) {
            HCLog.i(TAG, "Screenshot strategy controlled by external");
            return;
        }
        Activity activity = mAudienceSpeakerView.getActivity();
        // Only a BaseActivity exposes the screenshot switches; any other activity is left
        // unchanged. Re-enabling is unconditional, while blocking also needs watermark support.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (enable) {
                baseActivity.enableScreenShot();
            } else if (NativeSDK.getConfStateApi().getConfSupportWatermark()) {
                baseActivity.preventScreenShot();
            }
        }
    }

    // 处理停止共享
    private void handleStopData() {
        // Returns to speaker mode: clears the large container and the sharer name, hides the small
        // window and watermark, puts the major video back in the large view unless in float mode,
        // and re-enables screenshots. Clearing mScreenShareName matters because
        // updateLargeVideoInfo treats a non-empty name as share mode.
        HCLog.i(TAG, " enter handleStopData ");
        SurfaceView remoteVV = NativeSDK.getRenderApi().getRemoteMajorView();
        if (mAudienceSpeakerView != null) {
            mAudienceSpeakerView.removeAllLargeViews();
            mAudienceSpeakerView.setSmallViewLayoutVisibility(View.GONE);

            // 停止共享，清除共享名称
            mScreenShareName = "";
            mAudienceSpeakerView.setWatermarkImgVisibility(View.GONE);
            String largeVideoName = getLargeVideoName();
            if (!TextUtils.isEmpty(largeVideoName)) {
                mAudienceSpeakerView.setVideoName(largeVideoName);
                mAudienceSpeakerView.setNameVisibility(View.VISIBLE);
            } else {
                mAudienceSpeakerView.setNameVisibility(View.GONE);
            }
            if (!FloatWindowsManager.getInstance().isVideoFloatMode()) {
                // Float window should not operate the render surface.
                LayoutUtil.addViewToContain(remoteVV, mAudienceSpeakerView.getLargeView());
                LayoutUtil.setSurfaceOutlineRound(remoteVV, false);
            } else {
                HCLog.i(TAG, "stop data, do not use major view in floating mode");
            }
            updateVideoAvatarInfo();
            enableScreenShot(true);
            mAudienceSpeakerView.checkAndResetWindow();
        }
    }

    // 处理共享者名称变化
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberShareNameChanged(ShareNameState event) {
        // The name is cached even when nobody is sharing, but it is shown only during another
        // user's share, with the device fallback for an empty name.
        HCLog.i(TAG, " subscriberShareNameChanged name: " + StringUtil.formatName(event.getName()));
        mScreenShareName = event.getName();
        if (ConfShareUtil.isOtherSharing()) {
            if (TextUtils.isEmpty(mScreenShareName)) {
                mScreenShareName = Utils.getResContext().getString(R.string.hwmconf_device);
            }
            showShareName();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberUpdateHeadPortrait(HeadPortraitUpdatePath event) {
        // A changed head portrait can change the avatar image, so the avatar is recomputed.
        updateVideoAvatarInfo();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberToolbarState(ToolbarState event) {
        // Because this subscriber is sticky, the name position and small window margins match the
        // current toolbar as soon as listeners are added.
        onToolbarVisibilityChanged(event.isShow());
    }

    public void switchWindow() {
        // The new switch flag is stored before reloading because reloadWindowViews and its helpers
        // read it from ConfUIConfig to pick Z order, label and watch resolution.
        boolean shareWindowSwitched = !ConfUIConfig.getInstance().isShareWindowSwitched();
        ConfUIConfig.getInstance().setShareWindowSwitched(shareWindowSwitched);
        HCLog.i(TAG, "userClick switchContent " + shareWindowSwitched);
        reloadWindowViews(shareWindowSwitched);
        ConfShareUtils.switchVideoViewTrack();
    }

    public void fragmentOnResume() {
        if (mAudienceSpeakerView != null) {
            // The small window is shown only during another user's share with picture-in-picture
            // enabled.
            mAudienceSpeakerView.setSmallViewLayoutVisibility((ConfShareUtil.isOtherSharing() &&
                ConfUIConfig.getInstance().isOpenPip()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onCreate: " + this);
    }

    @Override
    public void onCreateView() {
        // Listeners are added whatever the visibility. Views are loaded only when the fragment is
        // visible, and the watch request is sent only with at least one video attendee.
        HCLog.i(TAG, " enter onCreateView mUserVisibleHint: " + mUserVisibleHint);
        addListener();
        // 如果fragment不可见，则不需要加载View和流
        if (mUserVisibleHint) {
            initViews();
            if (mAttendCount >= 1) {
                startMultiStreamScanRequest();
            }
        }
        // setUserVisibleHint checks this flag so that it can run initViews later, once the
        // fragment becomes visible.
        isCreateViewFinished = true;
    }

    public void onActivityCreated(final @Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onActivityCreated ");
        // setUserVisibleHint needs this flag, together with isCreateViewFinished, before it resets
        // the small window position.
        isViewInitFinished = true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        HCLog.i(TAG,
            " onConfigurationChanged orientation: " + newConfig.orientation);
        onOrientationChange();
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, "enter onStop: " + this);
        // Dropping the cached share surface makes the next reload fetch it from the share API
        // again.
        shareSurfaceView = null;
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, "enter onDestroy: " + this);
        isViewInitFinished = false;
    }

    public void onDestroyView() {
        HCLog.i(TAG, "enter onDestroyView: " + this);
        shareSurfaceView = null;
        // Removes everything addListener registered. Clearing isCreateViewFinished stops
        // setUserVisibleHint from calling initViews until onCreateView runs again.
        removeListener();
        isCreateViewFinished = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // May be called before or after onCreateView. initViews runs here only if the view was
        // already created; otherwise onCreateView runs it using the stored hint.
        mUserVisibleHint = isVisibleToUser;
        HCLog.i(TAG, " setUserVisibleHint isViewInitFinished : "
            + isViewInitFinished + " isVisibleToUser: " + isVisibleToUser
            + " isCreateViewFinished = " + isCreateViewFinished);

        if (isCreateViewFinished && mUserVisibleHint) {
            initViews();
        }

        // 若用户拖拽过小窗，则不需要重置小窗的位置；否则需要调整小窗的边距
        if (mAudienceSpeakerView != null) {
            if (!mAudienceSpeakerView.isSmallWindowDragged()) {
                if (mUserVisibleHint && isViewInitFinished && isCreateViewFinished) {
                    resetSmallViewLayout();
                }
            }
        }
    }

    /**
     * Shows the loading spinner while the major video user's stream is loading. It is skipped in
     * float mode, where the major view is not placed in this screen.
     */
    public synchronized void updateCircleStatus() {
        if (FloatWindowsManager.getInstance().isVideoFloatMode()) {
            HCLog.i(TAG, " no need updateCircleStatus");
            return;
        }
        HCLog.i(TAG, " updateCircleStatus start.");

        int userId = NativeSDK.getConfStateApi().getMajorVideoUserId();
        boolean isLoading = NativeSDK.getConfStateApi().getVideoIsLoadingByUserId(userId, true);
        SurfaceView remoteVV = NativeSDK.getRenderApi().getRemoteMajorView();
        showOrHideLoadingBar(remoteVV, isLoading);
    }

    private void showOrHideLoadingBar(final SurfaceView view, final boolean showLoading) {
        HCLog.i(TAG, " showOrHideLoadingBar start. ");
        if (!ConfViewUtils.validateViewForShowOrHideLoadingBar(view)) {
            return;
        }
        int visibility = showLoading ? View.VISIBLE : View.GONE;
        // The spinner is searched for two levels above the surface, among the children of its
        // container's parent; only the first ProgressBar found is changed.
        ViewGroup rootView = (ViewGroup) view.getParent().getParent();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childView = rootView.getChildAt(i);
            if (childView instanceof ProgressBar) {
                childView.setVisibility(visibility);
                break;
            }
        }
    }

    /**
     * During another user's share, it forces a fresh share surface and reloads both windows.
     * Otherwise it puts the major video back in the large view and refreshes the avatar.
     */
    public void restoreView() {
        if (ConfShareUtil.isOtherSharing()) {
            shareSurfaceView = null;
            reloadConfGLView();
            reloadSmallSurfaceViewOnShare();
        } else {
            if (mAudienceSpeakerView != null) {
                SurfaceView remoteVV = NativeSDK.getRenderApi().getRemoteMajorView();
                LayoutUtil.addViewToContain(remoteVV, mAudienceSpeakerView.getLargeView());
                LayoutUtil.setSurfaceOutlineRound(remoteVV, false);
                updateVideoAvatarInfo();
            }
        }
    }
}
