/*
 * Passes each scroll position change of the ScrollView, with the new and old horizontal and
 * vertical offsets, on to at most one registered OnScrollListener.
 */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MScrollView extends ScrollView{

    /**
     * 定义接口回调
     ***/
    public interface OnScrollListener{
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public OnScrollListener listener;


    public MScrollView(Context context){
        super(context);
    }

    public MScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写滚动状态被改变的方法
     ***/
    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT){
        super.onScrollChanged(l, t, oldL, oldT);
        // With no listener registered, only ScrollView handles the change.
        if(listener != null){
            listener.onScrollChanged(l,t,oldL,oldT);
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener listener){
        this.listener = listener;
    }
}
