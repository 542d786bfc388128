/*
 * Collects the fields of a login-side notice report: a sub-event type, a confirmation result, the
 * app version, the OS name, a task version and a report time. Each is a public field with a getter
 * and a setter that returns this, so a report can be assembled by chaining. The strings and enums
 * start as null and reportTime as 0 until set.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.LoginSubEventType;
import com.huawei.hwmsdk.enums.LoginSurveySubmitType;

public class LoginConfNoticeParam {
    public LoginSurveySubmitType confirmResult ;
    public LoginSubEventType subEvent ;
    public String appVersion = null;
    public String osName = null;
    public String taskVer = null;
    /**
     * A long holding whatever time value the caller supplies; this class fixes no unit or epoch,
     * and 0 means it was never set or was set to 0.
     */
    public long reportTime;

    public LoginConfNoticeParam() {
    }

    public String getAppVersion(){
        return this.appVersion;
    }

    public LoginConfNoticeParam setAppVersion(String appVersion){
        this.appVersion = appVersion;
        return this;
    }
    public LoginSurveySubmitType getConfirmResult() {
        return this.confirmResult;
    }

    public LoginConfNoticeParam setConfirmResult(LoginSurveySubmitType confirmResult){
        this.confirmResult = confirmResult;
        return this;
    }

    public String getOsName(){
        return this.osName;
    }

    public LoginConfNoticeParam setOsName(String osName){
        this.osName = osName;
        return this;
    }

    public long getReportTime() {
        return this.reportTime;
    }

    public LoginConfNoticeParam setReportTime(long reportTime){
        this.reportTime = reportTime;
        return this;
    }

    public LoginSubEventType getSubEvent() {
        return this.subEvent;
    }

    public LoginConfNoticeParam setSubEvent(LoginSubEventType subEvent){
        this.subEvent = subEvent;
        return this;
    }

    public String getTaskVer(){
        return this.taskVer;
    }

    public LoginConfNoticeParam setTaskVer(String taskVer){
        this.taskVer = taskVer;
        return this;
    }

}
