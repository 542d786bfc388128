/*
 * Settings panel with two toggle views, hard encode and background play, each mirroring a boolean
 * preference. Binding seeds each view's selected state from WebcastPrefs. A click flips the
 * selection and saves it, and for hard encode it also reports the new value to the
 * HardEncodeListener.
 */
package app.idc;

import android.view.View;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.panel.BaseView;
import app.webcast.WebcastPrefs;

public class PadSettings extends BaseView {

    private HardEncodeListener listener;
    private View hardEncodeView;
    private View backgroundPlayView;


    public PadSettings(View parent, Object data) {
        super(parent, data);
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onBindViews(Object data) {
        hardEncodeView = findView(R.id.pad_hard_encode_iv);
        hardEncodeView.setOnClickListener(this);
        // Hard encode reads "glive.pub.video.decode.type" with getBoolean, while background play
        // counts as enabled when its key is unset.
        hardEncodeView.setSelected(WebcastPrefs.getInstance().getBoolean("glive.pub.video.decode.type"));

        backgroundPlayView = findView(R.id.pad_enable_brackgroun_play_iv);
        backgroundPlayView.setOnClickListener(this);
        backgroundPlayView.setSelected(WebcastPrefs.getInstance().getBooleanOrDefault("glive.enable.backgroud.play",true));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pad_hard_encode_iv) {
            // The selection is flipped first, so the saved preference and the listener both get
            // the same new value.
            hardEncodeView.setSelected(!hardEncodeView.isSelected());
            WebcastPrefs.getInstance().putBoolean2("glive.pub.video.decode.type",hardEncodeView.isSelected());
            // With no listener set, the hard-encode change is still saved; only the notification
            // is skipped.
            if (null != listener) {
                listener.onHardEncodeChanged(hardEncodeView.isSelected());
            }
        } else if (v.getId() == R.id.pad_enable_brackgroun_play_iv){
            backgroundPlayView.setSelected(!backgroundPlayView.isSelected());
            WebcastPrefs.getInstance().putBoolean2("glive.enable.backgroud.play",backgroundPlayView.isSelected());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The listener may be replaced at any time, and null stops notifications.
     */
    public void setListener(HardEncodeListener listener) {
        this.listener = listener;
    }

}
