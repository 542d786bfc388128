/*
 * Holds a report time, app and OS strings, a task version string and two enum values in public
 * fields, with getters and setters that return this. confirmResult and subEvent start as null and
 * reportTime starts at 0, so a notice built without those setters carries these defaults.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.SubEventType;
import com.huawei.hwmsdk.enums.SurveySubmitType;

/**
 * 提交满意度参数
 *
 */
public class ConfNoticeParam {
    public long reportTime;
    public String appVersion;
    public SurveySubmitType confirmResult;
    public String osName;
    public String taskVer;
    public SubEventType subEvent;

    public String getAppVersion() {
        return appVersion;
    }

    public SurveySubmitType getConfirmResult() {
        return confirmResult;
    }

    public String getOsName() {
        return osName;
    }

    public long getReportTime() {
        return reportTime;
    }

    public SubEventType getSubEvent() {
        return subEvent;
    }

    public String getTaskVer() {
        return taskVer;
    }

    public ConfNoticeParam setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * Stores the enum constant or null as given. No survey state is checked here.
     */
    public ConfNoticeParam setConfirmResult(SurveySubmitType confirmResult) {
        this.confirmResult = confirmResult;
        return this;
    }

    public ConfNoticeParam setOsName(String osName) {
        this.osName = osName;
        return this;
    }

    /**
     * The long is stored as passed; this class applies no unit or clock.
     */
    public ConfNoticeParam setReportTime(long reportTime) {
        this.reportTime = reportTime;
        return this;
    }

    public ConfNoticeParam setSubEvent(SubEventType subEvent) {
        this.subEvent = subEvent;
        return this;
    }

    public ConfNoticeParam setTaskVer(String taskVer) {
        this.taskVer = taskVer;
        return this;
    }
}
