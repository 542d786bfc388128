/*
 * Carries an eventId and three free-form strings, arg1, arg2 and args, all null until set. Every
 * field has a chaining setter, but arg1 and arg2 have no getter and are read from the public
 * fields.
 */
package com.huawei.hwmsdk.model.param;

/**
 * UtilSpecialParam: a record the meeting SDK hands over or takes, field by field.
 */
public class UtilSpecialParam {
    public String arg1;
    public String arg2;
    public String args;
    public String eventId;

    public UtilSpecialParam setArg1(String arg1) {
        this.arg1 = arg1;
        return this;
    }

    public UtilSpecialParam setArg2(String arg2) {
        this.arg2 = arg2;
        return this;
    }

    public String getArgs() {
        return args;
    }

    public UtilSpecialParam setArgs(String args) {
        this.args = args;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public UtilSpecialParam setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }
}
