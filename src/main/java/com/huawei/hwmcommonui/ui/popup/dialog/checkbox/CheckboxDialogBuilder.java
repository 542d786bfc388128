package com.huawei.hwmcommonui.ui.popup.dialog.checkbox;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * 带Checkbox的dialog builder
 */
public class CheckboxDialogBuilder {

    /**
     * Every call on this builder goes to this dialog; it is created in the constructor and only
     * dismiss() and show() check it for null.
     */
    public CheckboxDialog mDialog;

    /**
     * 构造方法
     *
     * @param context 上下文环境
     */
    public CheckboxDialogBuilder(Context context) {
        this(context, false);
    }


    /**
     * 构造方法 checkbox是否设置已勾选的状态
     *
     * @param context 上下文环境
     * @param checked 是否已勾选
     */
    public CheckboxDialogBuilder(Context context, boolean checked) {
        // Uses the single-argument constructor, so the dialog starts non-cancelable until
        // setCancelable() is called.
        this.mDialog = new CheckboxDialog(context);
        // The checkbox starts in this state; the user can change it before show() returns, and
        // isChecked() on the dialog reads the current state.
        mDialog.setChecked(checked);
    }

    /**
     * 创建基础的dialog btn
     *
     * @param content  btn的描述
     * @param listener btn的点击事件
     * @return CheckboxDialogBuilder 建造器
     */
    public CheckboxDialogBuilder addAction(String content, ButtonParams.OnDialogButtonClick listener) {
        // All addAction overloads end in the four-argument form, which passes -1 for any style id
        // or index the caller leaves out.
        return addAction(content, -1, listener);
    }

    /**
     * 创建基础的dialog btn
     *
     * @param content  btn的描述
     * @param styleId  样式的ID
     * @param listener btn的点击事件
     * @return CheckboxDialogBuilder 建造器
     */
    public CheckboxDialogBuilder addAction(String content, @StyleRes int styleId,
                                           ButtonParams.OnDialogButtonClick listener) {
        return addAction(content, styleId, -1, listener);
    }

    /**
     * 创建基础的dialog btn
     *
     * @param content  btn的描述
     * @param styleId  样式的ID
     * @param index    btn的下标
     * @param listener btn的点击事件
     * @return CheckboxDialogBuilder 建造器
     */
    public CheckboxDialogBuilder addAction(String content, @StyleRes int styleId, int index,
                                           ButtonParams.OnDialogButtonClick listener) {
        // Buttons go straight to the dialog, so they are added in call order.
        mDialog.addAction(content, styleId, index, listener);
        return this;
    }

    /**
     * 销毁弹窗
     */
    public void dismiss() {
        // Safe to call more than once or before show(); it only skips the call when mDialog is
        // null.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 展示dialog，checkbox文字为空时抛出异常
     *
     * @return CheckboxDialog dialog对象
     */
    public CheckboxDialog show() {
        // When mDialog is null nothing is checked or shown, and null is returned.
        if (mDialog != null) {
            // The checkbox text must be non-empty, from setCheckboxText() or the layout; otherwise
            // this throws IllegalArgumentException and the dialog is not shown.
            if (TextUtils.isEmpty(mDialog.getCheckboxText())) {
                throw new IllegalArgumentException("list dialog must has content");
            }
            // There is no isShowing() check, so each call to show() calls the dialog's show()
            // again.
            mDialog.show();
        }
        return mDialog;
    }

    /**
     * 设置是否可取消（点击手机系统返回键）
     *
     * @param cancelable true：点击手机系统返回键关闭dialog
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setCancelable(boolean cancelable) {
        // Unlike dismiss() and show(), this and the other setters assume mDialog is non-null.
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置是否可点击对话框之外的区域取消
     *
     * @param cancelable true：点击dialog之外的区域关闭dialog
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setCanceledOnTouchOutside(boolean cancelable) {
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     *  标识dialog的Id。
     * @param id 要设置的Id标识
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setIdFromJS(String id) {
        mDialog.setIdFromJS(id);
        return this;
    }

    /**
     * 设置checkbox的message
     *
     * @param message 提示信息
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setMessage(String message) {
        // Goes to the checkbox message; null or empty hides the message view.
        mDialog.setCheckboxMessage(message);
        return this;
    }

    /**
     * 设置checkbox的message字体颜色
     *
     * @param resId 资源id
     * @return CheckboxDialogBuilder
     */

    public CheckboxDialogBuilder setCheckboxMessageColor(@ColorRes int resId) {
        mDialog.setCheckboxMessageColor(resId);
        return this;
    }

    /**
     * 设置checkbox的位置
     *
     * @param value 具体设置哪些位置参考Gravity.LEFT的注释
     * @return CheckboxDialogBuilder
     */

    public CheckboxDialogBuilder setCheckboxPosition(int value) {
        // Takes Gravity flags for placing the checkbox inside its container.
        mDialog.setCheckboxPosition(value);
        return this;
    }

    /**
     * 设置checkbox的文字
     *
     * @param text 文字
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setCheckboxText(String text) {
        mDialog.setCheckboxText(text);
        return this;
    }

    /**
     * 设置checkbox的文字颜色
     *
     * @param color 颜色资源对象
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setCheckboxTextColor(@ColorRes int color) {
        mDialog.setCheckboxTextColor(color);
        return this;
    }

    /**
     * 设置checkbox的文字大小
     *
     * @param textSize 文字大小
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setCheckboxTextSize(@DimenRes int textSize) {
        mDialog.setCheckboxTextSize(textSize);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setTitle(String title) {
        mDialog.setTitle(title);
        return this;
    }

    /**
     * 设置标题的文字颜色
     *
     * @param color  颜色资源对象
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setTitleColor(@ColorRes int color) {
        mDialog.setTitleColor(color);
        return this;
    }

    /**
     * 设置标题的位置
     *
     * @param value 具体设置哪些位置参考Gravity.LEFT的注释
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setTitlePosition(int value) {
        // Only the name differs from the dialog method: position here is gravity there.
        mDialog.setTitleGravity(value);
        return this;
    }

    /**
     * 设置标题文字大小
     *
     * @param textSize 标题文字大小
     * @return CheckboxDialogBuilder
     */
    public CheckboxDialogBuilder setTitleSize(@DimenRes int textSize) {
        mDialog.setTitleSize(textSize);
        return this;
    }
}
