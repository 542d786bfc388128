package com.huawei.hwmcommonui.ui.popup.dialog.copy;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * 带复制功能的dialog的builder
 */
public class CopyContentDialogBuilder {
    /**
     * Created in the constructor; only dismiss() and show() check it for null.
     */
    public CopyContentDialog mDialog;

    /**
     * 构造方法
     *
     * @param context 上下文环境
     */
    public CopyContentDialogBuilder(Context context) {
        // An empty message hides the content view, and a null listener leaves the copy button with
        // no click handler.
        this(context, "", null);
    }

    /**
     * 构造方法
     *
     * @param context  上下文环境
     * @param message 提示信息
     * @param listener 点击事件
     */
    public CopyContentDialogBuilder(Context context, String message, View.OnClickListener listener) {
        this.mDialog = new CopyContentDialog(context);
        // The content and the copy handler are set once here; this builder has no setter to change
        // them later.
        mDialog.setCopyContent(message);
        mDialog.setCopyBtnClickListener(listener);
    }
    /**
     * 创建基础的dialog btn
     *
     * @param content  btn的描述
     * @param listener btn的点击事件
     * @return CopyContentDialogBuilder 建造器
     */
    public CopyContentDialogBuilder addAction(String content, ButtonParams.OnDialogButtonClick listener) {
        return addAction(content, -1, listener);
    }

    /**
     * 创建基础的dialog btn
     *
     * @param content  btn的描述
     * @param styleId  btn的样式ID
     * @param listener btn的点击事件
     * @return CopyContentDialogBuilder 建造器
     */
    public CopyContentDialogBuilder addAction(String content, @StyleRes int styleId,
                                           ButtonParams.OnDialogButtonClick listener) {
        return addAction(content, styleId, -1, listener);
    }

    /**
     * 创建基础的dialog btn
     *
     * @param content  btn的描述
     * @param styleId  btn的样式Id
     * @param listener btn的点击事件
     * @param index    btn的下标
     * @return CopyContentDialogBuilder 建造器
     */
    public CopyContentDialogBuilder addAction(String content, @StyleRes int styleId, int index,
                                           ButtonParams.OnDialogButtonClick listener) {
        // Buttons are added to the dialog in call order; -1 marks a style or index the caller did
        // not give.
        mDialog.addAction(content, styleId, index, listener);
        return this;
    }

    /**
     * 移除dialog
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置是否可取消（点击手机系统返回键）
     *
     * @param cancelable true：点击手机系统返回键关闭dialog
     * @return CopyContentDialogBuilder 建造器
     */
    public CopyContentDialogBuilder setCancelable(boolean cancelable) {
        // The dialog starts cancelable, so this is only needed to turn cancelling off.
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置是否可点击对话框之外的区域取消
     *
     * @param cancelable true：点击dialog之外的区域关闭dialog
     * @return CopyContentDialogBuilder 建造器
     */
    public CopyContentDialogBuilder setCanceledOnTouchOutside(boolean cancelable) {
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return CopyContentDialogBuilder 建造器
     */
    public CopyContentDialogBuilder setTitle(String title) {
        mDialog.setTitle(title);
        return this;
    }

    /**
     * 设置标题的文字颜色
     *
     * @param color 颜色资源对象
     * @return CopyContentDialogBuilder 建造器
     */
    public CopyContentDialogBuilder setTitleColor(@ColorRes int color) {
        mDialog.setTitleColor(color);
        return this;
    }

    /**
     * 设置标题的位置
     *
     * @param value 具体设置哪些位置参考Gravity.LEFT的注释
     * @return CopyContentDialogBuilder 建造器
     */
    public CopyContentDialogBuilder setTitlePosition(int value) {
        mDialog.setTitleGravity(value);
        return this;
    }

    /**
     * 设置标题文字大小
     *
     * @param textSize 标题文字大小
     * @return CopyContentDialogBuilder 建造器
     */
    public CopyContentDialogBuilder setTitleSize(@DimenRes int textSize) {
        mDialog.setTitleSize(textSize);
        return this;
    }

    /**
     * 展示dialog，已展示时不重复展示
     *
     * @return CopyContentDialog dialog对象
     */
    public CopyContentDialog show() {
        // Guarded by isShowing(), so repeat calls do not show the dialog twice; a null mDialog is
        // returned as is.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        return mDialog;
    }
}
