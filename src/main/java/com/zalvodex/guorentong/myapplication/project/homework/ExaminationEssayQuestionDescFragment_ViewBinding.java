/*
 * Connects the views of an essay question page layout to the matching fields of
 * ExaminationEssayQuestionDescFragment, then disconnects them again. The constructor looks up each
 * view in the inflated root by resource id, checks its class, and stores it in the fragment's
 * field. unbind must come after construction and may run only once: it forgets the fragment and
 * sets every field it filled back to null.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class ExaminationEssayQuestionDescFragment_ViewBinding implements Unbinder {
    /**
     * Points to the fragment whose fields were filled; unbind sets it to null, and that null is
     * how a repeated unbind is detected.
     */
    public ExaminationEssayQuestionDescFragment target;

    /**
     * Must be called on the UI thread with the inflated layout as source, before the fragment
     * reads any of these fields.
     */
    @UiThread
    public ExaminationEssayQuestionDescFragment_ViewBinding(ExaminationEssayQuestionDescFragment target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given class, and the
        // quoted text names the field in the error raised when a required view is absent. A layout
        // without R.id.tv_question_type would therefore fail here, before any later field is
        // assigned.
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
        target.tvWordNumberTips = Utils.findRequiredViewAsType(source, R.id.tv_word_number_tips, "field 'tvWordNumberTips'", TextView.class);
        target.tvMinWords = Utils.findRequiredViewAsType(source, R.id.tv_min_words, "field 'tvMinWords'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationEssayQuestionDescFragment target = this.target;
        // A second call finds target already null and throws, so each binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the fragment even while the nulling below is still running.
        this.target = null;

        // Nulling every field releases the fragment's references to the views of this layout, so
        // its view fields read null until a new binding is created.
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
        target.tvWordNumberTips = null;
        target.tvMinWords = null;
    }
}
