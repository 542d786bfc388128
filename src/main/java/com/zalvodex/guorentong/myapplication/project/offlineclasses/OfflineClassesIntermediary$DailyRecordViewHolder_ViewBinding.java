/*
 * Binds the seven TextViews of one offline-class list row to a DailyRecordViewHolder and clears
 * them on unbind. The constructor receives the row's root view. Every lookup is required, so a
 * missing id or a view that is not a TextView throws at bind time. unbind can run once; it nulls
 * the target first, and a second call throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OfflineClassesIntermediary$DailyRecordViewHolder_ViewBinding implements Unbinder {
  public OfflineClassesIntermediary.DailyRecordViewHolder target;

  @UiThread
  public OfflineClassesIntermediary$DailyRecordViewHolder_ViewBinding(
      OfflineClassesIntermediary.DailyRecordViewHolder target, View source) {
    this.target = target;

    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'", TextView.class);
    // These ids mix camelCase (tvPosition, tvLearningHours, tvAskforleave) with snake_case, so the
    // row layout must spell them exactly as written here.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.tvLearningHours = Utils.findRequiredViewAsType(source, R.id.tvLearningHours, "field 'tvLearningHours'", TextView.class);
    target.tvAskforleave = Utils.findRequiredViewAsType(source, R.id.tvAskforleave, "field 'tvAskforleave'", TextView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineClassesIntermediary.DailyRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind fail fast instead of silently nulling
    // fields again.
    this.target = null;

    target.tvItemTitle = null;
    target.tvItemTime = null;
    target.tvPosition = null;
    target.tvLearningHours = null;
    target.tvAskforleave = null;
    target.tvSignIn = null;
    target.tvState = null;
  }
}
