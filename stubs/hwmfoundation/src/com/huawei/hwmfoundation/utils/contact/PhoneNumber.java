package com.huawei.hwmfoundation.utils.contact;

/**
 * Stand-in for the address book library that the meeting SDK foundation carries under this package
 * (com.huawei.hwmfoundation.utils.contact, which the tree does not hold; no registry serves it):
 * one phone number of a contact, as typed and normalized.
 */
public class PhoneNumber {
    private final String number;
    private final String normalizedNumber;

    public PhoneNumber(String number, String normalizedNumber) {
        this.number = number;
        this.normalizedNumber = normalizedNumber;
    }

    public String getNumber() {
        return number;
    }

    public String getNormalizedNumber() {
        return normalizedNumber;
    }
}
