/*
 * Connects AllStageActivity's annotated view fields to views found by id and clears them again.
 * The one-argument constructor searches the activity's window decor view; the two-argument one
 * searches any given root. Each lookup is required, so a missing id or a view of the wrong type
 * throws, naming the quoted field in the message. unbind nulls the target reference and every
 * field, and calling it a second time throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.allstage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class AllStageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  public AllStageActivity target;

  @UiThread
  public AllStageActivity_ViewBinding(AllStageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllStageActivity_ViewBinding(AllStageActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_card, "field 'mViewPager'", ViewPager.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
    // backView and viewLine are taken as plain View, so no type check applies to them.
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.start_end_textView = Utils.findRequiredViewAsType(source, R.id.every_stage_startend, "field 'start_end_textView'", TextView.class);
    target.score_textView = Utils.findRequiredViewAsType(source, R.id.every_stage_score, "field 'score_textView'", TextView.class);
    target.stage_name_textView = Utils.findRequiredViewAsType(source, R.id.stage_name_textview, "field 'stage_name_textView'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.top_relative_login, "field 'rlTitle'", RelativeLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AllStageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the null check above.
    this.target = null;

    target.mViewPager = null;
    target.titleTextView = null;
    target.backView = null;
    target.start_end_textView = null;
    target.score_textView = null;
    target.stage_name_textView = null;
    target.ivBack = null;
    target.rlTitle = null;
    target.viewLine = null;
  }
}
