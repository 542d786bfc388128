package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

/**
 * Binds the seven reply-row views. Each lookup throws if the id is missing or the view is of
 * another type.
 */
public class CommunicationDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding implements Unbinder {
  public CommunicationDescReplyIntermediary.DiscussReplyViewHolder target;

  @UiThread
  public CommunicationDescReplyIntermediary$DiscussReplyViewHolder_ViewBinding(CommunicationDescReplyIntermediary.DiscussReplyViewHolder target,
      View source) {
    this.target = target;

    // Literal ids are looked up the same way as R constants. The number must equal the id carried
    // by the inflated layout.
    target.ivAvatar = Utils.findRequiredViewAsType(source, 2131299158, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, 2131302234, "field 'tvName'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, 2131302126, "field 'tvFloor'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, 2131302057, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, 2131302426, "field 'tvTime'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationDescReplyIntermediary.DiscussReplyViewHolder target = this.target;
    // A second unbind() throws. The target is cleared before the fields are nulled.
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
