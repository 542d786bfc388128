/*
 * Looks up every required view of RequiredElectiveCourseActivity under a root view, stores each
 * one in the activity's matching field, and later clears those fields again. The one-argument
 * constructor uses the activity window's decor view as the root and passes it to the two-argument
 * constructor, which does all the lookups. After that, unbind may be called only once: it drops
 * the target and nulls every field it set. Both constructors are marked @UiThread because they
 * read the view hierarchy.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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


/**
 * Provides unbinding from the view for a class that uses Butter Knife.
 */
public class RequiredElectiveCourseActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity's fields again; unbind sets it to null, which marks
   * the bindings as cleared.
   */
  public RequiredElectiveCourseActivity target;

  @UiThread
  public RequiredElectiveCourseActivity_ViewBinding(RequiredElectiveCourseActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found under it, but only once that layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequiredElectiveCourseActivity_ViewBinding(RequiredElectiveCourseActivity target,
      View source) {
    this.target = target;

    // findRequiredView returns a plain View and throws if the id is missing under source; the
    // quoted field name is used in that error message.
    target.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
    target.popView = Utils.findRequiredView(source, R.id.course_choose, "field 'popView'");
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.saceView = Utils.findRequiredView(source, R.id.save_layout, "field 'saceView'");
    // The AsType variant also casts to the given class, so a layout that puts another widget type
    // under this id fails here instead of later.
    target.rightTtextview = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'rightTtextview'", TextView.class);
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.leftClickTextView = Utils.findRequiredViewAsType(source, R.id.left_click_textView, "field 'leftClickTextView'", TextView.class);
    target.rightClickTextView = Utils.findRequiredViewAsType(source, R.id.right_click_textView, "field 'rightClickTextView'", TextView.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    target.layoutAbnormal = Utils.findRequiredViewAsType(source, R.id.layout_abnormal, "field 'layoutAbnormal'", RelativeLayout.class);
    target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
    target.centerClickTextView = Utils.findRequiredViewAsType(source, R.id.center_click_textView, "field 'centerClickTextView'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the clearing below still has
    // the activity.
    RequiredElectiveCourseActivity target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled in the same order, so the activity no longer
    // holds references to its old views.
    target.headerView = null;
    target.popView = null;
    target.backView = null;
    target.saceView = null;
    target.rightTtextview = null;
    target.courseTitleTextView = null;
    target.leftClickTextView = null;
    target.rightClickTextView = null;
    target.back_layout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
    target.layoutAbnormal = null;
    target.tvAbnormal = null;
    target.centerClickTextView = null;
    target.llDelete = null;
    target.tvDelete = null;
  }
}
