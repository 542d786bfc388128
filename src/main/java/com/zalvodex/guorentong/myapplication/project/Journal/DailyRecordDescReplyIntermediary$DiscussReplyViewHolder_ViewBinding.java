/*
 * Binds the seven views of one reply row to a DiscussReplyViewHolder and releases them on unbind.
 * The holder's constructor calls ButterKnife.bind(this, itemView), which supplies the inflated row
 * as the search root instead of a window. Each lookup is required and type-checked, so the row
 * layout must contain every id with a matching view class.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

public class DailyRecordDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding implements Unbinder {
  public DailyRecordDescReplyIntermediary.DiscussReplyViewHolder target;

  /**
   * There is no one-argument constructor here because a view holder has no window, so the row view
   * must always be passed in.
   */
  @UiThread
  public DailyRecordDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding(DailyRecordDescReplyIntermediary.DiscussReplyViewHolder target,
      View source) {
    this.target = target;

    // The type check requires the app's CircleImageView, not a plain ImageView, at iv_avatar.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyRecordDescReplyIntermediary.DiscussReplyViewHolder target = this.target;
    // The binding can be cleared once; a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvFloor = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvReplyCount = null;
    target.ivDelete = null;
  }
}
