/*
 * Hosts the settings screen. It inflates the settings layout into a SettingsHolder, shows that
 * holder's root view, and dismisses the holder before default back handling.
 */
package com.live.genseelib.glivesdk.glive;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.live.genseelib.R;

import app.chat.panel.SettingsHolder;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    public SettingsHolder settingPresenter;

    @Override
    public void onBackPressed() {
        if (settingPresenter != null) {
            settingPresenter.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the INITHOST extra is treated as false.
        boolean isInitHost = getIntent().getBooleanExtra("INITHOST", false);
        settingPresenter = new SettingsHolder(LayoutInflater.from(this).inflate(R.layout.gl_setting_layout, null), isInitHost);
        setContentView(settingPresenter.getRootView());
    }

}
