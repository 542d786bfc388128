package com.huawei.hwmconf.presentation.adapter;

import com.huawei.hwmconf.presentation.view.component.SwitchPager;

/**
 * A pager adapter that hands out the page at a position, so the pager can ask whether it is
 * zoomed.
 */
public interface ZoomAdapter {
    SwitchPager currentPager(int position);
}
