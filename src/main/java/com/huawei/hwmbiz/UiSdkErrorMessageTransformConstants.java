/*
 * Maps error codes into the codes the UI SDK uses. getCodeMap fills one shared map on first use
 * and returns it afterwards. switchSdkErrorCode looks a code up there and falls back to the code
 * itself when it has no entry.
 */
package com.huawei.hwmbiz;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UiSdkErrorMessageTransformConstants {
    public static final int SITE_CALL_NUMBER_ILLEGAL_URI = 11072033;
    public static final int CONF_ONLY_ALLOW_USER_IN_ORG = 11071074;
    public static final int CONF_CANCEL_FAIL_AS_CONF_STARTED = 11071067;
    public static final int CONF_LOCKED = 11072050;
    public static final int CONF_SMS_ILLEGAL = 11071025;
    public static final int CONF_START_TIME_OVER_MAX_SCHEDULE_TIME = 11071014;
    public static final int CONF_CLOSED_RECENTLY = 112;
    public static final int CONF_ROLE_AUTHENTICATION_FAILED = 91;
    public static final int VMR_CONF_CONFLICT = 11071005;
    public static final int CONF_NOT_ALLOW_ANONYMOUS = 11071073;
    public static final int VMR_ONLY_ALLOW_CHAIR_START_CONF = 95;
    public static final int SITE_CALL_NUMBER_IS_EMPTY = 11072031;
    public static final int NOT_ALLOWED_GUEST_FIRST_JOIN = 103;
    public static final int CONF_ONLY_ALLOW_USER_INVITED = 11071075;
    public static final int CONF_AUTHEN_NEED_PASSWORD = 11070009;
    public static final int PARTICIPANT_AUTHENTICATION_FAILED = 11081006;
    public static final int CONF_DATA_NOT_FOUND = 11070005;
    /**
     * Filled lazily by getCodeMap. ConcurrentHashMap holds no null values, so a null from get
     * means the code has no entry.
     */
    public static Map<Integer, Integer> codeMap = new ConcurrentHashMap<>();

    public static synchronized Map<Integer, Integer> getCodeMap() {
        // Only one thread fills the map at a time, so no caller gets it back partly filled.
        if (!codeMap.isEmpty()) {
            return codeMap;
        }
        // Each key appears once, so the map ends up with 26 entries, and several keys can share
        // the same result.
        codeMap.put(111070010, CONF_ROLE_AUTHENTICATION_FAILED);
        codeMap.put(111071004, VMR_ONLY_ALLOW_CHAIR_START_CONF);
        codeMap.put(111071058, NOT_ALLOWED_GUEST_FIRST_JOIN);
        codeMap.put(111071072, CONF_CLOSED_RECENTLY);
        codeMap.put(111070005, CONF_DATA_NOT_FOUND);
        codeMap.put(111070009, CONF_AUTHEN_NEED_PASSWORD);
        codeMap.put(111071005, VMR_CONF_CONFLICT);
        codeMap.put(111071014, CONF_START_TIME_OVER_MAX_SCHEDULE_TIME);
        codeMap.put(111071025, CONF_SMS_ILLEGAL);
        codeMap.put(111071067, CONF_CANCEL_FAIL_AS_CONF_STARTED);
        codeMap.put(111071073, CONF_NOT_ALLOW_ANONYMOUS);
        codeMap.put(111071074, CONF_ONLY_ALLOW_USER_IN_ORG);
        codeMap.put(111071075, CONF_ONLY_ALLOW_USER_INVITED);
        codeMap.put(111072031, SITE_CALL_NUMBER_IS_EMPTY);
        codeMap.put(111072033, SITE_CALL_NUMBER_ILLEGAL_URI);
        codeMap.put(111072050, CONF_LOCKED);
        codeMap.put(111081006, PARTICIPANT_AUTHENTICATION_FAILED);
        codeMap.put(412100012, 10005);
        // This key and the ones on the next two lines all give 10006, so a result cannot be traced
        // back to a single key.
        codeMap.put(206010000, 10006);
        codeMap.put(206030000, 10006);
        codeMap.put(206010025, 10006);
        codeMap.put(412100010, 10007);
        codeMap.put(206030015, 10007);
        codeMap.put(412100015, 10009);
        codeMap.put(200000005, 10010);
        codeMap.put(412200010, 10011);
        return codeMap;
    }

    /**
     * Returns the mapped code when one exists, otherwise the input unchanged. For example,
     * 111071072 gives CONF_CLOSED_RECENTLY (112), while 5 has no entry and comes back as 5. Each
     * getCodeMap call takes the class lock, and the first call fills the map.
     */
    public static int switchSdkErrorCode(int code) {
        return getCodeMap() == null || getCodeMap().isEmpty() || getCodeMap().get(code) == null ? code :
                getCodeMap().get(code);
    }
}
