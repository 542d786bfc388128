/*
 * Fills the dialog's close frame, close icon and verify view from the inflated layout into its
 * public fields, and clears them again on unbind.
 */
package com.zalvodex.guorentong.myapplication.widget.verify;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class VerifyDialog_ViewBinding implements Unbinder {
  public VerifyDialog target;

  @UiThread
  public VerifyDialog_ViewBinding(VerifyDialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.flClose = Utils.findRequiredViewAsType(source, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.verifyView = Utils.findRequiredViewAsType(source, R.id.vertifyView, "field 'verifyView'", VerifyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyDialog target = this.target;
    // A second call throws, because the first call set target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flClose = null;
    target.ivClose = null;
    target.verifyView = null;
  }
}
