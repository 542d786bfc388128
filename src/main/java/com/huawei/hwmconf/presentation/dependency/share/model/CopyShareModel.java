/*
 * Share option that copies text to the clipboard and confirms with a toast; callers set content
 * and optionally toastMsg, then handleShareAction fills in a default message if needed, copies the
 * content and shows the toast.
 */
package com.huawei.hwmconf.presentation.dependency.share.model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.mapp.hccommonui.R;

public class CopyShareModel implements IShareModel {
    public String content;

    public String toastMsg;

    public String getContent() {
        return content;
    }

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.hwmconf_comui_share_to_clipboard;
    }

    @Override
    public int getPopupWinItemId() {
        return R.id.hwmconf_participant_meeting_link_copy;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_invite_copy;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    @Override
    public void handleShareAction(Context context) {
        // Only null is replaced with the default copy-success string, and the result is written
        // back to the field, so later calls reuse it without another lookup; an empty string is
        // kept and shown as an empty toast.
        if (toastMsg == null) {
            toastMsg = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_to_copy_success_default);
        }
        // The same passed context is used both for the clipboard copy and as the toast's context
        // reference.
        ClipboardUtil.doCopy(content, context);
        ToastBuilder.getInstance().setmContextReference(context).setmText(toastMsg).showToast();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }
}
