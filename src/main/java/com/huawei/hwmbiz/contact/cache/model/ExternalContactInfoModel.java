/*
 * Models one external contact, which can be read from a JSON object and sorted by name through
 * compareTo. getJsonToAdd writes it back as a JSON object that holds only its non-empty text
 * fields. Field defaults depend on the constructor. The no-argument and name-and-phone
 * constructors keep the field initializers, where most text fields hold the literal text "null",
 * while the JSON constructor replaces each text field with the JSON value or "". Serializable lets
 * instances be stored or passed whole, and serialVersionUID fixes their stream identity.
 */
package com.huawei.hwmbiz.contact.cache.model;

import android.text.TextUtils;

import com.huawei.hwmfoundation.base.BaseModel;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmpinyin.HWMPinYin;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalContactInfoModel extends BaseModel implements Serializable, Comparable<ExternalContactInfoModel> {
    /**
     * Changing this value makes previously serialized instances fail to deserialize into this
     * class.
     */
    public static final long serialVersionUID = 6399707633983181193L;

    /**
     * Unlike the other text fields, country defaults to a real value, "chinaPR".
     */
    public String country = "chinaPR";

    public String otherNumber = "null";

    public String otherNumberCountry = "null";

    public String phone = "null";

    public String email = "null";

    public String corpName = "null";

    public String deptName = "null";

    public String position = "null";

    public String address = "null";

    public String remarks = "null";

    public String id = "null";

    public String name = "null";

    public String type = "null";

    /**
     * Stays 0 until it is set from JSON or through setUpdateTime, and getJsonToAdd never writes
     * it.
     */
    public long updateTime = 0;

    /**
     * Defaults to true for objects built without JSON, but the JSON constructor uses optBoolean,
     * which gives false when the key is absent.
     */
    public boolean isExternalContact = true;

    /**
     * Defaults to "" rather than the "null" text the other fields use.
     */
    public String customNumber = "";

    public String getAddress() {
        return address;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomNumber() {
        return customNumber;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOtherNumber() {
        return otherNumber;
    }

    public String getOtherNumberCountry() {
        return otherNumberCountry;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isExternalContact() {
        return isExternalContact;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomNumber(String customNumber) {
        this.customNumber = customNumber;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExternalContact(boolean externalContact) {
        isExternalContact = externalContact;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherNumber(String otherNumber) {
        this.otherNumber = otherNumber;
    }

    public void setOtherNumberCountry(String otherNumberCountry) {
        this.otherNumberCountry = otherNumberCountry;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A null argument returns at once and keeps every field initializer, including the "null"
     * texts and country "chinaPR". Otherwise each text field is read with StringUtil.optJsonString
     * with "" as the fallback. updateTime and isExternalContact are read with the opt methods,
     * which give 0 and false when the key is missing.
     */
    public ExternalContactInfoModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        country = StringUtil.optJsonString(jsonObject, "country", "");
        otherNumber = StringUtil.optJsonString(jsonObject, "otherNumber", "");
        otherNumberCountry = StringUtil.optJsonString(jsonObject, "otherNumberCountry", "");
        phone = StringUtil.optJsonString(jsonObject, "phone", "");
        email = StringUtil.optJsonString(jsonObject, "email", "");
        corpName = StringUtil.optJsonString(jsonObject, "corpName", "");
        deptName = StringUtil.optJsonString(jsonObject, "deptName", "");
        position = StringUtil.optJsonString(jsonObject, "position", "");
        address = StringUtil.optJsonString(jsonObject, "address", "");
        remarks = StringUtil.optJsonString(jsonObject, "remarks", "");
        id = StringUtil.optJsonString(jsonObject, "id", "");
        name = StringUtil.optJsonString(jsonObject, "name", "");
        type = StringUtil.optJsonString(jsonObject, "type", "");
        updateTime = jsonObject.optLong("updateTime");
        isExternalContact = jsonObject.optBoolean("isExternalContact");
        customNumber = StringUtil.optJsonString(jsonObject, "customNumber", "");
    }

    /**
     * Keeps every field initializer, and callers then fill the fields through the setters.
     */
    public ExternalContactInfoModel() {

    }

    /**
     * Adds each field only when StringUtil.isEmptyOrNullStr returns false for it, so empty fields
     * are left out instead of being sent as empty values. id, type, updateTime and
     * isExternalContact are never written. A JSONException is logged and the object built so far
     * is returned, so the result may be partial.
     */
    public JSONObject getJsonToAdd() {
        JSONObject jsCountry = new JSONObject();
        try {
            if (!StringUtil.isEmptyOrNullStr(this.getCountry())) {
                jsCountry.put("country", this.getCountry());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getOtherNumber())) {
                jsCountry.put("otherNumber", this.getOtherNumber());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getOtherNumberCountry())) {
                jsCountry.put("otherNumberCountry", this.getOtherNumberCountry());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getPhone())) {
                jsCountry.put("phone", this.getPhone());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getEmail())) {
                jsCountry.put("email", this.getEmail());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getCorpName())) {
                jsCountry.put("corpName", this.getCorpName());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getDeptName())) {
                jsCountry.put("deptName", this.getDeptName());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getPosition())) {
                jsCountry.put("position", this.getPosition());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getAddress())) {
                jsCountry.put("address", this.getAddress());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getCustomNumber())) {
                jsCountry.put("customNumber", this.getCustomNumber());
            }

            if (!StringUtil.isEmptyOrNullStr(this.getRemarks())) {
                jsCountry.put("remarks", this.getRemarks());
            }
            if (!StringUtil.isEmptyOrNullStr(this.getName())) {
                jsCountry.put("name", this.getName());
            }
        } catch (JSONException e) {
            HCLog.e("ExternalContactModel", "[getJSON] failed: " + e.toString());
        }
        return jsCountry;
    }

    /**
     * A null argument compares as equal, giving 0. An empty name sorts before any non-empty name,
     * and two empty names compare as equal.
     */
    @Override
    public int compareTo(ExternalContactInfoModel o) {
        if (o == null) {
            return 0;
        }
        if (TextUtils.isEmpty(getName()) || TextUtils.isEmpty(o.getName())) {
            return Boolean.compare(TextUtils.isEmpty(o.getName()), TextUtils.isEmpty(getName()));
        }
        // A name that starts with a Chinese character is compared by its pinyin from
        // HWMPinYin.toPinyin with an empty separator, and any other name is upper-cased first. For
        // example, "bob" and "Alice" become "BOB" and "ALICE", so "Alice" sorts first.
        String left = HWMPinYin.isChinese(getName().charAt(0)) ? HWMPinYin.toPinyin(getName(), "") : getName().toUpperCase();
        String right = HWMPinYin.isChinese(o.getName().charAt(0)) ? HWMPinYin.toPinyin(o.getName(), "") : o.getName().toUpperCase();
        // The final order comes from plain String.compareTo on the two keys, which compares UTF-16
        // code unit values.
        return left.compareTo(right);
    }

    /**
     * Sets only name and phone, and every other field keeps its initializer, so email, id and type
     * hold the literal text "null".
     */
    public ExternalContactInfoModel(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
