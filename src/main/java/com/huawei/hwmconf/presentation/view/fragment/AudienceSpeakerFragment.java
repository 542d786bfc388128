/*
 * Fragment for the normal meeting layout: a large video area, a draggable small picture-in-picture
 * window, avatars, a name label and a watermark. Lifecycle callbacks and queries are forwarded to
 * an AudienceSpeakerPresenter, which updates the screen back through the AudienceSpeakerView
 * methods. The view tree is inflated once and kept in parent, so later onCreateView calls reuse
 * the same views. A window switch swaps mLargeContainer and mSmallContainer between their parent
 * layouts. The share-window-switched flag in ConfUIConfig, together with whether someone else is
 * sharing, decides which arrangement should be showing. Clicks on the large area pass through a
 * UiHook closure before reaching onClick_aroundBody0.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.view.CircleImageView;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.presenter.AudienceSpeakerPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.MathUtil;
import com.huawei.hwmconf.presentation.view.AudienceSpeakerView;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.component.DragRelativeLayout;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.DeviceFoldedStateType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import org.aspectj.lang.JoinPoint;

/**
 * 普通视图视频窗口显示
 *
 */
public class AudienceSpeakerFragment extends BaseFragment implements AudienceSpeakerView, View.OnClickListener {

    /**
     * Static part for the onClick join point. It is set by ajc$preClinit in the static initializer
     * before any instance exists.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public static final String TAG = AudienceSpeakerFragment.class.getSimpleName();

    static {
        // Must run before any onClick, because onClick passes ajc$tjp_0 to Factory.makeJP.
        ajc$preClinit();
    }

    /**
     * Created by newInstance, or lazily in onCreateView, and set to null by clearData, so every
     * use checks it for null.
     */
    public AudienceSpeakerPresenter mAudienceSpeakerPresenter;

    /**
     * Root of the inflated layout. Once it is non-null, onCreateView skips inflation and all view
     * lookups and returns the same tree again.
     */
    public View parent;

    public FrameLayout mSmallView;

    public ViewGroup mLargeViewLayout;

    /**
     * Draggable picture-in-picture layout. Its tap switches the windows, and dragging it out
     * closes the small window.
     */
    public DragRelativeLayout mSmallViewLayout;

    public RelativeLayout mSmallViewImgLayout;

    public CircleImageView mSmallViewImg;

    public FrameLayout mLargeView;

    public RelativeLayout mLargeViewImgLayout;

    public CircleImageView mLargeViewImg;

    public TextView mTextName;

    public LinearLayout mTextNameLayout;

    public ConstraintLayout mZeroAttendeesViewLayout;

    // 小图的头像尺寸
    public int smallAvatarSize = 0;

    // 大图的头像尺寸
    public int bigAvatarSize = 0;

    public ImageView mWatermarkImg;

    /**
     * Last toolbar state given to updateNamePosition. setNameVisibility and the small-window
     * position calculation reuse it.
     */
    public boolean isToolbarShow;

    /**
     * mLargeContainer and mSmallContainer trade parent layouts on each window switch. Comparing
     * mSmallContainer's parent with mSmallViewLayout tells which arrangement is current.
     */
    public ViewGroup mLargeContainer;

    public ViewGroup mSmallContainer;

