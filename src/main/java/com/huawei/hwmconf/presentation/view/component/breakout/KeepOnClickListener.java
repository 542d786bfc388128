/*
 * Keep-open button of the finish-confirmation prompt: logs the choice and only dismisses the
 * dialog, leaving the rooms running.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmlogger.HCLog;

final class KeepOnClickListener implements ButtonParams.OnDialogButtonClick {
    @Override
    public void onClick(Dialog dialog, Button button, int i) {
        HCLog.i(BreakOutConfHelper.TAG, "userclick keep on");
        dialog.dismiss();
    }
}
