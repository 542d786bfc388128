/*
 * Phone variant of the settings screen that slides in and out. It embeds a PadSettings built on
 * its child layout and closes when the blank area is tapped. setListener passes the hard-encode
 * listener on to that embedded panel.
 */
package app.idc;

import android.view.View;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ViewAnimations;
import app.chat.panel.BaseView;

public class PhoneSettings extends BaseView {

    private View blankAreaView;
    private PadSettings childSettings;

    public PhoneSettings(View parent, Object data) {
        super(parent, data);
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onBindViews(Object data) {
        blankAreaView = findView(R.id.gs_idc_blank_area);
        blankAreaView.setOnClickListener(this);

        // The embedded panel exists only after binding, so calling setListener before onBindViews
        // fails on a null childSettings.
        childSettings = new PadSettings(findView(R.id.phone_child_more_setting_ly), null);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gs_idc_blank_area) {
            setVisible(false);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setVisible(boolean value) {
        // Unlike MorePanel, nothing is refreshed when showing, so the child keeps the toggle
        // states it read when it was bound.
        super.setVisible(value);

        if (value) {
            ViewAnimations.slideInFillAfter(rootView);
        } else {
            ViewAnimations.slideRightAndHide(rootView);
        }
    }

    public void setListener(HardEncodeListener listener) {
        // Forwarded unchanged, so hard-encode toggles in the embedded panel reach this listener
        // directly.
        childSettings.setListener(listener);
    }
}
