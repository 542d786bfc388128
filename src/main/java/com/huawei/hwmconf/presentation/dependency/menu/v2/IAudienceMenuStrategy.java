package com.huawei.hwmconf.presentation.dependency.menu.v2;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import java.util.List;

/**
 * Which menu items the webinar audience list offers.
 */
public interface IAudienceMenuStrategy {
    List<IConfMenu> buildAudienceItemMenuItems();
}
