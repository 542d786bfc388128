/*
 * Implements Butterknife's Unbinder for TestPaperActivity. The constructor looks up each required
 * view by id in the source view and assigns it to the matching public field, with a type cast
 * except for backView. unbind nulls the same fields and fails if it is called twice. A view that
 * is missing or of the wrong type makes findRequired* throw IllegalStateException naming the
 * field.
 */
package com.zalvodex.guorentong.myapplication.project.testpaper;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class TestPaperActivity_ViewBinding implements Unbinder {
  public TestPaperActivity target;

  @UiThread
  public TestPaperActivity_ViewBinding(TestPaperActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestPaperActivity_ViewBinding(TestPaperActivity target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.required_elective_backlayout, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.mycourse_textView, "field 'courseTitleTextView'", TextView.class);
    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPaperActivity target = this.target;
    // target is cleared on the first unbind, so any later call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.progressBar = null;
  }
}
