/*
 * Waiting-room variant of the private chat selection list. Its "everyone" entry is the
 * waiting-room all-staff target, and that row shows the waiting-room label. Descriptions show only
 * the host or co-host role. The base adapter calls these overrides both when binding and when
 * filtering, so the all-staff entry is also the one dropped during a non-blank search.
 */
package com.huawei.hwmchat.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmchat.util.PrivateChatTargetTypeUtil;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

public class WaitingRoomSelectAdapter extends PrivateChatSelectAdapter {
    public WaitingRoomSelectAdapter(Listener listener) {
        super(listener);
    }

    @Override
    public PrivateChatTarget getEveryOneItem() {
        return PrivateChatManager.INSTANCE.getWaitingRoomAllStaff();
    }

    @Override
    public boolean isEveryoneItem(AttendeeInfo attendeeInfo) {
        return PrivateChatTargetTypeUtil.isWaitingRoomAllStaff(attendeeInfo);
    }

    @Override
    public void handleEveryOneItem(@NonNull PrivateChatSelectViewHolder holder, AttendeeInfo attendeeInfo) {
        boolean everyoneItem = isEveryoneItem(attendeeInfo);
        holder.containerView.setVisibility(everyoneItem ? View.GONE : View.VISIBLE);
        holder.everyOneView.setVisibility(everyoneItem ? View.VISIBLE : View.GONE);
        // The label is set on every bind, whatever the item, so the everyone view always carries
        // the waiting-room text when shown.
        holder.everyOneView.setText(R.string.hwmconf_waitingroom_all);
    }

    @Override
    public void setDescription(@NonNull PrivateChatSelectViewHolder holder, AttendeeInfo attendeeInfo) {
        // Unlike the base version, attendance state, self and interpreter info are ignored, and
        // the text colour is left as it was.
        if (attendeeInfo.getRole() == ConfRole.ROLE_HOST) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(R.string.hwmconf_is_chairman);
        } else if (attendeeInfo.getRole() == ConfRole.ROLE_COHOST) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(R.string.hwmconf_co_host);
        }else{
            holder.description.setVisibility(View.GONE);
        }
    }
}
