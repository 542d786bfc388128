/*
 * Models one row of the contact lists and the person behind it, and supplies what the list and
 * detail screens need from it. compareTo orders rows through getFirstLetter, so a list sorted with
 * it groups names under letter headers, with names that do not start with a letter placed last.
 * getJSON writes the person under the key names that ContactDetailModel's JSON constructor parses,
 * so a row can become a detail model by passing that text to the constructor. The copy constructor
 * lets a page clone a row and change one field without touching the original.
 */
package com.huawei.contact.model;

import android.text.TextUtils;

import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.contact.presenter.ContactSearchResultItemType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the contact lists: a person, a department, a title or a "show all" row (its type says which), with what the lists show and what adding the person to a conference needs.
 */
public class ContactModel implements Comparable<ContactModel> {
    private ContactSearchResultItemType type;
    private String id;
    private String name;
    private String deptName;
    private String mobileNumber;
    private String sipNumber;
    private String account;
    private JSONArray deptCodes;
    private String email;
    private boolean hardTerminal;
    private String contactId;
    private String pinYin;
    private String showAccount;
    private boolean externalContact;
    private String externalType;
    private String title;
    private String address;
    private String company;
    private HwmAttendeeType hwmAttendeeType;
    private String description;
    private boolean expanded;
    private boolean showDividerTop;
    private boolean showDividerBottom;

    public ContactModel() {
    }

    /** A copy, which the pages change to add only one way of reaching the contact. */
    public ContactModel(ContactModel other) {
        type = other.type;
        id = other.id;
        name = other.name;
        deptName = other.deptName;
        mobileNumber = other.mobileNumber;
        sipNumber = other.sipNumber;
        account = other.account;
        // This is the same JSONArray object as the original's, so editing it in place changes both
        // rows.
        deptCodes = other.deptCodes;
        email = other.email;
        hardTerminal = other.hardTerminal;
        contactId = other.contactId;
        pinYin = other.pinYin;
        showAccount = other.showAccount;
        externalContact = other.externalContact;
        externalType = other.externalType;
        title = other.title;
        address = other.address;
        company = other.company;
        hwmAttendeeType = other.hwmAttendeeType;
        description = other.description;
        expanded = other.expanded;
        showDividerTop = other.showDividerTop;
        showDividerBottom = other.showDividerBottom;
    }

    /** By first letter, '#' last, then by pinyin. */
    @Override
    public int compareTo(ContactModel other) {
        // Example: pinyin "zhang" gives 'Z' and "8ge" gives '#', so the second row sorts after the
        // first even though '8' is below 'Z' in char order.
        char letter = getFirstLetter();
        char otherLetter = other.getFirstLetter();
        if (letter != otherLetter) {
            // '#' has a lower char value than any letter, so it is handled here to put such rows
            // last instead of first.
            if (letter == '#' || otherLetter == '#') {
                return letter == '#' ? 1 : -1;
            }
            // Letters outside A–Z, such as accented or CJK letters, have higher char values and
            // fall after 'Z' but before '#'.
            return Character.compare(letter, otherLetter);
        }
        // When the first letters are equal, the full pinyin breaks the tie, with null treated as
        // empty. The comparison is case-sensitive and by char value, so "Wang" sorts before "wang"
        // and "li" before "liu".
        String pinyin = pinYin == null ? "" : pinYin;
        return pinyin.compareTo(other.pinYin == null ? "" : other.pinYin);
    }

    /** The upper-case first letter of the name's pinyin, or '#' when it is no letter. */
    public char getFirstLetter() {
        // Only the raw first char is checked, so a leading space or digit yields '#'.
        if (pinYin == null || pinYin.isEmpty() || !Character.isLetter(pinYin.charAt(0))) {
            return '#';
        }
        return Character.toUpperCase(pinYin.charAt(0));
    }

    /** The mobile number as the detail page lists phone numbers. */
    public List<String> getMobilePhones() {
        // A new list is built on each call and holds at most one entry; it is empty when
        // mobileNumber is null or "", since TextUtils.isEmpty covers both cases.
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(mobileNumber)) {
            phones.add(mobileNumber);
        }
        return phones;
    }

    /** The contact as JSON, under the names a ContactDetailModel reads. */
    public String getJSON() {
        // Some keys differ from the field names so that they match what ContactDetailModel reads:
        // sipNumber goes out as bindNumber, company as corpName and pinYin as pingYing. Department
        // codes, type and the display flags are left out.
        JSONObject json = new JSONObject();
        try {
            // A null field is omitted, since put with a null value removes the key, so the parsing
            // side reads that field back as an empty string.
            json.put("account", account).put("bindNumber", sipNumber).put("contactId", contactId)
                    .put("corpName", company).put("deptName", deptName).put("email", email)
                    .put("mobile", mobileNumber).put("name", name).put("pingYing", pinYin)
                    .put("showAccount", showAccount).put("title", title).put("address", address)
                    .put("externalType", externalType).put("externalContact", externalContact)
                    .put("hardTerminal", hardTerminal);
        } catch (JSONException e) {
            // put fails only for non-finite numbers, which these fields never hold.
        }
        return json.toString();
    }

    public ContactSearchResultItemType getType() {
        return type;
    }

    public void setType(ContactSearchResultItemType type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getSipNumber() {
        return sipNumber;
    }

    /**
     * This value reaches ContactDetailModel as bindNumber through getJSON.
     */
    public void setSipNumber(String sipNumber) {
        this.sipNumber = sipNumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this row and every copy
     * made from it.
     */
    public JSONArray getDeptCodes() {
        return deptCodes;
    }

    public void setDeptCodes(JSONArray deptCodes) {
        this.deptCodes = deptCodes;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isHardTerminal() {
        return hardTerminal;
    }

    public void setHardTerminal(boolean hardTerminal) {
        this.hardTerminal = hardTerminal;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getPinYin() {
        return pinYin;
    }

    /**
     * This value drives both the sort order and the letter header, through getFirstLetter and
     * compareTo.
     */
    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getShowAccount() {
        return showAccount;
    }

    public void setShowAccount(String showAccount) {
        this.showAccount = showAccount;
    }

    public boolean isExternalContact() {
        return externalContact;
    }

    public void setExternalContact(boolean externalContact) {
        this.externalContact = externalContact;
    }

    public String getExternalType() {
        return externalType;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public HwmAttendeeType getHwmAttendeeType() {
        return hwmAttendeeType;
    }

    public void setHwmAttendeeType(HwmAttendeeType hwmAttendeeType) {
        this.hwmAttendeeType = hwmAttendeeType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isShowDividerTop() {
        return showDividerTop;
    }

    public void setShowDividerTop(boolean showDividerTop) {
        this.showDividerTop = showDividerTop;
    }

    public boolean isShowDividerBottom() {
        return showDividerBottom;
    }

    public void setShowDividerBottom(boolean showDividerBottom) {
        this.showDividerBottom = showDividerBottom;
    }
}
