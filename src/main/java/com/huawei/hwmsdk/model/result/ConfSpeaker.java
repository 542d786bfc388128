/*
 * Identifies a speaker by name, number and userId, three Strings with getters and fluent setters
 * returning this. No field is checked, so any of them may be null or empty.
 */
package com.huawei.hwmsdk.model.result;

/**
 * ConfSpeaker: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfSpeaker {
    public String name;
    public String number;
    public String userId;

    public String getName() {
        return name;
    }

    public ConfSpeaker setName(String name) {
        this.name = name;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public ConfSpeaker setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ConfSpeaker setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
