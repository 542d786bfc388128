/*
 * Holds a view that shows no content: both setup hooks do nothing, and a click is only reported to
 * the analytics click tracker.
 */
package app.live.ui;

import android.view.View;

import app.chat.panel.BaseView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 空白
 *
 */

public class BlankHolder extends BaseView {
    public BlankHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onBindViews(Object arg) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reporting the tap is the only effect of a click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
