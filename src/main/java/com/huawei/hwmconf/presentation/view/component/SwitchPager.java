package com.huawei.hwmconf.presentation.view.component;

/**
 * A page of the meeting's video pager that may be zoomed: while it is zoomed in, the pager swipes
 * only when the page shows its left or right edge.
 */
public interface SwitchPager {
    boolean notZoom();

    boolean leftEdge();

    boolean rightEdge();
}
