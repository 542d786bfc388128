package com.huawei.contact.presenter;

/**
 * The kind of an external contact, by the text the contact records carry: "1" for a contact of
 * the enterprise's external address book.
 */
public enum ExternalContactType {
    EXTERNAL_CONTACT_TYPE_ENTERPRISE("1");

    private final String type;

    ExternalContactType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
