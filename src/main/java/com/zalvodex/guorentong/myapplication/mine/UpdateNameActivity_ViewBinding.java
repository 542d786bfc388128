/*
 * Connects UpdateNameActivity's @BindView fields to the views in its layout and clears them again
 * in unbind. The constructors look up each id under a root view and throw if a required view is
 * missing. topLayout is not bound here.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class UpdateNameActivity_ViewBinding implements Unbinder {
  public UpdateNameActivity target;

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the exception thrown when the id is missing or the view has
    // the wrong type.
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
    target.save_layout = Utils.findRequiredView(source, R.id.save_layout, "field 'save_layout'");
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edittext, "field 'nameEditText'", EditText.class);
    target.deleteView = Utils.findRequiredView(source, R.id.update_name_delete_layout, "field 'deleteView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNameActivity target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.titleNameTextView = null;
    target.save_layout = null;
    target.nameEditText = null;
    target.deleteView = null;
  }
}
