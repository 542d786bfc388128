/*
 * Runs a subclass's heavy setup only once the fragment is both created and visible to the user,
 * and reports each later show and hide. onViewCreated and setUserVisibleHint share the cachedView,
 * firstLoad and lazyLoaded flags. onLazyInit fires once per creation, onVisibilityChanged(true)
 * fires on every show, and onVisibilityChanged(false) fires only after a show. resetState restores
 * the flags at creation and destruction.
 */
package com.zalvodex.guorentong.myapplication;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 懒加载Fragment（只有当前Fragment真正显示的时候，才加载数据）
 */
public abstract class BaseLazyFragment extends BaseFragment {
    public static final String TAG = BaseFragment.class.getSimpleName();
    public View cachedView;
    public boolean lazyLoaded;// 已经懒加载了数据
    public boolean firstLoad;// 第一次加载
    /**
     * When true, super.onViewCreated receives the first view cached since the last onDestroyView
     * instead of the one just passed in.
     */
    public boolean useCachedView;

    private void resetState() {
        firstLoad = true;
        lazyLoaded = false;
        cachedView = null;
        useCachedView = true;
    }

    public boolean isLazyLoaded() {
        return lazyLoaded;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are reset here so a fresh instance waits for its first visible moment.
        resetState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cached view lets the next onViewCreated cache the new view and check
        // visibility again; firstLoad is kept, so onLazyInit does not run again.
        cachedView = null;
    }

    /**
     * 加载数据，或注册，或事件，等耗时操作
     */
    public void onLazyInit() {
    }

    /**
     * 显示隐藏变化
     *
     * @param visible true 显示，false 隐藏
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (cachedView == null) {
            cachedView = view;
            // Visible at creation: a page shown at once runs onLazyInit here, whereas a hidden one
            // waits for setUserVisibleHint(true).
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    onLazyInit();
                    firstLoad = false;
                }
                onVisibilityChanged(true);
                lazyLoaded = true;
            }
        }
        super.onViewCreated(useCachedView ? cachedView : view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (cachedView == null) {// 还没onViewCreated，不进行懒加载
            return;
        }
        if (firstLoad && isVisibleToUser) {
            onLazyInit();
            firstLoad = false;
        }
        if (isVisibleToUser) {// 显示
            onVisibilityChanged(true);
            lazyLoaded = true;
        } else if (lazyLoaded) {// 隐藏
            lazyLoaded = false;
            onVisibilityChanged(false);
        }
    }

    public void setUseCachedView(boolean useCached) {
        useCachedView = useCached;
    }
}
