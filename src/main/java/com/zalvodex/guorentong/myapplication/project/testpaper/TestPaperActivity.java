/*
 * Shows the progress of one examination item passed in through the serializable extra
 * "ExaminationContent_Transmit". It fills the progress text, the requirements text and the
 * progress bar, then requests the homework list for that item's id with the user's token in a
 * "u-token" header. Both callbacks return early once the activity is finishing or destroyed, and a
 * failure shows the network_fail toast.
 */
package com.zalvodex.guorentong.myapplication.project.testpaper;

import app.callback.ResponseHandler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;
import app.util.CommonUtils;

import org.apache.http.Header;

public class TestPaperActivity extends BaseActivity{

    public Context activityContext;
    public ExaminationContent examination;
    @BindView(R.id.required_elective_backlayout)
    public View backView;
    @BindView(R.id.mycourse_textView)
    public TextView courseTitleTextView;
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // initView must come first because loadPaperData reads the examination set there. A
        // missing extra leaves it null and initView throws.
        initView();
        loadPaperData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_paper_list_layout;
    }

    private void initView(){
        examination = (ExaminationContent) getIntent().getSerializableExtra("ExaminationContent_Transmit");
        current_progress_textview.setText("当前进度"+examination.getUserPercentage()+"%");

        assessment_requirementsTextView.setText("考核要求"+examination.getAssessNumTimes()+"个，已完成"+examination.getChooseNumTimes()+"个，获得"+examination.getUserHour()+"学时");
        //加载进度
        progressBar.setProgress((int) examination.getUserPercentage());
    }

    private void loadPaperData(){
        // The header is added to httpClient before the get, so the request carries the current
        // user's token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activityContext));

        RequestParams params = new RequestParams();
        params.put("itemId", examination.getId());

        httpClient.get(ApiUrls.getInstance().homeworkListUrl(activityContext), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Stops callbacks that arrive after the activity has left from touching its views
                // or context.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Decodes with the platform default charset, which is UTF-8 on Android.
                    String json = new String(bytes);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                CommonUtils.showToast(activityContext, getString(R.string.network_fail));
            }
        });

    }
}
