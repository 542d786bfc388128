package com.huawei.hwmconf.presentation.view.component;

/**
 * An adapter whose header rows stay on top of the list while their section scrolls.
 */
public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
