/*
 * Turns one corporate contact JSON record into public fields and then into a
 * CorporateContactInfoModel, the form the rest of the contact cache works with. The constructor
 * fills the fields through their setters, so a null JSON object leaves the strings null, the
 * numbers zero and hideType at 1. toCorporateContactInfoModel copies only the current field
 * values, so setter calls must come before it for their changes to show in the result. Field names
 * and JSON keys do not line up one-to-one: the "id" key goes into account, and the "account" key
 * goes into showAccount.
 */
package com.huawei.hwmbiz.contact.cache.model;

import com.huawei.hwmpinyin.HWMPinYin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorporateContactInfoV1Model {
    public JSONArray deptCodes;
    /**
     * The constructor does not assign this field, because it sends the "id" key into account. It
     * stays null unless setId is called, and toCorporateContactInfoModel does not read it.
     */
    public String id;
    public String name;
    public String englishName;
    public String email;
    public String signature;
    public String title;
    public String description;
    public String vmrId;
    public String deptName;
    public long updateTime;
    public boolean hidePhone;
    /**
     * Defaults to 1 both here and as the optInt fallback in the constructor, so a record without
     * hideType and a null JSON object both end with 1.
     */
    public int hideType = 1;
    public int statusCode;
    public boolean isHardTerminal;
    public String number;
    public String phone;
    public String type;
    public String userType;
    public String account;
    public String showAccount;
    public String thirdAccount;

    /**
     * statusCode is read with getInt, so a missing or non-integer statusCode throws JSONException,
     * and every other key is optional. String keys guarded by isNull fall back to "" when the key
     * is absent or holds JSON null, while keys read with plain optString fall back to "" when the
     * key is absent.
     */
    public CorporateContactInfoV1Model(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // This is read first and strictly, so a missing statusCode stops construction before
            // any other field is set.
            setStatusCode(jsonObject.getInt("statusCode"));
            // The "id" key is stored as account, which toCorporateContactInfoModel later uses as
            // both account and contactId.
            setAccount(jsonObject.isNull("id") ? "" : jsonObject.getString("id"));
            setName(jsonObject.isNull("name") ? "" : jsonObject.getString("name"));
            setEnglishName(jsonObject.isNull("englishName") ? "" : jsonObject.getString("englishName"));
            setEmail(jsonObject.isNull("email") ? "" : jsonObject.getString("email"));
            setSignature(jsonObject.isNull("signature") ? "" : jsonObject.getString("signature"));
            setTitle(jsonObject.isNull("title") ? "" : jsonObject.getString("title"));
            setDescription(jsonObject.isNull("description") ? "" : jsonObject.getString("description"));
            setVmrId(jsonObject.isNull("vmrId") ? "" : jsonObject.getString("vmrId"));
            setDeptName(jsonObject.optString("deptName", ""));
            // optLong gives 0 when updateTime is absent or not numeric, and that 0 later becomes
            // the timeStamp text "0".
            setUpdateTime(jsonObject.optLong("updateTime"));
            setHidePhone(jsonObject.optBoolean("hidePhone"));
            setHideType(jsonObject.optInt("hideType", 1));
            // A contact counts as a hard terminal if its isHardTerminal flag is true, or if its
            // type string matches the type text of IDEA_HUB_MEMBER, HW_VISION_MEMBER or
            // WHITE_BOARD. For example, isHardTerminal false with a type equal to WHITE_BOARD's
            // text still gives true.
            setHardTerminal(jsonObject.optBoolean("isHardTerminal")
                    || CorporateContactInfoModel.Type.IDEA_HUB_MEMBER.getType().equals(jsonObject.optString("type"))
                    || CorporateContactInfoModel.Type.HW_VISION_MEMBER.getType().equals(jsonObject.optString("type"))
                    || CorporateContactInfoModel.Type.WHITE_BOARD.getType().equals(jsonObject.optString("type")));
            setNumber(jsonObject.optString("number"));
            // The isNull guard maps a JSON null phone to "", and optString covers the absent case
            // with its own "" default.
            setPhone(jsonObject.isNull("phone") ? "" : jsonObject.optString("phone"));
            setType(jsonObject.optString("type"));
            setUserType(jsonObject.optString("userType"));
            // The JSON "account" key fills showAccount, not account.
            setShowAccount(jsonObject.optString("account"));
            setThirdAccount(jsonObject.optString("thirdAccount", ""));
            // optJSONArray returns null when deptCodes is absent or not an array, so this field
            // can be null and is passed on as null to the converted model.
            setDeptCodes(jsonObject.optJSONArray("deptCodes"));
        }
    }


    public String getAccount() {
        return account;
    }

    public JSONArray getDeptCodes() {
        return deptCodes;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getEnglishName() {
        return englishName;
    }


    public int getHideType() {
        return hideType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public String getShowAccount() {
        return showAccount;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserType() {
        return userType;
    }

    public String getVmrId() {
        return vmrId;
    }

    public boolean isHardTerminal() {
        return isHardTerminal;
    }

    public boolean isHidePhone() {
        return hidePhone;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeptCodes(JSONArray deptCodes) {
        this.deptCodes = deptCodes;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setHardTerminal(boolean hardTerminal) {
        isHardTerminal = hardTerminal;
    }

    public void setHidePhone(boolean hidePhone) {
        this.hidePhone = hidePhone;
    }

    public void setHideType(int hideType) {
        this.hideType = hideType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShowAccount(String showAccount) {
        this.showAccount = showAccount;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    /**
     * Builds a new CorporateContactInfoModel from the current field values on every call. Some
     * target fields are filled from one shared source field, and types are converted where the
     * target expects another form.
     */
    public CorporateContactInfoModel toCorporateContactInfoModel() {
        CorporateContactInfoModel corporateContactInfoModel = new CorporateContactInfoModel();
        corporateContactInfoModel.setAccount(account);
        corporateContactInfoModel.setName(name);
        corporateContactInfoModel.setEnglishName(englishName);
        corporateContactInfoModel.setEmail(email);
        corporateContactInfoModel.setSignature(signature);
        corporateContactInfoModel.setTitle(title);
        corporateContactInfoModel.setDescription(description);
        corporateContactInfoModel.setVmrId(vmrId);
        // The boolean hard-terminal flag becomes 1 or 0 here and again for isRestrictedUser below,
        // so both target fields always agree.
        corporateContactInfoModel.setHardTerminal(isHardTerminal ? 1 : 0);
        corporateContactInfoModel.setHidePhone(hidePhone);
        corporateContactInfoModel.setHideType(hideType);
        corporateContactInfoModel.setDeptName(deptName);
        // Only one department name is known, so the same deptName fills deptName, deptNameCn and
        // deptNameEn.
        corporateContactInfoModel.setDeptNameCn(deptName);
        corporateContactInfoModel.setDeptNameEn(deptName);
        // String concatenation turns updateTime into decimal text; for example, 12345 gives
        // "12345".
        corporateContactInfoModel.setTimeStamp(updateTime + "");
        // The result code is a fixed string and is not taken from the JSON record.
        corporateContactInfoModel.setResultCode("50000");
        // The sort key is the name converted by HWMPinYin.toPinyin with an empty separator, then
        // lower-cased.
        corporateContactInfoModel.setPinYin(HWMPinYin.toPinyin(name, "").toLowerCase());
        corporateContactInfoModel.setBindNum(number);
        corporateContactInfoModel.setMobile(phone);
        // The phone text may hold several numbers separated by "/"; the meeting's call menu
        // offers each one.
        corporateContactInfoModel.setMobiles(phone);
        corporateContactInfoModel.setIsRestrictedUser(isHardTerminal ? 1 : 0);
        corporateContactInfoModel.setType(type);
        // contactId reuses account, which holds the JSON "id" value.
        corporateContactInfoModel.setContactId(account);
        corporateContactInfoModel.setShowAccount(showAccount);
        corporateContactInfoModel.setDeptCodes(deptCodes);
        corporateContactInfoModel.setThirdAccountId(thirdAccount);
        return corporateContactInfoModel;
    }
}
