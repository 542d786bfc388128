/*
 * Activity that shows the activity_rtmp_source layout and adds the rtmp_source menu to the action
 * bar; each new intent it receives passes through normal handling and is then handed to the
 * analytics push helper.
 */
package com.live.genseelib.rtmpresourcelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * description:rtmp resource
 */
public class RtmpSourceActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtmp_source);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rtmp_source, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs after super so the helper sees the intent once normal handling is done.
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
