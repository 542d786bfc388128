/*
 * Holds one isConfTab flag from the constructor, read via isConfTab() or the public field.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class HomePageTabState {

    public boolean isConfTab;

    public HomePageTabState(boolean isConfTab) {
        this.isConfTab = isConfTab;
    }

    public boolean isConfTab() {
        return isConfTab;
    }
}
