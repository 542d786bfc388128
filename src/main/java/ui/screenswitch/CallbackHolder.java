/*
 * Treats the root view itself as an auto-hiding bar and forwards each visibility change to an
 * optional callback's onPosition2. Clicks do nothing beyond being reported to the analytics
 * helper.
 */
package ui.screenswitch;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.norroto.AutoHideBar;

public class CallbackHolder extends AutoHideBar {

    public Callback callback;

    public CallbackHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void notifyVisibility(int visibility) {
        // With no callback set, visibility changes are dropped.
        if (callback != null) {
            callback.onPosition2(visibility);
        }
    }

    @Override
    public void onBindViews(Object data) {
        // The whole root becomes the bar, so no child lookup is needed.
        barView = rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface Callback {
        void onPosition2(int position);
    }
}
