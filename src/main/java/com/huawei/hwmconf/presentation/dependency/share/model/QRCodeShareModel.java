/*
 * Share option for a meeting QR code: handleShareAction calls ShareUtil.shareToQRCode and then
 * posts confInfo as a sticky EventBus event, so a subscriber that registers after the post can
 * still receive the meeting details.
 */
package com.huawei.hwmconf.presentation.dependency.share.model;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.utils.ShareUtil;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.mapp.hccommonui.R;

import org.greenrobot.eventbus.EventBus;

public class QRCodeShareModel implements IShareModel {
    public ConfInfo confInfo;

    public ConfInfo getConfInfo() {
        return confInfo;
    }

    @Override
    public int getPopupWinIconRes() {
        return R.drawable.hwmconf_comui_share_to_qr_code;
    }

    @Override
    public int getPopupWinItemId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_meeting_qr_code;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_qr_code;
    }

    @Override
    public void handleShareAction(Context context) {
        ShareUtil.shareToQRCode();
        // The field is posted exactly as it is, so setConfInfo should be called before the action
        // runs; a sticky post replaces any earlier sticky ConfInfo held by EventBus.
        EventBus.getDefault().postSticky(confInfo);
    }

    public void setConfInfo(ConfInfo confInfo) {
        this.confInfo = confInfo;
    }
}
