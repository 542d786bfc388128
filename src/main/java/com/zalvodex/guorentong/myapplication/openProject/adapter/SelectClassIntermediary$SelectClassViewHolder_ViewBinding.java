/*
 * Binds the four TextView fields of a SelectClassViewHolder to views found by id in an item view,
 * and can later clear them. ButterKnife.bind in the holder's constructor creates this class and
 * calls its constructor with the holder and its item view.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class SelectClassIntermediary$SelectClassViewHolder_ViewBinding implements Unbinder {
  public SelectClassIntermediary.SelectClassViewHolder target;

  @UiThread
  public SelectClassIntermediary$SelectClassViewHolder_ViewBinding(
      SelectClassIntermediary.SelectClassViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view found is not a TextView.
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvClassSlogan = Utils.findRequiredViewAsType(source, R.id.tv_class_slogan, "field 'tvClassSlogan'", TextView.class);
    target.tvClassNum = Utils.findRequiredViewAsType(source, R.id.tv_class_num, "field 'tvClassNum'", TextView.class);
    target.tvJoinClass = Utils.findRequiredViewAsType(source, R.id.tv_join_class, "field 'tvJoinClass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectClassIntermediary.SelectClassViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws here instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassName = null;
    target.tvClassSlogan = null;
    target.tvClassNum = null;
    target.tvJoinClass = null;
  }
}
