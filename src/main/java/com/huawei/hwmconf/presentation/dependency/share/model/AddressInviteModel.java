/*
 * Share option that opens the add-attendees page: the three popup getters supply icon, item id and
 * label resources for a share popup, and handleShareAction ignores its context argument, taking
 * the current activity from HCActivityManager and passing it to ParticipantAddHelper.
 */
package com.huawei.hwmconf.presentation.dependency.share.model;

import android.app.Activity;
import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmconf.presentation.interactor.ParticipantAddHelper;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.mapp.hccommonui.R;

public class AddressInviteModel implements IShareModel {
    @Override
    public int getPopupWinIconRes() {
        return R.drawable.hwmconf_comui_share_to_address;
    }

    @Override
    public int getPopupWinItemId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_common_address_invite;
    }

    @Override
    public int getPopupWinItemNameRes() {
        return com.huawei.cloudlink.permission.R.string.hwmconf_address_invite;
    }

    @Override
    public void handleShareAction(Context context) {
        // The current activity is used instead of the passed context, so this relies on
        // HCActivityManager tracking an activity at the moment the item is tapped.
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        ParticipantAddHelper.goRouteAddAttendeesPage(activity);
    }
}
