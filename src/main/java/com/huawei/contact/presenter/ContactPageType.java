package com.huawei.contact.presenter;

/**
 * The contact pages: all contacts, the enterprise's, its external contacts, the meeting devices,
 * the user's favourites and the phone's contacts. The text names the page in links.
 */
public enum ContactPageType {
    CONTACT_PAGE_TYPE_ALL("all"),
    CONTACT_PAGE_TYPE_ENTERPRISE("enterprise"),
    CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL("enterprise_external"),
    CONTACT_PAGE_TYPE_HARD_TERMINAL("hard_terminal"),
    CONTACT_PAGE_TYPE_MY_FAVOURITE("my_favourite"),
    CONTACT_PAGE_TYPE_PHONE_CONTACT("phone_contact");

    private final String typeDesc;

    ContactPageType(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    /** The page with that name; all contacts for any other name. */
    public static ContactPageType valueOfDesc(String typeDesc) {
        for (ContactPageType each : values()) {
            if (each.typeDesc.equals(typeDesc)) {
                return each;
            }
        }
        return CONTACT_PAGE_TYPE_ALL;
    }
}
