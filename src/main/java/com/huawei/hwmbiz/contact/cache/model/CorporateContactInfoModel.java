/*
 * Holds one corporate directory contact, field by field, with setters for most fields that return
 * the model itself so calls can be chained. The JSON constructor parses through
 * CorporateContactInfoV1Model and copies each instance field this class declares from the
 * converted model by reflection. The type is kept as the nested Type enum, set either directly or
 * from the server's name. Contacts sort by name and then by account, with nulls first, and since
 * the class extends MyInfoModel an instance also serves as the signed-in user's profile that
 * MyInfoCache keeps.
 */
package com.huawei.hwmbiz.contact.cache.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CorporateContactInfoModel: a record the meeting SDK hands over or takes, field by field.
 */
public class CorporateContactInfoModel extends MyInfoModel implements Comparable<CorporateContactInfoModel>, Serializable {
    /**
     * The kinds of account a contact can be: a person, or a room device.
     */
    public enum Type {
        /**
         * Each constant carries a string equal to its own name, and fromType matches on that
         * string.
         */
        NORMAL_USER("NORMAL_USER"),
        IDEA_HUB_MEMBER("IDEA_HUB_MEMBER"),
        HW_VISION_MEMBER("HW_VISION_MEMBER"),
        WHITE_BOARD("WHITE_BOARD");

        private final String type;

        Type(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Matches with equals, so case-sensitively, and returns null for an unknown name or for
         * null input, since no constant's string equals null.
         */
        public static Type fromType(String type) {
            for (Type item : values()) {
                if (item.type.equals(type)) {
                    return item;
                }
            }
            return null;
        }
    }

    public boolean collected;
    public boolean externalContact;
    /**
     * account, bindNum, email, mobile and name hide MyInfoModel's fields of the same names; the
     * getters and setters here override MyInfoModel's, so calls through either type use these
     * fields, while direct field access through a MyInfoModel reference reaches the superclass's
     * own copies, which these methods never write.
     */
    public String account;
    public String address;
    public String bindNum;
    public String contactId;
    public String corpName;
    /**
     * DepartmentTreeInfoCache takes the first code of this array as the user's own department, and
     * uses an empty code when the array is null or empty.
     */
    public JSONArray deptCodes;
    public String deptName;
    public String deptNameCn;
    public String deptNameEn;
    public String description;
    public String email;
    public String englishName;
    public int externalType;
    public int hardTerminal;
    public boolean hidePhone;
    public int hideType;
    public String id;
    public int isRestrictedUser;
    /**
     * Has no setter here; the JSON constructor fills it along with the other fields by copying.
     */
    public String jSON;
    public String mobile;
    public String mobiles;
    public String name;
    public String officePhone;
    public String pinYin;
    public String resultCode;
    public String shortPhone;
    public String showAccount;
    public String signature;
    public String thirdAccountId;
    public String timeStamp;
    public String title;
    /**
     * Null when setType(String) was given a name that Type does not know.
     */
    public Type type;
    public String vmrId;

    public CorporateContactInfoModel() {
    }

