/*
 * Close-now button of the finish-confirmation prompt: asks the SDK to stop all rooms without the
 * finished notice, then dismisses the dialog, which clears the helper's stored reference.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmlogger.HCLog;

final class CloseClickListener implements ButtonParams.OnDialogButtonClick {
    @Override
    public void onClick(Dialog dialog, Button button, int i) {
        HCLog.i(BreakOutConfHelper.TAG, "userclick close breakout conf");
        BreakOutConfHelper.finishRooms(false);
        dialog.dismiss();
    }
}
