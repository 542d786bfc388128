/*
 * Binds seven view fields of the second-version examination analysis activity: the SuperViewPager,
 * the next-question, tips and save labels, and three layouts. Views are looked up by id under a
 * root view and checked against their expected class. The one-argument constructor uses the
 * window's decor view as that root. unbind releases the target and nulls every bound field, and a
 * second call throws, so each binding is unbound exactly once.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

public class ExaminationDescV2Activity_ViewBinding implements Unbinder {
  public ExaminationDescV2Activity target;

  @UiThread
  public ExaminationDescV2Activity_ViewBinding(ExaminationDescV2Activity target) {
    // Using the decor view means the activity's content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminationDescV2Activity_ViewBinding(ExaminationDescV2Activity target, View source) {
    this.target = target;

    // The lookup fails with an exception naming vpExamination if the id is absent or the view is
    // not a SuperViewPager.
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
    ExaminationDescV2Activity target = this.target;
    // Nulling target first makes any later unbind on the same binding fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
