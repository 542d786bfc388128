/*
 * Wires the views of an essay-question fragment's layout into that fragment's fields, and clears
 * them again. The constructor looks up each required view by id in the given root view, casts it
 * to the declared type, and assigns it to the matching field on the target. unbind() later nulls
 * the same fields and drops the target. The constructor must run once per inflated view before the
 * fragment reads those fields, and unbind must run at most once after that.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class ExaminationEssayQuestionDescFragment_ViewBinding implements Unbinder {

    /**
     * Holds the fragment being bound; it is non-null between construction and unbind, and null
     * afterwards.
     */
    public ExaminationEssayQuestionDescFragment target;

    /**
     * Runs on the UI thread because it touches views; source is the inflated root that every id is
     * looked up under.
     */
    @UiThread
    public ExaminationEssayQuestionDescFragment_ViewBinding(ExaminationEssayQuestionDescFragment target, View source) {
        this.target = target;

        // The quoted description names the field in the error that ButterKnife raises when a
        // required view is missing from source.
        target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
        target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
        target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
        target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
        target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
        target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
        target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
        target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
        target.rlRightAnswer = Utils.findRequiredViewAsType(source, R.id.rl_right_answer, "field 'rlRightAnswer'", RelativeLayout.class);
        target.tvRightAnswerKey = Utils.findRequiredViewAsType(source, R.id.tv_right_answer_key, "field 'tvRightAnswerKey'", TextView.class);
        target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'tvRightAnswer'", HtmlTextView.class);
        target.rvQuestionFile = Utils.findRequiredViewAsType(source, R.id.rv_question_file, "field 'rvQuestionFile'", RecyclerView.class);
        target.nsvAnswer = Utils.findRequiredViewAsType(source, R.id.nsv_answer, "field 'nsvAnswer'", NestedScrollView.class);
        target.nsvEssay = Utils.findRequiredViewAsType(source, R.id.nsv_essay, "field 'nsvEssay'", NestedScrollView.class);
        target.tvFileTips = Utils.findRequiredViewAsType(source, R.id.tv_file_tips, "field 'tvFileTips'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
    }

    /**
     * Clears every field the constructor set, so the fragment no longer holds views after its view
     * is destroyed.
     */
    @Override
    @CallSuper
    public void unbind() {
        ExaminationEssayQuestionDescFragment target = this.target;
        // A second unbind finds target already null and fails here, so a double unbind shows up at
        // once instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields, so a second call fails even if clearing a field
        // were to throw.
        this.target = null;

        // The fields are nulled in the same order they were bound, and the list must stay in step
        // with the constructor when a field is added.
        target.tvQuestionType = null;
        target.tvQuestionNum = null;
        target.rlQuestionType = null;
        target.tvQuestion = null;
        target.ivFullScreen = null;
        target.etAnswer = null;
        target.tvAnswer = null;
        target.llAnswer = null;
        target.rlQuestionState = null;
        target.rlResultAnalysis = null;
        target.rlAnaly = null;
        target.rlRightAnswer = null;
        target.tvRightAnswerKey = null;
        target.tvRightAnswer = null;
        target.rvQuestionFile = null;
        target.nsvAnswer = null;
        target.nsvEssay = null;
        target.tvFileTips = null;
        target.tvScore = null;
        target.tvExplain = null;
    }
}
