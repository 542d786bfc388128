/*
 * Abstract full-screen popup with a half-translucent background: the subclass builds its view in
 * inflate and wires it in initUi, both called from this constructor, so subclass field
 * initializers have not run yet. Each instance registers itself with PopWinCache, and dismiss
 * calls insertDismiss before closing.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huawei.hwmcommonui.ui.view.PopWinCache;

public abstract class PictureBasePopupWindow extends PopupWindow {

    public Context mContext;
    public LayoutInflater layoutInflater;
    public View mMenuView;
    public View contentView;

    public PictureBasePopupWindow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        PopWinCache.getIns().add(this);
        this.mContext = context;
        //设置布局文件
        layoutInflater = LayoutInflater.from(context);
        mMenuView = inflate(layoutInflater);


        // If inflate returns null, no content, size, focus or background is set.
        if (mMenuView != null) {
            initUi();
            setContentView(mMenuView);
            //设置弹窗宽高 - 全屏
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置PictureBase获取焦点
            setFocusable(true);
            //设置PictureBase可触摸
            setOutsideTouchable(true);
            //设置半透明背景
            setBackgroundDrawable(new ColorDrawable(0x80000000));

            // contentView must be assigned inside initUi for tap-to-close to work. All touches on
            // mMenuView are consumed. Example: content top at 800, a release at y 500 dismisses,
            // and one at y 900 does not.
            if(contentView != null){
                //点击内容区域上方时关闭弹窗
                mMenuView.setOnTouchListener((view, event) -> {
                    int i = contentView.getTop();
                    int j = (int) event.getY();

                    if (event.getAction() == MotionEvent.ACTION_UP && j < i) {
                        dismiss();
                    }
                    return true;
                });
            }
        }
    }

    public abstract View inflate(LayoutInflater inflater);

    public abstract void initUi();

    @Override
    public void dismiss() {

        insertDismiss();

        super.dismiss();
    }

    //当PictureBase销毁时调用此方法,将自定义的容器中对应的值清除
    public abstract void insertDismiss();

    public View findViewById(int viewId) {
        if (mMenuView != null) {
            return mMenuView.findViewById(viewId);
        }
        return null;
    }
}
