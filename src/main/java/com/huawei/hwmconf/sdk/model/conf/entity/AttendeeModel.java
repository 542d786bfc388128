/*
 * Represents one conference attendee in the SDK's own form and converts it to and from the
 * engine's AttendeeBaseInfo and AttendeeInfo types. Static builders create invite-ready attendees
 * from a phone number, a SIP number or a third-party user id. The transform overloads map single
 * items and lists in both directions, dropping null items. findInList matches an AttendeeBaseInfo
 * by number or third-party account. Most setters return this for chaining. Equality and hashing
 * depend only on number.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import android.text.TextUtils;

import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.AttendeeType;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@OpenSdkClass(name = "AttendeeModel")
public class AttendeeModel {
    public static final String TAG = "AttendeeModel";
    public String name;
    public String email;
    public String sms;
    public String number;
    public boolean isSelf = false;
    public boolean isAutoInvite = true;
    public boolean isMute = false;
    public ConfRole role = ConfRole.ATTENDEE;
    public HwmAttendeeType type = HwmAttendeeType.ATTENDEE_TYPE_NORMAL;
    public ConfAttendeeState state;
    public String accountId;
    public String userUuid;
    public ClientDeviceType clientDeviceType;
    public boolean isAnonymous;
    public String thirdUserId;
    public String orgId;
    @Deprecated
    public Object  extension;
    /**
     * Initialized from Foundation.getAppid() whenever an instance is created, so every model
     * carries the current app id unless setAppId replaces it.
     */
    public String appId = Foundation.getAppid();

    /**
     * Stores the third-party id and name as given, with no fallback when name is null, and sets
     * the app id again explicitly; the result is auto-invited, muted, an ordinary attendee and of
     * normal type.
     */
    public static AttendeeModel buildAttendeeByThirdUserId(@NonNull String thirdUserId, String name) {
        AttendeeModel attendeeModel = new AttendeeModel();
        attendeeModel.setAppId(Foundation.getAppid());
        attendeeModel.setThirdUserId(thirdUserId);
        attendeeModel.setName(name);
        attendeeModel.setIsAutoInvite(true);
        attendeeModel.setIsMute(true);
        attendeeModel.setRole(ConfRole.ATTENDEE);
        attendeeModel.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
        return attendeeModel;
    }

    /**
     * Uses the phone as the dialled number and the SMS target, and also as the display name when
     * name is null; e.g. buildAttendeeByPhone("123", null) yields name, number and sms all "123",
     * type telephone, muted and auto-invited.
     */
    public static AttendeeModel buildAttendeeByPhone(@NonNull String phone, String name) {
        AttendeeModel attendeeModel = new AttendeeModel();
        attendeeModel.setName(name == null ? phone : name);
        attendeeModel.setNumber(phone);
        attendeeModel.setIsAutoInvite(true);
        attendeeModel.setIsMute(true);
        attendeeModel.setSms(phone);
        attendeeModel.setRole(ConfRole.ATTENDEE);
        attendeeModel.setType(HwmAttendeeType.ATTENDEE_TYPE_TELEPHONE);
        return attendeeModel;
    }

    /**
     * Same as the phone builder, but sms stays unset and the type is normal instead of telephone.
     */
    public static AttendeeModel buildAttendeeBySipNumber(@NonNull String sipNumber, String name) {
        AttendeeModel attendeeModel = new AttendeeModel();
        attendeeModel.setName(name == null ? sipNumber : name);
        attendeeModel.setNumber(sipNumber);
        attendeeModel.setIsAutoInvite(true);
        attendeeModel.setIsMute(true);
        attendeeModel.setRole(ConfRole.ATTENDEE);
        attendeeModel.setType(HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
        return attendeeModel;
    }

    /**
     * Copies the base fields; state, client device type, anonymity and org id stay at their
     * defaults (null, null, false, null). The role and type of info must be non-null because their
     * ordinal is read directly.
     */
    public static AttendeeModel transform(AttendeeBaseInfo info) {
        if (info == null) {
            return null;
        }
        AttendeeModel attendeeModel = new AttendeeModel();
        attendeeModel.setAccountId(info.getAccountId());
        attendeeModel.setUserUuid(info.getUserUuid());
        attendeeModel.setThirdUserId(info.getThirdAccount());
        attendeeModel.setEmail(info.getEmail());
        attendeeModel.setIsMute(info.getIsMute());
        attendeeModel.setName(info.getName());
        attendeeModel.setNumber(info.getNumber());
        // Role and type are mapped by ordinal position, so the order of constants in the engine
        // enums must match what ConfRole.valueOf and HwmAttendeeType.enumOf expect; reordering
        // either side changes the mapping.
        attendeeModel.setRole(ConfRole.valueOf(info.getRole().ordinal()));
        attendeeModel.setSms(info.getSms());
        attendeeModel.setType(HwmAttendeeType.enumOf(info.getType().ordinal()));
        attendeeModel.setIsAutoInvite(info.getIsAutoInvite());
        return attendeeModel;
    }

    /**
     * A null list gives the immutable Collections.emptyList(), while an empty list gives a new
     * mutable ArrayList, so adding to the result only works in the second case.
     */
    public static List<AttendeeModel> transformFrom(List<AttendeeBaseInfo> infos) {
        if (infos == null) {
            return Collections.emptyList();
        }

        List<AttendeeModel> attendeeModels = new ArrayList<>();
        for (AttendeeBaseInfo info : infos) {
            // 转换结果为空时忽略该与会人
            AttendeeModel model = transform(info);
            if (model != null) {
                attendeeModels.add(model);
            }
        }
        return attendeeModels;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSms() {
        return sms;
    }

    public String getNumber() {
        return number;
    }

    public boolean getIsAutoInvite() {
        return isAutoInvite;
    }

    public boolean getIsMute() {
        return isMute;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public ConfRole getRole() {
        return role;
    }

    public HwmAttendeeType getType() {
        return type;
    }

    public ConfAttendeeState getState() {
        return state;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public ClientDeviceType getClientDeviceType() {
        return clientDeviceType;
    }

    public boolean getIsAnonymous() {
        return isAnonymous;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getOrgId() {
        return orgId;
    }

    /**
     * @deprecated 该接口已废弃
     */
    @Deprecated
    public Object getExtension() {
        return extension;
    }

    public String getAppId() {
        return appId;
    }

    public AttendeeModel setName(String name) {
        this.name = name;
        return this;
    }

    public AttendeeModel setEmail(String email) {
        this.email = email;
        return this;
    }

    public AttendeeModel setSms(String sms) {
        this.sms = sms;
        return this;
    }

    public AttendeeModel setNumber(String number) {
        this.number = number;
        return this;
    }

    public AttendeeModel setSelf(boolean self) {
        isSelf = self;
        return this;
    }

    public AttendeeModel setIsAutoInvite(boolean autoInvite) {
        isAutoInvite = autoInvite;
        return this;
    }

    public AttendeeModel setIsMute(boolean mute) {
        isMute = mute;
        return this;
    }

    public AttendeeModel setRole(ConfRole role) {
        this.role = role;
        return this;
    }

    public AttendeeModel setType(HwmAttendeeType type) {
        this.type = type;
        return this;
    }

    public AttendeeModel setState(ConfAttendeeState state) {
        this.state = state;
        return this;
    }

    public AttendeeModel setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public AttendeeModel setUserUuid(String userUuid) {
        this.userUuid = userUuid;
        return this;
    }

    public AttendeeModel setClientDeviceType(ClientDeviceType clientDeviceType) {
        this.clientDeviceType = clientDeviceType;
        return this;
    }

    public AttendeeModel setIsAnonymous(boolean anonymous) {
        this.isAnonymous = anonymous;
        return this;
    }

    /**
     * Unlike most setters here, this one and setOrgId, setExtension and setAppId return void, so a
     * setter chain must end before them.
     */
    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * @deprecated 该接口已废弃
     */
    @Deprecated
    public void setExtension(Object extension) {
        this.extension = extension;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Prints only isSelf, number and name, passing number and name through the StringUtil
     * formatters first.
     */
    @Override
    public String toString() {
        return "AttendModel{" +
            "isSelf=" + isSelf +
            ", number='" + StringUtil.formatString(number) + '\'' +
            ", name='" + StringUtil.formatName(name) + '\'' +
            '}';
    }

    /**
     * Two models are equal only when both have the same non-null number, whatever their names or
     * ids; e.g. two models with number "100" but different names are equal, while two distinct
     * models with null numbers are not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AttendeeModel.class != obj.getClass()) {
            return false;
        }
        AttendeeModel attendeeModel = (AttendeeModel)obj;
        return number != null && number.equals(attendeeModel.number);
    }

    /**
     * Matches equals: the number's hash when present, otherwise the identity hash, so models
     * without a number act as distinct keys in sets and maps.
     */
    @Override
    public int hashCode() {
        return number != null ? number.hashCode() : super.hashCode();
    }

    /**
     * Same mapping as the AttendeeBaseInfo overload plus anonymity, state, client device type and
     * org id, which only AttendeeInfo supplies.
     */
    public static AttendeeModel transform(AttendeeInfo info) {
        if (info == null) {
            return null;
        }
        AttendeeModel attendeeModel = new AttendeeModel();
        attendeeModel.setAccountId(info.getAccountId());
        attendeeModel.setUserUuid(info.getUserUuid());
        attendeeModel.setThirdUserId(info.getThirdAccount());
        attendeeModel.setEmail(info.getEmail());
        attendeeModel.setIsMute(info.getIsMute());
        attendeeModel.setName(info.getName());
        attendeeModel.setNumber(info.getNumber());
        attendeeModel.setRole(ConfRole.valueOf(info.getRole().ordinal()));
        attendeeModel.setSms(info.getSms());
        attendeeModel.setType(HwmAttendeeType.enumOf(info.getType().ordinal()));
        attendeeModel.setIsAutoInvite(info.getIsAutoInvite());
        attendeeModel.setIsAnonymous(info.getIsAnonymous());
        attendeeModel.setState(info.getState());
        attendeeModel.setClientDeviceType(info.getClientDeviceType());
        attendeeModel.setOrgId(info.getOrgId());
        return attendeeModel;
    }

    /**
     * Logs an error and returns the immutable empty list for null or empty input; otherwise each
     * model is converted in order and null results are dropped, so the output can be shorter than
     * the input.
     */
    public static List<AttendeeBaseInfo> transform(List<AttendeeModel> selectAttendeeModels) {
        if (selectAttendeeModels == null  || selectAttendeeModels.isEmpty()) {
            HCLog.e(TAG, " transform selectAttendeeModels is empty ");
            return Collections.emptyList();
        }

        List<AttendeeBaseInfo> attendeeBaseInfos = new ArrayList<>();
        for (AttendeeModel model : selectAttendeeModels) {
            // 转换结果为空时忽略该与会人
            AttendeeBaseInfo info = transform(model);
            if (info != null) {
                attendeeBaseInfos.add(info);
            }
        }
        return attendeeBaseInfos;
    }

    /**
     * Builds the engine-side base info; state, client device type, anonymity, org id and app id
     * are not carried over, while isSelf is, unlike in the reverse transforms.
     */
    public static AttendeeBaseInfo transform(AttendeeModel model) {
        if (model == null) {
            return null;
        }
        AttendeeBaseInfo attendeeBaseInfo = new AttendeeBaseInfo();
        attendeeBaseInfo.setNumber(model.getNumber());
        attendeeBaseInfo.setName(model.getName());
        attendeeBaseInfo.setEmail(model.getEmail());
        attendeeBaseInfo.setSms(model.getSms());
        attendeeBaseInfo.setAccountId(model.getAccountId());
        attendeeBaseInfo.setUserUuid(model.getUserUuid());
        attendeeBaseInfo.setIsMute(model.getIsMute());
        // The role is looked up by its type code and falls back to ROLE_ATTENDEE when nothing
        // matches; the attendee type has no such fallback and is passed on as AttendeeType.enumOf
        // returns it.
        com.huawei.hwmsdk.enums.ConfRole role = com.huawei.hwmsdk.enums.ConfRole.enumOf(model.getRole().getType());
        attendeeBaseInfo.setRole(role == null ? com.huawei.hwmsdk.enums.ConfRole.ROLE_ATTENDEE : role);
        AttendeeType type = AttendeeType.enumOf(model.getType().getIndex());
        attendeeBaseInfo.setType(type);
        attendeeBaseInfo.setThirdAccount(model.getThirdUserId());
        attendeeBaseInfo.setIsSelf(model.isSelf());
        attendeeBaseInfo.setIsAutoInvite(model.getIsAutoInvite());
        return attendeeBaseInfo;
    }

    /**
     * Scans in order and returns the first item whose non-empty number or non-empty third-party
     * account equals attItem's; e.g. an item with empty number and third account "x" is found for
     * an attItem with third account "x". Returns null for a null or empty list, a null attItem or
     * no match.
     */
    public static AttendeeBaseInfo findInList(List<AttendeeBaseInfo> lists, AttendeeBaseInfo attItem) {
        if (lists == null || lists.isEmpty() || attItem == null) {
            return null;
        }
        for (AttendeeBaseInfo item : lists) {
            if (!TextUtils.isEmpty(item.getNumber()) && item.getNumber().equals(attItem.getNumber())) {
                return item;
            }
            if (!TextUtils.isEmpty(item.getThirdAccount()) && item.getThirdAccount().equals(attItem.getThirdAccount())) {
                return item;
            }
        }
        return null;
    }
}
