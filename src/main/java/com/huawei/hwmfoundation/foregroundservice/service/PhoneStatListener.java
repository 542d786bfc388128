/*
 * Turns TelephonyManager call-state callbacks into PhoneState events on EventBus's default bus, so
 * subscribers see idle, ringing and off-hook transitions without touching the telephony service.
 * HWForegroundService registers and detaches it.
 */
package com.huawei.hwmfoundation.foregroundservice.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huawei.hwmfoundation.eventbus.PhoneState;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes each call-state change to EventBus.getDefault().post as a PhoneState.
 */
public class PhoneStatListener extends PhoneStateListener {

    public static final String TAG = PhoneStatListener.class.getSimpleName();

    /**
     * constructor
     */
    public PhoneStatListener() {
        super();
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        HCLog.i(TAG, "PhoneStatListener state: " + state);
        // Only the three known states are posted, each wrapped in a PhoneState built from its own
        // constant; any other value is logged above and dropped, and incomingNumber is never used.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                HCLog.i(TAG, "CallState -> CALL_STATE_IDLE");
                EventBus.getDefault().post(new PhoneState(TelephonyManager.CALL_STATE_IDLE));
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                HCLog.i(TAG, "CallState -> CALL_STATE_RINGING");
                EventBus.getDefault().post(new PhoneState(TelephonyManager.CALL_STATE_RINGING));
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                HCLog.i(TAG, "CallState -> CALL_STATE_OFFHOOK");
                EventBus.getDefault().post(new PhoneState(TelephonyManager.CALL_STATE_OFFHOOK));
                break;
            default:
                break;
        }
    }
}
