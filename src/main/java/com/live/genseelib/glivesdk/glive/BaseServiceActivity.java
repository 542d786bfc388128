/*
 * Keeps a binding to BackgroundCountService for the activity's life: bound in onCreate, unbound in
 * onDestroy. Once connected, and again on every resume, the activity registers itself as the
 * service's single max-stay listener, so the most recently resumed activity receives those
 * callbacks.
 */
package com.live.genseelib.glivesdk.glive;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.gensee.utils.GenseeLog;

public abstract class BaseServiceActivity extends BaseActivity implements BackgroundCountService.MaxStayListener {

    public BackgroundCountService service;

    /**
     * Holds the result of bindService; unbinding runs only while this is true, and it is reset
     * afterwards so a repeated unbind call does nothing.
     */
    private boolean serviceBound;
    
    @SuppressLint("WrongConstant")
    public void bindCountService() {
        Intent intent = new Intent(this, BackgroundCountService.class);
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to the service's local binder type, which works only when the
            // service runs in this process.
            service = ((BackgroundCountService.LocalBinder) binder).getService();
            attachToService();
        }
    };

    public void attachToService() {
        if (service != null) {
            service.setMaxStayListener(this);
        }
    }
    
    /**
     * The listener is cleared before unbinding so the service drops its reference to this
     * activity, unless another activity has registered since. Unbinding is skipped if the bind
     * did not succeed.
     */
    public void unbindCountService(){
        if(service != null && service.maxStayListener == this){
            service.setMaxStayListener(null);
        }
        if(serviceBound && serviceConnection != null){
            GenseeLog.i(tag, "unbindService backgroudCountService...");
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindCountService();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindCountService();
    }

    @Override
    public void onResume() {
        // Re-registers before the rest of onResume, taking the listener back from any activity
        // that registered while this one was in the background; before the first connection,
        // service is null and nothing happens.
        attachToService();
        super.onResume();
    }
}
