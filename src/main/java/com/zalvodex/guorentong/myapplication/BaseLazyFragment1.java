/*
 * Calls onLazyLoad whenever the view exists and the fragment is visible to the user, from
 * whichever of the two becomes true last. onCreateView reuses the base view setup, then runs
 * initData and checks both flags; setUserVisibleHint checks again on every show. Repeated shows
 * while the view is alive call onLazyLoad again.
 */
package com.zalvodex.guorentong.myapplication;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class BaseLazyFragment1 extends BaseFragment {

    //界面缓存
    public SparseArray<View> viewCache;
    public boolean visibleToUser = false;
    public boolean viewCreated = false;

    private void tryLazyLoad() {
        // Both flags are needed: a hint that arrives before the view exists, or a view that is
        // still hidden, loads nothing.
        if (visibleToUser && viewCreated) {
            onLazyLoad();
        }
    }


    @Override
    public void onAttach(Context context) {//应用加载fragment时候
        super.onAttach(context);
    }

    @Override
    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initData runs after the base setup, so rootView, bound views and httpClient are ready
        // for it; viewCache starts empty on each view creation.
        viewCache = new SparseArray<>();
        initData();
        viewCreated = true;
        tryLazyLoad();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cleared first so a visible hint that arrives after the view is gone does not load.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            this.visibleToUser = true;
            tryLazyLoad();
        } else {
            visibleToUser = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /***
     * 数据懒加载，在滑动到该Fragment时触发，界面初始化出来之后
     */
    public abstract void onLazyLoad();
}
