/*
 * Shows a titled message page for one of four open-class sections, chosen by the int extra
 * "openCLassEmptyTag". onCreate reads the code, sets up the views with a status-bar top margin,
 * then fills in title and text. Codes 8 to 11 map to homework, exam, communication and
 * required-condition messages. The back button finishes the activity.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;

public class RequireConditionActivity extends BaseActivity implements View.OnClickListener {

    public TextView detailText, titleView;
    public LinearLayout backButton;
    /**
     * -1 when the extra is absent; that skips the switch in showEmptyTips.
     */
    public int conditionType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_require_condition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conditionType = getIntent().getIntExtra("openCLassEmptyTag", -1);
        initViews();
        showEmptyTips();
    }

    private void initViews() {
        RelativeLayout topRelative = findViewById(R.id.top_relative_login);
        // The cast requires the top bar's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topRelative.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(RequireConditionActivity.this), 0, 0);
        topRelative.setLayoutParams(layoutParams);
        detailText = findViewById(R.id.tv_detail);
        titleView = findViewById(R.id.title_name);
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
    }

    private void showEmptyTips() {
        // A code outside 8 to 11 matches no case, and the texts from the layout stay unchanged.
        if (conditionType != -1) {
            switch (conditionType) {
                case 8: // 作业
                    detailText.setText(getString(R.string.open_class_empty_homework));
                    titleView.setText(R.string.homework);
                    break;

                case 9: //考试
                    detailText.setText(getString(R.string.open_class_empty_exam));
                    titleView.setText(R.string.exam);
                    break;

                case 10: //讨论
                    detailText.setText(getString(R.string.open_class_empty_communication));
                    titleView.setText(R.string.communication);
                    break;

                case 11: // 达成条件
                    detailText.setText(getString(R.string.open_class_empty_require_condition));
                    titleView.setText(R.string.class_require_condition);
                    break;

            }
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back button finishes; the click is tracked in every case.
        if (v.getId() == R.id.title_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
