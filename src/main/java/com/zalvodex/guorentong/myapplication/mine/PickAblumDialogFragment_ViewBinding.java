/*
 * Looks up the dialog fragment's three option TextViews in the given root view and stores them on
 * the fragment. A lookup throws, naming the field, if a view is missing or is not a TextView.
 * unbind clears the three fields and the stored target, so a second call throws.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class PickAblumDialogFragment_ViewBinding implements Unbinder {
  public PickAblumDialogFragment target;

  @UiThread
  public PickAblumDialogFragment_ViewBinding(PickAblumDialogFragment target, View view) {
    this.target = target;

    target.tvFromAlbum = Utils.findRequiredViewAsType(view, R.id.tv_from_album, "field 'tvFromAlbum'", TextView.class);
    target.tvFromCamera = Utils.findRequiredViewAsType(view, R.id.tv_from_camera, "field 'tvFromCamera'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickAblumDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFromAlbum = null;
    target.tvFromCamera = null;
    target.tvCancel = null;
  }
}
