/*
 * Holds the identity part of a login-side survey: the conference id, a task UUID, the user id, a
 * role and a sub-event. All fields are public, with getters and setters that return this for
 * chaining. Unlike NssSurveyParam, it has no submit type and uses the Login-prefixed role and
 * sub-event enums.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.LoginBasicConfRole;
import com.huawei.hwmsdk.enums.LoginSubEventType;

public class LoginNssSurveyParam {
    public LoginBasicConfRole role ;
    public LoginSubEventType subEvent ;
    public String confId = null;
    public String taskUuid = null;
    /**
     * Kept as a String here, whereas GeneralWatchItemParam stores its userId as an int.
     */
    public String userId = null;

    public LoginNssSurveyParam() {
    }

    public String getConfId(){
        return this.confId;
    }

    public LoginNssSurveyParam setConfId(String confId){
        this.confId = confId;
        return this;
    }

    public LoginBasicConfRole getRole() {
        return this.role;
    }

    public LoginNssSurveyParam setRole(LoginBasicConfRole role){
        this.role = role;
        return this;
    }

    public LoginSubEventType getSubEvent() {
        return this.subEvent;
    }

    public LoginNssSurveyParam setSubEvent(LoginSubEventType subEvent){
        this.subEvent = subEvent;
        return this;
    }

    public String getTaskUuid(){
        return this.taskUuid;
    }

    public LoginNssSurveyParam setTaskUuid(String taskUuid){
        this.taskUuid = taskUuid;
        return this;
    }

    public String getUserId(){
        return this.userId;
    }

    public LoginNssSurveyParam setUserId(String userId){
        this.userId = userId;
        return this;
    }

}
