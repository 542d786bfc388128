/*
 * Shows a full-screen, title-less black screen at one tenth window brightness. It closes itself on
 * a local finish broadcast, whenever it is paused, or on resume when the static isShow flag is
 * false. The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hwmmobileconfui.R;

public class BlackActivity extends Activity {

    public FinishUiReceiver receiver;

    /**
     * Static, so it is shared by every instance; setShow(false) makes the next onResume finish the
     * screen.
     */
    public static boolean isShow = true;

    /**
     * on create ui
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hwmconf_blackview);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims only this window's backlight, not the system brightness setting.
        lp.screenBrightness = 0.1f;
        getWindow().setAttributes(lp);
        register();
    }

    public class FinishUiReceiver extends BroadcastReceiver {

        private FinishUiReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.huawei.blackActivityFinish".equals(
                    intent.getAction())) {
                BlackActivity.this.finish();
            }
        }
    }

    private void register() {
        // The null check keeps the same activity from registering a second receiver.
        if (receiver == null) {
            receiver = new FinishUiReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.blackActivityFinish");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }
    }

    private void unRegister() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroy() {
        unRegister();
        super.onDestroy();
    }

    public static void setShow(boolean isShow) {
        BlackActivity.isShow = isShow;
    }

    @Override
    public void onPause() {
        // Leaving the foreground always closes the screen, and passing 0, 0 suppresses the exit
        // animation.
        finish();
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isShow) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
