package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.MoveGroupType;

/**
 * MoveBreakoutConfAttendeeInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class MoveBreakoutConfAttendeeInfo {
    public MoveGroupType moveType;
    public String targetBreakoutId;
    public String targetBreakoutName;

    public MoveGroupType getMoveType() {
        return moveType;
    }

    public String getTargetBreakoutId() {
        return targetBreakoutId;
    }

    public String getTargetBreakoutName() {
        return targetBreakoutName;
    }
}
