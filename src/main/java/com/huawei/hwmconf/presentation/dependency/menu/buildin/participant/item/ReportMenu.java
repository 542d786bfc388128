/*
 * Defines the participant-list entry for reporting another attendee, with all resources drawn from
 * the mobile conference UI R class. It keeps no state, so only isVisible depends on the attendee.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

public class ReportMenu implements IConfMenuWithState {
    /**
     * Shown for any non-null attendee other than the local user. A null item yields false instead
     * of throwing.
     */
    @Override
    public boolean isVisible(AttendeeInfo item) {
        return item != null && !item.getIsSelf();
    }

    @Override
    public boolean isChecked(AttendeeInfo item) {
        return false;
    }

    @Override
    public int getId() {
        return R.id.hwmconf_participant_item_report;
    }

    @Override
    public int getImage() {
        return R.drawable.hwmconf_report_warning;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_report;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_report;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_report;
    }

    @Override
    public String getItemType(AttendeeInfo item) {
        return "CONF_REPORT";
    }
}
