/*
 * Carries one contact's details between screens as a Serializable bean. It is filled either
 * through its setters or by parsing the JSON text that ContactModel.getJSON writes, and the
 * constructor reads back the keys that method writes. Parsing fills the string fields and the two
 * booleans. The one department name fills all three department fields, while collected, timeStamp
 * and mobilePhones keep their defaults.
 */
package com.huawei.contact.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * What the contact detail page shows of one contact and what it edits; it travels in intents.
 */
public class ContactDetailModel implements Serializable {
    /**
     * An explicit value means serialization compatibility depends on this number rather than on a
     * hash computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String account;
    private String bindNumber;
    private String contactId;
    private String corpName;
    private String deptName;
    private String deptNameCN;
    private String deptNameEn;
    private String email;
    private String mobile;
    /**
     * Stored as passed, so it must be a Serializable list, such as an ArrayList, for the model to
     * serialize without NotSerializableException.
     */
    private List<String> mobilePhones;
    private String name;
    /**
     * Spelled pingYing, like the JSON key it is read from; it matches ContactModel's pinYin.
     */
    private String pingYing;
    private String showAccount;
    private String title;
    private String address;
    private String timeStamp;
    private String vmrId;
    /**
     * This flag is not in the JSON, so it is false after parsing until setCollected changes it.
     */
    private boolean collected;
    private boolean externalContact;
    private String externalType;
    private boolean hardTerminal;

    public ContactDetailModel() {
    }

    /** Reads a contact's JSON (see ContactModel.getJSON); missing fields stay empty. */
    public ContactDetailModel(String json) throws JSONException {
        // A null argument becomes an empty string, which org.json rejects, so null or empty input
        // throws JSONException instead of giving an empty model.
        JSONObject object = new JSONObject(json == null ? "" : json);
        // Example: {"title":"Engineer"} gives title "Engineer" and "" for every other string
        // field.
        account = object.optString("account");
        bindNumber = object.optString("bindNumber");
        contactId = object.optString("contactId");
        corpName = object.optString("corpName");
        deptName = object.optString("deptName");
        email = object.optString("email");
        mobile = object.optString("mobile");
        name = object.optString("name");
        pingYing = object.optString("pingYing");
        showAccount = object.optString("showAccount");
        title = object.optString("title");
        address = object.optString("address");
        vmrId = object.optString("vmrId");
        externalType = object.optString("externalType");
        // The JSON carries a single department name, so both language variants take it; a later
        // setDeptNameEn or setDeptNameCN then overrides only its own field.
        deptNameCN = deptName;
        deptNameEn = deptName;
        // optBoolean yields false when the key is missing, and it also accepts the strings "true"
        // and "false".
        externalContact = object.optBoolean("externalContact");
        hardTerminal = object.optBoolean("hardTerminal");
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptNameCN(String deptNameCN) {
        this.deptNameCN = deptNameCN;
    }

    public String getDeptNameEn() {
        return deptNameEn;
    }

    public void setDeptNameEn(String deptNameEn) {
        this.deptNameEn = deptNameEn;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobilePhones(List<String> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPingYing() {
        return pingYing;
    }

    public void setPingYing(String pingYing) {
        this.pingYing = pingYing;
    }

    public void setShowAccount(String showAccount) {
        this.showAccount = showAccount;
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

    /**
     * The JSON constructor never fills timeStamp; only this setter does.
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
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

    public boolean isHardTerminal() {
        return hardTerminal;
    }

    public void setHardTerminal(boolean hardTerminal) {
        this.hardTerminal = hardTerminal;
    }
}
