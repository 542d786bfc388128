/*
 * Adds meeting attendee data to AttendeeBaseInfo, such as hand-up and speaking flags, join time,
 * attendee state and device type, with fluent setters that return this. getPinyin builds a pinyin
 * form of the inherited name on demand through HWMPinYin and caches it in the pinyin field, so
 * later calls reuse that result instead of converting again.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmpinyin.HWMPinYin;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfAttendeeState;

public class MeetingAttendeeBaseInfo extends AttendeeBaseInfo {
    public String pinyin;
    public boolean isHandup;
    public int userId;
    public String orgId;
    public long joinTimeStamp;
    public ConfAttendeeState state;
    public ClientDeviceType clientDeviceType;
    public boolean isSpeaking;
    public boolean isAnonymous;

    /**
     * Returns "" without touching the cache when the inherited name is null. Otherwise a null or
     * empty pinyin is filled by HWMPinYin.toPinyin(getName(), "") and stored. A non-empty value is
     * returned as is, so after a name change setPinyin(null) forces a fresh conversion. Reading
     * the public pinyin field directly skips this step and may see null.
     */
    public String getPinyin() {
        if (getName() == null) {
            return "";
        }
        if (null == pinyin || pinyin.length() <= 0) {
            pinyin = HWMPinYin.toPinyin(getName(), "");
        }
        return pinyin;
    }

    public boolean getIsHandup() {
        return isHandup;
    }

    public int getUserId() {
        return userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public long getJoinTimeStamp() {
        return joinTimeStamp;
    }

    public ConfAttendeeState getState() {
        return state;
    }

    public ClientDeviceType getClientDeviceType() {
        return clientDeviceType;
    }

    public boolean getIsSpeaking() {
        return isSpeaking;
    }

    public boolean getIsAnonymous() {
        return isAnonymous;
    }

    /**
     * Passing null or "" here makes the next getPinyin call recompute the value from the name.
     */
    public MeetingAttendeeBaseInfo setPinyin(String pinyin) {
        this.pinyin = pinyin;
        return this;
    }

    public MeetingAttendeeBaseInfo setIsHandup(boolean isHandup) {
        this.isHandup = isHandup;
        return this;
    }

    public MeetingAttendeeBaseInfo setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public MeetingAttendeeBaseInfo setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public MeetingAttendeeBaseInfo setJoinTimeStamp(long joinTimeStamp) {
        this.joinTimeStamp = joinTimeStamp;
        return this;
    }

    public MeetingAttendeeBaseInfo setState(ConfAttendeeState state) {
        this.state = state;
        return this;
    }

    public MeetingAttendeeBaseInfo setClientDeviceType(ClientDeviceType clientDeviceType) {
        this.clientDeviceType = clientDeviceType;
        return this;
    }

    public MeetingAttendeeBaseInfo setIsSpeaking(boolean isSpeaking) {
        this.isSpeaking = isSpeaking;
        return this;
    }

    public MeetingAttendeeBaseInfo setIsAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
        return this;
    }
}
