/*
 * ButterKnife binding for ExaminationDescActivity. The constructor finds seven required views —
 * the question pager, next button, tips and save texts, and three layouts — and assigns them to
 * the activity's fields. The one-argument constructor searches from the window's decor view.
 * unbind nulls the same seven fields and drops the target, and a second unbind throws
 * IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

public class ExaminationDescActivity_ViewBinding implements Unbinder {
    public ExaminationDescActivity target;

    @UiThread
    public ExaminationDescActivity_ViewBinding(ExaminationDescActivity target) {
        // Uses the whole window's decor view as the search root, so any view in the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExaminationDescActivity_ViewBinding(ExaminationDescActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type; the quoted field
        // name appears in that error.
        target.vpExamination = Utils.findRequiredViewAsType(source, R.id.vp_examination, "field 'vpExamination'", SuperViewPager.class);
        target.tvQuestionNext = Utils.findRequiredViewAsType(source, R.id.tv_question_next, "field 'tvQuestionNext'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
        target.llBottomOption = Utils.findRequiredViewAsType(source, R.id.ll_bottom_option, "field 'llBottomOption'", LinearLayout.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationDescActivity target = this.target;
        // A null target means bindings were already cleared, so a repeated unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later unbind call hits the
        // check above.
        this.target = null;

        target.vpExamination = null;
        target.tvQuestionNext = null;
        target.tvTips = null;
        target.tvSave = null;
        target.llOption = null;
        target.llBottomOption = null;
        target.llMain = null;
    }
}
