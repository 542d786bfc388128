/*
 * Provides one participant entry that either invites an attendee to share the screen or stops
 * their sharing, depending on the attendee's sharing flags. isChecked, the labels and getItemType
 * all key off the same test (no sharing and no pending invite), while isVisible combines
 * conference capabilities from the state API with the local role and the attendee's state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "InviteOrCancelShareMenu")
public class InviteOrCancelShareMenu implements IConfMenuWithState {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_invite_screen_share;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_participant_invite_to_share;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_inviteshare;
    }

    @Override
    public int getUnCheckedText() {
        // Labels are inverted relative to the other toggles: unchecked means already sharing or
        // invited and reads stop sharing, while checked reads invite to share.
        return R.string.hwmconf_participant_stop_sharing;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_participant_invite_to_share;
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        // For example, an attendee who is neither sharing nor invited is checked, giving the
        // invite label and CONF_CONTROL_INVITE_SHARE; a null attendee is unchecked.
        return attendeeInfo != null && !attendeeInfo.getIsSharing() && !attendeeInfo.getIsInviteShare();
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }

        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHost = selfRole == ConfRole.ROLE_COHOST || selfRole == ConfRole.ROLE_HOST;
        // Invite shows when the conference supports invites and a host or cohost views another
        // in-conference attendee who has invite-share capability.
        boolean isShowInviteItem = NativeSDK.getConfStateApi().getConfSupportInviteShare() && isHost &&
                !attendeeInfo.getIsSelf() && attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF &&
                attendeeInfo.getHasInviteShareCapability();

        // Cancel shows when the conference allows cancelling share, the attendee is sharing, in
        // conference and not self, the viewer is host or cohost, and the attendee either has the
        // capability or is a hard or third-party client.
        boolean isShowCancelShareItem = NativeSDK.getConfStateApi().getConfEnableCancelShare() &&
                (attendeeInfo.getHasInviteShareCapability() ||
                        attendeeInfo.getClientDeviceType() == ClientDeviceType.CLIENT_DEVICE_HARD ||
                        attendeeInfo.getClientDeviceType() == ClientDeviceType.CLIENT_DEVICE_TYPE_THIRD) &&
                attendeeInfo.getIsSharing() && isHost &&
                !attendeeInfo.getIsSelf() && attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF;
        return isShowInviteItem || isShowCancelShareItem;
    }

    /**
     * 获取菜单项item类型
     */
    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return "";
        }
        return !attendeeInfo.getIsSharing() && !attendeeInfo.getIsInviteShare() ?
                "CONF_CONTROL_INVITE_SHARE" : "CONF_CONTROL_CANCLE_INVITE_SHARE";
    }
}
