/*
 * Shows the cloud-live dialog containing a copyable address, with cancel and start-or-stop
 * actions. isLive picks the confirm label and style: a red stop button while live, a blue start
 * button otherwise. Nothing is shown when the text is empty or when the activity is null or
 * finishing.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.copy.CopyContentDialogBuilder;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

public class CloudLiveUtil {

    public static final String TAG = "CloudLiveUtil";

    public static void showLiveAddressDialog(Activity activity,
        String text, boolean isLive, View.OnClickListener onCopyClickListener,
        ButtonParams.OnDialogButtonClick onConfirmClickListener) {
        if (StringUtil.isEmpty(text)) {
            HCLog.e(TAG, "normal dialog must has title or message");
            return;
        }

        // Showing a dialog on a finishing activity can fail, so the method returns quietly
        // instead.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        String cancelStr = Utils.getResContext().getString(R.string.hwmconf_cancel_text);
        int liveBtnStrRecourse = isLive ? R.string.hwmconf_live_stop : R.string.hwmconf_live_start;
        String confirmStr = Utils.getResContext().getString(liveBtnStrRecourse);
        CopyContentDialogBuilder builder =
                new CopyContentDialogBuilder(activity, text, onCopyClickListener);
        builder.setTitle(Utils.getResContext().getString(R.string.hwmconf_live));
        // Cancel only dismisses the dialog. Confirm calls the caller's listener, which is
        // responsible for dismissing it.
        builder.addAction(cancelStr,
                        com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgGrayTxt,
                        (dialog, button, which) -> dialog.dismiss())
                .addAction(confirmStr,
                        isLive ? com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgRedTxt :
                            com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgBlueTxt,
                        onConfirmClickListener);
        // A touch outside the dialog also cancels it.
        builder.setCanceledOnTouchOutside(true).show();
    }
}
