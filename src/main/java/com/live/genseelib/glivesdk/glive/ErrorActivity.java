/*
 * Shows the error text from the EXTRA_ERROR_MSG extra, or the gl_error_msg default when that extra
 * is absent or empty, in an alert whose button or cancel finishes the activity.
 */
package com.live.genseelib.glivesdk.glive;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.live.genseelib.R;

public class ErrorActivity extends BaseActivity {

    public static final String EXTRA_ERROR_MSG = "glive.err.act.intent.msg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_error_activity_layout);
        Intent intent = getIntent();
        String error = intent.getStringExtra(EXTRA_ERROR_MSG);
        if(error == null || "".equals(error)){
            error = getString(R.string.gl_error_msg);
        }
        showMessageAndFinish(error);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // White status bar, with dark icons on M and later since lightStatusBar defaults to
            // true.
            applyStatusBarColor(0xffffffff);
        }
    }
}
