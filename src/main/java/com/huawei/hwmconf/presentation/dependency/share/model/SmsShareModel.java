/*
 * Share option that passes content to ShareUtil.shareToMessage and then also copies the same
 * content to the clipboard, so after the action the text is both handed to messaging and available
 * to paste.
 */
package com.huawei.hwmconf.presentation.dependency.share.model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmcommonui.utils.ShareUtil;
import com.mapp.hccommonui.R;

public class SmsShareModel implements IShareModel {
    public String content;

    public String getContent() {
        return content;
    }

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.hwmconf_comui_share_to_msg;
    }

    @Override
    public int getPopupWinItemId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_common_sms_invite;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_invite_sms;
    }

    @Override
    public void handleShareAction(Context context) {
        // Unlike the email and WeChat models, there is no null check on context here, so both
        // calls receive whatever context was passed.
        ShareUtil.shareToMessage(content, context);
        ClipboardUtil.doCopy(content, context);
    }

    public void setContent(String content) {
        this.content = content;
    }
}
