/*
 * Shows the text passed in the launching Intent's "text_string" extra, or the layout's own text
 * when the extra is absent. The back button finishes the screen.
 */
package com.zalvodex.guorentong.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BlankPageActivity extends BaseLoadingActivity implements View.OnClickListener{

    @BindView(R.id.title_back)
    public LinearLayout title_back;
    @BindView(R.id.tv_empty_bp)
    public TextView tv_empty_bp;

    @Override
    public int getContentLayoutId()
    {
        return R.layout.activity_blank_page;
    }

    public void initView()
    {
    }

    public void setBackClickListener()
    {
        title_back.setOnClickListener(this);
    }

    /**
     * Runs after super.onCreate and writes to tv_empty_bp, so that field must already be bound; a
     * null extra leaves the text unchanged.
     */
    public void initData() {
        Intent intent = getIntent();
        String text_string = intent.getStringExtra("text_string");
        if (text_string!=null)
        {
            tv_empty_bp.setText(text_string);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // Only the back button finishes the screen, but every click routed here is reported to the
        // analytics tracker.
        if (v.getId() == R.id.title_back)
        {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setBackClickListener();
    }
}
