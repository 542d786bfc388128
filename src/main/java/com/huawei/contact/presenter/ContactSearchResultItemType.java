package com.huawei.contact.presenter;

/**
 * The kinds of row of the contact lists and search results; the number is the row's view type.
 */
public enum ContactSearchResultItemType {
    ITEM_TYPE_TITLE(0),
    ITEM_TYPE_CONTENT(1),
    ITEM_TYPE_DEPARTMENT(2),
    ITEM_TYPE_EMAIL(3),
    ITEM_TYPE_PHONE_NUMBER(4),
    ITEM_TYPE_PHONE_CONTACT(5),
    ITEM_TYPE_NEW_INVITEE_JOIN(6),
    ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT(7),
    ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL(8),
    ITEM_TYPE_SHOW_ALL_MINE_CONTACT(9),
    ITEM_TYPE_SHOW_ALL_MEETING_TERMINAL(10),
    ITEM_TYPE_SHOW_ALL_PHONE_NUMBER(11),
    ITEM_TYPE_SHOW_ALL_PHONE_CONTACT(12);

    private final int type;

    ContactSearchResultItemType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The kind with that view type; a content row for any other number. */
    public static ContactSearchResultItemType valueOf(int type) {
        for (ContactSearchResultItemType each : values()) {
            if (each.type == type) {
                return each;
            }
        }
        return ITEM_TYPE_CONTENT;
    }
}
