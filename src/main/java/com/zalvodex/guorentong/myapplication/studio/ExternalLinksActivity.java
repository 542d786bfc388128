/*
 * Shows a verification URL passed in by the launching Intent and lets the user copy it to the
 * clipboard or leave. onCreate runs initView, which moves the top bar below the status bar, routes
 * the back and copy taps to this activity, and either fills in or hides the URL views. onClick
 * then handles the copy and back taps. The @BindView fields must already hold views when initView
 * runs, because it uses them without null checks.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;

public class ExternalLinksActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 导航栏标题
     */
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    /**
     * 设置
     */
    public RelativeLayout settingTopLayout;
    /**
     * 后退按钮
     */
    @BindView(R.id.title_back)
    public View backView;

    /**
     * Holds the URL text; onClick copies exactly what this view displays.
     */
    @BindView(R.id.url_outside_the_chain)
    public TextView urlOutsideTheChain;

    @BindView(R.id.copy_outside_the_chain)
    public TextView copyOutsideTheChain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_external_links;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        settingTopLayout = (RelativeLayout) findViewById(R.id.setting_top);
        // The cast requires the top bar's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) settingTopLayout.getLayoutParams();

        // Pushes the bar down by the status bar height, so a 24 px status bar gives a 24 px top
        // margin and the title is not drawn under it.
        params.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);

        settingTopLayout.setLayoutParams(params);
        titleNameTextView.setText("");
        //返回
        backView.setOnClickListener(ExternalLinksActivity.this);

        copyOutsideTheChain.setOnClickListener(ExternalLinksActivity.this);

        Intent intent = getIntent();
        String verificationUrl = intent.getStringExtra("verificationUrl");

        // A missing or empty extra hides both the URL and the copy button, so no copy tap can
        // reach onClick when there is nothing to copy.
        if (verificationUrl != null && !verificationUrl.isEmpty()){
            urlOutsideTheChain.setText(verificationUrl);
        } else {
            //隐藏
            urlOutsideTheChain.setVisibility(View.INVISIBLE);
            copyOutsideTheChain.setVisibility(View.INVISIBLE);
        }
    }

    // 复制到剪切板
    private boolean copyToClipboard(String text) {
        // Any exception from the clipboard service is swallowed and reported as false, so the
        // caller only decides whether to show the success toast.
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // A tap flagged as a repeat is still reported to the analytics tracker but skips the
        // action itself.
        if(DoubleClickGuard.isDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.copy_outside_the_chain:
                String textToCopy = (String) urlOutsideTheChain.getText();
                // On failure nothing is shown to the user.
                if (copyToClipboard(textToCopy)) {
                    // 复制成功
                    CommonUtils.showToast(this,"已复制到剪切板");
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
