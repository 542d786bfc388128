/*
 * Shows the about screen, locked to an orientation the caller picks through the boolean extra
 * "isPortrait", which defaults to portrait when it is absent.
 */
package com.live.genseelib.glivesdk.glive;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.live.genseelib.R;

import app.chat.panel.AboutView;

public class AboutActivity extends BaseActivity {
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean portrait = getIntent().getBooleanExtra("isPortrait", true);
        if(portrait){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The same flag goes to AboutView together with the layout, which is inflated without a
        // parent, and the root view AboutView reports becomes the content.
        AboutView aboutView = new AboutView(LayoutInflater.from(this).inflate(R.layout.gl_about_layout, null),portrait);
        setContentView(aboutView.getRootView());
    }
}
