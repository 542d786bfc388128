/*
 * Presenter for the data-sharing page. It places the SDK's shared-content surface and the remote
 * major video into DataView's two containers, keeps the annotation button and toolbar in line with
 * SDK permissions, and forwards the user's annotation actions to DataConfManager. onCreateView
 * builds the view, then registerListenerService subscribes to EventBus, several SDK callbacks and
 * four ConfMsgHandler codes; onDestroy removes those subscriptions. Callbacks mostly end in
 * reloadConfGLView, addRemoteVideo, addRemoteAvatar or the annotation handlers. State is split
 * between this object (annotation flags, pen color, cached surface) and ConfUIConfig's
 * share-window-switched and annotation-started flags, which several methods read and write.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.interactor.DisplayModeChangeCallBack;
import com.huawei.hwmconf.presentation.interactor.LargeViewDisplayStrategyImpl;
import com.huawei.hwmconf.presentation.interactor.RemoteViewWatchStrategy;
import com.huawei.hwmconf.presentation.model.AnnotTypeModel;
import com.huawei.hwmconf.presentation.model.LargeViewDisplayMode;
import com.huawei.hwmconf.presentation.util.ConfShareUtils;
import com.huawei.hwmconf.presentation.view.DataView;
import com.huawei.hwmconf.presentation.view.LargeVideoView;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.sdk.ScreenShareManager;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.model.dataconf.entity.AnnotationToolType;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfShareNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfShareNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.VideoInfoNotifyCallback;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.enums.AnnotationPermission;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.LeaveConfMode;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.ShareConnectStatus;
import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.hwmsdk.enums.ShareWatchingStatus;
import com.huawei.hwmsdk.enums.StreamType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives ConfMsgHandler codes through viewDataChanged, and large-view mode changes through
 * onDisplayModeChanged.
 */
public class DataPresenter extends BaseFragmentPresenter implements IViewDataObserver, DisplayModeChangeCallBack {
    public static final String TAG = DataPresenter.class.getSimpleName();

    /**
     * Set only in the constructor; the SDK callbacks and most helpers test it for null before
     * touching the view.
     */
    public DataView mDataView;

    /**
     * True while annotation is available on the current share. It makes handleAnnotStateChange
     * ignore a repeated "available" event, blocks switchContent, and decides whether stopping
     * annotation brings the start button back.
     */
    public boolean isNeedShowAnnotBtn = false;

    // 批注颜色是否需要重置，默认需要重置
    public boolean isNeedReset = true;

    /**
     * Pen color last sent to DataConfManager; startAnnotation restores this initial value while
     * isNeedReset is still true, and case 2 of handleAnnotSwitch replaces it.
     */
    public int penColor = -213169153;

    /**
     * Falls back to the hwmconf_device string whenever the configured or reported name is empty.
     */
    public String mScreenShareName = "";

    /**
     * Edge flag for dealVideoAttendeeListUpdate: a scan request is sent only on the update where
     * the count reaches 2 or more after a state that counted as "only one".
     */
    public boolean isAttendeeCountOnlyOne = true;

    /**
     * Cache of the SDK share view's SurfaceView; onResume, onDestroyView and restoreView clear it
     * so the next getShareSurfaceView call fetches the view again.
     */
    public SurfaceView shareSurfaceView = null;

    /**
     * A rejoin notice empties the data layout; the no-stream notice is ignored here.
     */
    public ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onNoStreamLeaveConfNotify() {
        }

