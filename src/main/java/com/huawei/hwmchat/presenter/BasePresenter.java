/*
 * Holds the view through a WeakReference so the presenter does not keep it alive; callers check
 * isViewAttached before using getView.
 */
package com.huawei.hwmchat.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * presenter-view的基类对象 one view的弱引用
 *
 */
public abstract class BasePresenter<V> {
    public Reference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            // Clearing leaves mViewRef non-null but empty, so isViewAttached returns false
            // afterwards.
            mViewRef.clear();
        }
    }

    public V getView() {
        // Must only be called after attachView, because mViewRef is null until then; it can also
        // return null once the view is gone.
        return mViewRef.get();
    }

    /**
     * 判断view是否被持有
     *
     * @return true or false
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }
}
