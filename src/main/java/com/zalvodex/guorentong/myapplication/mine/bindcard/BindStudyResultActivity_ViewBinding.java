/*
 * Binds the eight annotated view fields of BindStudyResultActivity from an inflated view tree, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view.
 * unbind nulls every field and may be called only once per binding object.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class BindStudyResultActivity_ViewBinding implements Unbinder {
  public BindStudyResultActivity target;

  @UiThread
  public BindStudyResultActivity_ViewBinding(BindStudyResultActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindStudyResultActivity_ViewBinding(BindStudyResultActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so a layout lacking any of these ids stops binding at once.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", LinearLayout.class);
    target.rightTopTextview = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'rightTopTextview'", TextView.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'saveLayout'", RelativeLayout.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvReviewOrder = Utils.findRequiredViewAsType(source, R.id.tv_review_order, "field 'tvReviewOrder'", TextView.class);
    target.tvInstantLearning = Utils.findRequiredViewAsType(source, R.id.tv_instant_learning, "field 'tvInstantLearning'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindStudyResultActivity target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the check above catches any repeat call.
    this.target = null;

    target.titleName = null;
    target.titleBack = null;
    target.rightTopTextview = null;
    target.saveLayout = null;
    target.ivResult = null;
    target.tvResult = null;
    target.tvReviewOrder = null;
    target.tvInstantLearning = null;
  }
}
