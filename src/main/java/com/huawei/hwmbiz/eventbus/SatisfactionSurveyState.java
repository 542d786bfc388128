/*
 * Event wrapping a LoginNssSurveyNotifyInfo and turning its conference role into one of the
 * ConfRoleForWebView strings.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmsdk.enums.LoginBasicConfRole;
import com.huawei.hwmsdk.model.result.LoginNssSurveyNotifyInfo;

public class SatisfactionSurveyState {
    public LoginNssSurveyNotifyInfo surveyNotifyInfo;

    public SatisfactionSurveyState(LoginNssSurveyNotifyInfo loginNssSurveyNotifyInfo) {
        this.surveyNotifyInfo = loginNssSurveyNotifyInfo;
    }

    public LoginNssSurveyNotifyInfo getSurveyNotifyInfo() {
        return surveyNotifyInfo;
    }

    /**
     * Role strings that transformConfRole returns for the three recognised roles.
     */
    public static class ConfRoleForWebView {
        // 主持人
        public static final String CHAIR = "chair";

        // 观众
        public static final String AUDIENCE = "audience";

        // 与会人
        public static final String GUEST = "guest";
    }

    /**
     * Checks the role against three LoginBasicConfRole values in turn, e.g.
     * LOGIN_CONF_ROLE_AUDIENCE gives "audience"; any other role, null included, yields an empty
     * string. surveyNotifyInfo must be non-null before calling.
     */
    public String transformConfRole() {
        if (surveyNotifyInfo.getRole() == LoginBasicConfRole.LOGIN_CONF_ROLE_CHAIRMAN) {
            return ConfRoleForWebView.CHAIR;
        }
        if (surveyNotifyInfo.getRole() == LoginBasicConfRole.LOGIN_CONF_ROLE_AUDIENCE) {
            return ConfRoleForWebView.AUDIENCE;
        }
        if (surveyNotifyInfo.getRole() == LoginBasicConfRole.LOGIN_CONF_ROLE_ATTENDEE) {
            return ConfRoleForWebView.GUEST;
        }
        return "";
    }

}
