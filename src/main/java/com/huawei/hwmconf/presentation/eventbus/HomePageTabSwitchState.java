/*
 * Wraps one TabName constant; isContactTab checks it against CONTACT.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * tab切换状态
 */
public class HomePageTabSwitchState {

    public TabName tabName;

    public enum TabName {
        CONF(0, "会议"),
        CONTACT(1, "联系人"),
        MINE(2, "我的");

        /**
         * Codes 0 to 2 follow declaration order, so each equals the constant's ordinal.
         */
        public int code;
        public String name;

        TabName(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }


    public HomePageTabSwitchState(TabName name) {
        tabName = name;
    }

    public TabName getTabName() {
        return tabName;
    }

    /**
     * Returns false for a null tabName, since == needs no dereference.
     */
    public boolean isContactTab() {
        return tabName == TabName.CONTACT;
    }
}
