/*
 * Drives the in-meeting screen that shows shared content, with a draggable small window for video
 * or an avatar, annotation controls, loading spinners and sharer-name tips. newInstance attaches a
 * DataPresenter, and every lifecycle event and user action is passed to it. The presenter then
 * drives the screen back through the DataView methods. The ConfUIConfig singleton holds the PiP
 * and window-switch flags, which this class reads. The windowSwitched field records which layout
 * the views are actually in. onCreateView inflates the hierarchy once and then reconciles it with
 * those flags. Clicks pass through the UiHook around advice before onClickAroundBody runs.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.presenter.BaseFragmentPresenter;
import com.huawei.hwmconf.presentation.presenter.DataPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.MathUtil;
import com.huawei.hwmconf.presentation.util.WaterMarkStrategy;
import com.huawei.hwmconf.presentation.view.DataView;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.component.AnnoToolBar;
import com.huawei.hwmconf.presentation.view.component.DragFloatActionButton;
import com.huawei.hwmconf.presentation.view.component.DragRelativeLayout;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.TimerUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;

public class DataFragment extends BaseFragment implements DataView, View.OnClickListener {
    /**
     * Built once by initJoinPoints. onClick uses it to make a new JoinPoint for each click, so it
     * must be set before the first click.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    public static final String TAG = DataFragment.class.getSimpleName();

    static {
        // Runs when the class is first used, so onClickStaticPart is never null when onClick is
        // called.
        initJoinPoints();
    }

    /**
     * Set only by setPresenter and cleared by clearData, so every use is guarded against null.
     */
    public DataPresenter mDataPresenter;

    public FrameLayout localVideoContainer;

    public FrameLayout dataLayout;

    public AnnoToolBar annoToolBar;

    public DragFloatActionButton annotFloatButton;

    public RelativeLayout mShareRemindLayout;

    public TextView mShareRemindName;

    /**
     * Delays showing the small-window spinner. It is replaced on each start and nulled on stop.
     */
    public TimerUtil mProcessCircleTimer = null;

    /**
     * Kept between shows so the next show restarts the same animator. It is cancelled and nulled
     * when the spinner is hidden.
     */
    public ObjectAnimator mCircleAnimator = null;

    public FrameLayout loadingOverlay;

    public ImageView loadingImage;

    public Animation animation;

    public View localViewLayout;

    public ImageView localViewAvatar;

    public DragRelativeLayout localDragLayout;

    public ViewGroup smallViewContainer;

    public ViewGroup shareViewContainer;

    public ViewGroup localViewContainer;

    public ViewGroup largeViewContainer;

    public View localLoadingImg;

    /**
     * Root view cached across onCreateView calls. Inflation and view lookups happen only while it
     * is null, so a recreated view reuses the same hierarchy.
     */
    public View parent;

    public LinearLayout tipLayout;

    public TextView mScreenShareTip;

    public TextView mScreenRemoteTip;

    public ImageView watermarkImg;

    /**
     * True while the avatar, watermark and loading views sit in the switched arrangement.
     * onCreateView compares it with ConfUIConfig to decide whether to move them.
     */
    public boolean windowSwitched;

    /**
     * Pixel sizes computed on the first onSwitchWindow. Zero means they have not been computed
     * yet.
     */
    public int smallAvatarSize = 0;

    public int bigAvatarSize = 0;

    /**
     * Recorded by updateNamePosition and read when the small window is repositioned.
     */
    public boolean isToolbarShow;

    public DataFragment() {
        HCLog.i(TAG, " new DataFragment " + this);
    }

    /**
     * Factory Create DataFragment
     *
     * @return DataFragment
     */
    public static DataFragment newInstance() {
        // Use this instead of the constructor. A bare constructor leaves mDataPresenter null, and
        // every presenter-backed action then does nothing.
        DataFragment fragment = new DataFragment();
        HCLog.i(TAG, " newInstance " + fragment);
        fragment.setPresenter();
        return fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DataFragment.java", DataFragment.class);
        // The signature strings must match onClick exactly: modifiers, name, declaring class, the
        // View parameter and the void return.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.fragment.DataFragment",
                        "android.view.View", "v", "", "void"), 309);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView start " + this);
        if (parent == null) {
            parent = inflater.inflate(R.layout.hwmconf_fragment_data_layout, container, false);
            dataLayout = parent.findViewById(R.id.dataconf_background_view);
            largeViewContainer = parent.findViewById(R.id.hwmconf_large_view_container);
            largeViewContainer.setOnClickListener(this);
            smallViewContainer = parent.findViewById(R.id.hwmconf_small_view_container);
            mScreenShareTip = parent.findViewById(R.id.data_conf_share_tip);
            mScreenRemoteTip = parent.findViewById(R.id.data_conf_remote_tip);
            // Caps the tip at two thirds of the screen's short edge minus 20dp. For example, a
            // 1080px short edge at density 3 gives 720 - 60 = 660px.
            mScreenShareTip.setMaxWidth(LayoutUtil.getScreenShortEdge(getContext()) * 2 / 3 -
                    DensityUtil.dp2px(20));
            tipLayout = parent.findViewById(R.id.share_tip_wrapper);
            setShareNameVisibility(View.VISIBLE);
            annoToolBar = parent.findViewById(R.id.anno_toolbar);
            // The presenter is checked when the callback fires, not when it is registered, because
            // clearData can null it later.
            annoToolBar.setAnnotSwitchListener(annotTypeModel -> {
                if (mDataPresenter != null) {
                    mDataPresenter.handleAnnotSwitch(annotTypeModel);
                }
            });
            annotFloatButton = parent.findViewById(R.id.anno_float_button);
            annotFloatButton.setListener(() -> {
                if (mDataPresenter != null) {
                    mDataPresenter.startAnnotation();
                }
            });
            mShareRemindLayout = parent.findViewById(R.id.share_remind_layout);
            mShareRemindName = parent.findViewById(R.id.share_name);
            // Only queues a move 200ms later on the global handler, so it runs after the toolbar
            // has been laid out.
            resetToolbarPosition();
            animation = AnimationUtils.loadAnimation(this.getActivity(),
                    com.mapp.hccommonui.R.anim.hwmconf_loading_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            loadingOverlay = parent.findViewById(R.id.loading_overlay);
            loadingImage = parent.findViewById(R.id.loading_img);

            // 设置本地视频位置
            localVideoContainer = parent.findViewById(R.id.hwmconf_data_local_view);
            localDragLayout = parent.findViewById(R.id.hwmconf_data_local_view_layout);
            // The initial visibility follows the PiP flag. addRemoteSmallView at the end of
            // onCreateView may then hide it again.
            localDragLayout.setVisibility(ConfUIConfig.getInstance().isOpenPip() ? View.VISIBLE : View.GONE);
            // 设置本地视频头像
            localViewLayout = parent.findViewById(R.id.hwmconf_data_small_view_img_layout);
            localViewAvatar = parent.findViewById(R.id.hwmconf_data_small_view_img);

            // 初始化可拖拽小窗口
            initDragLayout();

            localLoadingImg = parent.findViewById(R.id.hwmconf_local_loading_img);

            //初始化的布局与分享设置的布局不一致，默认显示在小窗口上，分享开始后切换至原分享Viewgroup上
            shareViewContainer = parent.findViewById(R.id.hwmconf_data_share_view_container);
            //分享结束后，保存原分享Viewgroup，布局切换至本容器
            localViewContainer = parent.findViewById(R.id.hwmconf_data_local_view_container);
        }
        // 水印
        watermarkImg = parent.findViewById(R.id.watermark_img);
        // 上一次离开时视图切换
        if (!ConfUIConfig.getInstance().isShareWindowSwitched() && windowSwitched) {
            resetSwitchWindow();
        } else if (ConfUIConfig.getInstance().isShareWindowSwitched() && !windowSwitched) {
            onSwitchWindow();
        }

        //分辨率改变后加在画面位置修正
        int orientation = LayoutUtil.getOrientation(getActivity());
        HCLog.i(TAG, "orientation: " + orientation);
        // Any orientation other than portrait, including undefined, is sized as landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            resetLocalView(Configuration.ORIENTATION_PORTRAIT);
        } else {
            resetLocalView(Configuration.ORIENTATION_LANDSCAPE);
        }
        WaterMarkStrategy.setWaterMark(getActivity(), watermarkImg);
        setIsPositionChanged(-1);

        if (mDataPresenter != null) {
            mDataPresenter.onCreateView();
        }
        // Runs after the presenter's onCreateView, so the presenter has set up its views before
        // the remote video is added.
        addRemoteSmallView();

        HCLog.i(TAG, " onCreateView end");
        return parent;
    }

    /**
     * Adds remote video to the small window only when PiP is open or the window is switched, the
     * meeting is a video meeting, and at least 2 attendees send video. It shows the window only
     * when PiP is on. For example, PiP off, switched, 3 video attendees: the video is added but
     * the window stays GONE. With 1 video attendee it is always GONE. Nothing changes when the
     * presenter is null.
     */
    private void addRemoteSmallView() {
        if (mDataPresenter != null) {
            ConfBaseInfo baseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
            boolean isVideoConf = (baseInfo != null &&
                    baseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO);
            AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
            // Missing size info counts as zero video attendees, which hides the small window.
            int videoCount = attendeeSizeInfo == null ? 0 : attendeeSizeInfo.getVideoAttendeeSize();
            if ((ConfUIConfig.getInstance().isOpenPip() ||
                    ConfUIConfig.getInstance().isShareWindowSwitched()) && isVideoConf && videoCount >= 2) {
                mDataPresenter.addRemoteVideo();
                if (ConfUIConfig.getInstance().isOpenPip()) {
                    setSmallViewLayoutVisibility(View.VISIBLE);
                } else {
                    setSmallViewLayoutVisibility(View.GONE);
                }
            } else {
                setSmallViewLayoutVisibility(View.GONE);
            }
        }
    }

    private void changeTipLayout() {
        // This local shadows the field, so the tip follows the config flag, not the fragment's own
        // state.
        boolean windowSwitched = ConfUIConfig.getInstance().isShareWindowSwitched();
        // Both tips are hidden first, so exactly one ends up visible.
        mScreenRemoteTip.setVisibility(View.GONE);
        mScreenShareTip.setVisibility(View.GONE);
        if (windowSwitched) {
            mScreenRemoteTip.setVisibility(View.VISIBLE);
        } else {
            mScreenShareTip.setVisibility(View.VISIBLE);
        }
    }

    private void initDragLayout() {
        localDragLayout.setDragCallback(new DragRelativeLayout.DragRelativeLayoutCallback() {
            @Override
            public void onOutCallback() {
                Foundation.getUTHandle().addUTActionCounter("ut_event_close_pip_window", "Data");
                // Dragging the window out turns PiP off globally before the stream scan is
                // requested and the window is hidden.
                ConfUIConfig.getInstance().setOpenPip(false);
                startMultiStreamScanRequest();
                setSmallViewLayoutVisibility(View.GONE);
                if (getActivity() instanceof InMeetingActivity) {
                    // 已拖拽
                    InMeetingActivity activity = (InMeetingActivity) (getActivity());
                    // Shows a 2000 ms centered toast, only when the host is an InMeetingActivity.
                    activity.showToast(Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_tips_move_small_screen),
                            2000, Gravity.CENTER);
                }
            }

            @Override
            public void onShowOrDismissAnimationCallback(boolean dragged) {
                if (getActivity() instanceof InMeetingActivity) {
                    InMeetingActivity activity = (InMeetingActivity) (getActivity());
                    activity.maskAnimation(dragged);
                }
            }
        });
        // Registered here and removed in onDestroy.
        localDragLayout.addParentLayoutChangeListener();
        localDragLayout.setForceToInterceptEvent(true);
        // Tapping the small window asks the presenter to swap the content.
        localDragLayout.setClickListener(() -> {
            if (mDataPresenter != null) {
                mDataPresenter.switchContent();
            }
        });
    }

    public void setPresenter() {
        mDataPresenter = new DataPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate start " + this);
        super.onCreate(savedInstanceState);
        if (mDataPresenter != null) {
            mDataPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        // The presenter is notified before super here and in onPause and onStop, but after super
        // in onCreate and onDestroy.
        if (mDataPresenter != null) {
            mDataPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mDataPresenter != null) {
            mDataPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mDataPresenter != null) {
            mDataPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " onDestroy " + this);
        super.onDestroy();
        if (mDataPresenter != null) {
            mDataPresenter.onDestroy();
        }
        if (localDragLayout != null) {
            localDragLayout.removeParentLayoutChangeListener();
        }
        // Cancels any pending spinner task so it cannot run after destruction.
        stopProcessCircleTimer();
    }

    @Override
    public void onDestroyView() {
        HCLog.i(TAG, " onDestroyView " + this);
        super.onDestroyView();
        if (mDataPresenter != null) {
            mDataPresenter.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDataPresenter != null) {
            mDataPresenter.onConfigurationChanged(newConfig);
        }
        // Swaps the small window's width and height for the new orientation and then repositions
        // it.
        resetLocalView(newConfig.orientation);

        // 需要对分享全屏方向改变进行通知
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getUiConfigChangeHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getUiConfigChangeHandler().onShareScreenOrientationChanged(newConfig);
        }
    }

    @Override
    public ViewGroup getLocalVideoContainer() {
        return localVideoContainer;
    }

    @Override
    public FrameLayout getDataLayout() {
        return dataLayout;
    }

    @Override
    public void dataLayoutRemoveView() {
        HCLog.i(TAG, " dataLayoutRemoveView ");
        if (dataLayout != null) {
            dataLayout.removeAllViews();
        }
    }

    @Override
    public void resetAnnoToolBar(boolean showContent) {
        LinearLayout annoLayout = annoToolBar;
        if (annoLayout != null) {
            annoToolBar.reset(showContent);
        }
    }

    @Override
    public void resetAnnotBtnPosition() {
        if (ConfMsgHandler.getInstance().getGlobalHandler() != null) {
            // Waits 200ms so the button is repositioned after layout. Nothing happens if no global
            // handler exists.
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                        if (annotFloatButton != null) {
                            annotFloatButton.resetAnnotBtnPosition();
                        }
                    }
                    , 200);
        }
    }

    @Override
    public void resetToolbarPosition() {
        if (ConfMsgHandler.getInstance().getGlobalHandler() != null) {
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                        if (annoToolBar != null) {
                            annoToolBar.resetToolbarPosition();
                        }
                    }
                    , 200);
        }
    }

    @Override
    public void setAnnoToolBarVisibility(int visibility) {
        HCLog.i(TAG, " setAnnoToolBarVisibility visibility: " + visibility + " (0: VISIBLE 8: GONE) ");
        if (annoToolBar != null) {
            // The position reset is only queued, so it runs about 200ms after the visibility
            // change takes effect.
            resetToolbarPosition();
            annoToolBar.setVisibility(visibility);
        }
    }

    @Override
    public void setAnnoToolBarForbidden(boolean isForbidden) {
        // Acts only when the toolbar is on screen and annotation has become forbidden. Then it
        // shows a toast and exits annotation. Passing false does nothing.
        if (annoToolBar != null && annoToolBar.isShown() && isForbidden) {
            HCLog.i(TAG, "anno exit");
            ToastBuilder.getInstance().setmContextReference(Utils.getResContext())
                    .setmText(Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_allow_initiator_annotate_toast))
                    .showToast();
            annoToolBar.exit();
        }
    }

    @Override
    public void setAnnotbtnForbidden(boolean isForbidden) {
        if (annotFloatButton != null) {
            annotFloatButton.setImageResource(isForbidden ? R.drawable.hwmconf_anno_btn_forbidden
                    : R.drawable.hwmconf_screen_annotate);
        }
    }

    @Override
    public void setAnnotbtnVisibility(int visibility) {
        HCLog.i(TAG, " setAnnotbtnVisibility visibility: " + visibility + " (0: VISIBLE 8: GONE) ");
        if (annotFloatButton != null) {
            resetAnnotBtnPosition();
            annotFloatButton.setVisibility(visibility);
        }
    }

    @Override
    public boolean notZoom() {
        if (mDataPresenter != null) {
            return mDataPresenter.notZoom();
        }
        return false;
    }

    @Override
    public boolean isSmallWindowDragged() {
        // Returns false when the layout has not been created yet.
        return localDragLayout != null && localDragLayout.isDragged();
    }

    @Override
    public void startMultiStreamScanRequest() {
        HCLog.i(TAG, " startMultiStreamScanRequest");
        if (mDataPresenter != null) {
            mDataPresenter.startMultiStreamScanRequest();
        }
    }

    @Override
    public void showLoadingOverlay() {
        if (getActivity() != null) {
            // Posts to the UI thread so any thread can call it. It is skipped when the fragment is
            // detached, and exceptions are only logged.
            getActivity().runOnUiThread(() -> {
                try {
                    if (loadingOverlay == null || loadingImage == null) {
                        HCLog.i(TAG, "show loadingOverlay is null ");
                        return;
                    }
                    loadingOverlay.setVisibility(View.VISIBLE);
                    loadingImage.setAnimation(animation);
                    loadingImage.startAnimation(animation);
                } catch (Exception e) {
                    HCLog.e(TAG, e.toString());
                }
            });
        }
    }

    @Override
    public void hideLoadingOverlay() {
        if (getActivity() != null) {
            // Same threading as showLoadingOverlay. Clearing the animation stops the rotation
            // started there.
            getActivity().runOnUiThread(() -> {
                if (loadingOverlay != null && loadingImage != null) {
                    loadingOverlay.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                } else {
                    HCLog.i(TAG, "hide loadingOverlay is null ");
                }
            });
        }
    }

    @Override
    public void setShareName(String name) {
        if (mScreenShareTip != null) {
            mScreenShareTip.setText(name);
        }
    }

    @Override
    public void setShareNameVisibility(int visibility) {
        if (mScreenShareTip != null) {
            mScreenShareTip.setVisibility(visibility);
        }
    }

    @Override
    public void setRemoteAvatarLayoutVisibility(int visibility) {
        if (localViewLayout != null) {
            localViewLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setShareRemindName(String name) {
        if (mShareRemindName != null) {
            mShareRemindName.setText(name);
        }
    }

    @Override
    public void setShareRemindVisibility(int visibility) {
        if (mShareRemindLayout != null) {
            mShareRemindLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onSwitchWindow() {

        boolean windowSwitch = ConfUIConfig.getInstance().isShareWindowSwitched();
        // Moves three views according to the config flag. When switched, the avatar layout goes to
        // the large container, the watermark to the small one, and the spinner to the share
        // container. When unswitched, each goes the opposite way. A view with no parent is not
        // re-added.
        ViewGroup localParent = (ViewGroup) localViewLayout.getParent();
        if (localParent != null) {
            localParent.removeView(localViewLayout);
            if (windowSwitch) {
                largeViewContainer.addView(localViewLayout);
            } else {
                smallViewContainer.addView(localViewLayout);
            }
        }
        //水印视图切换
        ViewGroup waterParent = (ViewGroup) watermarkImg.getParent();
        if (waterParent != null) {
            waterParent.removeView(watermarkImg);
            if (windowSwitch) {
                smallViewContainer.addView(watermarkImg);
            } else {
                largeViewContainer.addView(watermarkImg);
            }
        }

        //loading视图切换
        ViewGroup loadingParent = (ViewGroup) localLoadingImg.getParent();
        if (loadingParent != null) {
            loadingParent.removeView(localLoadingImg);
            if (windowSwitch) {
                shareViewContainer.addView(localLoadingImg);
            } else {
                localViewContainer.addView(localLoadingImg);
            }
        }

        windowSwitched = windowSwitch;
        // 40dp and 80dp are converted once. For example, at density 2 they become 80px and 160px.
        if (smallAvatarSize == 0) {
            smallAvatarSize = LayoutUtil.dip2px(getContext(), 40);
            bigAvatarSize = LayoutUtil.dip2px(getContext(), 80);
        }
        // A switched window puts the avatar in the large container, so it gets the big size.
        int size = windowSwitched ? bigAvatarSize : smallAvatarSize;
        LayoutUtil.setViewSize(localViewAvatar, size);
        //多分享显示tip
        changeTipLayout();
    }

    public void resetSwitchWindow() {
        //本共享视图
        ViewGroup localParent = (ViewGroup) localViewLayout.getParent();
        if (localParent != null) {
            localParent.removeView(localViewLayout);
            smallViewContainer.addView(localViewLayout);
        }
        //loading视图切换
        ViewGroup loadingParent = (ViewGroup) localLoadingImg.getParent();
        if (loadingParent != null) {
            loadingParent.removeView(localLoadingImg);
            localViewContainer.addView(localLoadingImg);
        }
        //多分享显示tip
        mScreenRemoteTip.setVisibility(View.GONE);
        mScreenShareTip.setVisibility(View.VISIBLE);
        windowSwitched = false;
    }

    @Override
    public void setRemoteAvatar(String uuid, String defaultName, String phoneNumber) {
        setAvatar(localViewAvatar, uuid, defaultName, phoneNumber);
    }

    @Override
    public void hideToolBar() {
        // The instanceof test also rejects a null activity.
        if (getActivity() != null && getActivity() instanceof InMeetingView) {
            InMeetingView inMeetingView = (InMeetingView) getActivity();
            inMeetingView.setToolbarVisibility(View.GONE);
        }
    }

    @Override
    public void setSmallViewLayoutVisibility(int visibility) {
        HCLog.i(TAG, "setSmallViewLayoutVisibility: " + visibility + " (0: VISIBLE 8: GONE) ");
        if (localDragLayout != null) {
            localDragLayout.setVisibility(visibility);
        }
        if (localVideoContainer != null) {
            // Only the first child of the local video container is treated as the video surface,
            // and only its visibility follows.
            View mSurfaceView = localVideoContainer.getChildAt(0);
            if (mSurfaceView != null) {
                HCLog.i(TAG, "set surfaceView Visibility: " + visibility + " (0: VISIBLE 8: GONE) ");
                mSurfaceView.setVisibility(visibility);
            }
        }
    }

    @Override
    public void updateNamePosition(boolean isUpdate) {
        // Stored so the next small-window reposition knows whether the toolbar is shown.
        isToolbarShow = isUpdate;
        if (tipLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipLayout.getLayoutParams();
            if (isUpdate) {
                // Lifts the tip to 52dp above the bottom while the toolbar shows, and 8dp
                // otherwise.
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_52);
            } else {
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_8);
            }
            tipLayout.setLayoutParams(params);
        }
    }

    @Override
    public void resetLocalViewLayoutPosition() {
        // A hidden or missing small window is not repositioned.
        if (localDragLayout == null || localDragLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        localDragLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so it runs only once, after the next layout pass, when the
                // sizes are known.
                localDragLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] positions = MathUtil
                    .calculateSmallViewPosition(localDragLayout, isToolbarShow);
                localDragLayout.resetPosition(positions[0], positions[1]);
            }
        });
    }

    private void resetLocalView(int newOrientation) {
        // Portrait gives 80dp wide by 140dp tall. Landscape swaps these to 140dp by 80dp.
        int height = Utils.getApp().getResources()
                .getDimensionPixelSize(R.dimen.hwmconf_dp_140);
        int width = Utils.getApp().getResources()
                .getDimensionPixelSize(R.dimen.hwmconf_dp_80);
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = Utils.getApp().getResources()
                    .getDimensionPixelSize(R.dimen.hwmconf_dp_80);
            width = Utils.getApp().getResources()
                    .getDimensionPixelSize(R.dimen.hwmconf_dp_140);
        }
        if (localDragLayout != null) {
            ViewGroup.LayoutParams layoutParams = localDragLayout.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            localDragLayout.setLayoutParams(layoutParams);
        }
        resetLocalViewLayoutPosition();
    }

    @Override
    public void onPageSelected() {
        HCLog.i(TAG, " onPageSelected");
        // Re-checks whether the remote small window should show each time this page is selected.
        addRemoteSmallView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        HCLog.i(TAG, " setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (mDataPresenter != null) {
            mDataPresenter.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void updateProcessCircleLayout(boolean isProcess) {
        // The spinner appears only if processing is still reported 10 seconds after the request.
        // Ending processing cancels the wait and hides the spinner at once.
        if (isProcess) {
            startProcessCircleTimer(isProcess);
        } else {
            stopProcessCircleTimer();
            setProcessCircleImg(false);
        }
    }

    private void setProcessCircleImg(final boolean isProcess) {
        HCLog.i(TAG, " setProcessCircleImg isProcess: " + isProcess);
        if (localLoadingImg == null) {
            return;
        }

        // The rotation animator works on any View, but the spinner is only driven when the view is
        // an ImageView.
        if (!(localLoadingImg instanceof ImageView)) {
            HCLog.e(TAG, "setProcessCircleImg localCircle is not ImageView， " +
                    "so return");
            return;
        }
        localLoadingImg.setVisibility(isProcess ? View.VISIBLE : View.GONE);
        if (isProcess) {
            if (mCircleAnimator != null) {
                mCircleAnimator.start();
            } else {
                // One full turn every 2000 ms at constant speed, repeating until cancelled.
                mCircleAnimator = ObjectAnimator.ofFloat(localLoadingImg, "rotation",
                        0f, 360f);
                mCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                mCircleAnimator.setInterpolator(new LinearInterpolator());
                mCircleAnimator.setDuration(2000);
                mCircleAnimator.start();
            }
        } else {
            if (mCircleAnimator != null) {
                // Nulled after cancel, so the next show builds a new animator.
                mCircleAnimator.cancel();
                mCircleAnimator = null;
            }
        }
    }

    private void startProcessCircleTimer(final boolean isProcess) {
        HCLog.i(TAG, " enter startProcessCircleTimer ");
        // Any earlier pending timer is dropped first, so at most one spinner task is pending.
        stopProcessCircleTimer();
        mProcessCircleTimer = new TimerUtil("process_circle");
        mProcessCircleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer fires off the main thread, so the view update is posted back to it.
                HwmContext.getInstance().runOnMainThread(() -> setProcessCircleImg(isProcess));
            }
        }, 10000);
    }

    private void stopProcessCircleTimer() {
        HCLog.i(TAG, " enter stopProcessCircleTimer ");
        // Nulling the timer makes repeated stops harmless.
        if (mProcessCircleTimer != null) {
            mProcessCircleTimer.purge();
            mProcessCircleTimer.cancel();
            mProcessCircleTimer = null;
        }
    }

    private void setAvatar(ImageView imageView, String uuid, String displayName, String pin) {
        if (imageView == null) {
            return;
        }
        // Falls back to the default portrait for an anonymous join or when all three identifiers
        // are empty.
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF) ||
                (StringUtil.isEmpty(uuid) && StringUtil.isEmpty(displayName) && StringUtil.isEmpty(pin))) {
            imageView.setImageResource(R.drawable.hwmconf_default_headportrait);
        } else {
            // 设置头像更新策略：无缓存时下载
            ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
            // Queries the avatar on a worker thread and applies it on the main thread. Any error
            // shows the default portrait.
            Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy().queryContactAvatar(uuid,
                    displayName, pin))
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }, throwable ->
                            imageView.setImageResource(R.drawable.hwmconf_default_headportrait));
        }
    }

    @Override
    public boolean leftEdge() {
        if (mDataPresenter != null) {
            return mDataPresenter.leftEdge();
        }
        return false;
    }

    @Override
    public boolean rightEdge() {
        if (mDataPresenter != null) {
            return mDataPresenter.rightEdge();
        }
        return false;
    }

    @Override
    public Fragment getCurrentFragment() {
        if (getActivity() != null) {
            // The host activity must implement InMeetingView, or the cast throws.
            return ((InMeetingView)getActivity()).getCurrentFragment();
        }
        return null;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        try {
            // 点击事件交由 UiHook 切面处理后再执行 onClickAroundBody
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] closureState = {this, view, joinPoint};
            hook.aroundJoinClickPoint(new DataFragment$OnClickClosure(closureState).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // rethrow passes any Throwable on unchanged, including checked ones, without wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    /**
     * The real click action. Only largeViewContainer registers this listener, so a tap on the
     * shared content toggles the toolbar through the presenter.
     */
    public static final void onClickAroundBody(DataFragment fragment, View view, JoinPoint joinPoint) {
        DataPresenter dataPresenter = fragment.mDataPresenter;
        if (dataPresenter != null) {
            dataPresenter.showOrHideToolbar();
        }
    }

    @Override
    public void restoreView() {
        if (mDataPresenter != null) {
            mDataPresenter.restoreView();
        }
    }

    @Override
    public void onRemoteNameChanged(String name) {
        if (mScreenRemoteTip != null) {
            mScreenRemoteTip.setText(name);
            // The text is set before ellipsizing, so the emoji-aware truncation works on the new
            // name.
            TextViewUtil.ellipsizeEmoji(mScreenRemoteTip, name);
        }
    }

    public void clearData() {
        // Dropping the presenter turns every later presenter-backed call into a no-op. The shared
        // content and local video views are then removed.
        mDataPresenter = null;
        if (dataLayout != null) {
            dataLayout.removeAllViews();
        }
        if (localVideoContainer != null) {
            localVideoContainer.removeAllViews();
        }
    }

    /**
     * The unchecked cast to T lets a checked exception escape without being declared. The method
     * never returns, and its return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
