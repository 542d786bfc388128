/*
 * Orders conference attendees for display. Null attendees go last. Attendees are then ordered by
 * state value, lowest first. Next comes a fixed chain of yes/no flags where the attendee with the
 * flag set sorts first: self, host, cohost, sharing, roll-called, broadcasted and hand raised.
 * Unmuted attendees come before muted ones. Pinyin strings decide last, with empty ones at the
 * end. compare asks getCompareCodeByBoolean for each flag in turn and stops at the first non-null
 * code, falling back to compareNamePinyin.
 */
package com.huawei.hwmconf.sdk.util;

import android.text.TextUtils;

import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.io.Serializable;
import java.util.Comparator;

public class ParticipantListComparator implements Comparator<AttendeeInfo>, Serializable {
    public static final long serialVersionUID = 642515669501132738L;

    /**
     * Returns 0 when both names are empty and puts an empty or null name after a non-empty one.
     * Otherwise String.compareTo orders the names by UTF-16 code units, so "li" sorts before
     * "wang".
     */
    public static int compareNamePinyin(String currName, String preName){
        if (TextUtils.isEmpty(currName) && TextUtils.isEmpty(preName)){
            return 0;
        }
        if (TextUtils.isEmpty(currName)){
            return 1;
        }
        if (TextUtils.isEmpty(preName)){
            return -1;
        }
        return currName.compareTo(preName);
    }

    /**
     * A null result means the flags tie and the caller should move on to the next key. Otherwise
     * the side whose flag is true sorts first: (true, false) gives -1 and (false, true) gives 1.
     */
    public static Integer getCompareCodeByBoolean(boolean b1, boolean b2){
        if (b1 == b2){
            return null;
        }
        if (b1){
            return -1;
        } else{
            return 1;
        }
    }

    @Override
    public int compare(AttendeeInfo currAtt, AttendeeInfo preAtt) {
        if (currAtt == null && preAtt == null){
            return 0;
        }
        if (currAtt == null){
            return 1;
        }
        if (preAtt == null){
            return -1;
        }
        ConfAttendeeState state1 = currAtt.getState();
        ConfAttendeeState state2 = preAtt.getState();
        // Lower state values sort first. Both getState results must be non-null, since getValue is
        // called on them without a check.
        if (state1.getValue() < state2.getValue()) {
            return -1;
        }
        if (state1.getValue() > state2.getValue()) {
            return 1;
        }
        // The first flag that differs decides the order, so reordering these blocks changes how
        // the list is sorted.
        Integer selfCode = getCompareCodeByBoolean(currAtt.getIsSelf(), preAtt.getIsSelf());
        if (selfCode != null){
            return selfCode;
        }
        Integer hostCode = getCompareCodeByBoolean(currAtt.getRole() == ConfRole.ROLE_HOST, preAtt.getRole() == ConfRole.ROLE_HOST);
        if (hostCode != null){
            return hostCode;
        }
        Integer cohostCode = getCompareCodeByBoolean(currAtt.getRole() == ConfRole.ROLE_COHOST, preAtt.getRole() == ConfRole.ROLE_COHOST);
        if (cohostCode != null){
            return cohostCode;
        }
        Integer sharingCode = getCompareCodeByBoolean(currAtt.getIsSharing(), preAtt.getIsSharing());
        if (sharingCode != null){
            return sharingCode;
        }
        Integer rollCallCode = getCompareCodeByBoolean(currAtt.getIsRollCall(), preAtt.getIsRollCall());
        if (rollCallCode != null){
            return rollCallCode;
        }
        Integer broadcastCode = getCompareCodeByBoolean(currAtt.getIsBroadcasted(), preAtt.getIsBroadcasted());
        if (broadcastCode != null){
            return broadcastCode;
        }
        Integer handupCode = getCompareCodeByBoolean(currAtt.getIsHandup(), preAtt.getIsHandup());
        if (handupCode != null){
            return handupCode;
        }
        // The arguments are swapped so an unmuted attendee sorts first: current unmuted and
        // previous muted gives (true, false), which returns -1.
        Integer muteCode = getCompareCodeByBoolean(preAtt.getIsMute(), currAtt.getIsMute());
        if (muteCode != null){
            return muteCode;
        }
        return compareNamePinyin(currAtt.getPinyin(), preAtt.getPinyin());
    }
}
