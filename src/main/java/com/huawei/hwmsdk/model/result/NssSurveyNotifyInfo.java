/*
 * Carries the details of a survey notification: URLs, conference id, subject and description,
 * expiry, role, display moment, sub-event, priority and task identifiers. Every field is public
 * and has a getter plus a setter that stores the value unchanged and returns this, so an instance
 * can be filled in one chained expression. No method checks, converts or links fields.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.BasicConfRole;
import com.huawei.hwmsdk.enums.SubEventType;

public class NssSurveyNotifyInfo {
    public String absoluteUrl;
    public String apiUrl;
    public String confId;
    public String description;
    /**
     * expireTime is a long kept exactly as given. This class fixes no unit or epoch for it, and an
     * unset instance reports 0.
     */
    public long expireTime;
    public BasicConfRole role;
    /**
     * showMoment is a free-form String rather than an enum, so any value is accepted and returned
     * unchanged.
     */
    public String showMoment;
    public SubEventType subEvent;
    public String subject;
    /**
     * taskPriority is a raw int with no range check, and it reads as 0 when unset.
     */
    public int taskPriority;
    public String taskUuid;
    public String taskVer;
    /**
     * userId is a String here, while MeetingAttendeeBaseInfo and RecordWndInfo hold userId as an
     * int, so values must be converted when passed between them.
     */
    public String userId;

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getConfId() {
        return confId;
    }

    public String getDescription() {
        return description;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public BasicConfRole getRole() {
        return role;
    }

    public String getShowMoment() {
        return showMoment;
    }

    public SubEventType getSubEvent() {
        return subEvent;
    }

    public String getSubject() {
        return subject;
    }

    public int getTaskPriority() {
        return taskPriority;
    }

    public String getTaskUuid() {
        return taskUuid;
    }

    public String getTaskVer() {
        return taskVer;
    }

    public String getUserId() {
        return userId;
    }

    public NssSurveyNotifyInfo setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
        return this;
    }

    public NssSurveyNotifyInfo setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        return this;
    }

    public NssSurveyNotifyInfo setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public NssSurveyNotifyInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public NssSurveyNotifyInfo setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public NssSurveyNotifyInfo setRole(BasicConfRole role) {
        this.role = role;
        return this;
    }

    public NssSurveyNotifyInfo setShowMoment(String showMoment) {
        this.showMoment = showMoment;
        return this;
    }

    public NssSurveyNotifyInfo setSubEvent(SubEventType subEvent) {
        this.subEvent = subEvent;
        return this;
    }

    public NssSurveyNotifyInfo setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public NssSurveyNotifyInfo setTaskPriority(int taskPriority) {
        this.taskPriority = taskPriority;
        return this;
    }

    public NssSurveyNotifyInfo setTaskUuid(String taskUuid) {
        this.taskUuid = taskUuid;
        return this;
    }

    public NssSurveyNotifyInfo setTaskVer(String taskVer) {
        this.taskVer = taskVer;
        return this;
    }

    public NssSurveyNotifyInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
