/*
 * Links the eleven annotated view fields of LoginActivity1 to views found by id under a root view,
 * and sets them back to null on unbind.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.ResizeLayout;

public class LoginActivity1_ViewBinding implements Unbinder {
  public LoginActivity1 target;

  /**
   * Uses the window's decor view as root, so the activity's content view must already be set when
   * this runs.
   */
  @UiThread
  public LoginActivity1_ViewBinding(LoginActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of the wrong type makes binding fail, and the
   * quoted field name identifies the field in that error.
   */
  @UiThread
  public LoginActivity1_ViewBinding(LoginActivity1 target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleTextView'", TextView.class);
    target.register_Layout = Utils.findRequiredView(source, R.id.save_layout, "field 'register_Layout'");
    target.register_TextView = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'register_TextView'", TextView.class);
    target.mResizeLayout = Utils.findRequiredViewAsType(source, R.id.area, "field 'mResizeLayout'", ResizeLayout.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.cet_login_idcard, "field 'mAccount'", CustomEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.cet_login_password, "field 'mPassword'", CustomEditText.class);
    target.forgetPasswordLayout = Utils.findRequiredView(source, R.id.forget_password_layout, "field 'forgetPasswordLayout'");
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'mBtnLogin'", Button.class);
    target.login_background = Utils.findRequiredViewAsType(source, R.id.login_background, "field 'login_background'", RelativeLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  /**
   * May run only once: target is cleared before the fields, so a second call finds null and
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.titleTextView = null;
    target.register_Layout = null;
    target.register_TextView = null;
    target.mResizeLayout = null;
    target.mAccount = null;
    target.mPassword = null;
    target.forgetPasswordLayout = null;
    target.mBtnLogin = null;
    target.login_background = null;
    target.ivLogo = null;
  }
}
