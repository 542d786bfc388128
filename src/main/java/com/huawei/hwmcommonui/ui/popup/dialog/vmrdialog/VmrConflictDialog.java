/*
 * Shows a conference theme and id with a cancel button and a confirm button. The constructor
 * inflates the layout and binds the views. The text setters fill the two labels. Each
 * button-params setter installs a click listener that calls the given callback with index 0 for
 * cancel or 1 for confirm, or dismisses the dialog when the callback is null, and then reports the
 * click to SensorsDataAutoTrackHelper. A button has no listener from this class until its setter
 * is called.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.vmrdialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VmrConflictDialog extends ShowInterceptDialog {

    public TextView mConfTheme;

    public TextView mConfId;

    public Button cancelView;

    public Button confirmView;

    public VmrConflictDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        View contentView = getLayoutInflater().inflate(R.layout.hwmconf_vmr_conflict_dialog, null);
        setContentView(contentView);
        // Binding runs right after setContentView, so the fields are set before any public setter
        // can use them.
        initView(contentView);
    }

    private void initView(View view) {
        mConfTheme = view.findViewById(R.id.conflict_conf_theme);
        mConfId = view.findViewById(R.id.conflict_conf_id);
        cancelView = view.findViewById(R.id.conflict_host_click_cancel);
        confirmView = view.findViewById(R.id.dialog_button_right);
    }

    public void setCancelButtonParams(ButtonParams.OnDialogButtonClick cancelButtonClick) {
        // Each call replaces the previous listener. When a callback is given, the dialog is not
        // dismissed here, so the callback must close it if that is wanted.
        cancelView.setOnClickListener(view -> {
            if (cancelButtonClick != null) {
                cancelButtonClick.onClick(this, cancelView, 0);
            } else {
                dismiss();
            }
            // The click is tracked in both branches, after the callback runs or the dialog is
            // dismissed.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void setConfId(String confId) {
        mConfId.setText(confId);
    }

    public void setConfTheme(String confTheme) {
        mConfTheme.setText(confTheme);
    }

    public void setConfirmButtonParams(ButtonParams.OnDialogButtonClick confirmButtonClick) {
        // Same pattern as the cancel button, but passes index 1 so a shared callback can tell the
        // buttons apart.
        confirmView.setOnClickListener(view -> {
            if (confirmButtonClick != null) {
                confirmButtonClick.onClick(this, confirmView, 1);
            } else {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
