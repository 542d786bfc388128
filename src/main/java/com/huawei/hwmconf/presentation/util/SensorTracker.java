/*
 * Blanks the in-meeting screen while something is close to the proximity sensor by starting a
 * full-screen black activity, and removes it when the object moves away. Sensor events set the
 * near flag, which is then applied to whichever activity is current. The shared singleton keeps
 * the registration flag and the black-screen flags between calls. Unregistering also forces the
 * black screen off, and the black screen is dismissed through a local broadcast rather than
 * through a direct activity reference.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.view.activity.BlackActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;

/**
 * Monitor proximity sensor
 */
public class SensorTracker implements SensorEventListener {
    public static final String TAG = SensorTracker.class.getSimpleName();

    public static final String BLACK_ACTIVITY_FINISH = "com.huawei.blackActivityFinish";

    public SensorManager sm;

    public Sensor distanceSensor;

    public boolean blackActivity = false; // Whether the black screen is currently shown

    /**
     * Last proximity reading as near or far; setScreenBacklight() reads it to decide whether to
     * show the black screen.
     */
    public boolean near = false;

    public static volatile SensorTracker instance = null;

    /**
     * Guards against registering or unregistering the listener twice.
     */
    public boolean hasRegisted = false;

    /**
     * Set when a start of the black activity is requested, and cleared by every
     * finishBlackActivity() call, including the forced one when the app leaves the foreground.
     */
    public boolean isShowBlackActivity = false;

    public SensorTracker(Context context) {
        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        distanceSensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public synchronized static SensorTracker getInstance() {
        if (instance == null) {
            synchronized (SensorTracker.class) {
                if (instance == null) {
                    instance = new SensorTracker(Utils.getApp());
                }
            }
        }
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_PROXIMITY) {
            handleProximityChange(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private synchronized void handleProximityChange(SensorEvent event) {
        // Near means a reading from zero up to, but not including, the sensor's maximum range:
        // with a maximum of 5, a reading of 0 is near and a reading of 5 is far.
        near = event.values[0] >= 0f && event.values[0] < event.sensor.getMaximumRange();
        setScreenBacklight();
    }

    public void registerSensor(Activity activity) {
        HCLog.i(TAG, "registerSensor");
        if (hasRegisted) {
            HCLog.i(TAG, "Sensor Tracker Registed");
            return;
        }
        hasRegisted = true;
        sm.registerListener(this, distanceSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensor(Activity activity) {
        HCLog.i(TAG, "unRegisterSensor");
        if (!hasRegisted) {
            HCLog.i(TAG, "Sensor Tracker unRegisted");
            return;
        }
        hasRegisted = false;
        // Turning the screen back on here keeps the black activity from staying up once no more
        // sensor events will arrive to dismiss it.
        sm.unregisterListener(this);
        setScreenBacklight(false, activity);
    }

    private synchronized void setScreenBacklight() {
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        setScreenBacklight(near, activity);
    }

    public void setScreenBacklight(boolean isShow, Activity activity) {
        if (activity == null) {
            return;
        }
        boolean isForeground = ConfUIConfig.getInstance().isForeground();
        boolean isAudioFloatMode = FloatWindowsManager.getInstance().isAudioFloatMode();
       // Outside the foreground or in audio float mode, the black screen is always torn down,
       // whatever the sensor reports.
       if (!isForeground || isAudioFloatMode) {
            blackActivity = false;
            BlackActivity.setShow(false);
            finishBlackActivity(activity);
            return;
        }
        // The blackActivity flag makes showing and hiding edge-triggered, so repeated near or far
        // readings do not start or finish the activity again.
        if (isShow && !blackActivity) {
            // The screen is not blanked while this user or another participant is sharing, outside
            // InMeetingActivity, or when neither a call nor a conference is connected.
            if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing() || ConfShareUtil.isOtherSharing()) {
                return;
            }
            if (!(activity instanceof InMeetingActivity)) {
                return;
            }
            if (!PrivateNativeSDK.getPrivateCallApi().isCallConnected() &&
                    !NativeSDK.getConfStateApi().getConfIsConnected()) {
                return;
            }
            blackActivity = true;
            BlackActivity.setShow(true);
            startBlackActivity(activity);
        } else if (!isShow && blackActivity) {
            blackActivity = false;
            BlackActivity.setShow(false);
            finishBlackActivity(activity);
        }
    }

    private void startBlackActivity(Activity activity) {
        isShowBlackActivity = true;
        Intent intent = new Intent();
        intent.setClass(activity, BlackActivity.class);
        activity.startActivity(intent);
        // Zero animations make the black screen appear at once.
        activity.overridePendingTransition(0, 0);
    }

    public void finishBlackActivity(Activity activity) {
        isShowBlackActivity = false;
        Intent intent = new Intent();
        intent.setAction(BLACK_ACTIVITY_FINISH);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public boolean isBlackActivityShow() {
		return isShowBlackActivity;
	}
}
