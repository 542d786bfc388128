package com.huawei.hwmfoundation.utils.contact;

/**
 * Stand-in for the address book library that the meeting SDK foundation carries under this package
 * (see PhoneNumber): one email address of a contact.
 */
public class Email {
    private final String address;

    public Email(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
