/*
 * Shows a dialog with a title, a message that holds the text to copy, and a copy button, inflated
 * from a layout and put at the front of the container inherited from BaseDialog. The
 * three-argument constructor runs init, which sets the root content view, finds the three child
 * views and attaches the layout with margins. The copy button's click listener is kept in a field
 * and also attached to the button. Empty copy text hides the message view.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.copy;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.mapp.hccommonui.R;

/**
 * 带复制功能的dialog
 */
public class CopyContentDialog extends BaseDialog {

    public TextView mMessage;

    public ImageView mCopyBtn;

    public View.OnClickListener mCopyBtnClickListener;

    public TextView mTitle;

    public LinearLayout mDialogLayout;

    public CopyContentDialog(@NonNull Context context) {
        // Unlike the checkbox dialog, this dialog is cancelable by default.
        this(context, true, null);
    }

    public CopyContentDialog(@NonNull Context context, boolean cancelable,
                             @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // mContext must be set before use, because setTitleColor and setTitleSize read resources
        // through it.
        mContext = context;
        init();
    }

    private void init() {
        setContentView(mRootView);
        mDialogLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.hwmconf_comui_dialog_copy, null);
        mMessage = mDialogLayout.findViewById(R.id.copy_dialog_message);
        mTitle = mDialogLayout.findViewById(R.id.copy_dialog_title);
        mCopyBtn = mDialogLayout.findViewById(R.id.copy_dialog_copy_btn);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are 24dp on the left and right, 20dp on top and 0 at the bottom.
        layoutParams.setMargins(DensityUtil.dp2px(24), DensityUtil.dp2px(20), DensityUtil.dp2px(24), 0);
        mDialogLayout.setLayoutParams(layoutParams);
        // Index 0 places this content before any existing children of the container.
        mDialogContainer.addView(mDialogLayout, 0);
    }

    /**
     * 获取复制按钮点击事件
     *
     * @return View.OnClickListener 点击事件
     */
    public View.OnClickListener getCopyBtnClickListener() {
        return mCopyBtnClickListener;
    }

    /**
     * 设置复制按钮点击事件
     *
     * @param mCopyBtnClickListener 点击事件
     */
    public void setCopyBtnClickListener(View.OnClickListener mCopyBtnClickListener) {
        // The listener is stored even when the button is absent, so getCopyBtnClickListener
        // returns it in either case.
        this.mCopyBtnClickListener = mCopyBtnClickListener;
        if (mCopyBtn !=null){
            mCopyBtn.setOnClickListener(mCopyBtnClickListener);
        }
    }

    /**
     * 获取复制的文字内容
     *
     * @return String dialog内容描述值
     */
    public String getCopyContent() {
        return mMessage.getText().toString();
    }

    /**
     * 设置复制的文字内容，为空时隐藏
     *
     * @param message 复制内容
     */
    public void setCopyContent(String message) {
        // A null or "" value hides the message but leaves its earlier text, so getCopyContent can
        // still return that text.
        if (TextUtils.isEmpty(message)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setText(message);
            mMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }
    /**
     * 设置标题的文字颜色
     *
     * @param color 颜色资源对象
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
     * @param textSize 大小
     */
    public void setTitleSize(@DimenRes int textSize) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(textSize));
    }
}
