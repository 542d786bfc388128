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

    public ConfConflictInfo setConflictConfId(String conflictConfId) {
        this.conflictConfId = conflictConfId;
        return this;
    }

    public String getConflictConfOwnerName() {
        return conflictConfOwnerName;
    }

    public ConfConflictInfo setConflictConfOwnerName(String conflictConfOwnerName) {
        this.conflictConfOwnerName = conflictConfOwnerName;
        return this;
    }

    public String getConflictConfSubject() {
        return conflictConfSubject;
    }

    public ConfConflictInfo setConflictConfSubject(String conflictConfSubject) {
        this.conflictConfSubject = conflictConfSubject;
        return this;
    }

    public boolean getIsConflictConfOwner() {
        return isConflictConfOwner;
    }

    public ConfConflictInfo setIsConflictConfOwner(boolean isConflictConfOwner) {
        this.isConflictConfOwner = isConflictConfOwner;
        return this;
    }
}
