/*
 * Wires the views of the FixPasswordActivity layout into that activity's fields, then clears them
 * again on unbind. The one-argument constructor binds against the activity's window decor view,
 * and the two-argument one binds against any root view it is given. Each of the six ids is looked
 * up and cast to the field's type. unbind may be called once: it drops the held activity and nulls
 * every field it set.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.TimeButton;

public class FixPasswordActivity_ViewBinding implements Unbinder {
  public FixPasswordActivity activity;

  @UiThread
  public FixPasswordActivity_ViewBinding(FixPasswordActivity activity) {
    // Searching from the decor view covers the whole window content, so the content view must
    // already be set or the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FixPasswordActivity_ViewBinding(FixPasswordActivity activity, View view) {
    this.activity = activity;

    // Required lookups fail with an exception that names the field when the id is absent under the
    // given root, rather than leaving the field null.
    activity.back_View = Utils.findRequiredView(view, R.id.title_back, "field 'back_View'");
    activity.titleTextView = Utils.findRequiredViewAsType(view, R.id.title_name, "field 'titleTextView'", TextView.class);
    activity.input_telephone_edit = Utils.findRequiredViewAsType(view, R.id.telephone_edittext, "field 'input_telephone_edit'", CustomEditText.class);
    activity.input_messageEdit = Utils.findRequiredViewAsType(view, R.id.message_edittext, "field 'input_messageEdit'", CustomEditText.class);
    activity.timeButton = Utils.findRequiredViewAsType(view, R.id.timeButton_get_VerificationCode, "field 'timeButton'", TimeButton.class);
    activity.verificationButton = Utils.findRequiredViewAsType(view, R.id.btn_forget, "field 'verificationButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixPasswordActivity activity = this.activity;
    // A second call finds the activity already null and throws rather than silently doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.back_View = null;
    activity.titleTextView = null;
    activity.input_telephone_edit = null;
    activity.input_messageEdit = null;
    activity.timeButton = null;
    activity.verificationButton = null;
  }
}
