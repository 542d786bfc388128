/*
 * Carries a survey submission: the conference id, a task UUID, the user id, the submitter's role,
 * the sub-event and the submit type. The fields are public and each has a getter and a setter that
 * returns this, so a submission can be built by chaining. The constructor does no work and nothing
 * is checked, so strings and enums stay null until set.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.BasicConfRole;
import com.huawei.hwmsdk.enums.SubEventType;
import com.huawei.hwmsdk.enums.SurveySubmitType;

public class NssSurveyParam {
    public BasicConfRole role ;
    public SubEventType subEvent ;
    /**
     * This is the one field LoginNssSurveyParam lacks; it stays null unless setSubmitType is
     * called.
     */
    public SurveySubmitType submitType ;
    public String confId = null;
    public String taskUuid = null;
    public String userId = null;

    public NssSurveyParam() {
    }

    public String getConfId(){
        return this.confId;
    }

    public NssSurveyParam setConfId(String confId){
        this.confId = confId;
        return this;
    }

    public BasicConfRole getRole() {
        return this.role;
    }

    public NssSurveyParam setRole(BasicConfRole role){
        this.role = role;
        return this;
    }

    public SubEventType getSubEvent() {
        return this.subEvent;
    }

    public NssSurveyParam setSubEvent(SubEventType subEvent){
        this.subEvent = subEvent;
        return this;
    }

    public SurveySubmitType getSubmitType() {
        return this.submitType;
    }

    public NssSurveyParam setSubmitType(SurveySubmitType submitType){
        this.submitType = submitType;
        return this;
    }

    public String getTaskUuid(){
        return this.taskUuid;
    }

    public NssSurveyParam setTaskUuid(String taskUuid){
        this.taskUuid = taskUuid;
        return this;
    }

    public String getUserId(){
        return this.userId;
    }

    public NssSurveyParam setUserId(String userId){
        this.userId = userId;
        return this;
    }

}
