/*
 * Connects the homework description activity to its question pager, its next, tips and save texts,
 * and its option and layout containers. The constructor finds each required view and assigns it to
 * the target. unbind() clears the references once.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

public class HomeworkDescActivity_ViewBinding implements Unbinder {
  public HomeworkDescActivity target;

  @UiThread
  public HomeworkDescActivity_ViewBinding(HomeworkDescActivity target) {
    // Uses the window decor view as the search root, which needs setContentView to have run first
    // so the ids can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkDescActivity_ViewBinding(HomeworkDescActivity target, View source) {
    this.target = target;

    target.vpExamination = Utils.findRequiredViewAsType(source, R.id.vp_examination, "field 'vpExamination'", SuperViewPager.class);
    target.tvQuestionNext = Utils.findRequiredViewAsType(source, 2131302322, "field 'tvQuestionNext'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, 2131302429, "field 'tvTips'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, 2131302365, "field 'tvSave'", TextView.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    target.llBottomOption = Utils.findRequiredViewAsType(source, R.id.ll_bottom_option, "field 'llBottomOption'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkDescActivity target = this.target;
    // After the first unbind, target is null, so any later call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpExamination = null;
    target.tvQuestionNext = null;
    target.tvTips = null;
    target.tvSave = null;
    // Every view set in the constructor is cleared, so the activity keeps no views after its
    // layout is gone.
    target.llOption = null;
    target.llBottomOption = null;
    target.llMain = null;
  }
}
