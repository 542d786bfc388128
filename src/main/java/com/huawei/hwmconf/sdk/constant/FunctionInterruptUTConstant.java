/*
 * Numbers and short descriptions for each reason a meeting function can stop early, grouped under
 * one enum whose codes run from 1 to 38 with no gaps, in declaration order. The outer class only
 * holds that enum and cannot be instantiated.
 */
package com.huawei.hwmconf.sdk.constant;

/**
 * The reasons a meeting function stops before it is done, reported to the usage statistics: each
 * with its number and a short description.
 */
public class FunctionInterruptUTConstant {
    private FunctionInterruptUTConstant() {
    }

    /**
     * Each code is given explicitly rather than taken from the constant's position. Reordering the
     * constants therefore leaves the reported numbers unchanged, but editing a number changes what
     * is reported for that reason.
     */
    public enum FunctionInterruptErrorCode {
        APP_ID_LOGIN_PARAM_INVALID(1, "app id login param invalid"),
        CONFID_ID_INVALID(2, "confid id invalid"),
        CONFID_NETWORK_ERROR(3, "confid network error"),
        CREATE_CONF_MYINFO_CACHE_FAILED(4, "create conf myinfo cache failed"),
        CREATE_CONF_NETWORK_ERROR(5, "create conf network error"),
        CREATE_CONF_OR_CALL_EXISTED(6, "create conf or call existed"),
        INVITATION_NOT_IN_CONF(7, "invitation not in conf"),
        INVITATION_NO_INTENT(8, "invitation no intent"),
        INVITATION_NO_MSG(9, "invitation no msg"),
        JOIN_CONF_CONF_ID_INVALID(10, "join conf conf id invalid"),
        JOIN_CONF_CONF_OR_CALL_EXISTED(11, "join conf conf or call existed"),
        JOIN_CONF_GET_NICKNAME_FAILED(12, "join conf get nickname failed"),
        JOIN_CONF_GET_RANDOM_REQUEST_FAILED(13, "join conf get random request failed"),
        JOIN_CONF_INVALID_RANDOM(14, "join conf invalid random"),
        JOIN_DATA_CONF_ALREADY_EXIST(15, "join data conf already exist"),
        JOIN_DATA_CONF_JOIN_FAILED(16, "join data conf join failed"),
        JOIN_DATA_CONF_KEY_INFO_INVALID(17, "join data conf key info invalid"),
        MIC_INMEETING_VIEW_INVALID(18, "mic inmeeting view invalid"),
        MIC_IN_SIM_CALL(19, "mic in sim call"),
        MIC_NOT_ALLOW_SELF(20, "mic not allow self"),
        MIC_PERMISSION_DENIED(21, "mic permission denied"),
        MIC_SDK_UN_SUCCESS_DISABLED(22, "mic sdk un success disabled"),
        MIC_WEBINAR_DISABLED(23, "mic webinar disabled"),
        MIC_WEBINAR_PAUSED(24, "mic webinar paused"),
        RANDOM_LINK_JOIN_CONF_PARAM_INVALID(25, "random link join conf param invalid"),
        SEND_MSG_EMPTY(26, "send msg empty"),
        SEND_MSG_KEY_INFO_INVALID(27, "send msg key info invalid"),
        SEND_MSG_SENDER_INVALID(28, "send msg sender invalid"),
        SEND_MSG_TARGET_INVALID(29, "send msg target invalid"),
        SEND_MSG_TOO_FREQUENTLY(30, "send msg too frequently"),
        SEND_MSG_VIEW_INVALID(31, "send msg view invalid"),
        SHARE_DEVICE_NOT_SUPPORT(32, "share device not support"),
        SHARE_INMEETING_VIEW_INVALID(33, "share inmeeting view invalid"),
        SHARE_LOCKED(34, "share locked"),
        SHARE_NOT_ALLOW_SHARE(35, "share not allow share"),
        SHARE_OTHER_IS_SHARING(36, "share other is sharing"),
        SHARE_TIME_OUT(37, "share time out"),
        /**
         * The last constant ends with a semicolon because the enum goes on to declare fields, a
         * constructor and getters.
         */
        SHARE_WHITE_BOARD_CASTING(38, "share white board casting");

        private final int code;
        private final String desc;

        FunctionInterruptErrorCode(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Returns the explicit code, not ordinal(). For example, SHARE_TIME_OUT gives 37, while
         * its ordinal is 36 because ordinals start at 0.
         */
        public int getErrorCode() {
            return code;
        }

        /**
         * The description is the constant's name in lower case with spaces, so a reason can be
         * logged as readable text next to its number.
         */
        public String getErrorDesc() {
            return desc;
        }
    }
}
