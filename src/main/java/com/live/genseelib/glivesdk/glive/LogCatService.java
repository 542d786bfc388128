/*
 * Started service that keeps LogCatManager running while it exists: started in onCreate, stopped
 * in onDestroy. onBind returns null, so the service cannot be bound and is controlled with
 * startService and stopService, as BaseActivity does.
 */
package com.live.genseelib.glivesdk.glive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.animation.LogCatManager;

public class LogCatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogCatManager.getInstance(this).start();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogCatManager.getInstance(this).stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
