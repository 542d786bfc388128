/*
 * Butter Knife view binder for AddCommunicationActivity. The one-argument constructor searches the
 * window's decor view, and the two-argument one assigns the title and content EditText fields by
 * resource id; findRequiredViewAsType fails if a view is missing or of another type. unbind nulls
 * both fields and the stored target, so a second call throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class AddCommunicationActivity_ViewBinding implements Unbinder {
  public AddCommunicationActivity target;

  @UiThread
  public AddCommunicationActivity_ViewBinding(AddCommunicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCommunicationActivity_ViewBinding(AddCommunicationActivity target, View source) {
    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCommunicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etContent = null;
  }
}
