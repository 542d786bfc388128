/*
 * Shows a dialog with a transparent window background, a title, a message and two buttons, all
 * taken from an inflated layout. Both buttons start hidden, and each appears only when its
 * ButtonParams setter is called. The click handlers read the listener fields at click time, so a
 * listener stored by a setter after construction is still used. Cancel reports index 0 and confirm
 * reports index 1. The title and message setters ignore empty text, so earlier text stays in
 * place.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.hicar;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HiCarDialog extends ShowInterceptDialog {
    public Context mContext;

    public ButtonParams.OnDialogButtonClick confirmListener;

    public ButtonParams.OnDialogButtonClick cancelListener;

    public TextView mTitle;

    public TextView mMessage;

    public View mRootView;

    public Button cancelView;

    public Button confirmView;

    /**
     * Delegates to the three-argument constructor, giving a dialog that is not cancelable and has
     * no cancel listener; that path is what runs init and fills the view fields.
     */
    public HiCarDialog(@NonNull Context context) {
        this(context, false, null);
    }

    public HiCarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public HiCarDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context);

        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mContext = context;
        init();
    }

    private void init() {
        // A transparent window background lets the inflated layout's own background define the
        // dialog's visible shape.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        mRootView = getLayoutInflater().inflate(R.layout.hwmconf_comui_hicar_dialog_layout, null);
        setContentView(mRootView);

        mTitle = (TextView) mRootView.findViewById(R.id.hicar_dialog_title);
        mMessage = (TextView) mRootView.findViewById(R.id.hicar_dialog_message);
        cancelView = (Button) mRootView.findViewById(R.id.dialog_button_left);
        confirmView = (Button) mRootView.findViewById(R.id.dialog_button_right);

        // Buttons stay hidden until setCancelButtonParams or setConfirmButtonParams reveals them.
        cancelView.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);

        // The listener is looked up when the click happens, and the click is tracked for analytics
        // whether or not a listener exists.
        cancelView.setOnClickListener(view -> {
            if (cancelListener != null) {
                cancelListener.onClick(HiCarDialog.this, cancelView, 0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        confirmView.setOnClickListener(view -> {
            if (confirmListener != null) {
                confirmListener.onClick(HiCarDialog.this, confirmView, 1);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    /**
     * A null argument leaves the button hidden. Empty text keeps the layout's default label, and a
     * color of -1 means the text color is not changed. The listener is always replaced, so params
     * without a listener clear any earlier one.
     */
    public void setCancelButtonParams(ButtonParams buttonParams) {
        if (buttonParams == null) {
            return;
        }
        cancelView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(buttonParams.getText())) {
            cancelView.setText(buttonParams.getText());
        }

        if (buttonParams.getTextColor() != -1) {
            cancelView.setTextColor(buttonParams.getTextColor());
        }
        cancelListener = buttonParams.getListener();
    }

    public void setConfirmButtonParams(ButtonParams buttonParams) {
        if (buttonParams == null) {
            return;
        }
        confirmView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(buttonParams.getText())) {
            confirmView.setText(buttonParams.getText());
        }

        if (buttonParams.getTextColor() != -1) {
            confirmView.setTextColor(buttonParams.getTextColor());
        }

        confirmListener = buttonParams.getListener();
    }

    /**
     * Empty content returns early, leaving the current text and visibility as they were.
     */
    public void setMessage(String content) {
        if (mMessage == null || TextUtils.isEmpty(content)) {
            return;
        }
        mMessage.setText(content);
        mMessage.setVisibility(View.VISIBLE);
    }

    public void setMessageColor(int color) {
        // The argument is a color resource id, resolved through the resources, not a raw ARGB
        // value.
        mMessage.setTextColor(mContext.getResources().getColor(color));
    }

    public void setMessagePosition(int gravity) {
        mMessage.setGravity(gravity);
    }

    public void setMessageSize(int size) {
        // The size is taken in scaled pixels (sp).
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 设置Dialog的title
     * @param title 标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view rather than the window title; null or empty
        // titles are ignored.
        if (mTitle == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title.toString());
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(mContext.getResources().getColor(color));
    }

    public void setTitleLayoutGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    /**
     * Returns the message text, not a description of the dialog.
     */
    @Override
    public String toString() {
        return mMessage.getText().toString();
    }

}
