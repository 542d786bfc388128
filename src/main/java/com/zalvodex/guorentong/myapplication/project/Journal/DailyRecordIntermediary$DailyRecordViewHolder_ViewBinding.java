/*
 * Connects the nine view fields of a daily-record row holder to views found by id under the row's
 * root view, and clears them again on unbind. The constructor is marked for the UI thread. Each
 * lookup throws if the view is missing or has the wrong type, and the message names the field.
 * unbind works only once, because it nulls target before clearing the fields.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public class DailyRecordIntermediary$DailyRecordViewHolder_ViewBinding implements Unbinder {
  public DailyRecordIntermediary.DailyRecordViewHolder target;

  @UiThread
  public DailyRecordIntermediary$DailyRecordViewHolder_ViewBinding(DailyRecordIntermediary.DailyRecordViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when source has no view with this id or the view is not the
    // given class; the quoted field name goes into the error message so the failing binding can be
    // identified.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.flEdit = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.fl_edit, "field 'flEdit'", FrameLayout.class);
    target.flDelete = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.tvMessageNum = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_message_num, "field 'tvMessageNum'", TextView.class);
  }

  /**
   * Expected to be called when the holder's views are no longer used, so the holder stops
   * referencing them.
   */
  @Override
  @CallSuper
  public void unbind() {
    DailyRecordIntermediary.DailyRecordViewHolder target = this.target;
    // Checking and then nulling target makes a second unbind throw instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvCategory = null;
    target.tvAuthor = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.flEdit = null;
    target.flDelete = null;
    target.tvMessageNum = null;
  }
}
