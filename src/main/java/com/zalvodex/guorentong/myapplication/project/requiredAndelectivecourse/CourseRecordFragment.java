/*
 * Shows a full-width dialog with one button and a message saying the learning record updates the
 * next day. onCreate reads the course URL and event code from the arguments, and onActivityCreated
 * sizes the window and fills in the text. A click opens the URL in Html5CurrencyActivity, or shows
 * a message when there is no URL. The dialog is then dismissed and the click is reported to
 * analytics.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import app.util.CommonUtils;

public class CourseRecordFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = CourseRecordFragment.class.getSimpleName();
    @BindView(R.id.btn_left)
    public Button btnLeft;

    /**
     * Bound to tv_tip; onActivityCreated hides it.
     */
    @BindView(R.id.tv_tip)
    public TextView titleTextView;

    /**
     * Bound to tv_title; it carries the dialog's message.
     */
    @BindView(R.id.tv_title)
    public TextView contentTextView;

    public int eventType;
    public String courseUrl;

    private void openLearningRecord() {
        // Without an aiCourseURL argument, no activity starts and a no-recent-study message is
        // shown instead. The dialog closes in both cases.
        if (courseUrl != null) {
            Intent intent = new Intent(getActivity(), Html5CurrencyActivity.class);
            // Hands over the event code and URL under the extra keys Events and LiveURL.
            intent.putExtra("Events", eventType);
            intent.putExtra("LiveURL", courseUrl);
            getActivity().startActivity(intent);
        } else {
            CommonUtils.showMessage(getActivity(), "当前没有最近学习");
        }
        dismiss();
    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_circle_out_of_date;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        // 取得屏幕尺寸
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕的宽度
        int screenWidth = dm.widthPixels;

        // The width becomes the full screen width in pixels, e.g. 1080 on a display 1080 pixels
        // wide. The height keeps the window's existing value.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = screenWidth;

        dialog.getWindow().setAttributes(lp);
        btnLeft.setOnClickListener(this);
        titleTextView.setVisibility(View.GONE);
        contentTextView.setText("该课程学习记录将在第二天更新!");
        contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public static CourseRecordFragment newInstance(Bundle bundle) {
        CourseRecordFragment fragment = new CourseRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with CustomDlg drops the default dialog frame. It is set in onCreate so
        // it takes effect before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);

        if(getArguments()!=null){
            courseUrl = getArguments().getString("aiCourseURL");
            // getInt returns 0 when Events is missing.
            eventType = getArguments().getInt("Events");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        openLearningRecord();
        // The click is tracked after the record action and dismiss have run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