        @Override
        public void onStartReJoinConfNotify(LeaveConfMode mode) {
            handleRecallNotify();
        }
    };

    /**
     * Shows or hides the loading overlay as the share connection drops or comes back.
     */
    public ConfShareNotifyCallback mConfShareNotifyCallback = new ConfShareNotifyCallback() {
        @Override
        public void onShareConnectStatusChanged(ShareConnectStatus state) {
            HCLog.i(TAG, " onShareConnectStatusChanged state: " + state);
            if (mDataView == null) {
                HCLog.e(TAG, " onShareConnectStatusChanged mDataView is null ");
                return;
            }
            if (state == ShareConnectStatus.SHARE_CONNECTED_SUCCESS) {
                HCLog.i(TAG, "onReconnect");
                if (mDataView != null) {
                    HCLog.i(TAG, "onReconnect: hideLoadingOverlay");
                    mDataView.hideLoadingOverlay();
                }
            } else if (state == ShareConnectStatus.SHARE_CONNECTED_FAILED) {
                HCLog.i(TAG, "onDisconnect");
                // A failed connection shows the overlay only when ConfShareUtil.isOtherSharing()
                // is true; otherwise nothing changes.
                if (ConfShareUtil.isOtherSharing() && mDataView != null) {
                    HCLog.i(TAG, "onDisconnect: showLoadingOverlay");
                    mDataView.showLoadingOverlay();
                }
            }
        }
    };

    /**
     * Annotation availability from the private SDK drives the start button through
     * handleAnnotStateChange.
     */
    public final PrivateConfShareNotifyCallback mPrivateConfShareNotifyCallback = new PrivateConfShareNotifyCallback() {
        @Override
        public void onAnnotationAvailableChanged(ShareType type, boolean annotationAvailable) {
            handleAnnotStateChange(annotationAvailable);
        }
    };

    /**
     * When the annotation permission changes, both the start button and the toolbar recompute
     * their forbidden state from isForbiddenAnnotation.
     */
    public final PrivateConfStateNotifyCallback
        mConfStateNotifyCallBack = new PrivateConfStateNotifyCallback() {
        @Override
        public void onAnnotationPermissionChanged(AnnotationPermission enablePermission) {
            initStartAnnotationIv();
            initAnnoToolBarForbidden();
        }
    };

    /**
     * Callbacks for the major remote video: loading state drives the progress circle, a name
     * change updates the label, and a stream-type change tells the display strategy that the cover
     * image may have changed.
     */
    public final VideoInfoNotifyCallback mRemoteVideoInfoNotifyCallBack = new VideoInfoNotifyCallback() {
        @Override
        public void onVideoIsLoadingChanged(int userId, boolean process) {
            HCLog.i(TAG, " RemoteSmallVideo onVideoIsLoadingChanged userId: "
                + userId + " isProcess: " + process);
            if (mDataView != null) {
                mDataView.updateProcessCircleLayout(process);
            }
        }

        @Override
        public void onVideoNameChanged(int userId, String name) {
            HCLog.i(TAG, " RemoteBigVideo onVideoNameChanged userId: "
                + userId + " name: " + StringUtil.formatName(name));
            if (mDataView != null) {
                mDataView.onRemoteNameChanged(name);
            }
        }

        @Override
        public void onVideoStreamTypeChanged(int userId, StreamType streamType) {
            HCLog.i(TAG, " RemoteSmallVideo onVideoHasCameraStreamChanged userId: "
                + userId + " streamType: " + streamType);
            // mDisplayStrategy is a base-class field and is only used when set.
            if (mDisplayStrategy != null) {
                mDisplayStrategy.updateFactorEvent(LargeViewDisplayStrategyImpl
                    .FactorEventType.MODE_COVER_IMAGE_CHANGED, null);
            }
        }
    };

    /**
     * Set when addRemoteVideo is asked to run while the page is hidden; setUserVisibleHint replays
     * the load once the page becomes visible.
     */
    public boolean needLoadRemoteView;

    /**
     * Last value passed to setUserVisibleHint. It starts false, so remote video is deferred until
     * the first visible hint arrives.
     */
    public boolean isVisibleToUser;

    public DataPresenter(DataView dataView) {
        this.mDataView = dataView;
    }

    private void handleRecallNotify() {
        HCLog.i(TAG, " handleRecallNotify ");
        if (mDataView != null) {
            mDataView.dataLayoutRemoveView();
        }
    }

    /**
     * Only makes the share view invisible and leaves it attached, so showConfGLView can show it
     * again; nothing happens while the data layout has no child.
     */
    private void hideConfGLView() {
        if (mDataView == null) {
            HCLog.w(TAG, "hideConfGLView, but DataFragment is null");
            return;
        }

        ViewGroup surfaceContainer = mDataView.getDataLayout();
        if (surfaceContainer == null || surfaceContainer.getChildCount() < 1) {
            HCLog.w(TAG, "hideConfGLView, but surfaceContainer of DataFragment is null or has no child view");
            return;
        }

        // 隐藏布局
        NativeSDK.getConfShareApi().getShareView().setVisibility(View.INVISIBLE);
    }

    /**
     * In video float mode the floating window owns the share view, so it is not re-attached here.
     */
    private void showConfGLView() {
        if (FloatWindowsManager.getInstance().isVideoFloatMode()) {
            HCLog.i(TAG, "now isVideoFloatMode, not showConfGLView, let float window deal with it");
            return;
        }
        reloadConfGLView();
    }

    /**
     * Attaches the share surface according to ConfUIConfig's switched flag. When switched, it goes
     * opaque into the small local-video container and is drawn as a media overlay above the other
     * surface; otherwise it fills the data layout as a translucent surface below it.
     * addRemoteVideo does the mirror image, so whichever surface sits in the small container is
     * the overlay.
     */
    private void reloadConfGLView() {
        HCLog.i(TAG, " reloadConfGLView ");
        if (mDataView == null) {
            return;
        }
        SurfaceView localSurfView = getShareSurfaceView();
        localSurfView.setZOrderMediaOverlay(ConfUIConfig.getInstance().isShareWindowSwitched());
        if (ConfUIConfig.getInstance().isShareWindowSwitched()) {
            localSurfView.getHolder().setFormat(PixelFormat.OPAQUE);
            LayoutUtil.addViewToContain(localSurfView, mDataView.getLocalVideoContainer());
        } else {
            localSurfView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            LayoutUtil.addViewToContain(localSurfView, mDataView.getDataLayout());
        }
        // A new DataPresenter$6 is installed on each reload, so a click on the share view reaches
        // showOrHideToolbar through the UiHook aspect.
        NativeSDK.getConfShareApi().getShareView().setOnClickListener(new DataPresenter$6(this));
        NativeSDK.getConfShareApi().getShareView().setVisibility(View.VISIBLE);
    }

    /**
     * Lazily fetches the SDK view's SurfaceView; once the cache is cleared, the next call fetches
     * it again.
     */
    private SurfaceView getShareSurfaceView() {
        if (shareSurfaceView == null) {
            shareSurfaceView = NativeSDK.getConfShareApi().getShareView().getView();
        }
        return shareSurfaceView;
    }

    /**
     * Moves the name label with the toolbar, and puts the small window back in its default place
     * only if the user has not dragged it.
     */
    private void onToolbarVisibilityChanged(boolean shown) {
        if (mDataView != null) {
            mDataView.updateNamePosition(shown);
            if (!mDataView.isSmallWindowDragged()) {
                mDataView.resetLocalViewLayoutPosition();
            }
        }
    }

    /**
     * While annotation is started, a click on the share view posts nothing; otherwise code 900002
     * goes to ConfMsgHandler's listeners.
     */
    @Override
    public void showOrHideToolbar() {
        if (!ConfUIConfig.getInstance().isAnnotationStart()) {
            ConfMsgHandler.getInstance().noticeDataChange(900002, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate ");
    }

    /**
     * Steps run in this order: share name, annotation button (which may unswitch the window),
     * share reminder, surface placement, overlay restore, listener registration, scan request,
     * forbidden state. isCreateViewFinished is set last, so setUserVisibleHint only acts on a
     * finished view.
     */
    @Override
    public void onCreateView() {
        HCLog.i(TAG, " DataPresenter onCreateView ");
        mScreenShareName = ConfUIConfig.getInstance().getShareName();
        if (TextUtils.isEmpty(mScreenShareName)) {
            mScreenShareName = Utils.getResContext().getString(R.string.hwmconf_device);
        }
        if (mDataView == null) {
            HCLog.e(TAG, "onCreateView mDataView is null");
            return;
        }
        mDataView.setShareName(mScreenShareName);
        // In both branches the annotation toolbar starts hidden; startAnnotation is what shows it.
        if (DataConfManager.getIns().canDoAnnotation()) {
            isNeedShowAnnotBtn = true;
            // 需要显示批注按钮时，就不需要显示镜像状态了，所以重置一下
            resetSwitchWindow();
            mDataView.setAnnotbtnVisibility(View.VISIBLE);
            mDataView.setAnnoToolBarVisibility(View.GONE);
        } else {
            isNeedShowAnnotBtn = false;
            mDataView.setAnnotbtnVisibility(View.GONE);
            mDataView.setAnnoToolBarVisibility(View.GONE);
        }

        // The reminder with the sharer's name stays until the share is received;
        // subscribeDataShareState hides it once reception starts.
        if (NativeSDK.getConfShareApi().getWatchingShareStatus() == ShareWatchingStatus.SHARE_WATCHING_STATUS_RECV) {
            mDataView.setShareRemindVisibility(View.GONE);
        } else {
            mDataView.setShareRemindName(mScreenShareName);
            mDataView.setShareRemindVisibility(View.VISIBLE);
        }
        // On the large-video page the data layout is only emptied; otherwise the share surface is
        // attached and code 400001 is posted.
        if (mDataView.getCurrentFragment() instanceof LargeVideoView) {
            HCLog.i(TAG, " onCreateView dataLayout remove all view ");
            mDataView.dataLayoutRemoveView();
        } else {
            HCLog.i(TAG, " onCreateView . remove LargeVideo local and remote view ");
            reloadConfGLView();
            ConfMsgHandler.getInstance().noticeDataChange(400001, null);
        }
        // Restores the overlay for a conference that was already disconnected, because the
        // connect-status callback is only registered below and would have missed that change.
        if (DataConfManager.getIns().isDisconnected()) {
            HCLog.i(TAG, "onCreateView resume loading overlay");
            mDataView.showLoadingOverlay();
        }
        registerListenerService();
        ConfBaseInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // Scan request only on a visible page of a video conference; startMultiStreamScanRequest
        // checks the media type again itself.
        if (mUserVisibleHint && confInfo != null && confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO) {
            startMultiStreamScanRequest();
        }
        initStartAnnotationIv();
        isCreateViewFinished = true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mDataView != null) {
            mDataView.resetToolbarPosition();
            mDataView.resetAnnotBtnPosition();
        }
    }

    /**
     * Drops the cached surface so a recreated view fetches it again, and empties the data layout.
     */
    public void onDestroyView() {
        HCLog.i(TAG, " DataPresenter onDestroyView ");
        shareSurfaceView = null;
        if (mDataView != null) {
            mDataView.hideLoadingOverlay();
            mDataView.dataLayoutRemoveView();
        }
    }

    /**
     * Unregisters before anything else. An annotation still in progress is stopped through
     * handleAnnotSwitch type 0, which also clears the started flag, and then the share view is set
     * to GONE.
     */
    @Override
    public void onDestroy() {
        HCLog.i(TAG, " DataPresenter onDestroy ");
        unRegisterListenService();
        if (ConfUIConfig.getInstance().isAnnotationStart()) {
            AnnotTypeModel annotTypeModel = new AnnotTypeModel();
            annotTypeModel.setType(0);
            handleAnnotSwitch(annotTypeModel);
        }
        NativeSDK.getConfShareApi().getShareView().setVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Clears the cached surface on every resume; super.onResume is skipped when there is no
        // view.
        shareSurfaceView = null;
        if (mDataView == null) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sets the remote major surface back to an opaque format when the page pauses.
        SurfaceView surfaceView = NativeSDK.getRenderApi().getRemoteMajorView();
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceView.getHolder().setFormat(PixelFormat.OPAQUE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        HCLog.i(TAG, " setUserVisibleHint isViewInitFinished : "
            + " isVisibleToUser: " + isVisibleToUser
            + " foreground : " + ConfUIConfig.getInstance().isForeground());
        if ((isViewInitFinished && mUserVisibleHint) || (isCreateViewFinished && mUserVisibleHint)) {
            if (mDisplayStrategy != null) {
                mDisplayStrategy.updateFactorEvent(LargeViewDisplayStrategyImpl
                    .FactorEventType.MODE_VIEW_INIT, null);
            }
        }
        if (mDataView != null
            && !mDataView.isSmallWindowDragged()
            && mUserVisibleHint
            && isViewInitFinished
            && isCreateViewFinished) {
            mDataView.resetLocalViewLayoutPosition();
        }
        // 重置远端窗口
        if (isVisibleToUser && needLoadRemoteView && mDataView != null) {
            addRemoteVideo(false);
        }
    }

    /**
     * Must be paired with unRegisterListenService. EventBus throws when the same subscriber
     * registers twice, so a second call without unregistering fails. The four codes are the ones
     * viewDataChanged handles.
     */
    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        EventBus.getDefault().register(this);
        NativeSDK.getConfShareApi().addConfShareNotifyCallback(mConfShareNotifyCallback);
        PrivateNativeSDK.getPrivateConfShareApi().addPrivateConfShareNotifyCallback(mPrivateConfShareNotifyCallback);
        PrivateNativeSDK.getPrivateConfStateApi().addPrivateConfStateNotifyCallback(mConfStateNotifyCallBack);
        ConfMsgHandler.getInstance().registerObserver(200004, this);
        ConfMsgHandler.getInstance().registerObserver(200005, this);
        ConfMsgHandler.getInstance().registerObserver(200006, this);
        ConfMsgHandler.getInstance().registerObserver(400009, this);
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);
        NativeSDK.getConfStateApi().addMajorVideoInfoNotifyCallback(mRemoteVideoInfoNotifyCallBack);
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        EventBus.getDefault().unregister(this);
        NativeSDK.getConfShareApi().removeConfShareNotifyCallback(mConfShareNotifyCallback);
        PrivateNativeSDK.getPrivateConfShareApi().removePrivateConfShareNotifyCallback(mPrivateConfShareNotifyCallback);
        PrivateNativeSDK.getPrivateConfStateApi().removePrivateConfStateNotifyCallback(mConfStateNotifyCallBack);
        // ConfMsgHandler observers are removed in one call for this object, not per code.
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);
        NativeSDK.getConfStateApi().removeMajorVideoInfoNotifyCallback(mRemoteVideoInfoNotifyCallBack);
    }

    /**
     * Without a view, the raw name is stored; with a view, an empty name becomes the device string
     * before display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberShareNameChanged(ShareNameState shareNameState) {
        String newShareName = shareNameState.getName();
        HCLog.i(TAG, " subscriberShareNameChanged name: " + StringUtil.formatName(newShareName));
        mScreenShareName = newShareName;
        if (mDataView != null) {
            if (TextUtils.isEmpty(newShareName)) {
                mScreenShareName = Utils.getResContext().getString(R.string.hwmconf_device);
            }
            mDataView.setShareName(mScreenShareName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState state) {
        if (state.getState() == DataShareState.State.RECV) {
            // 选看成功后，隐藏数据共享提示按钮
            if (mDataView != null) {
                mDataView.setShareRemindVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberUpdateHeadPortrait(HeadPortraitUpdatePath path) {
        // A profile-picture update re-reads the major video's attendee and redraws the avatar.
        addRemoteAvatar(false);
    }

    /**
     * 更改toolbar的显示状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberToolbarState(ToolbarState state) {
        // Because the subscription is sticky, the last posted ToolbarState arrives at
        // registration, so the name label and small window match the toolbar right away.
        onToolbarVisibilityChanged(state.isShow());
    }

    @Override
    public void viewDataChanged(int msgType, Object arg) {
        // Nothing runs without a view; unknown codes are ignored.
        if (mDataView == null) {
            return;
        }
        switch (msgType) {
            case 200004:
                showConfGLView();
                break;
            case 200005:
                hideConfGLView();
                break;
            case 200006:
                mDataView.dataLayoutRemoveView();
                break;
            case 400009:
                // 更新与会人数
                if (arg instanceof Integer && mDataView != null
                    && mDataView.getCurrentFragment() instanceof DataFragment) {
                    int attendeeNum = (int) arg;
                    dealVideoAttendeeListUpdate(attendeeNum);
                }
                break;
            default:
                break;
        }
    }

    private void dealVideoAttendeeListUpdate(int attendeeNum) {
        if (mDataView != null) {
            // Since && binds tighter than ||, the small view is hidden when neither pip nor the
            // switched window is on, or when fewer than 2 attendees are present. Example with pip
            // on: count 1 hides it and sets the flag; count 3 sends one scan request, clears the
            // flag, adds the remote video and shows the small view; count 4 only adds the video
            // again.
            if (!ConfUIConfig.getInstance().isOpenPip() && !ConfUIConfig.getInstance().isShareWindowSwitched()
                || attendeeNum < 2) {
                isAttendeeCountOnlyOne = true;
                mDataView.setSmallViewLayoutVisibility(View.GONE);
            } else {
                if (isAttendeeCountOnlyOne) {
                    // 第一次>=2才发送扫描请求
                    HCLog.i(TAG, " firstly attendCount >= 2, sendLargeVideoScanRequest is called");
                    startMultiStreamScanRequest();
                    isAttendeeCountOnlyOne = false;
                }
                // 添加远端画面
                addRemoteVideo();
                // With the window switched but pip off, the remote video is added but the small
                // view is not made visible here.
                if (ConfUIConfig.getInstance().isOpenPip()) {
                    mDataView.setSmallViewLayoutVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 展示远端画面
     */
    public void addRemoteVideo() {
        // Attaches the remote surface, then refreshes the avatar and name for the current major
        // video user.
        addRemoteVideo(false);
        addRemoteAvatar(false);
    }

    private void addRemoteVideo(boolean inLargeWindow) {
        // Defers while the page is hidden; setUserVisibleHint replays the call later.
        if (!isVisibleToUser) {
            HCLog.i(TAG, "do not change remote window while in invisible state");
            needLoadRemoteView = true;
            return;
        } else {
            needLoadRemoteView = false;
        }
        HCLog.i(TAG, "showRemoteVideo in largeWindow: " + inLargeWindow);
        SurfaceView remoteVV = NativeSDK.getRenderApi().getRemoteMajorView();
        ViewGroup parentView = mDataView.getLocalVideoContainer();
        // The remote surface goes into the local-video container normally, or into the data layout
        // when switched, which is the opposite of the share surface in reloadConfGLView.
        if (ConfUIConfig.getInstance().isShareWindowSwitched()) {
            parentView = mDataView.getDataLayout();
        }
        if (remoteVV == null) {
            HCLog.e(TAG, "remoteVV is null");
            return;
        }
        // 如果已经添加，则不再添加surfaceView
        if (parentView != null && !parentView.equals(remoteVV.getParent())) {
            remoteVV.setZOrderMediaOverlay(!ConfUIConfig.getInstance().isShareWindowSwitched());
            if (!ConfUIConfig.getInstance().isShareWindowSwitched()) {
                remoteVV.getHolder().setFormat(PixelFormat.OPAQUE);
            }
            // 更新画面所在界面
            LayoutUtil.addViewToContain(remoteVV, parentView);
            LayoutUtil.setSurfaceOutlineRound(remoteVV, false);
            // Without pip the surface is attached but kept GONE.
            if (!ConfUIConfig.getInstance().isOpenPip()) {
                remoteVV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only for video conferences. A switched window asks for the high level, pip alone for the
     * fuzz level, and neither sends generalWatch with an empty list. In every video case the
     * data-share watch parameter is then set to the super level.
     */
    public void startMultiStreamScanRequest() {
        ConfBaseInfo confInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (confInfo != null && confInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO) {
            HCLog.i(TAG, "GeneralWatch DataFragment isOpenPip: " + ConfUIConfig.getInstance().isOpenPip());
            if (ConfUIConfig.getInstance().isOpenPip() || ConfUIConfig.getInstance().isShareWindowSwitched()) {
                if (ConfUIConfig.getInstance().isShareWindowSwitched()) {
                    RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
                } else {
                    // 开启了画中画，请求高分辨率糊化的视频流
                    RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
                }
            } else {
                NativeSDK.getConfCtrlApi().generalWatch(new ArrayList<>());
            }
            // 共享情况下，请求超清
            PrivateNativeSDK.getPrivateConfCtrlApi()
                .setDataShareWatchParam(true, GeneralWatchResolutionLevel.WATCH_RESOLUTION_SUPER);
        }
    }

    private void handleAnnotStateChange(boolean state) {
        HCLog.i(TAG, "enter handleAnnotStateChange canDoAnnotation: " + state);
        // Becoming available runs once per change because isNeedShowAnnotBtn is already true on
        // repeats. Becoming unavailable always clears that flag and the started flag, and hides
        // both the button and the toolbar.
        if (state) {
            // 不能重复操作
            if (isNeedShowAnnotBtn) {
                return;
            } else {
                isNeedShowAnnotBtn = true;
                if (mDataView != null) {
                    mDataView.setAnnotbtnVisibility(View.VISIBLE);
                    // 需要显示批注按钮时，就不需要显示镜像状态了，所以重置一下
                    resetSwitchWindow();
                }
            }
        } else {
            isNeedShowAnnotBtn = false;
            // 表示正在批注中，此次操作会使批注结束，更新批注状态，这里的批注是指sdk的批注不是指界面中 “开始批注”（本次批注）
            ConfUIConfig.getInstance().setAnnotationStart(false);
            if (mDataView != null) {
                mDataView.setAnnoToolBarVisibility(View.GONE);
                mDataView.setAnnotbtnVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理开始批注的逻辑
     */
    public void startAnnotation() {
        HCLog.i(TAG, " enter startAnnotation. ");
        if (mDataView == null) {
            HCLog.e(TAG, " mDataView is null ");
            return;
        }
        if (isForbiddenAnnotation()) {
            ToastBuilder.getInstance().setmContextReference(Utils.getResContext())
                .setmText(Utils.getResContext().getString(
                    com.huawei.hwmmobileconfui.R.string.hwmconf_not_enable_annotate_authority)).showToast();
            return;
        }
        mDataView.hideToolBar();
        // 界面上的开始批注按钮
        mDataView.setAnnotbtnVisibility(View.GONE);
        mDataView.resetAnnoToolBar(isNeedReset);
        mDataView.setAnnoToolBarVisibility(View.VISIBLE);
        // 表示正在批注中，批注是指sdk的批注不是指界面中 “开始批注”（本次批注）
        ConfUIConfig.getInstance().setAnnotationStart(true);
        AnnotTypeModel annotTypeModel = new AnnotTypeModel();
        // 默认直接进入笔刷
        annotTypeModel.setType(1);
        handleAnnotSwitch(annotTypeModel);
        // isNeedReset turns false after the first color choice in handleAnnotSwitch case 2, so
        // later sessions keep the chosen color.
        if (isNeedReset) {
            penColor = -213169153;
            DataConfManager.getIns().setToolColor(penColor);
        }
        DataConfManager.getIns().startAnnotation();
    }

    @Override
    public void onDisplayModeChanged(LargeViewDisplayMode oldMode, LargeViewDisplayMode newMode) {
        // Posts to the main thread before touching the view, and checks the view and current page
        // there rather than at call time.
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mDataView != null && mDataView.getCurrentFragment() instanceof DataFragment) {
                addRemoteAvatar(false);
            }
        });
    }

    /**
     * Anonymous or unknown attendees get empty uuid and account strings and keep the previous
     * name. The avatar layout is then shown only when the user's stream type is picture.
     */
    private void addRemoteAvatar(boolean inLargeWindow) {
        HCLog.i(TAG, "addRemoteAvatar in largeWindow: " + inLargeWindow);
        if (mDataView == null) {
            HCLog.w(TAG, " addRemoteAvatar mLargeVideoView is null ");
            return;
        }
        int userId = NativeSDK.getConfStateApi().getMajorVideoUserId();
        HCLog.i(TAG, "addRemoteAvatar userId: " + userId);
        String uuid = "";
        String thirdAccountId = "";
        String account = "";
        AttendeeInfo attendeeInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(userId);
        if (attendeeInfo != null && !attendeeInfo.getIsAnonymous()) {
            uuid = attendeeInfo.getUserUuid();
            thirdAccountId = attendeeInfo.getThirdAccount();
            account = attendeeInfo.getNumber();
            String name = attendeeInfo.getName();
            // 展示远程名称
            mDataView.onRemoteNameChanged(name);
        }
        mDataView.setRemoteAvatar(uuid, thirdAccountId, account);
        LargeViewDisplayStrategyImpl.SecondLayerMode secondLayerMode = getSecondLayerMode(userId);
        confirmVideoOrAvatarVisibility(secondLayerMode);
    }

    private LargeViewDisplayStrategyImpl.SecondLayerMode getSecondLayerMode(int remoteUserId) {
        // Any stream type other than picture counts as video.
        StreamType streamType = NativeSDK.getConfStateApi().getVideoStreamTypeByUserId(remoteUserId, true);
        HCLog.i(TAG, "getSecondLayerMode start. streamType: " + streamType.getValue()
            + " mRemoteUserId: " + remoteUserId);
        if (streamType == StreamType.STREAM_TYPE_PICTURE) {
            return LargeViewDisplayStrategyImpl.SecondLayerMode.MODE_DISPLAY_AVATAR;
        } else {
            return LargeViewDisplayStrategyImpl.SecondLayerMode.MODE_DISPLAY_VIDEO;
        }
    }

    private void confirmVideoOrAvatarVisibility(LargeViewDisplayStrategyImpl.SecondLayerMode secondLayerMode) {
        if (mDataView == null) {
            return;
        }
        HCLog.i(TAG, "confirmVideoOrAvatarVisibility secondLayerMode : " + secondLayerMode);
        if (secondLayerMode == LargeViewDisplayStrategyImpl.SecondLayerMode.MODE_DISPLAY_AVATAR) {
            mDataView.setRemoteAvatarLayoutVisibility(View.VISIBLE);
        } else {
            mDataView.setRemoteAvatarLayoutVisibility(View.GONE);
        }
    }

    public void handleAnnotSwitch(AnnotTypeModel annotTypeModel) {
        // SDK results are only logged; a failed call leaves the UI state as if it had worked.
        HCLog.i(TAG, " annot action type: " + annotTypeModel.getType()
            + " (0: exit 1: pen 2: color 3: erase 4: empty) value: " + annotTypeModel.getValue());
        if (mDataView == null) {
            HCLog.e(TAG, " mDataView is null ");
            return;
        }
        switch (annotTypeModel.getType()) {
            // Exit hides the toolbar, stops SDK annotation, brings back the start button only if
            // annotation is still available, and clears the started flag.
            case 0:
                mDataView.setAnnoToolBarVisibility(View.GONE);
                SDKERR resultStop = DataConfManager.getIns().stopAnnotation();
                HCLog.i(TAG, " stopAnnotation sdkError: " + resultStop);
                if (isNeedShowAnnotBtn) {
                    mDataView.setAnnotbtnVisibility(View.VISIBLE);
                }
                // 重置正在批注按钮状态
                ConfUIConfig.getInstance().setAnnotationStart(false);
                break;
            case 1:
                SDKERR resultPen = DataConfManager.getIns().setToolType(AnnotationToolType.ANNO_TOOL_TYPE_PEN);
                HCLog.i(TAG, " setAnnotationToolType sdkError: " + resultPen);
                break;
            // Color also selects the pen tool and sends the color only when it differs. Example:
            // if penColor equals the value, only the tool is set; for a new value Y, penColor
            // becomes Y, isNeedReset becomes false, and setToolColor(Y) is called.
            case 2:
                SDKERR resultPenType = DataConfManager.getIns().setToolType(AnnotationToolType.ANNO_TOOL_TYPE_PEN);
                HCLog.i(TAG, " setAnnotationToolType sdkError: " + resultPenType);
                if (penColor != annotTypeModel.getValue()) {
                    penColor = annotTypeModel.getValue();
                    // 只要设置过颜色，就不需要重置颜色了
                    isNeedReset = false;
                    SDKERR resultColor = DataConfManager.getIns().setToolColor(penColor);
                    HCLog.i(TAG, " setAnnotationToolColor sdkError: " + resultColor);
                }
                break;
            case 3:
                SDKERR resultErase = DataConfManager.getIns().setToolType(AnnotationToolType.ANNO_TOOL_TYPE_ERASER);
                HCLog.i(TAG, " setAnnotationToolType sdkError: " + resultErase);
                break;
            case 4:
                // 调用sdk清空接口
                SDKERR resultClear = DataConfManager.getIns().clearAnnotation();
                HCLog.i(TAG, " clearAnnotation sdkError: " + resultClear);
                break;
            // Unknown types only log and change nothing.
            default:
                HCLog.w(TAG, "unsupport annot type ");
                break;

        }
    }

    private void initAnnoToolBarForbidden() {
        if (mDataView == null) {
            HCLog.e(TAG, "initAnnoToolBarForbidden failed, mDataView is null");
            return;
        }
        boolean isForbidden = isForbiddenAnnotation();
        mDataView.setAnnoToolBarForbidden(isForbidden);
    }

    // 当前用户为听阅者且主持人禁用批注，返回true；否则返回false
    private boolean isForbiddenAnnotation() {
        // Forbidden only under the sharer-only permission while this device is not screen sharing
        // itself; any other permission value allows annotation.
        boolean isShareSelf = ScreenShareManager.getInstance().isScreenSharing();
        AnnotationPermission cap = PrivateNativeSDK.getPrivateConfStateApi().getAnnotationPermission();
        return !isShareSelf && cap == AnnotationPermission.ANNOTATION_PERMISSION_SHARER_ONLY;
    }

    private void initStartAnnotationIv() {
        if (mDataView == null) {
            HCLog.e(TAG, "initStartAnnotationIv failed, mDataView is null");
            return;
        }
        boolean isForbidden = isForbiddenAnnotation();
        mDataView.setAnnotbtnForbidden(isForbidden);
    }

    public void switchContent() {
        // Ignored while the annotation button is shown, since that state keeps the window
        // unswitched (see onCreateView and handleAnnotStateChange). Otherwise it flips the flag,
        // rebuilds both containers, tells the view, and sends a new scan request for the new
        // resolution levels.
        if (isNeedShowAnnotBtn) {
            HCLog.i(TAG, "userClick switchContent not execute");
            return;
        }
        boolean isShareWindowSwitched = ConfUIConfig.getInstance().isShareWindowSwitched();
        ConfUIConfig.getInstance().setShareWindowSwitched(!isShareWindowSwitched);
        HCLog.i(TAG, "userClick switchContent " + !isShareWindowSwitched);
        switchWindow();
        mDataView.onSwitchWindow();
        startMultiStreamScanRequest();
    }

    private void resetSwitchWindow() {
        // Does nothing unless the window is switched; unlike switchContent, it sends no new scan
        // request.
        if (ConfUIConfig.getInstance().isShareWindowSwitched()) {
            HCLog.i(TAG, "do resetSwitchWindow");
            ConfUIConfig.getInstance().setShareWindowSwitched(false);
            switchWindow();
            mDataView.onSwitchWindow();
        }
    }

    private void switchWindow() {
        // Both containers are emptied first so each surface can move to its new container.
        // reloadConfGLView then places the share surface and addRemoteVideo the remote one, both
        // by the current flag. On a hidden page the remote surface is deferred and its container
        // stays empty until the page is shown.
        mDataView.getDataLayout().removeAllViews();
        mDataView.getLocalVideoContainer().removeAllViews();
        reloadConfGLView();
        addRemoteVideo();
        ConfShareUtils.switchVideoViewTrack();
    }

    public void restoreView() {
        // Forces a fresh fetch of the share surface, then re-attaches both surfaces by the current
        // switched flag.
        shareSurfaceView = null;
        reloadConfGLView();
        addRemoteVideo();
    }
}
