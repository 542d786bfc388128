/*
 * Drives an auto-hiding bar that holds a screen-switch image. Binding runs the superclass binding,
 * then finds the image in the bar view and registers this holder as its click handler. A tap on
 * the image notifies the listener and calls scheduleHide, and visibility changes reach the
 * listener as onIndexChanged.
 */
package ui.screenswitch;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.norroto.AutoHideBar;

@SuppressLint("WrongConstant")
public class SwitchScreenHolder extends AutoHideBar {

    public ImageView screenSwitchImage;
    public SwitchListener switchListener;

    public SwitchScreenHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {

    }

    public void setSwitchSelected(boolean selected) {
        // screenSwitchImage is assigned in onBindViews, so this and setSwitchVisible need binding
        // to have run first.
        screenSwitchImage.setSelected(selected);
    }

    public void setSwitchVisible(boolean visible) {
        // INVISIBLE keeps the image's space in the layout while it is hidden.
        screenSwitchImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSwitchListener(SwitchListener listener) {
        switchListener = listener;
    }

    @Override
    public void notifyVisibility(int visibility) {
        // With no listener set, visibility changes are dropped.
        if (switchListener != null) {
            switchListener.onIndexChanged(visibility);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vid = v.getId();
        // Only the switch image reaches the listener and scheduleHide, but every click is reported
        // to the analytics helper.
        if (vid == R.id.imgSwitchScreen) {
            if (switchListener != null) {
                switchListener.onScreenSwitch();
            }

            scheduleHide();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViews(Object data) {
        // The superclass binding runs before barView is searched below.
        super.onBindViews(data);
        
        screenSwitchImage = (ImageView) barView.findViewById(R.id.imgSwitchScreen);
        // This registration is how onClick receives taps on the image.
        screenSwitchImage.setOnClickListener(this);
    }

    public interface SwitchListener {
        void onScreenSwitch();

        void onIndexChanged(int position);
    }
}
