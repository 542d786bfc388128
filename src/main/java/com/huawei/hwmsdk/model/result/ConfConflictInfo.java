package com.huawei.hwmsdk.model.result;

/**
 * ConfConflictInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfConflictInfo {
    public String conflictConfId;
    public String conflictConfOwnerName;
    public String conflictConfSubject;
    public boolean isConflictConfOwner;

    public String getConflictConfId() {
        return conflictConfId;
    }

    public String getConflictConfOwnerName() {
        return conflictConfOwnerName;
    }

    public String getConflictConfSubject() {
        return conflictConfSubject;
    }

    public boolean getIsConflictConfOwner() {
        return isConflictConfOwner;
    }
}
