/*
 * Base fragment that logs each lifecycle transition with the instance, and gives default
 * SwitchPager answers: both edges are movable and notZoom is true. It stores an int
 * position-change value that subclasses set and read. restoreView, startMultiStreamScanRequest and
 * onPageSelected are empty hooks that subclasses may override.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.hwmconf.presentation.view.component.SwitchPager;
import com.huawei.hwmlogger.HCLog;

/**
 * 基类Fragment
 */
public class BaseFragment extends Fragment implements SwitchPager {
    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Starts at -2 until setIsPositionChanged stores a value; getIsPositionChanged returns it
     * unchanged.
     */
    public int isPositionChanged = -2;

    @Override
    public void onDestroyView() {
        // Appending this to the log message tells apart several instances of the same fragment
        // class.
        HCLog.i(TAG, " enter onDestroyView " + this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " enter onDestroy " + this);
        super.onDestroy();
    }

    /**
     * 设置位置变化状态
     *
     * @param position 位置
     */
    public void setIsPositionChanged(int position) {
        isPositionChanged = position;
    }

    public int getIsPositionChanged() {
        return isPositionChanged;
    }

    /**
     * 恢复View显示
     */
    public void restoreView() {
    }

    /**
     * 开启多流扫描请求
     */
    public void startMultiStreamScanRequest() {
    }

    /**
     * 获取是否可以向左移动页面
     */
    @Override
    public boolean leftEdge() {
        // Returns true unconditionally, so pages are allowed to move left unless a subclass
        // overrides this.
        return true;
    }

    /**
     * 获取是否可以向右移动页面
     */
    @Override
    public boolean rightEdge() {
        // Returns true unconditionally, so pages are allowed to move right unless a subclass
        // overrides this.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean notZoom() {
        return true;
    }

    public void onPageSelected() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, " enter onResume " + this);
        super.onResume();
    }

    @Override
    public void onPause() {
        HCLog.i(TAG, " enter onPause " + this);
        super.onPause();
    }

    @Override
    public void onStart() {
        HCLog.i(TAG, " enter onStart " + this);
        super.onStart();
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, " enter onStop " + this);
        super.onStop();
    }
}
