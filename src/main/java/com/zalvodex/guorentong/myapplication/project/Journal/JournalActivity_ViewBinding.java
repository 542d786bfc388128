/*
 * Connects the journal screen's views to JournalActivity fields by id. These include the header,
 * the course-progress block with its three click labels and progress bar, the swipe-refresh list,
 * and the empty-state views with a refresh button. The one-argument constructor searches the
 * activity window's decor view, so it only finds the views after the content view is set. The
 * two-argument constructor searches any given root. unbind nulls every field and can run only
 * once.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class JournalActivity_ViewBinding implements Unbinder {
  public JournalActivity target;

  @UiThread
  public JournalActivity_ViewBinding(JournalActivity target) {
    // Uses the window's decor view as the search root, which contains the whole inflated content
    // of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JournalActivity_ViewBinding(JournalActivity target, View source) {
    this.target = target;

    // These four fields use findRequiredView, which returns a plain View with no type check; the
    // lookups below also check the class.
    target.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
    target.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
    target.popView = Utils.findRequiredView(source, R.id.course_choose, "field 'popView'");
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.leftClickTextView = Utils.findRequiredViewAsType(source, R.id.left_click_textView, "field 'leftClickTextView'", TextView.class);
    target.centerClickTextView = Utils.findRequiredViewAsType(source, R.id.center_click_textView, "field 'centerClickTextView'", TextView.class);
    target.rightClickTextView = Utils.findRequiredViewAsType(source, R.id.right_click_textView, "field 'rightClickTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
    // Each lookup throws with the quoted field name if the id is missing from the layout or the
    // view is not of the given class.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JournalActivity target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.courseProgressView = null;
    target.popView = null;
    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.leftClickTextView = null;
    target.centerClickTextView = null;
    target.rightClickTextView = null;
    target.progressBar = null;
    target.back_layout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
  }
}
