/*
 * Controls the call-another-number entry, which needs a flag set by the caller plus live checks of
 * the local role, the corporate PSTN configuration and the join type from ConfRouter. The flag
 * starts false, so the entry stays hidden until setShowCallOtherItem(true) is called; the setter
 * returns this so it can be chained.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "CallOtherNumberMenu")
public class CallOtherNumberMenu implements IConfMenuWithState {
    /**
     * Public and mutable, and read on each isVisible call, so a later change takes effect the next
     * time visibility is evaluated.
     */
    public boolean showCallOtherItem;

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_call_other_numbers;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_call_another_number_fixed;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_callother;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_call_another_number_fixed;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_call_another_number_fixed;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendee) {
        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHost = selfRole == ConfRole.ROLE_COHOST || selfRole == ConfRole.ROLE_HOST;
        // A missing corporate config counts as PSTN disabled.
        boolean isPstnEnable = NativeSDK.getLoginApi().getCorpConfigInfo() != null
                && NativeSDK.getLoginApi().getCorpConfigInfo().getEnablePstn();
        // All four must hold: the attendee is self, or the viewer is host or cohost and the
        // attendee is not the host; the flag is set; the join was not anonymous; and PSTN is
        // enabled. For example, a cohost looking at the host gets false even with PSTN on.
        return (attendee.getIsSelf() || (isHost && attendee.getRole() != ConfRole.ROLE_HOST))
                && showCallOtherItem && !ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)
                && isPstnEnable;
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        return false;
    }

    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_CALL_OTHER_NUMBER";
    }

    public CallOtherNumberMenu setShowCallOtherItem(boolean showCallOtherItem) {
        this.showCallOtherItem = showCallOtherItem;
        return this;
    }
}
