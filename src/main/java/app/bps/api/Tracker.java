package app.bps.api;

import android.app.Activity;

import java.util.Map;

import app.bps.AppIdConfig;

/**
 * The behaviour-log tracker: set up for an app id, it records a page's events and when the page is
 * left.
 */
public interface Tracker {
    void log(String message);

    void trackEvent(Object page, String eventId, Map<String, Object> params);

    void onPageLeave(Object page);

    void init(Activity activity, AppIdConfig config);
}
