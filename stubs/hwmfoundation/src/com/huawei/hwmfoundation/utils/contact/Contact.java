package com.huawei.hwmfoundation.utils.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the address book library that the meeting SDK foundation carries under this package
 * (see PhoneNumber): one contact of the device's address book, with its names, phone numbers and
 * email addresses.
 */
public class Contact {
    /** What a query can look in. */
    public enum Field {
        ContactId,
        DisplayName,
        GivenName,
        FamilyName,
        PhoneNumber,
        PhoneNormalizedNumber,
        Email
    }

    private final long id;
    private String displayName;
    private String givenName;
    private String familyName;
    private final List<com.huawei.hwmfoundation.utils.contact.PhoneNumber> phoneNumbers = new ArrayList<>();
    private final List<com.huawei.hwmfoundation.utils.contact.Email> emails = new ArrayList<>();

    Contact(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public List<com.huawei.hwmfoundation.utils.contact.PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<com.huawei.hwmfoundation.utils.contact.Email> getEmails() {
        return emails;
    }

    void setDisplayName(String name) {
        displayName = name;
    }

    void setGivenName(String name) {
        givenName = name;
    }

    void setFamilyName(String name) {
        familyName = name;
    }
}
