/*
 * Connects the view fields of a ResearchResultActivity to views in its layout through
 * ButterKnife's Utils lookups, and releases them again in unbind. Construction fills all five
 * fields; unbind may be called once afterward.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ResearchResultActivity_ViewBinding implements Unbinder {
  public ResearchResultActivity target;

  @UiThread
  public ResearchResultActivity_ViewBinding(ResearchResultActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResearchResultActivity_ViewBinding(ResearchResultActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from source. The
    // AsType variants also check the view's class; backView stays a plain View.
    target.backView = Utils.findRequiredView(source, R.id.required_elective_backlayout, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.mycourse_textView, "field 'courseTitleTextView'", TextView.class);
    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResearchResultActivity target = this.target;
    // A second unbind throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.progressBar = null;
  }
}
