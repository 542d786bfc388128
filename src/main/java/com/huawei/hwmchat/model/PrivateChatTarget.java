/*
 * Represents a private-chat target as an AttendeeInfo identified by uuid, numeric user id and
 * client device type, so the same user on two devices counts as two targets.
 */
package com.huawei.hwmchat.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.Objects;

public class PrivateChatTarget extends AttendeeInfo {
    /**
     * Accepts any AttendeeInfo, so a target equals a plain attendee that has the same three keys;
     * name, role and the other fields are ignored.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof AttendeeInfo)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        AttendeeInfo info = (AttendeeInfo) obj;
        // 只根据关键依据判定是否相同
        return (TextUtils.equals(getUserUuid(), info.getUserUuid())) &&
                (getUserId() == info.getUserId()) &&
                (this.getClientDeviceType().equals(info.getClientDeviceType()));
    }

    @Override
    public int hashCode() {
        // Hashes the same three keys that equals compares, so equal targets hash alike.
        return Objects.hash(getUserUuid(), getUserId(), getClientDeviceType());
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the role and user id on two lines; the uuid and name are left out of the text.
        StringBuilder sb = new StringBuilder();
        sb.append("role: ").append(getRole()).append("\n").append("userId: ").append(getUserId());
        return sb.toString();
    }
}
