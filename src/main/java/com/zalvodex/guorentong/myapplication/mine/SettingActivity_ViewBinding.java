/*
 * Connects SettingActivity's @BindView fields to views in the inflated layout. A constructor looks
 * up each id under a root view and assigns the result to the activity's public fields. unbind
 * clears those fields again. topLayout, privacyPolicyTextView and versionTextView are not handled
 * here; initView finds them itself.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.SwitchView;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for typed lookups, the view has the wrong class;
    // the quoted field name identifies the failing field in that error.
    target.mShAllowedMobile = Utils.findRequiredViewAsType(source, R.id.sh_allowed_mobile, "field 'mShAllowedMobile'", SwitchView.class);
    target.clear_cache_View = Utils.findRequiredView(source, R.id.clear_cache, "field 'clear_cache_View'");
    target.clear_cache_TextView = Utils.findRequiredViewAsType(source, R.id.clear_cache_value, "field 'clear_cache_TextView'", TextView.class);
    target.server_agreement_View = Utils.findRequiredView(source, R.id.server_agreement, "field 'server_agreement_View'");
    target.about_us_View = Utils.findRequiredView(source, R.id.about_us_id, "field 'about_us_View'");
    target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
    target.tvAccountManager = Utils.findRequiredViewAsType(source, R.id.tvAccountManager, "field 'tvAccountManager'", TextView.class);
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.btnSignoutLogin = Utils.findRequiredViewAsType(source, R.id.signout_login, "field 'btnSignoutLogin'", Button.class);
      target.ll3g4g = Utils.findRequiredViewAsType(source, R.id.ll3g4g, "field 'll3g4g'", LinearLayout.class);
      target.inc3g4g = Utils.findRequiredView(source, R.id.inc3g4g, "field 'inc3g4g'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShAllowedMobile = null;
    target.clear_cache_View = null;
    target.clear_cache_TextView = null;
    target.server_agreement_View = null;
    target.about_us_View = null;
    target.titleNameTextView = null;
      target.tvAccountManager = null;
    target.backView = null;
    target.btnSignoutLogin = null;
      target.ll3g4g = null;
      target.inc3g4g = null;

  }
}
