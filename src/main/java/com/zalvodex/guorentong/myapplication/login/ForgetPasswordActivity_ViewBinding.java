/*
 * Fills the annotated view fields of ForgetPasswordActivity from a view tree and clears them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * accepts any root view. Each lookup fails through Utils if the id is absent or the view has
 * another type. unbind sets the stored target and every bound field to null, and calling it a
 * second time throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.TimeButton;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  public ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // The description string passed with each lookup names the field in Utils's error message.
    target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
    target.input_telephone_edit = Utils.findRequiredViewAsType(source, R.id.telephone_edittext, "field 'input_telephone_edit'", CustomEditText.class);
    target.input_messageEdit = Utils.findRequiredViewAsType(source, R.id.message_edittext, "field 'input_messageEdit'", CustomEditText.class);
    target.timeButton = Utils.findRequiredViewAsType(source, R.id.timeButton_get_VerificationCode, "field 'timeButton'", TimeButton.class);
    target.verificationButton = Utils.findRequiredViewAsType(source, R.id.btn_forget, "field 'verificationButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check instead of
    // running again.
    this.target = null;

    target.back_View = null;
    target.titleTextView = null;
    target.input_telephone_edit = null;
    target.input_messageEdit = null;
    target.timeButton = null;
    target.verificationButton = null;
  }
}
