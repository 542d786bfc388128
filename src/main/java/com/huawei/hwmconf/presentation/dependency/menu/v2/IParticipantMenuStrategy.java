/*
 * Four builders, one for each list the participant screen offers: the item menu, the more menu,
 * the toolbar and the toolbar's more menu, each as IConfMenu items.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import java.util.List;

/**
 * Which menu items the participant list offers.
 */
public interface IParticipantMenuStrategy {
    List<IConfMenu> buildParticipantItemMenuItems();

    List<IConfMenu> buildParticipantMoreMenuItems();

    List<IConfMenu> buildParticipantToolbarMenuItems();

    List<IConfMenu> buildParticipantToolbarMoreMenuItems();
}
