/*
 * Holds shared SDK state: a token, a retry limit, the last event, the current Activity and
 * per-class show timestamps. recordShow writes the timestamp that wasShown and getShowTime read
 * back, and getAndroidId reads the device id through the stored Activity.
 */
package app.bps;

import android.app.Activity;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class BpsConfig {
    public boolean initialized;
    public Map<Object, String> showTimes;
    public Activity activity;
    public String token;

    public final String sdkName;
    public final String eventUrl;
    public int maxRetry;
    public String lastEvent;

    public BpsConfig() {
        sdkName = "NLBpsNativeSDK:1.0.3";
        eventUrl = "https://bps.nengliba.com/api/event/";
        token = "";
        maxRetry = 5;
        lastEvent = "";
        initialized = false;
        showTimes = new HashMap<>(16);
        activity = null;
    }

    /**
     * The entry is keyed by the adapter's class, so all instances of one class share a single
     * entry and each later call overwrites the earlier time, which is stored as a decimal
     * millisecond string.
     */
    public void recordShow(Object adapter) {
        Class cls = adapter.getClass();
        synchronized (BpsConfig.class) {
            showTimes.put(cls, String.valueOf(System.currentTimeMillis()));
        }
    }

    public boolean wasShown(Object adapter) {
        return showTimes.containsKey(adapter.getClass());
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAndroidId() {
        try {
            // If no Activity has been set, the resulting NullPointerException is caught below and
            // an empty string is returned.
            return Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public String getShowTime(Object adapter) {
        return showTimes.get(adapter.getClass());
    }

    public boolean hasToken() {
        return !"".equals(token) && token != null;
    }

    public String getSdkName() {
        return sdkName;
    }
}
