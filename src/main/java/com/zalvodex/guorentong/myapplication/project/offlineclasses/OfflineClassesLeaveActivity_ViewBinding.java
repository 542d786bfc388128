/*
 * Binds the six views of a leave-request screen onto fields of OfflineClassesLeaveActivity and
 * later clears them. The one-argument constructor uses the activity's whole window as the search
 * root. Each lookup resolves an id to a typed view. unbind must run at most once, after which the
 * activity's view fields hold null.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OfflineClassesLeaveActivity_ViewBinding implements Unbinder {
  public OfflineClassesLeaveActivity target;

  @UiThread
  public OfflineClassesLeaveActivity_ViewBinding(OfflineClassesLeaveActivity target) {
    // Searches the decor view, the root of the activity window, so every view id in the activity's
    // content is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineClassesLeaveActivity_ViewBinding(OfflineClassesLeaveActivity target, View source) {
    this.target = target;

    // Each required lookup matches the id to the expected class; the quoted field name labels the
    // error raised when the view is missing or of another type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.imgAttachment = Utils.findRequiredViewAsType(source, R.id.img_attachment, "field 'imgAttachment'", ImageView.class);
    target.imgAttachmentDeletion = Utils.findRequiredViewAsType(source, R.id.img_attachment_deletion, "field 'imgAttachmentDeletion'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineClassesLeaveActivity target = this.target;
    // A second unbind call fails here, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.tvTime = null;
    target.tvPosition = null;
    target.tvTeacher = null;
    target.etReason = null;
    target.imgAttachment = null;
    target.imgAttachmentDeletion = null;
  }
}
