/*
 * Controls a raise-hand button. A tap sends a hand-up or hand-down request to the live room SDK,
 * depending on whether the hand icon is currently selected, and then tells an optional listener.
 * The tap itself does not change the icon's selected state; only setHandRaised does. The button is
 * shown only while the live room reports the live as started.
 */
package app.chat.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;

public class HandView2 extends BaseView {
    public ImageView handIv;
    public View handLayout;
    public View peopleLayout;
    public TextView handTimeTv;
    public HandListener listener;

    public boolean enabled = true;

    public void setHandVisible(boolean visible) {
        // Shown only when the caller asks for it and the live has started; otherwise the button is
        // GONE.
        handLayout.setVisibility((visible && RtLiveRoom.getInstance().isLiveStarted()) ? View.VISIBLE : View.GONE);

        String aa = "setImageHandVisible: ------------------------"+handLayout.getVisibility();
    }

    @Override
    public void onPreInit(Object data) {

    }

    public void setHandEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setHandRaised(String liveUserName, boolean isRaise) {
        if (isRaise) {
            handIv.setSelected(true);
        } else {
            handIv.setSelected(false);
        }
    }

    @Override
    public void onBindViews(Object data) {
        // Data must be a HandListener or null; this field has no initializer, so the value
        // survives the superclass constructor.
        listener = (HandListener) data;
        handLayout = findView(R.id.linHand);
        peopleLayout = findView(R.id.linPeople);

        handLayout.setOnClickListener(this);
        handIv = handLayout.findViewById(R.id.imgHand);
        handTimeTv = handLayout.findViewById(R.id.txtHandTime);
        handTimeTv.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vId = v.getId();
        // Taps are ignored while setHandEnabled(false) is in effect, though they are still
        // tracked.
        if (vId == R.id.linHand && enabled) {
            if (handIv.isSelected()) {
                RtLiveRoom.getInstance().getRtSdk().roomHanddown(false, null);
            } else {
                RtLiveRoom.getInstance().getRtSdk().roomHandup("", null);
            }
            if (listener != null) {
                listener.onHandToggled();
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public HandView2(View rootView, Object data) {
        super(rootView, data);
    }

    public static interface HandListener {
        void onHandToggled();
    }
}
