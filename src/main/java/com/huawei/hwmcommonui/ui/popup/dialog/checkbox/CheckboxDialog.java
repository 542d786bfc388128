/*
 * Shows a dialog whose top content is a title, a message line and a checkbox, inflated from a
 * layout and placed at the front of the container inherited from BaseDialog. The three-argument
 * constructor runs init, which sets the root content view, inflates the layout, looks up the four
 * child views and attaches the layout with its margins. After init the public setters and getters
 * read and write those child views directly. The message hides itself when given empty text, and
 * the size setters turn dimension resources into pixel sizes.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.checkbox;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

/**
 * 带Checkbox的dialog
 */
public class CheckboxDialog extends BaseDialog {

    public RelativeLayout mCheckboxContainer;

    public CheckBox mCheckBox;

    public TextView mMessage;

    public TextView mTitle;

    public LinearLayout mDialogLayout;

    public CheckboxDialog(@NonNull Context context) {
        // The dialog is not cancelable and has no cancel listener, and the call goes through the
        // three-argument constructor so that init runs.
        this(context, false, null);
    }

    public CheckboxDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public CheckboxDialog(@NonNull Context context, boolean cancelable,
                          @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // mContext is set before init, and setCheckboxTextColor and setTitleColor later resolve
        // colors through it.
        mContext = context;
        init();
    }

    private void init() {
        setContentView(mRootView);
        // The layout is inflated with a null parent, so no layout params come from its XML root;
        // the params built below give its width, height and margins.
        mDialogLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.hwmconf_comui_dialog_checkbox, null);
        mCheckboxContainer = mDialogLayout.findViewById(R.id.checkbox_dialog_box_layout);
        mMessage = mDialogLayout.findViewById(R.id.checkbox_dialog_message);
        mCheckBox = mDialogLayout.findViewById(R.id.checkbox_dialog_box);
        mTitle = mDialogLayout.findViewById(R.id.checkbox_dialog_title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // dp2px turns density-independent values into pixels: 24dp on the left and right, 20dp on
        // top, and no bottom margin.
        layoutParams.setMargins(DensityUtil.dp2px(24), DensityUtil.dp2px(20),
                DensityUtil.dp2px(24), 0);
        mDialogLayout.setLayoutParams(layoutParams);
        // Index 0 puts this content ahead of any child the container already holds.
        mDialogContainer.addView(mDialogLayout, 0);
    }

    /**
     * 获取checkbox的message
     *
     * @return String
     */
    public String getCheckboxMessage() {
        return mMessage.getText().toString();
    }

    /**
     * 获取checkbox的文字
     *
     * @return String
     */
    public String getCheckboxText() {
        return mCheckBox.getText().toString();
    }

    /**
     * checkbox是否check
     *
     * @return boolean
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * 设置checkbox的message，为空时隐藏
     *
     * @param message 提示信息
     */
    public void setCheckboxMessage(String message) {
        // Both null and "" hide the view, but the old text stays in it, so getCheckboxMessage can
        // still return text that was set before the view was hidden.
        if (TextUtils.isEmpty(message)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setText(message);
            mMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置checkbox的message字体颜色
     *
     * @param resId 资源id
     */

    public void setCheckboxMessageColor(@ColorRes int resId) {
        // The argument must be a color resource id, because the resources look it up by id. A raw
        // ARGB value fails that lookup.
        mMessage.setTextColor(mMessage.getResources().getColor(resId));
    }

    /**
     * 设置checkbox的位置
     *
     * @param value 具体设置哪些位置参考Gravity.LEFT的注释
     */

    public void setCheckboxPosition(int value) {
        // The gravity applies to the RelativeLayout that holds the checkbox, so it places the
        // checkbox within that container.
        mCheckboxContainer.setGravity(value);
    }

    /**
     * 设置checkbox的文字
     *
     * @param text 文字
     */
    public void setCheckboxText(String text) {
        mCheckBox.setText(text);
    }

    /**
     * 设置checkbox的文字颜色
     *
     * @param color 颜色资源对象
     */
    public void setCheckboxTextColor(@ColorRes int color) {
        mCheckBox.setTextColor(mContext.getResources().getColor(color));
    }

    /**
     * 设置checkbox的文字大小
     *
     * @param textSize 文字大小
     */
    public void setCheckboxTextSize(@DimenRes int textSize) {
        // getDimension already returns pixels, so the unit is PX and no second scaling is applied.
        // For example, a 16sp dimension at a font scale of 3 gives 48px.
        mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCheckBox.getResources().getDimension(textSize));
    }

    /**
     * 设置checkbox选中状态
     *
     * @param checked 选中状态
     */
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // A String argument binds to this method and writes to the inflated title view.
        mTitle.setText(title);
    }

    /**
     * 设置标题的文字颜色
     *
     * @param color  颜色资源对象
     */
    @Override
    public void setTitleColor(@ColorRes int color) {
        mTitle.setTextColor(mContext.getResources().getColor(color));
    }

    /**
     * 设置标题的位置
     *
     * @param value 具体设置哪些位置参考Gravity.LEFT的注释
     */
    public void setTitleGravity(int value) {
        mTitle.setGravity(value);
    }

    /**
     * 设置标题文字大小
     *
     * @param textSize 标题文字大小
     */
    public void setTitleSize(@DimenRes int textSize) {
        // The dimension resolves to pixels here, the same way as in setCheckboxTextSize.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitle.getResources().getDimension(textSize));
    }
}
