/*
 * A thin BaseView that, on binding, wraps its whole root in a PadReceiverLiveVideoHolder kept in
 * panelView. Clicks only go to the analytics tracker, and onPreInit and refreshPanel do nothing.
 */
package app.live.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.panel.BaseView;

public class PanelController extends BaseView {
    public PanelController(View view, Object param) {
        super(view, param);
    }


    public PadReceiverLiveVideoHolder panelView;

    @Override
    public void onPreInit(Object bundle) {
    }

    @Override
    public void onBindViews(Object bundle) {
        panelView = new PadReceiverLiveVideoHolder(rootView, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void refreshPanel() {

    }
}
