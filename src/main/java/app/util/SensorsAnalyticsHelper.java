package app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent;

import org.json.JSONObject;

/**
 * Sets up SensorsData analytics once the user has agreed to the privacy terms, and reports the
 * app's own events to it. No receiving server is configured, so events stay on the device.
 */
public class SensorsAnalyticsHelper {
    public static final SensorsAnalyticsHelper instance = new SensorsAnalyticsHelper();
    private static final String SERVER_URL = "";

    public static SensorsAnalyticsHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        SensorsDataAPI.startWithConfigOptions(context.getApplicationContext(), new SAConfigOptions(SERVER_URL));
    }

    /** One video play event, named by its eventType, with every field of the event as a property. */
    public void trackVideoPlay(VideoPlayEvent event) {
        try {
            SensorsDataAPI.sharedInstance().track(event.getEventType(), new JSONObject(new Gson().toJson(event)));
        } catch (Exception e) {
            LogUtils2.e("SensorsAnalyticsHelper", "trackVideoPlay: " + e);
        }
    }

    /** The organisation of the course being studied goes with every later event. */
    public void setOrgId(long orgId) {
        try {
            SensorsDataAPI.sharedInstance().registerSuperProperties(new JSONObject().put("orgId", orgId));
        } catch (Exception e) {
            LogUtils2.e("SensorsAnalyticsHelper", "setOrgId: " + e);
        }
    }
}