    {
        // Logs every instance as it is constructed, before any constructor body runs.
        HCLog.i(TAG, " new AudienceSpeakerFragment " + this);
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AudienceSpeakerFragment.java", AudienceSpeakerFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.fragment.AudienceSpeakerFragment",
                        "android.view.View", "v", "", "void"), 544);
    }

    /**
     * 初始化AudienceSpeakerFragment
     *
     * @return AudienceSpeakerFragment
     */
    public static AudienceSpeakerFragment newInstance() {
        // The presenter is created here so that onCreate and the other lifecycle callbacks already
        // have one to forward to.
        AudienceSpeakerFragment fragment = new AudienceSpeakerFragment();
        fragment.setPresenter();

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation);
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate start " + this);
        super.onCreate(savedInstanceState);
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                          Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView start ");
        setIsPositionChanged(-1);
        // Inflation and lookups happen only on the first call. The rest of the method runs on
        // every call.
        if (parent == null) {
            parent = inflater
                    .inflate(com.huawei.hwmmobileconfui.R.layout.hwmconf_fragment_audience_speaker_layout, container, false);
            mSmallView = parent.findViewById(com.huawei.hwmmobileconfui.R.id.small_view);
            mLargeViewLayout = parent.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_large_view_layout);
            mSmallViewLayout = parent.findViewById(com.huawei.hwmmobileconfui.R.id.small_view_layout);
            // Registers a listener on the parent layout; onDestroy removes it again.
            mSmallViewLayout.addParentLayoutChangeListener();
            mSmallViewImgLayout = parent.findViewById(com.huawei.hwmmobileconfui.R.id.small_view_img_layout);
            mSmallViewImg = parent.findViewById(com.huawei.hwmmobileconfui.R.id.small_view_img);
            mLargeView = parent.findViewById(com.huawei.hwmmobileconfui.R.id.large_view);
            mLargeViewImgLayout = parent.findViewById(com.huawei.hwmmobileconfui.R.id.large_view_img_layout);
            mLargeViewImg = parent.findViewById(com.huawei.hwmmobileconfui.R.id.large_view_img);
            mZeroAttendeesViewLayout = parent.findViewById(com.huawei.hwmmobileconfui.R.id.large_view_audience_zero_layout);
            mTextName = parent.findViewById(com.huawei.hwmmobileconfui.R.id.text_name);
            // Caps the name label at two thirds of the screen's short edge. For example, a 1080 px
            // short edge gives a 720 px cap.
            mTextName.setMaxWidth(2 * LayoutUtil.getScreenShortEdge(getContext()) / 3);
            mTextNameLayout = parent.findViewById(com.huawei.hwmmobileconfui.R.id.text_name_wrapper);
            mWatermarkImg = parent.findViewById(com.huawei.hwmmobileconfui.R.id.watermark_img);
            mLargeViewLayout.setOnClickListener(this);
            // Hides the name at first. setNameVisibility also reapplies the label's bottom margin.
            setNameVisibility(View.GONE);
            mLargeContainer = parent.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_large_view_container);
            mSmallContainer = parent.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_small_view_container);
            // A share-view tap is routed through the $1 listener, which shows or hides the toolbar
            // like a tap on the large area.
            NativeSDK.getConfShareApi().getShareView().setOnClickListener(new AudienceSpeakerFragment$1(this));

            initSmallLayout();
        }
        int rotation = LayoutUtil.getRotation(getActivity());
        HCLog.i(TAG, "rotation: " + rotation);
        // The presenter may have been cleared by clearData, so a new one is made before the
        // forwarding below.
        if (mAudienceSpeakerPresenter == null) {
            setPresenter();
        }
        if (mAudienceSpeakerPresenter != null) {
            // DeviceMgr设置折叠属性
            mAudienceSpeakerPresenter.onOrientationChange();
            // Rotation 0 or 2 reports the device as unfolded. Any other value reports the
            // parallel-horizon folded state.
            if (rotation == 0 || rotation == 2) {
                PrivateNativeSDK.getPrivateDeviceMgrApi().setDeviceFoldedState(
                    DeviceFoldedStateType.DEVICE_FOLDED_STATE_UNFOLDED);
            } else {
                PrivateNativeSDK.getPrivateDeviceMgrApi().setDeviceFoldedState(
                    DeviceFoldedStateType.DEVICE_FOLDED_STATE_PARALLEL_HORIZON);
            }
            mAudienceSpeakerPresenter.onCreateView();
        }
        // With the switched flag set and someone else sharing, the containers are put into the
        // switched arrangement. Otherwise they are returned to the normal arrangement.
        if (ConfUIConfig.getInstance().isShareWindowSwitched() && ConfShareUtil.isOtherSharing()) {
            initSwitchedWindow();
        } else {
            checkAndResetWindow();
        }

        return parent;
    }

    /**
     * Makes the drag layout intercept touch events, routes its tap to switchWindow and handles its
     * drag callbacks.
     */
    private void initSmallLayout() {
        mSmallViewLayout.setForceToInterceptEvent(true);
        mSmallViewLayout.setClickListener(() -> switchWindow());
        mSmallViewLayout.setDragCallback(new DragRelativeLayout.DragRelativeLayoutCallback() {
            @Override
            public void onShowOrDismissAnimationCallback(boolean isShow) {
                FragmentActivity activity = getActivity();
                // The mask animation exists only on InMeetingActivity, so any other host is
                // ignored.
                if (activity instanceof InMeetingActivity) {
                    ((InMeetingActivity)activity).maskAnimation(isShow);
                }
            }

            @Override
            public void onOutCallback() {
                // Dragging the small window out turns picture-in-picture off in the config and
                // asks the presenter to start a multi-stream scan. It then hides the small window
                // and shows a centered 2000 ms toast.
                Foundation.getUTHandle().addUTActionCounter("ut_event_close_pip_window", "AudienceData");
                ConfUIConfig.getInstance().setOpenPip(false);
                startMultiStreamScanRequest();
                setSmallViewLayoutVisibility(View.GONE);
                FragmentActivity activity = getActivity();
                if (activity instanceof InMeetingActivity) {
                    ((InMeetingActivity) activity).showToast(
                        Utils.getResContext().getString(R.string.hwmconf_tips_move_small_screen),
                        2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * The presenter is told about the switch only when doChangeContainer actually swapped. A swap
     * fails when either container has no parent.
     */
    private void switchWindow() {
        boolean switched = doChangeContainer(false);
        if (switched) {
            mAudienceSpeakerPresenter.switchWindow();
        }
    }

    /**
     * Restores the switched arrangement when the flag is set and someone else is sharing, but the
     * small container still sits inside the small window.
     */
    private void checkAndRestoreSwitchedWindow() {
        if (ConfUIConfig.getInstance().isShareWindowSwitched() && ConfShareUtil.isOtherSharing()) {
            ViewGroup parent = (ViewGroup) mSmallContainer.getParent();
            if (mSmallViewLayout == parent) {
                doChangeContainer(true);
            }
        }
    }

    /**
     * The opposite check: when the flag is off or nobody else is sharing, and the small container
     * is not inside mSmallViewLayout, the containers are swapped back.
     */
    @Override
    public void checkAndResetWindow() {
        if (!ConfUIConfig.getInstance().isShareWindowSwitched() || !ConfShareUtil.isOtherSharing()) {
            ViewGroup parent = (ViewGroup) mSmallContainer.getParent();
            if (mSmallViewLayout != parent) {
                doChangeContainer(true);
            }
        }
    }

    /**
     * Same swap as checkAndRestoreSwitchedWindow without the condition check; the caller has
     * already tested the flag and the sharing state.
     */
    private void initSwitchedWindow() {
        ViewGroup parent = (ViewGroup) mSmallContainer.getParent();
        if (mSmallViewLayout == parent) {
            doChangeContainer(true);
        }
    }

    /**
     * Swaps the two containers by removing each one from its parent and adding it to the other's
     * parent. Each container is appended as the last child of its new parent. The method returns
     * false and changes nothing when either parent is null.
     */
    private boolean doChangeContainer(boolean keepMode) {
        ViewGroup largeParent = (ViewGroup) mLargeContainer.getParent();
        ViewGroup smallParent = (ViewGroup) mSmallContainer.getParent();
        if (largeParent == null || smallParent == null) {
            HCLog.i(TAG, "switchWindow parent null");
            return false;
        }
        largeParent.removeView(mLargeContainer);
        smallParent.removeView(mSmallContainer);
        largeParent.addView(mSmallContainer);
        smallParent.addView(mLargeContainer);
        // Zero means the avatar sizes have not been computed yet. They are converted from 40 dp
        // and 80 dp only once, on the first swap.
        if (smallAvatarSize == 0) {
            smallAvatarSize = LayoutUtil.dip2px(getContext(), 40.0f);
            bigAvatarSize = LayoutUtil.dip2px(getContext(), 80.0f);
        }
        // keepMode true takes the flag as it is, and false takes its negation. For example, with
        // the flag false, a tap switch passes false, so isSwitched is true and mSmallViewImg gets
        // the 80 dp size.
        boolean isSwitched =
            keepMode ? ConfUIConfig.getInstance().isShareWindowSwitched()
                : !ConfUIConfig.getInstance().isShareWindowSwitched();
        LayoutUtil.setViewSize(mSmallViewImg, isSwitched ? bigAvatarSize : smallAvatarSize);
        return true;
    }

    @Override
    public void onResume() {
        // The presenter is notified before super.onResume, while onStop and onDestroyView notify
        // it at different points relative to super.
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.fragmentOnResume();
        }
        super.onResume();
    }

    @Override
    public void onStartData() {
        // Data start re-applies the switched arrangement if the containers are not yet in it.
        checkAndRestoreSwitchedWindow();
    }

    @Override
    public void onStop() {
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the parent layout listener that onCreateView registered on the drag layout.
        if (mSmallViewLayout != null) {
            mSmallViewLayout.removeParentLayoutChangeListener();
        }
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.onDestroy();
        }
    }

    @Override
    public FrameLayout getSmallView() {
        return mSmallView;
    }

    @Override
    public FrameLayout getLargeView() {
        return mLargeView;
    }

    @Override
    public void setSmallViewImgLayoutVisibility(int visibility) {
        // Both the avatar wrapper and the avatar itself get the new visibility, each one only if
        // it has been inflated.
        if (mSmallViewImgLayout != null) {
            mSmallViewImgLayout.setVisibility(visibility);
        }
        if (mSmallViewImg != null) {
            mSmallViewImg.setVisibility(visibility);
        }
    }

    @Override
    public void removeAllLargeViews() {
        if (mLargeView != null) {
            mLargeView.removeAllViews();
        }
    }

    @Override
    public void setLargeViewImgLayoutVisibility(int visibility) {
        if (mLargeViewImgLayout != null) {
            mLargeViewImgLayout.setVisibility(visibility);
        }
        if (mLargeViewImg != null) {
            mLargeViewImg.setVisibility(visibility);
        }
    }

    @Override
    public void setSmallViewImg(String contactId, String contactName, String contactNumber) {
        setAvatar(mSmallViewImg, contactId, contactName, contactNumber);
    }

    @Override
    public void setLargeViewImg(String contactId, String contactName, String contactNumber) {
        setAvatar(mLargeViewImg, contactId, contactName, contactNumber);
    }

    @Override
    public void setZeroAttendeesLayoutVisibility(int visibility) {
        if (mZeroAttendeesViewLayout != null) {
            mZeroAttendeesViewLayout.setVisibility(visibility);
        }
    }

    @Override
    public ImageView getWatermarkImg() {
        return mWatermarkImg;
    }

    @Override
    public void setVideoName(String displayName) {
        // The name is formatted only for the log; the label shows the raw displayName.
        HCLog.i(TAG, " setVideoName name: " + StringUtil.formatName(displayName));
        if (mTextName == null) {
            return;
        }

        mTextName.setText(displayName);
        // Clears any share icon that setShareName put on the label.
        mTextName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        TextViewUtil.ellipsizeEmoji(mTextName, displayName);
    }

    @Override
    public void setShareName(String displayName) {
        HCLog.i(TAG, " setShareName name: " + StringUtil.formatName(displayName));
        if (mTextName == null) {
            return;
        }

        mTextName.setText(displayName);
        // Puts the data-share icon at the start of the label with 2 dp of padding before the text.
        mTextName.setCompoundDrawablesWithIntrinsicBounds(
            Utils.getApp().getDrawable(com.huawei.hwmmobileconfui.R.drawable.hwmconf_vector_drawable_datashare),
            null, null, null);
        mTextName.setCompoundDrawablePadding(LayoutUtil.dip2px(Utils.getApp(), 2.0f));
        TextViewUtil.ellipsizeEmoji(mTextName, displayName);
    }

    @Override
    public void setNameVisibility(int visibility) {
        if (mTextName != null && mTextNameLayout != null) {
            mTextName.setVisibility(visibility);
            mTextNameLayout.setVisibility(visibility);
            // Reapplies the bottom margin using the last known toolbar state.
            updateNamePosition(isToolbarShow);
        }
    }

    @Override
    public void updateNamePosition(boolean isToolbarShow) {
        // The state is stored before the isAdded check, so a later setNameVisibility uses it even
        // when this call returned early.
        this.isToolbarShow = isToolbarShow;
        if (!isAdded()) {
            HCLog.e(TAG, "[updateNamePosition] fragment not added");
            return;
        }
        if (mTextNameLayout == null || mTextName == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTextNameLayout.getLayoutParams();
        // The label sits above the toolbar (dimension hwmconf_dp_58) when the toolbar shows, and
        // near the bottom (hwmconf_dp_8) otherwise.
        if (isToolbarShow) {
            lp.bottomMargin = Utils.getApp().getResources()
                    .getDimensionPixelSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_dp_58);
        } else {
            lp.bottomMargin = Utils.getApp().getResources()
                    .getDimensionPixelSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_dp_8);
        }
        mTextNameLayout.setLayoutParams(lp);
    }

    @Override
    public void resetSmallViewLayoutPosition() {
        // Works only while the small window is visible. It waits for the next layout pass so the
        // view has been measured before its position is calculated.
        if (mSmallViewLayout != null && mSmallViewLayout.getVisibility() == View.VISIBLE) {
            mSmallViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //移除布局监听，否则可能会被调多次
                    mSmallViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The calculation returns x at index 0 and y at index 1, taking the current
                    // toolbar state into account.
                    int[] position = MathUtil.calculateSmallViewPosition(
                            mSmallViewLayout, isToolbarShow);
                    mSmallViewLayout.resetPosition(position[0], position[1]);
                }
            });
        }
    }

    @Override
    public void setSmallViewLayoutVisibility(int visibility) {
        HCLog.i(TAG, "setSmallViewLayoutVisibility: " + visibility + " (0: VISIBLE 8: GONE) ");
        if (mSmallViewLayout != null) {
            mSmallViewLayout.setVisibility(visibility);
        }
        FrameLayout frameLayout = mSmallView;
        // In the switched arrangement while someone else shares, mLargeView is the frame whose
        // visibility changes, not mSmallView.
        if (ConfUIConfig.getInstance().isShareWindowSwitched() && ConfShareUtil.isOtherSharing()) {
            frameLayout = mLargeView;
        }
        if (frameLayout != null) {
            frameLayout.setVisibility(visibility);
            // 还需要处理surfaceView
            View surfaceView = frameLayout.getChildAt(0);
            if (surfaceView != null) {
                HCLog.i(TAG, "set surfaceView Visibility: " + visibility + " (0: VISIBLE 8: GONE) ");
                surfaceView.setVisibility(visibility);
            }
        }
    }

    @Override
    public void setWatermarkImgVisibility(int visibility) {
        if (mWatermarkImg != null) {
            mWatermarkImg.setVisibility(visibility);
        }
    }

    /**
     * Drops the presenter and removes the video views from both frames. The next onCreateView
     * creates a new presenter.
     */
    public void clearData() {
        mAudienceSpeakerPresenter = null;
        if (mSmallView != null) {
            mSmallView.removeAllViews();
        }
        if (mLargeView != null) {
            mLargeView.removeAllViews();
        }
    }

    private void setAvatar(CircleImageView imageView, final String contactId,
                           final String contactName, final String contactNumber) {
        if (imageView == null) {
            return;
        }
        // The avatar is queried only when the join type is not anonymous and at least one of id,
        // name or number is non-empty. In every other case the default head portrait is shown.
        if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)
            && (!StringUtil.isEmpty(contactId) || !StringUtil.isEmpty(contactName) || !StringUtil
            .isEmpty(contactNumber))) {
            ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
            // The query runs on the foundation sub-thread scheduler, and its result is delivered
            // on the Android main thread before the bitmap is set.
            Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy()
                    .queryContactAvatar(contactId, contactName, contactNumber))
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((avatar) -> {
                    if (imageView != null) {
                        imageView.setImageBitmap(avatar);
                    }
                }, (error) -> {
                    HCLog.e(TAG, error.toString());
                    // A failed query logs the error and falls back to the default head portrait.
                    imageView.setImageResource(com.huawei.hwmmobileconfui.R.drawable.hwmconf_default_headportrait);
                });
        } else {
            imageView.setImageResource(com.huawei.hwmmobileconfui.R.drawable.hwmconf_default_headportrait);
        }
    }

    @Override
    public void restoreView() {
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.restoreView();
        }
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // The join point and the state array this, v, joinPoint match the indices the
            // closure's run reads. Click tracking is recorded after the hook call returns.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new AudienceSpeakerFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable undeclared$) {
            // Any Throwable from the hook is rethrown unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public static final void onClick_aroundBody0(AudienceSpeakerFragment fragment, View v, JoinPoint joinPoint) {
        // Repeated taps that FastClickJudge reports as fast are dropped before the view id is
        // checked.
        if (FastClickJudge.isFastClick()) {
            return;
        }
        // Only the large view layout toggles the toolbar; other view ids are ignored.
        if (v.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_large_view_layout) {
            if (fragment.mAudienceSpeakerPresenter != null) {
                fragment.mAudienceSpeakerPresenter.showOrHideToolbar();
            }
        }
    }

    /**
     * 通知多流开始扫描
     */
    @Override
    public void startMultiStreamScanRequest() {
        HCLog.i(TAG, " startMultiStreamScanRequest ");
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.startMultiStreamScanRequest();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        HCLog.i(TAG, " setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        // super runs first, then the hint is forwarded to the presenter if it exists.
        super.setUserVisibleHint(isVisibleToUser);
        if (mAudienceSpeakerPresenter != null) {
            mAudienceSpeakerPresenter.setUserVisibleHint(isVisibleToUser);
        }
    }

    public void setPresenter() {
        // Replaces any existing presenter with a new one bound to this fragment as its view.
        mAudienceSpeakerPresenter = new AudienceSpeakerPresenter(this);
    }

    public Fragment getCurrentFragment() {
        if (getActivity() != null) {
            // Assumes the host activity implements InMeetingView. The method returns null while
            // the fragment has no activity.
            return ((InMeetingView)getActivity()).getCurrentFragment();
        }
        return null;
    }

    @Override
    public boolean isSmallWindowDragged() {
        // Returns false while the views are not inflated.
        if (mSmallViewLayout == null) {
            return false;
        }
        return mSmallViewLayout.isDragged();
    }


    @Override
    public boolean leftEdge() {
        // leftEdge, rightEdge and notZoom all ask the presenter, and each returns false when there
        // is none.
        if (mAudienceSpeakerPresenter != null) {
            return mAudienceSpeakerPresenter.leftEdge();
        }
        return false;
    }

    @Override
    public boolean rightEdge() {
        if (mAudienceSpeakerPresenter != null) {
            return mAudienceSpeakerPresenter.rightEdge();
        }
        return false;
    }

    @Override
    public boolean notZoom() {
        if (mAudienceSpeakerPresenter != null) {
            return mAudienceSpeakerPresenter.notZoom();
        }
        return false;
    }

    /**
     * The unchecked generic cast lets checked exceptions leave onClick, which declares none. The
     * return type only lets the call site be written as a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
