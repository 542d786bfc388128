/*
 * Share option that hands a title and body to a mail app through ShareUtil.shareToMail; callers
 * set title and content first, and handleShareAction does nothing at all when the context is null.
 */
package com.huawei.hwmconf.presentation.dependency.share.model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.ShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.mapp.hccommonui.R;

public class EmailShareModel implements IShareModel {
    public String content;

    public String title;

    public String getContent() {
        return content;
    }

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.hwmconf_comui_share_to_email;
    }

    @Override
    public int getPopupWinItemId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_common_email_invite;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_invite_email;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void handleShareAction(Context context) {
        // With a null context neither the mail hand-off nor the fallback toast could run, so the
        // whole action is skipped without any message.
        if (context != null) {
            // The returned boolean is read as whether a mail app was available; false leads to a
            // toast with duration 2000 saying mail is not installed, and nothing is retried.
            boolean isEmailInstalled = ShareUtil.shareToMail(title, content, context);
            if (!isEmailInstalled) {
                ToastBuilder.getInstance().setmContextReference(context)
                        .setmText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_to_email_uninstalled))
                        .setmDuration(2000).showToast();
            }
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
