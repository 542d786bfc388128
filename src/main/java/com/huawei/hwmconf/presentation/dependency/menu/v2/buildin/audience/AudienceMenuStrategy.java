/*
 * Builds the per-audience-member action list for the management view. Each call creates a new
 * ArrayList and fills it with eight new menu objects in a fixed order, so callers always receive
 * the same insertion order, and edits to one returned list never reach another.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.audience;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.AllowSpeakerOrNotMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.AttendeeProfileMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.MuteOrUnmuteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.PrivateChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RemoveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RenameMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SetPaneListMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IAudienceMenuStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理视图观众列表
 */
public class AudienceMenuStrategy implements IAudienceMenuStrategy {

    @Override
    public List<IConfMenu> buildAudienceItemMenuItems() {
        // A new list on every call means each caller owns its result and may reorder or filter it
        // without affecting later calls.
        List<IConfMenu> menuList = new ArrayList<>();
        menuList.add(new MuteOrUnmuteMenu());
        // setDarkIcon(true) is chained on the new instance, and its return value is what enters
        // the list, so that return value must be an IConfMenu.
        menuList.add(new HandsUpOrDownMenu().setDarkIcon(true));
        menuList.add(new PrivateChatMenu());
        menuList.add(new RenameMenu());
        menuList.add(new AllowSpeakerOrNotMenu());
        menuList.add(new SetPaneListMenu());
        menuList.add(new AttendeeProfileMenu());
        // RemoveMenu is added last, so it sits at index 7, the end of the eight-entry list.
        menuList.add(new RemoveMenu());
        return menuList;
    }
}
