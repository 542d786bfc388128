/*
 * Carries a client recording mode, a local recording state and a support flag; the two setters
 * return this so calls chain, and every field is public, so direct assignment bypasses the
 * accessors.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ClientRecordMode;
import com.huawei.hwmsdk.enums.LocalRecordState;

/**
 * LocalRecordInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class LocalRecordInfo {
    public ClientRecordMode clientRecMode;
    public LocalRecordState localRecordState;
    /**
     * False on a new object; it has a getter but no setter, so it is filled by writing the public
     * field.
     */
    public boolean isSupportClientRecord;

    public ClientRecordMode getClientRecMode() {
        return clientRecMode;
    }

    public LocalRecordInfo setClientRecMode(ClientRecordMode clientRecMode) {
        this.clientRecMode = clientRecMode;
        return this;
    }

    public LocalRecordState getLocalRecordState() {
        return localRecordState;
    }

    public LocalRecordInfo setLocalRecordState(LocalRecordState localRecordState) {
        this.localRecordState = localRecordState;
        return this;
    }

    public boolean getIsSupportClientRecord() {
        return isSupportClientRecord;
    }
}
