/*
 * Shows progress figures for one examination item taken from the launching intent, then requests
 * the homework list for that item with the user's token. The progress text, the requirement text
 * and the progress bar are all filled from the passed object rather than from the network.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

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

import org.apache.http.Header;

public class ResearchResultActivity extends BaseActivity {

    @BindView(R.id.required_elective_backlayout)
    public View backView;
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;//当前进度
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;//考核进度
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;//进度条
    @BindView(R.id.mycourse_textView)
    public TextView courseTitleTextView; // 课程标题
    public Context context;
    public ExaminationContent examination;

    @Override
    public int getLayoutId() {
        return R.layout.research_result_layout;
    }

    private void initView() {
        // Reads the same extra key as NewResearchResultActivity, but as a Serializable. When the
        // extra is absent, examination stays null, and both the texts and the request are skipped.
        examination = (ExaminationContent) getIntent().getSerializableExtra("ExaminationContent_Transmit");
        if (examination != null) {
            current_progress_textview.setText("当前进度" + examination.getUserPercentage() + "%");
            // Joins the required count, the completed count and the earned hours into one
            // sentence.
            assessment_requirementsTextView.setText("考核要求" + examination.getAssessNumTimes() + "个，已完成" + examination.getChooseNumTimes() + "个，获得" + examination.getUserHour() + "学时");
            // The cast drops any fractional part, so 66.7 shows as 66 on the bar.
            progressBar.setProgress((int) examination.getUserPercentage());
        }
    }

    private void loadResearchResult() {
        if (examination == null) return;
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        RequestParams params = new RequestParams();
        params.put("itemId", examination.getId());
        httpClient.get(ApiUrls.getInstance().homeworkListUrl(context), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses that arrive after the activity starts finishing are ignored.
                if (isFinishing() || isDestroyed()) return;
                try {
                    new String(responseBody);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initView and loadResearchResult because loadResearchResult uses it to
        // get the token and the URL.
        context = this;
        initView();
        loadResearchResult();
    }
}
