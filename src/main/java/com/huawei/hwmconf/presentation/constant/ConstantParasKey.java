/*
 * String keys naming parameters passed between components, such as the conference ID, handle,
 * subject and media or call options.
 */
package com.huawei.hwmconf.presentation.constant;

public class ConstantParasKey {
    public static final String CONFID = "confId";
    public static final String CONF_HANDLE = "confHandle";
    public static final String SUBJECT = "subject";
    public static final String IS_VIDEO = "isVideo";
    public static final String IS_PUSH = "isPush";
    public static final String FROM_NEW_INTENT = "from_new_intent";
    /**
     * The keys mix camelCase and underscore styles, so each must be used exactly as written.
     */
    public static final String IS_AUTO_ANSWER = "is_auto_answer";
    public static final String IS_OPEN_MIC = "isOpenMic";
    public static final String IS_WATCH = "isWatch";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String IS_OPEN_CAMERA = "isOpenCamera";
    public static final String IS_ANONY_VIDEO = "isAnonyVideo";
}
