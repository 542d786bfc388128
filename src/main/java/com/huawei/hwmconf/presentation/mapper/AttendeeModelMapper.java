/*
 * Converts attendee data between layers: transform copies a native conference-logic attendee into
 * an AttendeeBaseInfo, and transformTo turns a list of AttendeeBaseInfo into AttendeeModel objects
 * for the presentation layer. Neither method keeps state, so one instance can serve many calls.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmsdk.enums.AttendeeType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttendeeModelMapper {

    public AttendeeBaseInfo transform(HwmAttendeeInfo hwmAttendeeInfo) {
        if (hwmAttendeeInfo == null) {
            return null;
        }

        AttendeeBaseInfo attendeeInfo = new AttendeeBaseInfo();

        attendeeInfo.setNumber(hwmAttendeeInfo.getNumber());
        attendeeInfo.setName(hwmAttendeeInfo.getName());
        attendeeInfo.setEmail(hwmAttendeeInfo.getEmail());
        attendeeInfo.setSms(hwmAttendeeInfo.getSms());
        attendeeInfo.setAccountId(hwmAttendeeInfo.getAcountId());
        attendeeInfo.setUserUuid(hwmAttendeeInfo.getUserUuid());
        // Integer flags count as true only when exactly 1; any other value, for example 2, maps to
        // false.
        attendeeInfo.setIsMute(hwmAttendeeInfo.getIsMute() == 1);
        ConfRole confRole = ConfRole.enumOf(hwmAttendeeInfo.getRole());
        // A role code that ConfRole.enumOf cannot match gives null, and that falls back to
        // ROLE_ATTENDEE, so callers never get a null role from this mapping.
        attendeeInfo.setRole(confRole==null? ConfRole.ROLE_ATTENDEE:confRole);
        attendeeInfo.setType(AttendeeType.enumOf(hwmAttendeeInfo.getType()));
        // The third-party account is filled from the same number field used for number.
        attendeeInfo.setThirdAccount(hwmAttendeeInfo.getNumber());
        // Self is always false here; nothing in the native attendee record is read to decide it.
        attendeeInfo.setIsSelf(false);
        attendeeInfo.setIsAutoInvite(hwmAttendeeInfo.getIsAutoInvite() == 1);
        return attendeeInfo;
    }

    public List<AttendeeModel> transformTo(List<AttendeeBaseInfo> attendeeInfoList) {
        // A null list yields an immutable empty list, so callers must not add to that result; a
        // non-null list yields a fresh, modifiable ArrayList.
        if (attendeeInfoList == null) {
            return Collections.emptyList();
        }
        List<AttendeeModel> list = new ArrayList<>();
        for (final AttendeeBaseInfo attendeeInfo : attendeeInfoList) {
            AttendeeModel attendeeModel = AttendeeModel.transform(attendeeInfo);
            // Entries for which AttendeeModel.transform returns null are dropped, so the output
            // can be shorter than the input.
            if (attendeeModel!= null){
                list.add(attendeeModel);
            }
        }

        return list;
    }

}
