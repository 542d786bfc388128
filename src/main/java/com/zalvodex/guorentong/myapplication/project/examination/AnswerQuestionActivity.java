/*
 * Full-screen page that shows an answer text passed in through the "answerContentFlag" extra,
 * inside the base loading layout. Pull-to-refresh is disabled and the title is blank. Pressing
 * back returns the shown text to the caller as the "answerContent" extra with RESULT_OK. finish
 * replaces the closing transition with a fade-out.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;

public class AnswerQuestionActivity extends BaseLoadingActivity {

    @BindView(R.id.tv_answer) public TextView tvAnswer;
    public String answerContent;
    public int fromTag;

    @Override public int getContentLayoutId() {
        return R.layout.activity_answer_question;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            answerContent = intent.getStringExtra("answerContentFlag");
            fromTag = intent.getIntExtra("fromTag", 42);
        }
        initView();
    }

    private void initView() {
        rootLayout.setFitsSystemWindows(true);
        refreshLayout.setEnabled(false);
        // If the content is absent or empty, the text view keeps the text from the layout.
        if (!CommonUtils.isEmpty(answerContent)) {
            tvAnswer.setText(answerContent);
        }
        titleView.setText("");
        rootLayout.setPadding(0,0,0,0);
    }

    @Override public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the fade-out is used instead of the default closing
        // animation.
        overridePendingTransition(R.anim.no_anim, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the text currently shown.
        intent.putExtra("answerContent",tvAnswer.getText().toString());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


}
