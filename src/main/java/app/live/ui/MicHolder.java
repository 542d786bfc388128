/*
 * Wires the microphone indicator so a tap closes the microphone through the RtLiveRoom singleton,
 * and lets callers show or hide that indicator.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MicHolder extends BaseView {

    public RelativeLayout micLayout;
    public RelativeLayout micViewLayout;

    public MicHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onBindViews(Object arg) {
        micLayout = (RelativeLayout) findView(R.id.pad_mic_rel);
        // Falls back to the local-video mic layout when the pad layout is absent from this root.
        if(micLayout == null){
            micLayout = (RelativeLayout) findView(R.id.receiverLocalVideo_mic_rel);
        }
        micViewLayout = (RelativeLayout) findView(R.id.pad_mic_view_rel);

        // A null arg or true attaches click handlers; false leaves the views without them. A
        // non-Boolean arg throws ClassCastException.
        boolean bind = arg == null || (boolean) arg;
        if (bind) {

            if (micViewLayout != null) {
                micViewLayout.setOnClickListener(MicHolder.this);
            }
            micLayout.setOnClickListener(MicHolder.this);

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Any of the three mic ids closes the mic; other views are only tracked.
        if (id == R.id.pad_mic_view_rel || id == R.id.pad_mic_rel || id == R.id.receiverLocalVideo_mic_rel) {
            RtLiveRoom.getInstance().closeMic();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void triggerMicClick() {
        // Acts like a real tap: closes the mic and reports the click.
        onClick(micLayout);
    }

    @SuppressLint("WrongConstant")
    public void setMicVisible(boolean isMicVisible) {
        if (micLayout != null) {
            micLayout.setVisibility(isMicVisible ? View.VISIBLE : View.GONE);
        }

        if (micViewLayout != null) {
            micViewLayout.setVisibility(isMicVisible ? View.VISIBLE : View.GONE);
        }
    }
}
