/*
 * Drives the in-meeting large video screen. Layered display modes arrive through
 * onDisplayModeChanged, and the presenter places the local and remote-major SurfaceViews into the
 * large or small window container, toggles avatars, and updates the name and mute labels. It also
 * shows rotating loading indicators after a delay. addListener, called from onCreateView,
 * subscribes to EventBus events, three ConfMsgHandler tags and four NativeSDK callbacks;
 * removeListener, called from onDestroyView, undoes each of them. Most inputs end as a factor
 * event on mDisplayStrategy, which can call back with a new mode. isAttendeeCountOnlyOne is shared
 * state that limits watch requests to the moment the counted participants first reach two or more.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.ExperienceConfVideoPlayEvent;
import com.huawei.hwmconf.presentation.eventbus.ExperienceConfVideoUrlChangedState;
import com.huawei.hwmconf.presentation.eventbus.LocalScreenShareState;
import com.huawei.hwmconf.presentation.eventbus.SpeakerState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.eventbus.VideoPlayerTipClickState;
import com.huawei.hwmconf.presentation.interactor.DisplayModeChangeCallBack;
import com.huawei.hwmconf.presentation.interactor.LargeViewDisplayStrategyImpl.ContentDisplayMode;
import com.huawei.hwmconf.presentation.interactor.LargeViewDisplayStrategyImpl.FactorEventType;
import com.huawei.hwmconf.presentation.interactor.LargeViewDisplayStrategyImpl.FirstLayerMode;
import com.huawei.hwmconf.presentation.interactor.LargeViewDisplayStrategyImpl.FourthLayerMode;
import com.huawei.hwmconf.presentation.interactor.LargeViewDisplayStrategyImpl.SecondLayerMode;
import com.huawei.hwmconf.presentation.interactor.RemoteViewWatchStrategy;
import com.huawei.hwmconf.presentation.model.LargeViewDisplayMode;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.util.ConfViewUtils;
import com.huawei.hwmconf.presentation.view.LargeVideoView;
import com.huawei.hwmconf.presentation.view.component.experienceconf.ExperienceConfVideoManager;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.TimerUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.VideoInfoNotifyCallback;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.LeaveConfMode;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.StreamType;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.NameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大窗口接口文件类
 */
