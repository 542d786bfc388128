/*
 * Shows a research result's answer text, adding a full-screen button when the answer runs past ten
 * lines, plus a tips line with a highlighted phrase and a comment dialog behind the top-right
 * control. Tapping the answer opens AnswerQuestionActivity for a result with request code 43.
 * onActivityResult then writes the returned text back into tvAnswer and re-runs the ten-line
 * check. The full-screen button opens the same activity without awaiting a result. Both launches
 * animate tvAnswer as a shared element.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.examination.AnswerQuestionActivity;
import com.zalvodex.guorentong.myapplication.project.examination.CommentBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.examination.TransitionCallBack;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;

public class ResearchResultDescActivity extends BaseLoadingActivity implements View.OnClickListener{

    @BindView(R.id.tv_research_title)
    public TextView tvResearchTitle;
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;
    @BindView(R.id.tv_enclosure)
    public TextView tvEnclosure;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    @BindView(R.id.tv_tips)
    public TextView tvTips;

    /**
     * Created on the first top-right click and reused for later ones.
     */
    public CommentBottomSheetDialogFragment commentDialog;
    /**
     * Last non-empty answer text returned from AnswerQuestionActivity; stays null until one
     * arrives.
     */
    public String answerContent;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_research_result_desc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because initView and the listener setup use the bound view
        // fields and the inherited title views.
        initView();
        bindClickListeners();
    }

    private void bindClickListeners() {
        ivFullScreen.setOnClickListener(this);
        tvAnswer.setOnClickListener(this);
    }

    /**
     * 答案超过十行时显示全屏按钮
     */
    private void updateAnswerExpand() {
        tvAnswer.post(new Runnable() {
            @Override
            public void run() {
                int start = tvAnswer.getLayout().getLineStart(0);
                int end=tvAnswer.getLayout().getLineEnd(Math.min(9, tvAnswer.getLayout().getLineCount() - 1));
                String s = tvAnswer.getText().toString().substring(start, end);
                if (CommonUtils.isEqual(s, tvAnswer.getText().toString())) {
                    tvAnswer.setLines(10);
                    ivFullScreen.setVisibility(View.INVISIBLE);
                    ivFullScreen.setEnabled(false);
                } else {
                    tvAnswer.setLines(10);
                    ivFullScreen.setVisibility(View.VISIBLE);
                    ivFullScreen.setEnabled(true);
                }
            }
        });
    }

    /**
     * 设置提示文字，并高亮其中的链接文字
     */
    private void setTipsWithLink(String linkStr, String s) {
        if (CommonUtils.isEmpty(s)) {
            return;
        }
        if (CommonUtils.isEmpty(linkStr)) {
            tvTips.setText(s);
        } else {
            // The spans cover linkStr's first occurrence in s. Flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not absorbed
            // into the span.
            int startIndex = s.indexOf(linkStr);
            SpannableString sss = new SpannableString(s);
            sss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!DoubleClickGuard.isDoubleClick()) {
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the link colored but not underlined.
                    ds.setUnderlineText(false);
                }
            }, startIndex, startIndex + linkStr.length(), 33);
            sss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d83ef)), startIndex, startIndex + linkStr.length(), 33);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tvTips.setMovementMethod(LinkMovementMethod.getInstance());
            tvTips.setText(sss);
        }
    }


    /**
     * 初始化视图
     */
    private void initView(){
        titleView.setVisibility(View.INVISIBLE);
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment, 0, 0, 0);
        rightTopText.setText("");
        // Applies to the exit side of the shared-element transition that onClick starts toward
        // AnswerQuestionActivity.
        setExitSharedElementCallback(new TransitionCallBack());
        updateAnswerExpand();
        setTipsWithLink("先保存", getString(R.string.research_result_save_tips));
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        if (commentDialog == null) {
            commentDialog = CommentBottomSheetDialogFragment.newInstance("qweqweqweqweqwe",123.0,123,123,"");
        }
        commentDialog.show(getSupportFragmentManager(), "Dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the answer-editing launch uses request code 43; the full-screen launch returns
        // nothing. An empty returned answer leaves the current text in place.
        if (requestCode == 43 && resultCode == RESULT_OK) {
            answerContent = data.getStringExtra("answerContent");
            if (!CommonUtils.isEmpty(answerContent)) {
                tvAnswer.setText(answerContent);
                updateAnswerExpand();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps rejected by DoubleClickGuard are dropped before any activity launch.
        if (DoubleClickGuard.isDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_full_screen :{
                Intent intent = new Intent(this, AnswerQuestionActivity.class);
                intent.putExtra("answerContentFlag", tvAnswer.getText().toString());
                // The fromTag value is the only extra that differs between the two entry points:
                // 42 here and 41 below.
                intent.putExtra("fromTag", 42);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, tvAnswer, getString(R.string.answer_question_document_share_element));
                startActivity(intent, options.toBundle());
                break;
            }
            case R.id.tv_answer:{
                Intent intent = new Intent(this, AnswerQuestionActivity.class);
                intent.putExtra("answerContentFlag", tvAnswer.getText().toString());
                intent.putExtra("fromTag", 41);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, tvAnswer, getString(R.string.answer_question_document_share_element));
                startActivityForResult(intent, 43, options.toBundle());
                break;
            }
        }
    }
}
