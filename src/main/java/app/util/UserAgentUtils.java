package app.util;

import android.content.Context;

/**
 * The User-Agent header that the app's requests carry (the system's agent and the app's name and
 * version), and the names of the form fields that go with the login.
 */
public class UserAgentUtils {
    public static final String USERNAME_KEY = "username";
    public static final String PASSWORD_KEY = "password";
    /** The client whose service agreement the agreement page shows: this Android app. */
    public static final String AGREEMENT_TYPE = "android";
    /** The request field that names a study event (start, heartbeat, clock-in rule...). */
    public static final String KEY_EVENT_TYPE = "eventType";

    public static String getUserAgent(Context context) {
        String system = System.getProperty("http.agent", "Android");
        return system + " " + context.getPackageName() + "/" + CommonUtils.getVersionName(context);
    }

    /** The request field that names the kind of source a study report is about. */
    public static final String sourceType = "sourceType";
}
