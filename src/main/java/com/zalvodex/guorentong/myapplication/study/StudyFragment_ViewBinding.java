/*
 * Connects StudyFragment's four annotated view fields to views in the inflated layout by id, and
 * clears them on unbind.
 */
package com.zalvodex.guorentong.myapplication.study;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.R;

public class StudyFragment_ViewBinding implements Unbinder {
  public StudyFragment target;

  @UiThread
  public StudyFragment_ViewBinding(StudyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if an id is missing or has the wrong view type;
    // the quoted name is used in that error message.
    target.vpStudy = Utils.findRequiredViewAsType(source, R.id.vp_study, "field 'vpStudy'", ViewPager.class);
    target.slTab = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'slTab'", SlidingTabLayout.class);
    target.clFloat = Utils.findRequiredViewAsType(source, R.id.clFloat, "field 'clFloat'", ConstraintLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFragment target = this.target;
    // A second unbind is refused with an exception instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so later unbind calls hit the
    // check above.
    this.target = null;

    target.vpStudy = null;
    target.slTab = null;
    target.clFloat = null;
    target.ivClose = null;
  }
}
