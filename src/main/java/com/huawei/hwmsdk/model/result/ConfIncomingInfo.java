/*
 * Carries an incoming conference's handle, subject, media type and server type as public fields,
 * each with a getter and a fluent setter that returns this.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfServerType;

/**
 * ConfIncomingInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfIncomingInfo {
    /**
     * confHandle is a plain String stored as given; nothing here parses or checks it.
     */
    public String confHandle;
    public ConfMediaType confMediaType;
    public ConfServerType confServerType;
    public String subject;

    public String getConfHandle() {
        return confHandle;
    }

    /**
     * Like the other setters, it accepts null and returns this, so a record can be built in one
     * chain such as setConfHandle(h).setSubject(s).
     */
    public ConfIncomingInfo setConfHandle(String confHandle) {
        this.confHandle = confHandle;
        return this;
    }

    public ConfMediaType getConfMediaType() {
        return confMediaType;
    }

    public ConfIncomingInfo setConfMediaType(ConfMediaType confMediaType) {
        this.confMediaType = confMediaType;
        return this;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    public ConfIncomingInfo setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public ConfIncomingInfo setSubject(String subject) {
        this.subject = subject;
        return this;
    }
}
