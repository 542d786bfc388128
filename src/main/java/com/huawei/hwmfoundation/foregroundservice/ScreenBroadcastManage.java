/*
 * Listens for screen-on, screen-off and user-present broadcasts and re-posts each action as a
 * ScreenState event on the default EventBus. The receiver is created with the manager but only
 * starts receiving after registerListener. unregisterListener must follow a registration on the
 * same Context, because Android throws when asked to unregister a receiver that is not registered.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hwmfoundation.eventbus.ScreenState;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class ScreenBroadcastManage {
    public final static String TAG = ScreenBroadcastManage.class.getSimpleName();

    public Context mContext;
    public ScreenBroadcastReceiver mScreenReceiver;

    public ScreenBroadcastManage(Context mContext) {
        this.mContext = mContext;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    public void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    public void unregisterListener() {
        mContext.unregisterReceiver(mScreenReceiver);
    }


    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the most recent non-empty action received, and stays null until the first one
         * arrives.
         */
        public String action = null;

        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Intents with no action are only logged, so subscribers never get a ScreenState with
            // an empty action.
            if(intent != null && !TextUtils.isEmpty(intent.getAction())) {
                action = intent.getAction();
                EventBus.getDefault().post(new ScreenState(action));
            } else {
                HCLog.i(TAG , "intent or is action null");
            }
        }
    }

}
