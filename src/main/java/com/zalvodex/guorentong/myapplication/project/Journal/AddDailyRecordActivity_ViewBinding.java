/*
 * Looks up the six views of the record-entry screen by resource id, stores them in the fields of
 * the given AddDailyRecordActivity, and clears those fields again on unbind. Every lookup is
 * required, so a layout missing one of these ids, or holding a view of another type under one,
 * stops construction with an exception. Each binding can be unbound once.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class AddDailyRecordActivity_ViewBinding implements Unbinder {
  public AddDailyRecordActivity target;

  @UiThread
  public AddDailyRecordActivity_ViewBinding(AddDailyRecordActivity target) {
    // Searches the whole window through its decor view, so the activity's content layout must
    // already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDailyRecordActivity_ViewBinding(AddDailyRecordActivity target, View source) {
    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.rlFlowCategory = Utils.findRequiredViewAsType(source, R.id.rl_flow_category, "field 'rlFlowCategory'", RelativeLayout.class);
    target.tvFlowCategory = Utils.findRequiredViewAsType(source, R.id.tv_flow_category, "field 'tvFlowCategory'", TextView.class);
    target.tvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tvCategoryTitle'", TextView.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDailyRecordActivity target = this.target;
    // A second unbind on the same binding ends here, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etContent = null;
    target.rlFlowCategory = null;
    target.tvFlowCategory = null;
    target.tvCategoryTitle = null;
    target.llCategory = null;
  }
}