    /**
     * A contact from the server's JSON, read as CorporateContactInfoV1Model reads it.
     */
    public CorporateContactInfoModel(JSONObject jsonObject) throws JSONException {
        // The parsing happens in CorporateContactInfoV1Model, so a change to how the server's JSON
        // maps to fields belongs there, and its JSONException passes through to the caller.
        CorporateContactInfoModel parsed = new CorporateContactInfoV1Model(jsonObject).toCorporateContactInfoModel();
        // getDeclaredFields lists only fields declared in this class, so a field added only to
        // MyInfoModel would not be copied, while a field added here is copied with no further
        // code.
        for (Field field : CorporateContactInfoModel.class.getDeclaredFields()) {
            // Static fields are skipped so no class-wide value is overwritten for each new
            // instance.
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    field.set(this, field.get(parsed));
                } catch (IllegalAccessException e) {
                    // Rethrows as JSONException, which keeps the constructor's throws clause to
                    // that one type.
                    throw new JSONException(e.toString());
                }
            }
        }
    }

    /** Contacts sort by name, then by account; missing ones come first. */
    @Override
    public int compareTo(CorporateContactInfoModel other) {
        // Example: ("x", "b") against ("x", "a") ties on name and then sorts after on account; a
        // contact with a null name comes before ("x", "a") at once.
        int byName = compare(getName(), other.getName());
        return byName != 0 ? byName : compare(getAccount(), other.getAccount());
    }

    private static int compare(String left, String right) {
        // Puts null first: null against null gives 0, null against a value -1, and a value against
        // null 1.
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        // String.compareTo compares UTF-16 code units, so it is case-sensitive: "Zoe" sorts before
        // "adam" because 'Z' is 90 and 'a' is 97.
        return left.compareTo(right);
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Setters return this so several fields can be set in one chained expression.
     */
    public CorporateContactInfoModel setCollected(boolean collected) {
        this.collected = collected;
        return this;
    }

    public boolean isExternalContact() {
        return externalContact;
    }

    public CorporateContactInfoModel setExternalContact(boolean externalContact) {
        this.externalContact = externalContact;
        return this;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Overrides MyInfoModel.setAccount with a narrower return type, so chaining keeps the
     * CorporateContactInfoModel type.
     */
    public CorporateContactInfoModel setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public CorporateContactInfoModel setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getBindNum() {
        return bindNum;
    }

    public CorporateContactInfoModel setBindNum(String bindNum) {
        this.bindNum = bindNum;
        return this;
    }

    public String getContactId() {
        return contactId;
    }

    public CorporateContactInfoModel setContactId(String contactId) {
        this.contactId = contactId;
        return this;
    }

    public String getCorpName() {
        return corpName;
    }

    public CorporateContactInfoModel setCorpName(String corpName) {
        this.corpName = corpName;
        return this;
    }

    public JSONArray getDeptCodes() {
        return deptCodes;
    }

    public CorporateContactInfoModel setDeptCodes(JSONArray deptCodes) {
        this.deptCodes = deptCodes;
        return this;
    }

    public String getDeptName() {
        return deptName;
    }

    public CorporateContactInfoModel setDeptName(String deptName) {
        this.deptName = deptName;
        return this;
    }

    public CorporateContactInfoModel setDeptNameCn(String deptNameCn) {
        this.deptNameCn = deptNameCn;
        return this;
    }

    public String getDeptNameEn() {
        return deptNameEn;
    }

    public CorporateContactInfoModel setDeptNameEn(String deptNameEn) {
        this.deptNameEn = deptNameEn;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public CorporateContactInfoModel setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public CorporateContactInfoModel setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getEnglishName() {
        return englishName;
    }

    public CorporateContactInfoModel setEnglishName(String englishName) {
        this.englishName = englishName;
        return this;
    }

    public int getExternalType() {
        return externalType;
    }

    public CorporateContactInfoModel setExternalType(int externalType) {
        this.externalType = externalType;
        return this;
    }

    public int getHardTerminal() {
        return hardTerminal;
    }

    public CorporateContactInfoModel setHardTerminal(int hardTerminal) {
        this.hardTerminal = hardTerminal;
        return this;
    }

    public CorporateContactInfoModel setHidePhone(boolean hidePhone) {
        this.hidePhone = hidePhone;
        return this;
    }

    public int getHideType() {
        return hideType;
    }

    public CorporateContactInfoModel setHideType(int hideType) {
        this.hideType = hideType;
        return this;
    }

    public String getId() {
        return id;
    }

    public CorporateContactInfoModel setId(String id) {
        this.id = id;
        return this;
    }

    public CorporateContactInfoModel setIsRestrictedUser(int isRestrictedUser) {
        this.isRestrictedUser = isRestrictedUser;
        return this;
    }

    public String getJSON() {
        return jSON;
    }

    public String getMobile() {
        return mobile;
    }

    public CorporateContactInfoModel setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getMobiles() {
        return mobiles;
    }

    public CorporateContactInfoModel setMobiles(String mobiles) {
        this.mobiles = mobiles;
        return this;
    }

    public String getName() {
        return name;
    }

    public CorporateContactInfoModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getPinYin() {
        return pinYin;
    }

    public CorporateContactInfoModel setPinYin(String pinYin) {
        this.pinYin = pinYin;
        return this;
    }

    public String getResultCode() {
        return resultCode;
    }

    public CorporateContactInfoModel setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public String getShowAccount() {
        return showAccount;
    }

    public CorporateContactInfoModel setShowAccount(String showAccount) {
        this.showAccount = showAccount;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public CorporateContactInfoModel setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public CorporateContactInfoModel setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
        return this;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public CorporateContactInfoModel setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CorporateContactInfoModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public Type getType() {
        return type;
    }

    public CorporateContactInfoModel setType(Type type) {
        this.type = type;
        return this;
    }

    /** The type as the server names it; an unknown name leaves no type. */
    public CorporateContactInfoModel setType(String type) {
        // Type.fromType gives null for an unknown name, which overwrites any type set before.
        this.type = Type.fromType(type);
        return this;
    }

    public String getVmrId() {
        return vmrId;
    }

    public CorporateContactInfoModel setVmrId(String vmrId) {
        this.vmrId = vmrId;
        return this;
    }
}
