/*
 * Binds RegisterActivity's annotated view fields. The constructor finds each view by id under a
 * root view, the window's decor view by default, and assigns it to the matching public field;
 * Utils.findRequiredView and findRequiredViewAsType fail when a view is missing or has the wrong
 * type. unbind sets every bound field back to null and may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity activity;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity activity, View view) {
    this.activity = activity;

    // The string names the field in the error raised when the id is not found.
    activity.back_View = Utils.findRequiredView(view, R.id.title_back, "field 'back_View'");
    activity.titleTextView = Utils.findRequiredViewAsType(view, R.id.title_name, "field 'titleTextView'", TextView.class);
    activity.login_Layout = Utils.findRequiredView(view, R.id.save_layout, "field 'login_Layout'");
    activity.login_TextView = Utils.findRequiredViewAsType(view, R.id.right_top_textview, "field 'login_TextView'", TextView.class);
    activity.input_telephone_edit = Utils.findRequiredViewAsType(view, R.id.input_telephone_edit, "field 'input_telephone_edit'", CustomEditText.class);
    activity.input_password_edit = Utils.findRequiredViewAsType(view, R.id.input_password_edit, "field 'input_password_edit'", CustomEditText.class);
    activity.input_confirmpassword_edit = Utils.findRequiredViewAsType(view, R.id.input_confirmpassword_edit, "field 'input_confirmpassword_edit'", CustomEditText.class);
    activity.input_messageEdit = Utils.findRequiredViewAsType(view, R.id.message_edittext, "field 'input_messageEdit'", CustomEditText.class);
    activity.timeButton = Utils.findRequiredViewAsType(view, R.id.timeButton_get_VerificationCode, "field 'timeButton'", TimeButton.class);
    activity.commitButton = Utils.findRequiredViewAsType(view, R.id.btn_commit, "field 'commitButton'", Button.class);
  }

  /**
   * Throws IllegalStateException on a second call, because the first call has already set activity
   * to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the activity reference first is what makes a repeat call throw.
    this.activity = null;

    activity.back_View = null;
    activity.titleTextView = null;
    activity.login_Layout = null;
    activity.login_TextView = null;
    activity.input_telephone_edit = null;
    activity.input_password_edit = null;
    activity.input_confirmpassword_edit = null;
    activity.input_messageEdit = null;
    activity.timeButton = null;
    activity.commitButton = null;
  }
}
