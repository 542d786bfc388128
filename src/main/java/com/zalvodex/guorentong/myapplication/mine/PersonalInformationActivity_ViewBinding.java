/*
 * Fills the personal-information activity's view fields from its layout and clears them again. The
 * one-argument constructor searches the whole window through its decor view, and the two-argument
 * one looks up each id in the given root. The typed lookups also cast the view to CircleImageView,
 * TextView or Button. A missing view, or one of the wrong type, makes the lookup throw with the
 * field's name in the message. unbind nulls the same eight fields and can run only once.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  public PersonalInformationActivity target;

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    // Uses the decor view as the root so that ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target, View source) {
    this.target = target;

    target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
    target.imageClickLayout = Utils.findRequiredView(source, R.id.image_click_layout, "field 'imageClickLayout'");
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.mine_pic, "field 'circleImageView'", CircleImageView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.username_value, "field 'userNameTextView'", TextView.class);
    target.nameClickLayout = Utils.findRequiredView(source, R.id.name_click_layout, "field 'nameClickLayout'");
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textview_value, "field 'nameTextView'", TextView.class);
    target.telephoneTextView = Utils.findRequiredViewAsType(source, R.id.telephone_textview_value, "field 'telephoneTextView'", TextView.class);
    target.signout_loginButton = Utils.findRequiredViewAsType(source, R.id.signout_login, "field 'signout_loginButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // Clearing target before the fields makes any second unbind call fail here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_View = null;
    target.imageClickLayout = null;
    target.circleImageView = null;
    target.userNameTextView = null;
    target.nameClickLayout = null;
    target.nameTextView = null;
    target.telephoneTextView = null;
    target.signout_loginButton = null;
  }
}
