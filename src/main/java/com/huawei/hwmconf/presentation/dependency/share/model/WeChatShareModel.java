/*
 * Share option that passes url, title and message to ShareUtil.shareToWeChat; callers set those
 * three fields first, and handleShareAction checks through WxService whether the WeChat app is
 * installed before sharing, otherwise showing a toast.
 */
package com.huawei.hwmconf.presentation.dependency.share.model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.ShareUtil;
import com.huawei.hwmcommonui.utils.WxService;
import com.huawei.hwmconf.sdk.util.Utils;
import com.mapp.hccommonui.R;

public class WeChatShareModel implements IShareModel {
    public String url;

    public String title;

    public String message;

    public String getMessage() {
        return message;
    }

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.hwmconf_comui_share_to_wechat;
    }

    @Override
    public int getPopupWinItemId() {
        return R.id.hwmconf_common_wechat_invite;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_invite_wechat;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void handleShareAction(Context context) {
        // A null context skips the whole action, since both the WxService lookup and the toast
        // need it.
        if (context != null) {
            // The installation check runs on every call rather than being cached, so installing
            // WeChat takes effect on the next tap without rebuilding this model.
            if (WxService.getInstance(context).getApi().isWXAppInstalled()) {
                ShareUtil.shareToWeChat(url, title, message, context);
            } else {
                // Fallback toast with duration 2000, the same duration the email model uses for
                // its not-installed message.
                ToastBuilder.getInstance().setmContextReference(context)
                        .setmText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_to_wechat_uninstalled))
                        .setmDuration(2000).showToast();
            }
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
