/*
 * Shows a cancelable dialog with a title, a time line and an optional second line, built inside
 * BaseDialog's mRootView and mDialogContainer. The constructor stores the three strings before
 * calling init, which inserts its layout at the front of the container and fills the texts from
 * those fields.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.recur;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.mapp.hccommonui.R;

public class TextWithBadgeDialog extends BaseDialog {

    public String title;

    public String mConfTime;

    public String mPlusDay;

    public RelativeLayout mDialogLayout;

    public TextView mTitle;

    public TextView mConfTimeText;

    public TextView mPlusDayText;

    public TextWithBadgeDialog(@NonNull Context context, String title, String confTime, @Nullable String plusDay) {
        super(context);
        setCancelable(true);
        this.title = title;
        this.mConfTime = confTime;
        this.mPlusDay = plusDay;
        // Stores the given context in BaseDialog's mContext field.
        mContext = context;
        init();
    }

    private void init() {
        // Uses BaseDialog's root view as the content; the custom layout is then placed inside
        // mDialogContainer rather than replacing the root.
        setContentView(mRootView);
        mDialogLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.hwmconf_comui_dialog_cancel_sub_conf, null);
        mTitle = mDialogLayout.findViewById(R.id.base_dialog_title);
        mConfTimeText = mDialogLayout.findViewById(R.id.base_dialog_message);
        mPlusDayText = mDialogLayout.findViewById(R.id.base_dialog_message2);
        // Hides the existing first child instead of removing it. After the insert below it sits at
        // index 1, still in the container but gone from view.
        if (mDialogContainer.getChildCount() > 0) {
            mDialogContainer.getChildAt(0).setVisibility(View.GONE);
        }
        mDialogContainer.addView(mDialogLayout, 0);
        mTitle.setText(title);
        mConfTimeText.setText(mConfTime);
        // A null or empty plusDay hides the second line, so no blank row is left under the time.
        if (TextUtils.isEmpty(mPlusDay)) {
            mPlusDayText.setVisibility(View.GONE);
        } else {
            mPlusDayText.setVisibility(View.VISIBLE);
            mPlusDayText.setText(mPlusDay);
        }
    }
}