public class LargeVideoPresenter extends BaseFragmentPresenter implements IViewDataObserver,
    DisplayModeChangeCallBack {
    public static final String TAG = "LargeVideoPresenter";

    /**
     * Holds the container that addLocalVideo last placed the local SurfaceView into. onDestroyView
     * compares the view's current parent with it, so the local view is hidden only while it still
     * sits in this presenter's container.
     */
    public ViewGroup localVideoContainer;
    /**
     * Starts true. It is cleared when the counted participants reach two, in initViews or
     * handleOnlineAttendeeUpdate. It is set again on a count of one, on rejoin start, on a
     * one-entry waiting-room list, or when the speaker leaves audience mode with one video
     * attendee.
     */
    public boolean isAttendeeCountOnlyOne = true;

    /**
     * One-shot delay timers for the local and remote loading spinners. Each is null when nothing
     * is pending, and starting one first cancels the previous one, so each side has at most one
     * timer.
     */
    public TimerUtil mLocalProcessCircleTimer = null;
    public TimerUtil mRemoteProcessCircleTimer = null;

    // 与会人图标旋转与surfaceView的对应关系
    public Map<SurfaceView, ObjectAnimator> mAnimatorMap = new HashMap<>();

    /**
     * Pixel sizes of the 80dp and 140dp resources, filled in onCreate. Portrait uses them as width
     * and height of the small window; landscape swaps them. Both stay 0 until onCreate has run.
     */
    public int defaultViewWidth;
    public int defaultViewHeight;

    /**
     * The fragment view this presenter drives. Most methods check it for null before use because
     * the presenter outlives view creation and teardown.
     */
    public LargeVideoView mLargeVideoView;

    public LargeVideoPresenter(LargeVideoView iView) {
        HCLog.i(TAG, " new " + this);
        this.mLargeVideoView = iView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resolved here rather than in the constructor. A resize requested before onCreate would
        // therefore give the small window zero width and height.
        defaultViewWidth =
                Utils.getApp().getResources().getDimensionPixelSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_dp_80);
        defaultViewHeight =
                Utils.getApp().getResources().getDimensionPixelSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_dp_140);
    }

    /**
     * Resizes the small window for the new orientation first, then asks the view to reposition it
     * within the screen.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation);
        resetLocalViewSizeByOrientation(newConfig.orientation);
        if (mLargeVideoView != null) {
            mLargeVideoView.resetLocalViewLayoutPosition();
        }
    }

    // 横竖屏view层相关处理
    public void resetLocalViewSizeByOrientation(int orientation) {
        // With no view there are no layout params to change, so rotation handling is skipped.
        if (mLargeVideoView == null) {
            return;
        }
        RelativeLayout.LayoutParams localParams =
                (RelativeLayout.LayoutParams)mLargeVideoView.getLocalVideoLayoutParams();
        if (null != localParams) {
            // Example: in landscape the params get height 80dp-px and width 140dp-px, so a
            // portrait 80x140 small window becomes 140x80. Any other orientation value falls to
            // the portrait sizes.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                localParams.height = defaultViewWidth;
                localParams.width = defaultViewHeight;
            } else {
                localParams.height = defaultViewHeight;
                localParams.width = defaultViewWidth;
            }
            mLargeVideoView.setLocalVideoLayoutParams(localParams);
        }
    }

    /**
     * 当前activity 创建成功
     *
     * @param savedInstanceState savedInstanceState
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onActivityCreated ");
        // Together with isCreateViewFinished, this flag lets setUserVisibleHint run initViews once
        // the page becomes visible after the views exist.
        isViewInitFinished = true;
    }

    /**
     * 创建view
     */
    @Override
    public void onCreateView() {
        HCLog.i(TAG, " enter onCreateView mUserVisibleHint: " + mUserVisibleHint);
        // Short-circuit: initViews runs only when the page is visible. A scan request follows only
        // when initViews reports at least two counted participants.
        if (mUserVisibleHint && initViews()) {
            startMultiStreamScanRequest();
        }
        // The flag is set and listeners are added even when the page is hidden, so later
        // visibility changes and notifications still reach this presenter.
        isCreateViewFinished = true;
        addListener();
    }

    /**
     * Registers for EventBus events, ConfMsgHandler tags and SDK local-video, major-video,
     * conference-state and conference-manager callbacks. Each registration is undone one-to-one by
     * removeListener.
     */
    private void addListener() {
        HCLog.i(TAG, " addListener ");
        EventBus.getDefault().register(this);
        registerListenerService();
        NativeSDK.getConfStateApi().addLocalVideoInfoNotifyCallback(mLocalVideoInfoNotifyCallback);
        NativeSDK.getConfStateApi().addMajorVideoInfoNotifyCallback(mMajorVideoInfoNotifyCallback);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);
    }

    /**
     * Mirrors addListener; it must run before the view goes away so that no callback touches a
     * destroyed view.
     */
    private void removeListener() {
        HCLog.i(TAG, " removeListener ");
        EventBus.getDefault().unregister(this);
        unRegisterListenService();
        NativeSDK.getConfStateApi().removeLocalVideoInfoNotifyCallback(mLocalVideoInfoNotifyCallback);
        NativeSDK.getConfStateApi().removeMajorVideoInfoNotifyCallback(mMajorVideoInfoNotifyCallback);
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);
    }

    /**
     * FragmentView销毁前调用
     */
    public void onDestroyView() {
        // Passing false cancels any pending spinner timer and hides the spinners with their
        // animations before the view is destroyed.
        updateLocalProcessCircleLayout(false);
        updateRemoteProcessCircleLayout(false);
        // The local SurfaceView is owned by the render API and shared. It is hidden only if its
        // parent is still the container this presenter put it into, so a view already moved
        // elsewhere is left as it is.
        if (NativeSDK.getRenderApi().getLocalView() != null) {
            ViewGroup viewGroup = (ViewGroup)NativeSDK.getRenderApi().getLocalView().getParent();
            if (viewGroup != null && localVideoContainer == viewGroup) {
                NativeSDK.getRenderApi().getLocalView().setVisibility(View.GONE);
            }
        }
        removeListener();
    }

    // 当前resume状态重置
    @Override
    public void onResume() {
        // Without a view, the base resume handling is skipped entirely.
        if (mLargeVideoView == null) {
            return;
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hidden pages lose their spinners at once. Reinitialisation then needs the page visible
        // and at least one of the two lifecycle flags set.
        super.setUserVisibleHint(isVisibleToUser);
        //参与人视频不显示处理
        if (!isRealVisibleToUser()) {
            updateLocalProcessCircleLayout(false);
            updateRemoteProcessCircleLayout(false);
        }
        HCLog.i(TAG, " setUserVisibleHint isViewInitFinished : " + isViewInitFinished + " isVisibleToUser: "
            + isVisibleToUser + " isCreateViewFinished = " + isCreateViewFinished
            + " foreground : " + ConfUIConfig.getInstance().isForeground());
        // Equivalent to mUserVisibleHint && (isViewInitFinished || isCreateViewFinished). The
        // boolean returned by initViews is ignored here, so no scan request is started from this
        // path.
        if ((isViewInitFinished && mUserVisibleHint) || (isCreateViewFinished && mUserVisibleHint)) {
            initViews();
        }
        if (mLargeVideoView == null) {
            HCLog.e(TAG, "mLargeVideoView is null");
            return;
        }
        // A small window the user has dragged keeps its position. Otherwise it is reset only once
        // both lifecycle steps have finished.
        if (!mLargeVideoView.isSmallWindowDragged() && mUserVisibleHint && isViewInitFinished && isCreateViewFinished) {
            mLargeVideoView.resetLocalViewLayoutPosition();
        }
    }

    /**
     * 初始化系统View设置
     *
     * @return isLargeVideoUpdate ruturn true while doing large video scan request
     */
    private boolean initViews() {
        HCLog.i(TAG, " enter initViews ");
        // Returns false without notifying the strategy when rendering is not ready or the view is
        // absent.
        if (!RenderManager.getIns().isVideoInit()) {
            HCLog.e(TAG, "video is not init");
            return false;
        }

        if (mLargeVideoView == null) {
            return false;
        }

        int attendCount = getAttendCount();
        HCLog.i(TAG, "initViews attendCount : " + attendCount + " mDisplayStrategy : " + mDisplayStrategy);

        boolean isLargeVideoUpdate = false;
        // Example: 3 counted participants clears the one-only flag and returns true. A count of 1
        // leaves the flag as it was and returns false.
        if (attendCount >= 2) {
            isAttendeeCountOnlyOne = false;
            isLargeVideoUpdate = true;
        }
        if (mDisplayStrategy != null) {
            // MODE_VIEW_INIT lets the strategy recompute the layout, which may come back through
            // onDisplayModeChanged.
            mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_VIEW_INIT, null);
        }

        // Notifies ConfMsgHandler observers of tag 900003 with TRUE.
        ConfMsgHandler.getInstance().noticeDataChange(900003, Boolean.TRUE);
        //初始化刷新圈
        updateCircleStatus();
        return isLargeVideoUpdate;
    }

    @Override
    public void onDisplayModeChanged(LargeViewDisplayMode preMode, LargeViewDisplayMode curMode) {
        // Mode changes may be reported off the main thread, so the UI work is posted to the main
        // thread. It is dropped when the current fragment is not a LargeVideoFragment.
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mLargeVideoView == null || !(mLargeVideoView.getCurrentFragment() instanceof LargeVideoFragment)) {
                return;
            }
            // 展示策略切换
            updateUI(preMode, curMode);
        });
    }

    private int getAttendCount() {
        // Counts video attendees and defaults to 1 when the SDK has no size info. Example: 1 video
        // attendee while the user is a speaker-audience gives 2, which counts as a multi-party
        // layout.
        AttendeeSizeInfo attendinfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        int attendCount = 1;
        if (attendinfo == null) {
            attendCount = 1;
        } else {
            attendCount = attendinfo.getVideoAttendeeSize();
        }
        if (ConfUIConfig.getInstance().isSpeakerAudience()) {
            attendCount = attendCount + 1;
        }
        return attendCount;
    }

    private void updateUI(LargeViewDisplayMode preMode, LargeViewDisplayMode curMode) {
        HCLog.i(TAG, "updateUI preMode : " + (preMode == null ? "null" : preMode.toString()));
        HCLog.i(TAG, "updateUI curMode : " + curMode.toString());
        // With no previous mode, every layer is applied and both avatar states are evaluated.
        if (preMode == null) {
            confirmSmallWindowVisibility(curMode.getFirstLayerMode());
            confirmContentInLargeWindow(curMode);
            confirmContentInSmallWindow(curMode);
            confirmVideoAndAvatar(true, curMode.getSecondLayerMode().getLargeViewMode(),
                true, curMode.getSecondLayerMode().getSmallViewMode());
        } else {
            boolean largeWindowChanged = false;
            boolean smallWindowChanged = false;

            // 第一层策略改变，画中画大小窗和可见性处理
            if (preMode.getFirstLayerMode() != curMode.getFirstLayerMode()) {
                confirmSmallWindowVisibility(curMode.getFirstLayerMode());
                smallWindowChanged = true;
            }

            // 第二层策略改变
            if (preMode.getSecondLayerMode().getLargeViewMode() != curMode.getSecondLayerMode().getLargeViewMode()) {
                largeWindowChanged = true;
            }
            if (!smallWindowChanged && preMode.getSecondLayerMode().getSmallViewMode()
                != curMode.getSecondLayerMode().getSmallViewMode()) {
                smallWindowChanged = true;
            }
            // 第三层策略改变
            if (largeWindowChanged
                || preMode.getThirdLayerMode().getLargeViewMode() != curMode.getThirdLayerMode().getLargeViewMode()
                || curMode.getFourthLayerMode().getLargeViewMode() == FourthLayerMode.MODE_CHANGE) {
                confirmContentInLargeWindow(curMode);
            }
            if (smallWindowChanged
                || preMode.getThirdLayerMode().getSmallViewMode() != curMode.getThirdLayerMode().getSmallViewMode()
                || curMode.getFourthLayerMode().getSmallViewMode() == FourthLayerMode.MODE_CHANGE) {
                confirmContentInSmallWindow(curMode);
            }
            // Avatar visibility is only re-evaluated for windows whose first or second layer
            // changed. A third- or fourth-layer change alone keeps the current avatar visibility.
            confirmVideoAndAvatar(largeWindowChanged, curMode.getSecondLayerMode().getLargeViewMode(),
                smallWindowChanged, curMode.getSecondLayerMode().getSmallViewMode());

            // Circle处理
            confirmCirclesWhenDisplayModeChanged(preMode.getThirdLayerMode().getLargeViewMode(),
                curMode.getThirdLayerMode().getLargeViewMode());
        }

        // Runs for both the first and later modes: the small window is repositioned unless
        // dragged, and the name and mute labels are refreshed.
        resetSmallWindowWhenUpdateUI();
        // 根据大窗口类型更新名称和麦克风状态
        setLargeVideoInfoWhenDisplayModeUpdate();
    }

    private void confirmSmallWindowVisibility(FirstLayerMode firstLayerMode) {
        HCLog.i(TAG, "updateUIByFirstLayerMode : " + firstLayerMode);
        if (mLargeVideoView != null) {
            // MODE_ONLY_LARGE hides the small window. Any other mode shows it and also makes the
            // local SurfaceView visible again, since hideSurfaceInSmallWindow or onDestroyView may
            // have set it to GONE.
            if (firstLayerMode == FirstLayerMode.MODE_ONLY_LARGE) {
                mLargeVideoView.setSmallWindowVisibility(View.GONE);
            } else {
                mLargeVideoView.setSmallWindowVisibility(View.VISIBLE);
                if (NativeSDK.getRenderApi().getLocalView() != null) {
                    NativeSDK.getRenderApi().getLocalView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void confirmContentInLargeWindow(LargeViewDisplayMode curMode) {
        FirstLayerMode firstLayerMode = curMode.getFirstLayerMode();
        SecondLayerMode secondLayerMode = curMode.getSecondLayerMode().getLargeViewMode();
        ContentDisplayMode thirdLayerMode = curMode.getThirdLayerMode().getLargeViewMode();

        HCLog.i(TAG, "confirmContentInLargeWindow secondLayerMode : " + secondLayerMode
            + " ,thirdLayerMode : " + thirdLayerMode);
        // The boolean flags mean different things. addRemoteVideo's flag is "in large window"
        // while addLocalVideo's and addLocalAvatar's is "in small window", so true and false here
        // both target the large window.
        if (thirdLayerMode == ContentDisplayMode.MODE_REMOTE) {
            addRemoteVideo(firstLayerMode, secondLayerMode, true);
            addRemoteAvatar(true);
        } else if (thirdLayerMode == ContentDisplayMode.MODE_LOCAL) {
            addLocalVideo(firstLayerMode, secondLayerMode, false);
            addLocalAvatar(false);
        }  else {
            HCLog.i(TAG, "confirmContentInLargeWindow thirdLayerMode : MODE_DISPLAY_NULL");
        }
    }

    private void confirmContentInSmallWindow(LargeViewDisplayMode curMode) {
        FirstLayerMode firstLayerMode = curMode.getFirstLayerMode();
        SecondLayerMode secondLayerMode = curMode.getSecondLayerMode().getSmallViewMode();
        ContentDisplayMode thirdLayerMode = curMode.getThirdLayerMode().getSmallViewMode();

        HCLog.i(TAG, "confirmContentInSmallWindow secondLayerMode : " + secondLayerMode
            + " thirdLayerMode : " + thirdLayerMode);
        if (thirdLayerMode == ContentDisplayMode.MODE_REMOTE) {
            addRemoteVideo(firstLayerMode, secondLayerMode, false);
            addRemoteAvatar(false);
        } else if (thirdLayerMode == ContentDisplayMode.MODE_LOCAL) {
            addLocalVideo(firstLayerMode, secondLayerMode, true);
            addLocalAvatar(true);
        } else {
            // For display-null the first child of the small container is hidden rather than
            // removed, so a later local or remote mode can reuse it.
            HCLog.i(TAG, "confirmContentInSmallWindow thirdLayerMode : MODE_DISPLAY_NULL");
            hideSurfaceInSmallWindow();
        }
    }

    private void confirmVideoAndAvatar(boolean largeWindowChanged, SecondLayerMode largeWindowMode,
                                       boolean smallWindowChanged, SecondLayerMode smallWindowMode) {
        // Each window's avatar visibility is only touched when the caller marked that window as
        // changed.
        if (largeWindowChanged) {
            confirmVideoOrAvatarInLargeWindow(largeWindowMode);
        }
        if (smallWindowChanged) {
            confirmVideoOrAvatarInSmallWindow(smallWindowMode);
        }
    }

    private void confirmVideoOrAvatarInLargeWindow(SecondLayerMode secondLayerMode) {
        if (mLargeVideoView != null) {
            HCLog.i(TAG, "confirmVideoOrAvatarInLargeWindow secondLayerMode : " + secondLayerMode);
            // Only MODE_DISPLAY_AVATAR shows the avatar; every other second-layer mode hides it so
            // the video shows through.
            if (secondLayerMode == SecondLayerMode.MODE_DISPLAY_AVATAR) {
                mLargeVideoView.setAvatarVisibilityInLargeWindow(View.VISIBLE);
            } else {
                mLargeVideoView.setAvatarVisibilityInLargeWindow(View.GONE);
            }
        }
    }

    private void confirmVideoOrAvatarInSmallWindow(SecondLayerMode secondLayerMode) {
        if (mLargeVideoView != null) {
            HCLog.i(TAG, "confirmVideoOrAvatarInSmallWindow secondLayerMode : " + secondLayerMode);
            if (secondLayerMode == SecondLayerMode.MODE_DISPLAY_AVATAR) {
                mLargeVideoView.setAvatarVisibilityInSmallWindow(View.VISIBLE);
            } else {
                mLargeVideoView.setAvatarVisibilityInSmallWindow(View.GONE);
            }
        }
    }

    private void addRemoteAvatar(boolean inLargeWindow) {
        HCLog.i(TAG, "showRemoteAvatar in largeWindow: " + inLargeWindow);
        if (mLargeVideoView == null) {
            HCLog.w(TAG, " addRemoteAvatar mLargeVideoView is null ");
            return;
        }
        // The avatar follows whichever user currently holds the major video. A missing or
        // anonymous attendee yields empty identity strings passed to the view.
        int userId = NativeSDK.getConfStateApi().getMajorVideoUserId();
        HCLog.i(TAG, "showRemoteAvatar userId: " + userId);
        AttendeeInfo attendeeInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(userId);
        String userUuid = "";
        String name = "";
        String thirdAccount = "";
        if (attendeeInfo != null && !attendeeInfo.getIsAnonymous()) {
            userUuid = attendeeInfo.getUserUuid();
            name = attendeeInfo.getThirdAccount();
            thirdAccount = attendeeInfo.getNumber();;
        }

        // The avatar data is set before it is attached to a window, so the attached avatar already
        // shows this user's data.
        mLargeVideoView.setRemoteAvatar(userUuid, name, thirdAccount, false);
        if (inLargeWindow) {
            mLargeVideoView.addRemoteAvatarInLargeWindow();
        } else {
            mLargeVideoView.addRemoteAvatarInSmallWindow();
        }
    }

    private void addRemoteVideo(FirstLayerMode firstLayerMode, SecondLayerMode secondLayerMode, boolean inLargeWindow) {
        HCLog.i(TAG, "showRemoteVideo in largeWindow: " + inLargeWindow);
        SurfaceView remoteVV = NativeSDK.getRenderApi().getRemoteMajorView();
        ViewGroup remoteContainer;
        // "Large window" maps to the remote container and "small window" to the local container,
        // because the containers are named for their default contents, not for what they hold
        // after a switch.
        if (inLargeWindow) {
            remoteContainer = mLargeVideoView.getRemoteVideoContainer();
        } else {
            remoteContainer = mLargeVideoView.getLocalVideoContainer();
        }
        if (remoteVV == null) {
            HCLog.e(TAG, "remoteVV is null");
            return;
        }
        // No-op when the surface is already in the target container, so repeated mode updates
        // neither re-add it nor change its Z order.
        if (remoteContainer != null && !remoteContainer.equals(remoteVV.getParent())) {
            // With only the large window the surface is never a media overlay. Otherwise it
            // overlays only in the small window, so it draws above the large window's SurfaceView.
            if (firstLayerMode == FirstLayerMode.MODE_ONLY_LARGE) {
                remoteVV.setZOrderMediaOverlay(false);
            } else {
                remoteVV.setZOrderMediaOverlay(!inLargeWindow);
            }
            LayoutUtil.addViewToContain(remoteVV, remoteContainer);
            // Rounded corners are applied only when the surface sits in the small window.
            LayoutUtil.setSurfaceOutlineRound(remoteVV, !inLargeWindow);
        }
    }

    private void addLocalVideo(FirstLayerMode firstLayerMode, SecondLayerMode secondLayerMode, boolean inSmallWindow) {
        HCLog.i(TAG, "showLocalVideo in smallWindow: " + inSmallWindow);
        SurfaceView localVV = NativeSDK.getRenderApi().getLocalView();
        ViewGroup localContainer;
        // Same container mapping as addRemoteVideo, with the flag inverted to mean "in small
        // window".
        if (inSmallWindow) {
            localContainer = mLargeVideoView.getLocalVideoContainer();
        } else {
            localContainer = mLargeVideoView.getRemoteVideoContainer();
        }
        if (localVV == null) {
            HCLog.e(TAG, "localVV is null");
            return;
        }
        // The container is recorded only when the surface actually moves, so onDestroyView later
        // recognises its own container.
        if (localContainer != null && !localContainer.equals(localVV.getParent())) {
            if (firstLayerMode == FirstLayerMode.MODE_ONLY_LARGE) {
                localVV.setZOrderMediaOverlay(false);
            } else {
                localVV.setZOrderMediaOverlay(inSmallWindow);
            }
            LayoutUtil.addViewToContain(localVV, localContainer);
            this.localVideoContainer = localContainer;
            LayoutUtil.setSurfaceOutlineRound(localVV, inSmallWindow);
        }
    }

    private void addLocalAvatar(boolean inSmallWindow) {
        HCLog.i(TAG, "showLocalAvatar in smallWindow: " + inSmallWindow);
        // Avatar data is prepared before the avatar is attached to the chosen window.
        mLargeVideoView.setLocalAvatar(false);
        if (inSmallWindow) {
            mLargeVideoView.addLocalAvatarInSmallWindow();
        } else {
            mLargeVideoView.addLocalAvatarInLargeWindow();
        }
    }

    private void resetSmallWindowWhenUpdateUI() {
        // A small window the user dragged keeps its position across mode updates.
        if (mLargeVideoView != null && !mLargeVideoView.isSmallWindowDragged()) {
            mLargeVideoView.resetLocalViewLayoutPosition();
        }
    }

    private void hideSurfaceInSmallWindow() {
        if (mLargeVideoView == null) {
            return;
        }
        ViewGroup localVideoContainer = mLargeVideoView.getLocalVideoContainer();
        if (localVideoContainer == null) {
            return;
        }
        // Only the first child of the small container is hidden. An empty container yields null
        // and nothing changes.
        View localView = localVideoContainer.getChildAt(0);
        if (localView != null) {
            HCLog.i(TAG, "hideSurfaceInSmallWindow success");
            localView.setVisibility(View.GONE);
        }
    }

    private void confirmCirclesWhenDisplayModeChanged(ContentDisplayMode preMode, ContentDisplayMode curMode) {
        if (mLargeVideoView == null) {
            HCLog.i(TAG, "confirmCirclesWhenDisplayModeChanged mLargeVideoView is null, so return");
            return;
        }
        // Identical third-layer modes mean the same sources stay in the same windows, so the
        // spinners stay where they are.
        if (preMode == curMode) {
            HCLog.i(TAG, "confirmCirclesWhenDisplayModeChanged local and remote status is not changed, so return");
            return;
        }
        HCLog.i(TAG, "confirmCirclesWhenDisplayModeChanged, execute switch");
        mLargeVideoView.switchCircles();
    }

    /**
     * 视频窗口响应点击事件处理
     */
    public void onLocalVideoClick() {
        // Tapping the small window swaps the windows only during a private call or with at least
        // two counted participants. Example: no call and a count of 1 returns before any state
        // changes.
        boolean isCallExist = PrivateNativeSDK.getPrivateCallApi().isInCall();
        boolean isConfExist = NativeSDK.getConfMgrApi().isInConf();
        HCLog.i(TAG, "onLocalVideoClick, isCallExist:" + isCallExist + ",isConfExist:" + isConfExist);

        int participantCount = getAttendCount();
        if (!isCallExist && participantCount <= 1) {
            return;
        }

        //窗口互换
        ConfUIConfig.getInstance().setWindowSwitched(!ConfUIConfig.getInstance().isWindowSwitched());
        // The toggled switch flag must be set before this event so the strategy computes the
        // layout from the new value.
        if (mDisplayStrategy != null) {
            mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_WINDOW_SWITCH, null);
        }

        // Reported after the toggle, so the recorded status is the new one. A private call is
        // always recorded as 2 participants.
        switchVideoViewTrack(isCallExist ? 2 : participantCount);

        // The watch request depends on the switch flag, so it is sent again for the new layout.
        startMultiStreamScanRequest();
    }

    private void onToolbarVisibilityChanged(boolean isVisibility) {
        if (mLargeVideoView == null) {
            return;
        }

        // 设置姓名和静音图标的位置
        mLargeVideoView.updateNamePosition(isVisibility);
        // Labels move with the toolbar every time, but the small window is repositioned only if
        // not dragged.
        if (!mLargeVideoView.isSmallWindowDragged()) {
            mLargeVideoView.resetLocalViewLayoutPosition(); // 更新本地视频预览
        }
    }

    /**
     * 双击视频的响应事件
     */
    public void onDoubleTap() {
        // 双击切换主视频
        if (ConfUIConfig.getInstance().getWatchLockUserId() != 0) {
            // Acts only when a watch-lock user id is set. It posts a WatchInfoModel with mode 0 on
            // tag 400011 to the ConfMsgHandler observers.
            WatchInfoModel watchUserInfoModel = new WatchInfoModel();
            watchUserInfoModel.setMode(0);
            ConfMsgHandler.getInstance().noticeDataChange(400011, watchUserInfoModel);
        }
    }

    private void switchVideoViewTrack(int participantCount) {
        // Sends a usage event with participant_count and status 1 for switched or 0 for not
        // switched. A JSON build error is only logged and the click itself is unaffected.
        try {
            Foundation.getUTHandle().addUTUiUserClick("InMeeting", "window_switch", new JSONObject()
                    .put("participant_count", participantCount)
                    .put("status", ConfUIConfig.getInstance().isWindowSwitched() ? 1 : 0));
            HCLog.i(TAG, "[switchVideoViewTrack] participant_count:" + participantCount
                    + " status:" + ConfUIConfig.getInstance().isWindowSwitched());
        } catch (JSONException e) {
            HCLog.e(TAG, "[switchVideoViewTrack]: " + e.toString());
        }
    }

    /**
     * 发起多流选看请求
     */
    public void startMultiStreamScanRequest() {
        HCLog.i(TAG, "GeneralWatch LargeVideoFragment isWindowSwitched: "
                + ConfUIConfig.getInstance().isWindowSwitched()
                + " isOpenPip: " + ConfUIConfig.getInstance().isOpenPip());

        // Switched with PiP asks for a fuzz-resolution watch. Switched without PiP clears the
        // watch list and shows the local call view. Not switched asks for high resolution unless
        // only the user is online.
        if (ConfUIConfig.getInstance().isWindowSwitched()) {
            if (ConfUIConfig.getInstance().isOpenPip()) {
                RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
            } else {
                NativeSDK.getConfCtrlApi().generalWatch(new ArrayList<>());
                RenderManager.getIns().getLocalCallView().setVisibility(View.VISIBLE);
            }
        } else {
            if (!isOnlyMyselfOnline()) {
                RemoteViewWatchStrategy.startWatchRequest(GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH);
            } else {
                HCLog.i(TAG, "only myself online, do not startWatchRequest.");
            }
        }
        // Runs on every path, so data-share watching is always set with false and fuzz resolution
        // after a scan request.
        PrivateNativeSDK.getPrivateConfCtrlApi()
                .setDataShareWatchParam(false, GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
    }

    private boolean isOnlyMyselfOnline() {
        // True only for a list of exactly one entry that is the user. A null, empty or longer
        // list, or a null entry, gives false.
        List<AttendeeInfo> videoAttendeeList = NativeSDK.getConfStateApi().getVideoAttendeeList();
        if (videoAttendeeList != null && videoAttendeeList.size() == 1) {
            AttendeeBaseInfo attendeeInfo = videoAttendeeList.get(0);
            if (attendeeInfo != null && attendeeInfo.getIsSelf()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sticky delivery hands over the last posted toolbar state when this presenter registers, so
     * labels start in the right place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberToolbarState(ToolbarState state) {
        onToolbarVisibilityChanged(state.isShow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberUpdateHeadPortrait(HeadPortraitUpdatePath headPortrait) {
        HCLog.i(TAG, "refresh avatar in large fragment");
        if (mLargeVideoView != null) {
            mLargeVideoView.refreshAvatar();
        }
    }

    @Override // 设置显示/隐藏toolbar
    public void showOrHideToolbar() {
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
    }

    /**
     * Sticky so a play event posted before registration is still handled once the presenter
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeExperienceConfVideoPlayState(ExperienceConfVideoPlayEvent event) {
        processExperienceConfVideoPlayState(event);
    }

    private void processExperienceConfVideoPlayState(ExperienceConfVideoPlayEvent event) {
        if (event == null) {
            return;
        }

        // Video is hidden while a share is in progress or the player tip is showing. Otherwise a
        // paused player only prepares the URL and an active one plays it.
        if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()
                || ConfUIState.getInstance().isShowVideoPlayerTip()) {
            mLargeVideoView.hideVideo();
        } else {
            if (ConfUIState.getInstance().isShowVideoPlayerPause()) {
                mLargeVideoView.prepareVideo(ExperienceConfVideoManager.getInstance().getVideoUrl(),
                        event.isContinuePlay());
            } else {
                mLargeVideoView.playVideo(ExperienceConfVideoManager.getInstance().getVideoUrl(), event.isContinuePlay());
            }
        }
        // The sticky event is removed after handling so it is not replayed at the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeVideoPlayerTipClickState(VideoPlayerTipClickState videoPlayerTipClickState) {
        if (videoPlayerTipClickState != null) {
            // Any tip click starts playback of the current URL with continue-play set.
            mLargeVideoView.playVideo(ExperienceConfVideoManager.getInstance().getVideoUrl(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeExperienceConfVideoUrlChangedState(ExperienceConfVideoUrlChangedState state) {
        if (state != null) {
            mLargeVideoView.changeVideoUrl(ExperienceConfVideoManager.getInstance().getVideoUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeLocalScreenShareState(LocalScreenShareState localScreenShareState) {
        if (localScreenShareState != null) {
            // Only the START state hides the video; other share states leave the player as is.
            if (localScreenShareState.getState() == LocalScreenShareState.State.START) {
                mLargeVideoView.hideVideo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeSpeakerState(SpeakerState speakerState) {
        HCLog.i(TAG, " receive speaker state: " + speakerState.isSpeakerAudience());
        // Acts only when the user is no longer a speaker-audience and exactly one video attendee
        // is present. A null size info changes nothing.
        AttendeeSizeInfo attendinfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        if (!speakerState.isSpeakerAudience() && attendinfo != null
            && attendinfo.getVideoAttendeeSize() == 1) {
            HCLog.i(TAG, "speaker is not audience, online participants is only 1");
            isAttendeeCountOnlyOne = true;
            if (mDisplayStrategy != null) {
                mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_RTC_SPEAK_AUDIENCE_STATUS_CHANGED, null);
            }
        }
    }

    private void handleOnlineAttendeeUpdate(int size) {
        HCLog.i(TAG, " handleOnlineAttendeeUpdate attendCount : " + size
            + " isAttendeeCountOnlyOne: " + isAttendeeCountOnlyOne);
        if (mLargeVideoView == null) {
            return;
        }
        // The speaker-audience user counts as an extra participant, the same rule as
        // getAttendCount.
        int attendCount = size;
        if (ConfUIConfig.getInstance().isSpeakerAudience()) {
            attendCount = attendCount + 1;
        }
        // Transition handling. Example: flag true and size 1 with audience gives count 2, which
        // sends a scan request and clears the flag. Later size 0 with audience gives count 1,
        // which clears the watch list.
        if (isAttendeeCountOnlyOne && attendCount >= 2) {
            HCLog.i(TAG, " firstly attendCount >= 2, sendLargeVideoScanRequest is called");
            startMultiStreamScanRequest();
            isAttendeeCountOnlyOne = false;
        } else if (!isAttendeeCountOnlyOne && attendCount < 2) {
            HCLog.i(TAG, " generalWatch size: 0");
            NativeSDK.getConfCtrlApi().generalWatch(new ArrayList<>());
        }

        // Only a count of exactly one sets the flag. A count of zero leaves it as it was.
        if (attendCount == 1) {
            isAttendeeCountOnlyOne = true;
        }

        // The strategy is told about every online-attendee update, whether or not a watch request
        // was sent.
        if (mDisplayStrategy != null) {
            mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_ONLINE_ATTENDEE_UPDATE, null);
        }
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        // Subscribes to tags 400001, 400009 and 400012, which viewDataChanged dispatches on.
        ConfMsgHandler.getInstance().registerObserver(400001, this);
        ConfMsgHandler.getInstance().registerObserver(400009, this);
        ConfMsgHandler.getInstance().registerObserver(400012, this);
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        // Removes this observer from every tag in one call.
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void viewDataChanged(int tagId, Object data) {
        switch (tagId) {
            case 400009: // 在线成员变化
                // Non-integer payloads are ignored. Updates are also skipped while another
                // fragment is current.
                if (!(data instanceof Integer)) {
                    return;
                }
                if (mLargeVideoView != null && mLargeVideoView.getCurrentFragment() instanceof LargeVideoFragment) {
                    handleOnlineAttendeeUpdate((int) data);
                }
                break;
            case 400012: // 接听电话或电话回到视频
                HCLog.i(TAG, "call connected or switched to video, showVideoFrame");
                if (mDisplayStrategy != null) {
                    mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_P2P_OR_VIDEO_SWITCHED, null);
                }
                break;
            case 400001:
                // Tag 400001 cancels spinner timers, hides spinners and asks the view to remove
                // its SurfaceViews.
                updateLocalProcessCircleLayout(false);
                updateRemoteProcessCircleLayout(false);
                if (mLargeVideoView != null) {
                    mLargeVideoView.removeSurfaceView();
                }
                break;
            default:
                // Do nothing.
                break;
        }
    }

    /**
     * 更新加载进度条状态
     */
    public synchronized void updateCircleStatus() {
        // Synchronized on the presenter. It reads the loading state of the major remote user and
        // of the local video and pushes both to the spinner logic.
        int userId = NativeSDK.getConfStateApi().getMajorVideoUserId();
        boolean isRemoteProcessCircle = NativeSDK.getConfStateApi().getVideoIsLoadingByUserId(userId, true);
        boolean isLocalProcessCircle = NativeSDK.getConfStateApi().getLocalVideoIsLoading();
        HCLog.i(TAG, " updateCircleStatus remoteUserId: " + userId + " isRemoteProcessCircle: "
                + isRemoteProcessCircle + " isLocalProcessCircle: " + isLocalProcessCircle);

        updateLocalProcessCircleLayout(isLocalProcessCircle);
        updateRemoteProcessCircleLayout(isRemoteProcessCircle);
    }

    private void showOrHideLoadingBar(SurfaceView surfaceView, boolean isShow) {
        HCLog.i(TAG, " showOrHideLoadingBar start: surfaceView = " + surfaceView + ", show = " + isShow);
        // Returns early when ConfViewUtils rejects the surface. The grandparent access below
        // depends on that check.
        if (!ConfViewUtils.validateViewForShowOrHideLoadingBar(surfaceView)) {
            return;
        }

        ViewGroup containerListView = (ViewGroup) surfaceView.getParent().getParent();
        // The spinner is the first ImageView child of the surface's grandparent; the break stops
        // at the first one found.
        for (int i = 0; i < containerListView.getChildCount(); i++) {
            View childView = containerListView.getChildAt(i);
            if (childView instanceof ImageView) {
                childView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow) {
                    // 开启图片旋转动画
                    if (mAnimatorMap.containsKey(surfaceView)) {
                        mAnimatorMap.get(surfaceView).start();
                    } else {
                        ObjectAnimator objectAnimator =
                                ObjectAnimator.ofFloat(childView, "rotation", 0.0F, 360.0F);
                        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        objectAnimator.setInterpolator(new LinearInterpolator());
                        objectAnimator.setDuration(2000L);
                        objectAnimator.start();
                        mAnimatorMap.put(surfaceView, objectAnimator);
                    }
                } else {
                    // 取消图片旋转动画
                    if (mAnimatorMap.containsKey(surfaceView)) {
                        mAnimatorMap.get(surfaceView).cancel();
                        mAnimatorMap.remove(surfaceView);
                    }
                }
                break;
            }
        }
    }

    /**
     * 更新本地加载进度条
     * @param isProcess 加载
     */
    public void updateLocalProcessCircleLayout(boolean isProcess) {
        HCLog.i(TAG, " updateLocalProcessCircleLayout isProcess: " + isProcess);
        // A loading report does not show the spinner at once; it schedules a recheck 10 seconds
        // later. A not-loading report cancels that recheck and hides the spinner immediately.
        if (isProcess) {
            startLocalProcessCircleTimer();
        } else {
            stopLocalProcessCircleTimer();
            showOrHideLoadingBar(NativeSDK.getRenderApi().getLocalView(), false);
        }
    }

    /**
     * 更新远端加载进度条
     * @param isProcess 加载
     */
    public void updateRemoteProcessCircleLayout(boolean isProcess) {
        HCLog.i(TAG, " updateRemoteProcessCircleLayout isProcess: " + isProcess);
        // Same delayed-show, immediate-hide rule as the local spinner, applied to the remote major
        // view.
        if (isProcess) {
            startRemoteProcessCircleTimer();
        } else {
            stopRemoteProcessCircleTimer();
            showOrHideLoadingBar(NativeSDK.getRenderApi().getRemoteMajorView(),false);
        }
    }

    private void startLocalProcessCircleTimer() {
        HCLog.i(TAG, " enter startLocalProcessCircleTimer ");
        // Cancels any pending timer first, so repeated loading reports restart the 10-second wait
        // instead of stacking tasks.
        stopLocalProcessCircleTimer();

        mLocalProcessCircleTimer = new TimerUtil("process_circle");
        mLocalProcessCircleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread hops to the main thread. Loading is queried again there, so the
                // spinner appears only if the video is still loading after the delay.
                HwmContext.getInstance().runOnMainThread(() -> {
                    boolean isLocalProcessCircle = NativeSDK.getConfStateApi().getLocalVideoIsLoading();
                    showOrHideLoadingBar(NativeSDK.getRenderApi().getLocalView(), isLocalProcessCircle);
                });
            }
        }, 10000L);
    }

    private void stopLocalProcessCircleTimer() {
        HCLog.i(TAG, " enter stopLocalProcessCircleTimer ");
        // Purges queued tasks, cancels the timer and drops the reference, which marks no timer as
        // pending.
        if (mLocalProcessCircleTimer != null) {
            mLocalProcessCircleTimer.purge();
            mLocalProcessCircleTimer.cancel();
            mLocalProcessCircleTimer = null;
        }
    }

    private void startRemoteProcessCircleTimer() {
        HCLog.i(TAG, " enter startRemoteProcessCircleTimer ");
        // Restarts the 10-second wait for the remote spinner, as the local one does.
        stopRemoteProcessCircleTimer();

        mRemoteProcessCircleTimer = new TimerUtil("process_circle");
        mRemoteProcessCircleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HwmContext.getInstance().runOnMainThread(() -> {
                    // The major user id is read again when the timer fires, so the check follows
                    // whoever is major at that moment.
                    int remoteUserId = NativeSDK.getConfStateApi().getMajorVideoUserId();
                    boolean isRemoteProcessCircle =
                            NativeSDK.getConfStateApi().getVideoIsLoadingByUserId(remoteUserId, true);
                    showOrHideLoadingBar(NativeSDK.getRenderApi().getRemoteMajorView(), isRemoteProcessCircle);
                });
            }
        }, 10000L);
    }

    private void stopRemoteProcessCircleTimer() {
        HCLog.i(TAG, " enter stopRemoteProcessCircleTimer ");
        // Same teardown as the local timer, so later starts begin from a null timer.
        if (mRemoteProcessCircleTimer != null) {
            mRemoteProcessCircleTimer.purge();
            mRemoteProcessCircleTimer.cancel();
            mRemoteProcessCircleTimer = null;
        }
    }

    public ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onConfEndedNotify(SDKERR errorCode, String errorDesc, ConfEndInfo confEndInfo) {
            // A conference end resets the experience-conference video player.
            mLargeVideoView.resetPlayVideo();
        }

        @Override
        public void onNoStreamLeaveConfNotify() {

        }

        @Override
        public void onStartReJoinConfNotify(LeaveConfMode leaveConfMode) {
            // On rejoin the flag goes back to true, so the next rise to two participants sends a
            // scan request again.
            isAttendeeCountOnlyOne = true;
        }
    };

    // 本地视频相关回调
    public VideoInfoNotifyCallback mLocalVideoInfoNotifyCallback = new VideoInfoNotifyCallback() {
        @Override
        public void onVideoIsLoadingChanged(int userID, boolean isLoading) {
            HCLog.i(TAG, " LocalVideo onVideoIsLoadingChanged userId: " + userID + " isProcess: " + isLoading);
            // Local loading changes drive only the local spinner timer.
            updateLocalProcessCircleLayout(isLoading);
        }

        @Override
        public void onVideoIsMuteChanged(int userID, boolean mute) {
            HCLog.i(TAG, " LocalBigVideo onVideoIsMuteChanged userId: " + userID + " isMute: " + mute);
            // Local mute and name changes both just refresh the bottom-left label from current SDK
            // state.
            setLargeVideoInfoWhenDisplayModeUpdate();
        }

        @Override
        public void onVideoNameChanged(int userID, String name) {
            HCLog.i(TAG, " LocalBigVideo onVideoNameChanged userId: " + userID + " name: " + StringUtil.formatName(name));
            setLargeVideoInfoWhenDisplayModeUpdate();
        }

        @Override
        public void onVideoStreamTypeChanged(int userId, StreamType streamType) {
            HCLog.i(TAG, " LocalVideo onVideoHasCameraStreamChanged userId: " + userId + " streamType: " + streamType);
            if (mDisplayStrategy != null) {
                // Stream-type changes are passed to the strategy without a user id for the local
                // side.
                mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_COVER_IMAGE_CHANGED, null);
            }
        }
    };

    private void setLargeVideoInfoWhenDisplayModeUpdate() {
        // A single counted participant or a private call hides the name. The mute icon is left as
        // it is on this path.
        if (getAttendCount() == 1 || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            HCLog.i(TAG, "setLargeVideoInfoWhenDisplayModeUpdate return when attendCount is only 1 or isInCall");
            if (mLargeVideoView != null) {
                mLargeVideoView.setNameVisibility(View.GONE);
            }
            return;
        }
        setLargeVideoInfoBySwitchStatus();
    }

    private void setLargeVideoInfoBySwitchStatus() {
        String confName = "";
        boolean isMute = true;
        // Switched windows show the user in the large window. Mute is the inverse of the mic state
        // and the name is the self name plus the "me" label. A null self name gives a leading
        // space plus the label.
        if (ConfUIConfig.getInstance().isWindowSwitched()) {
            isMute = !NativeSDK.getDeviceMgrApi().getMicState();
            NameInfo selfNameInfo = NativeSDK.getConfStateApi().getSelfName();
            if (selfNameInfo != null) {
                confName = selfNameInfo.getName() + " "
                        + Utils.getResContext().getString(R.string.hwmconf_me_fixed);
            } else {
                confName = " " + Utils.getResContext().getString(R.string.hwmconf_me_fixed);
            }
        } else {
            // Otherwise the major video user is shown. A missing attendee leaves the name empty
            // and mute true, so the name is hidden and the mute icon shown.
            int userId = NativeSDK.getConfStateApi().getMajorVideoUserId();
            AttendeeBaseInfo attendInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(userId);
            if (attendInfo != null) {
                isMute = attendInfo.getIsMute();
                confName =
                        attendInfo.getName() + (attendInfo.getIsSelf() ? " " + Utils.getResContext().getString(
                                R.string.hwmconf_me_fixed) : "");
            }
        }
        setLeftBottomLargeVideoInfo(confName, isMute);
    }

    private void setLeftBottomLargeVideoInfo(String confName, boolean isMute) {
        if (mLargeVideoView == null) {
            return;
        }

        HCLog.i(TAG, " setLeftBottomLargeVideoInfo confName: " + StringUtil.formatName(confName));

        // An empty name hides the name label; mute visibility is applied either way.
        if (TextUtils.isEmpty(confName)) {
            mLargeVideoView.setNameVisibility(View.GONE);
        } else {
            mLargeVideoView.setConfName(confName);
            mLargeVideoView.setNameVisibility(View.VISIBLE);
        }

        mLargeVideoView.setMuteVisibility(isMute ? View.VISIBLE : View.GONE);
    }

    // 远程视频相关回调
    public VideoInfoNotifyCallback mMajorVideoInfoNotifyCallback = new VideoInfoNotifyCallback() {
        @Override
        public void onVideoIsLoadingChanged(int userID, boolean isLoading) {
            HCLog.i(TAG, " RemoteBigVideo onVideoIsLoadingChanged userId: " + userID + " isProcess: " + isLoading);
            // Remote loading changes drive only the remote spinner timer.
            updateRemoteProcessCircleLayout(isLoading);
        }

        @Override
        public void onVideoIsMuteChanged(int userID, boolean mute) {
            HCLog.i(TAG, " RemoteBigVideo onVideoIsMuteChanged userId: " + userID + " isMute: " + mute);
            if (mDisplayStrategy != null) {
                // Remote mute, name and stream-type changes are passed to the strategy with the
                // user id instead of updating labels directly.
                mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_REMOTE_MUTE_CHANGED, userID);
            }
        }

        @Override
        public void onVideoNameChanged(int userID, String name) {
            HCLog.i(TAG, " RemoteBigVideo onVideoNameChanged userId: " + userID + " name: " + StringUtil.formatName(name));
            if (mDisplayStrategy != null) {
                mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_REMOTE_NAME_CHANGED, userID);
            }
        }

        @Override
        public void onVideoStreamTypeChanged(int userId, StreamType streamType) {
            HCLog.i(TAG, " RemoteBigVideo onVideoHasCameraStreamChanged userId: " + userId + " streamType: "
                    + streamType);
            if (mDisplayStrategy != null) {
                mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_COVER_IMAGE_CHANGED, userId);
            }
        }
    };

    // 会控和会议回调
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onMainVideoUserIdChanged(int id) {
            HCLog.i(TAG, " OnMainVideoUserIdChanged userId: " + id);
            // A new major video user goes to the strategy, which decides whether the layout
            // changes.
            if (mDisplayStrategy != null) {
                mDisplayStrategy.updateFactorEvent(FactorEventType.MODE_WATCH_NOTIFY, id);
            }
        }

        @Override
        public void onVideoAttendeeListChanged(AttendeeList attendees) {
            // Only while in the waiting room: a one-entry list sets the flag, and other sizes
            // leave it unchanged.
            if (NativeSDK.getConfStateApi().getJoinStatus() == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
                if (attendees != null && attendees.getAttendeeInfos() != null
                    && attendees.getAttendeeInfos().size() == 1) {
                    isAttendeeCountOnlyOne = true;
                }
            }
        }
    };
}
