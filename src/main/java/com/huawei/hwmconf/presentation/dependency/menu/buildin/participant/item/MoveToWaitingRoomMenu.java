/*
 * Describes the move-to-waiting-room entry, which takes its id, labels and icon from the
 * conference UI R class. Visibility comes from MenuVisibleUtil, the item is never checked, it uses
 * one label for both states and it reports a fixed type tag.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "MoveToWaitingRoomMenu")
public class MoveToWaitingRoomMenu implements IConfMenuWithState {
    public static final String TAG = "MoveToWaitingRoomMenu";

    @Override
    public int getId() {
        return R.id.hwmconf_participant_item_move_to_waiting_room;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_waiting_room_move_to_waiting_room;
    }

    @Override
    public int getImage() {
        return R.drawable.hwmconf_participant_popup_move_to_waitingroom;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_waiting_room_move_to_waiting_room;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_waiting_room_move_to_waiting_room;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        // The attendee is passed through unchanged, and every visibility rule is decided in
        // MenuVisibleUtil.
        return MenuVisibleUtil.isMoveToWaitingRoomMenuVisible(attendeeInfo);
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        // There is no toggle state, so both label methods return the same move string.
        return false;
    }

    /**
     * 获取菜单项item类型
     */
    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_MOVE_TO_WAITING_ROOM";
    }
}
