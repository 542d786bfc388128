/*
 * Immutable key pairing a user ID with a RecordType, with value equality, so two requests for the
 * same user and type compare equal and hash alike and can serve as set members or map keys.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmsdk.enums.RecordType;

import java.util.Objects;

public class RecordRequestModel {
    public final int userId;
    public final RecordType recordType;

    public RecordRequestModel(int userId, RecordType recordType) {
        this.userId = userId;
        this.recordType = recordType;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal objects always share a hash.
        return Objects.hash(userId, recordType);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Requires the exact class, so a subclass instance never equals a RecordRequestModel.
        if (object == null || RecordRequestModel.class != object.getClass()) {
            return false;
        }

        RecordRequestModel model = (RecordRequestModel) object;
        // Comparing recordType with == also treats two null types as equal.
        return userId == model.userId && recordType == model.recordType;
    }

    @Override
    public String toString() {
        return "RecordRequestModel{" +
                "userId=" + userId +
                ", recordType=" + recordType +
                '}';
    }
}
