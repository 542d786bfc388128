/*
 * Base presenter for fragments that owns a LargeViewDisplayStrategy and registers itself as that
 * strategy's display-mode callback. setUserVisibleHint attaches the callback only while the page
 * is visible and the app is in the foreground. onResume attaches it without that check. Losing
 * visibility, onStop and onDestroy detach the callback and drop the strategy, so a new instance is
 * built next time. The edge and zoom queries read live share-view state from NativeSDK.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.interactor.DisplayModeChangeCallBack;
import com.huawei.hwmconf.presentation.interactor.LargeViewDisplayStrategy;
import com.huawei.hwmconf.presentation.interactor.LargeViewDisplayStrategyImpl;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;

public abstract class BaseFragmentPresenter implements FragmentPresenter, DisplayModeChangeCallBack {
    public static final String TAG = "BaseFragmentPresenter";

    /**
     * Null whenever detached; it is created lazily and discarded on teardown, never reused.
     */
    public LargeViewDisplayStrategy mDisplayStrategy;

    public boolean isCreateViewFinished = false;    //是否创建了界面
    /**
     * Volatile, so a write is seen by other threads calling isRealVisibleToUser.
     */
    public volatile boolean mUserVisibleHint = false;
    public boolean isViewInitFinished = false;      //界面是否初始化完成

    /**
     * 初始化显示策略，新建实例时返回true
     */
    private boolean initDisplayStrategy() {
        // The return value lets onResume tell whether a fresh instance was made.
        if (mDisplayStrategy == null) {
            mDisplayStrategy = new LargeViewDisplayStrategyImpl();
            HCLog.i(TAG, "initDisplayStrategy new instance : " + mDisplayStrategy);
            return true;
        } else {
            HCLog.i(TAG, "initDisplayStrategy, has inited");
            return false;
        }
    }

    /**
     * 设置显示策略的回调
     */
    private void setDisplayModeChangeCallback(DisplayModeChangeCallBack callBack) {
        // Does nothing while the strategy is null.
        if (mDisplayStrategy != null) {
            HCLog.i(TAG, "setDisplayModeChangeCallback : " + callBack);
            mDisplayStrategy.setDisplayModeChangeCallback(callBack);
        }
    }

    /**
     * 子fragment需要明确地传递给presenter
     * 与用户是否可见
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.mUserVisibleHint = isVisibleToUser;

        // Example: hint true with the app in the background gives false, so the strategy is torn
        // down.
        if (isRealVisibleToUser()) {
            initDisplayStrategy();
            setDisplayModeChangeCallback(this);
        } else {
            // The callback is cleared before the reference is dropped, so the discarded strategy
            // no longer points at this presenter.
            setDisplayModeChangeCallback(null);
            mDisplayStrategy = null;
        }
    }

    /**
     * 判断共享画面是否到达左右边缘
     */
    public boolean leftEdge() {
        // Each call asks NativeSDK for the current share view; nothing is cached.
        return NativeSDK.getConfShareApi().getShareView().isLeftEdge();
    }

    public boolean rightEdge() {
        return NativeSDK.getConfShareApi().getShareView().isRightEdge();
    }

    /**
     * fragment是否对用户真正可见
     * 判断标志为:
     * page对用户可见， app在前台
     */
    public boolean isRealVisibleToUser() {
        boolean isAppInForeground = ConfUIConfig.getInstance().isForeground();
        return mUserVisibleHint && isAppInForeground;
    }

    public boolean notZoom() {
        return !NativeSDK.getConfShareApi().getShareView().isZoom();
    }

    public void onPause() {
        HCLog.i(TAG, "enter presenter onPause ");
    }

    public void onResume() {
        boolean hasInit = initDisplayStrategy();
        setDisplayModeChangeCallback(this);

        // Only a newly created strategy receives MODE_VIEW_INIT; a strategy already built by
        // setUserVisibleHint gets no second init event.
        if (hasInit) {
            if (mDisplayStrategy != null) {
                mDisplayStrategy.updateFactorEvent(LargeViewDisplayStrategyImpl.FactorEventType.MODE_VIEW_INIT, null);
            }
        } else {
            HCLog.i(TAG, "resume from onCreate, no need to update UI twice");
        }
    }

    public void onStop() {
        setDisplayModeChangeCallback(null);
        mDisplayStrategy = null;
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, "enter onDestroy ");
        isViewInitFinished = false;
        isCreateViewFinished = false;
        setDisplayModeChangeCallback(null);
        mDisplayStrategy = null;
    }

    /**
     * Writes the hint directly rather than through setUserVisibleHint, so no strategy is created
     * and no callback is attached here.
     */
    public void onPageSelected() {
        mUserVisibleHint = true;
    }
}
