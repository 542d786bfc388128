/*
 * Binds the single file-name TextView of a DiscussFileViewHolder from its item view and nulls it
 * again in unbind. The lookup throws if the id is missing or the view is not a TextView, and
 * calling unbind twice throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CommunicationDescFileIntermediary$DiscussFileViewHolder_ViewBinding implements Unbinder {
  public CommunicationDescFileIntermediary.DiscussFileViewHolder target;

  @UiThread
  public CommunicationDescFileIntermediary$DiscussFileViewHolder_ViewBinding(CommunicationDescFileIntermediary.DiscussFileViewHolder target,
      View source) {
    this.target = target;

    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationDescFileIntermediary.DiscussFileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the field, a later unbind fails fast at the null check.
    this.target = null;

    target.tvFile = null;
  }
}
