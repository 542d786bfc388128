/*
 * Binds the views of the CommunicationBBSActivity layout to the activity's fields, then releases
 * them. The constructor finds each view by resource id under a root view and stores it in the
 * matching activity field. unbind later nulls those same fields so the activity stops holding its
 * views. A binding must be constructed before it is unbound, and it can be unbound only once.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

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

public class CommunicationBBSActivity_ViewBinding implements Unbinder {
  /**
   * Target activity while the bindings are live; unbind sets it to null, which marks this binding
   * as cleared.
   */
  public CommunicationBBSActivity activity;

  @UiThread
  public CommunicationBBSActivity_ViewBinding(CommunicationBBSActivity activity) {
    // Uses the window's decor view as the root, so every id is searched across the whole window
    // content. The activity's layout must already be in the window, or the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CommunicationBBSActivity_ViewBinding(CommunicationBBSActivity activity, View source) {
    this.activity = activity;
    // findRequiredView throws if no view with this id exists under source, and the quoted field
    // description names the missing binding in the error.
    activity.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
    activity.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
    activity.popView = Utils.findRequiredView(source, R.id.course_choose, "field 'popView'");
    activity.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    // The AsType variant also casts the found view to the given class, so a layout view of a
    // different type fails here rather than later.
    activity.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    activity.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    activity.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
    activity.leftClickTextView = Utils.findRequiredViewAsType(source, R.id.left_click_textView, "field 'leftClickTextView'", TextView.class);
    activity.rightClickTextView = Utils.findRequiredViewAsType(source, R.id.right_click_textView, "field 'rightClickTextView'", TextView.class);
    activity.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
    activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    activity.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    activity.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    activity.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps the target in a local so the field can be cleared before the views are released.
    CommunicationBBSActivity target = this.activity;
    // A second unbind call hits this check because the line below has already nulled the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    // Nulls exactly the fields the constructor assigned; any new binding added there needs a
    // matching line here.
    target.headerView = null;
    target.courseProgressView = null;
    target.popView = null;
    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.progressBar = null;
    target.leftClickTextView = null;
    target.rightClickTextView = null;
    target.back_layout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
  }
}
