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

    public MoveBreakoutConfAttendeeInfo setMoveType(MoveGroupType moveType) {
        this.moveType = moveType;
        return this;
    }

    public String getTargetBreakoutId() {
        return targetBreakoutId;
    }

    public MoveBreakoutConfAttendeeInfo setTargetBreakoutId(String targetBreakoutId) {
        this.targetBreakoutId = targetBreakoutId;
        return this;
    }

    public String getTargetBreakoutName() {
        return targetBreakoutName;
    }

    public MoveBreakoutConfAttendeeInfo setTargetBreakoutName(String targetBreakoutName) {
        this.targetBreakoutName = targetBreakoutName;
        return this;
    }
}
