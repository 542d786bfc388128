package com.live.genseelib.glivesdk.glive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where BaseActivity.relaunchMainTask lands after finishing every live-room activity: it starts
 * the app's launcher again on a fresh task and closes itself.
 */
public class TmpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launch);
        }
        finish();
    }
}
