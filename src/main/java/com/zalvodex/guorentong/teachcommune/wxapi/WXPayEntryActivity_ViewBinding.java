/*
 * Finds the payment screen's views under a root view and stores each one in a field of the given
 * activity, then sets all those fields back to null when unbind is called. The one-argument
 * constructor uses the activity's window decor view as the root and passes it to the two-argument
 * constructor, which does every lookup. The target field is the only state shared between
 * construction and unbind. It marks the binding as live, and a second unbind call fails.
 */
package com.zalvodex.guorentong.teachcommune.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.MySwipeRefreshLayout;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. A null value means the bindings were
   * already cleared.
   */
  public WXPayEntryActivity target;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // The decor view only holds these ids once the activity's content layout is set, so this
    // constructor must run after that point.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target, View source) {
    // The target is stored before the lookups so that unbind can later reach the same activity
    // whose fields were filled.
    this.target = target;

    // Each call searches source for the id and casts the result to the given class. A missing id
    // or a view of another type throws, and the quoted field text names the failing field in the
    // message.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
    target.llTitleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'llTitleBack'", LinearLayout.class);
    target.rightTopTextview = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'rightTopTextview'", TextView.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'saveLayout'", RelativeLayout.class);
    target.topRelativeLogin = Utils.findRequiredViewAsType(source, R.id.top_relative_login, "field 'topRelativeLogin'", RelativeLayout.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.ivWechatPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_wechat_pay_icon, "field 'ivWechatPayIcon'", ImageView.class);
    target.rlWechatPay = Utils.findRequiredViewAsType(source, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    target.ivAliPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay_icon, "field 'ivAliPayIcon'", ImageView.class);
    // This lookup has no type argument, so the layout may use any View class for this id.
    target.viewAlipayLine = Utils.findRequiredView(source, R.id.view_alipay_line, "field 'viewAlipayLine'");
    target.rlAliPay = Utils.findRequiredViewAsType(source, R.id.rl_ali_pay, "field 'rlAliPay'", RelativeLayout.class);
    target.tvConfirmPrice = Utils.findRequiredViewAsType(source, R.id.tv_confirm_price, "field 'tvConfirmPrice'", TextView.class);
    target.tvSubmitPay = Utils.findRequiredViewAsType(source, R.id.tv_submit_pay, "field 'tvSubmitPay'", TextView.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    // The field name differs from the id here, so renaming setting_top in the layout means
    // changing this line as well.
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.setting_top, "field 'rlHeader'", RelativeLayout.class);
    target.ivPayWechat = Utils.findRequiredViewAsType(source, R.id.iv_pay_wechat, "field 'ivPayWechat'", ImageView.class);
    target.ivPayAli = Utils.findRequiredViewAsType(source, R.id.iv_pay_ali, "field 'ivPayAli'", ImageView.class);
    // The layout must declare this id as MySwipeRefreshLayout or a subclass of it, or the cast
    // fails.
    target.msrl = Utils.findRequiredViewAsType(source, R.id.msrl, "field 'msrl'", MySwipeRefreshLayout.class);
    target.rlHorizontal = Utils.findRequiredViewAsType(source, R.id.rlHorizontal, "field 'rlHorizontal'", RelativeLayout.class);
    target.rlVertical = Utils.findRequiredViewAsType(source, R.id.rlVertical, "field 'rlVertical'", RelativeLayout.class);
    target.iv_product_v = Utils.findRequiredViewAsType(source, R.id.iv_product_v, "field 'iv_product_v'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvPriceV = Utils.findRequiredViewAsType(source, R.id.tvPriceV, "field 'tvPriceV'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local first lets the null check make a repeated unbind throw instead of
    // silently doing nothing.
    WXPayEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first drops this object's hold on the activity and arms the check above
    // for any later call.
    this.target = null;

    // Each field set in the constructor needs a matching reset here. After this runs, activity
    // code that reads these fields gets null.
    target.tvTitleName = null;
    target.llTitleBack = null;
    target.rightTopTextview = null;
    target.saveLayout = null;
    target.topRelativeLogin = null;
    target.ivProduct = null;
    target.tvName = null;
    target.tvOrg = null;
    target.tvDate = null;
    target.tvPrice = null;
    target.llPrice = null;
    target.ivWechatPayIcon = null;
    target.rlWechatPay = null;
    target.ivAliPayIcon = null;
    target.viewAlipayLine = null;
    target.rlAliPay = null;
    target.tvConfirmPrice = null;
    target.tvSubmitPay = null;
    target.flNetState = null;
    target.rlHeader = null;
    target.ivPayWechat = null;
    target.ivPayAli = null;
    target.msrl = null;
    target.rlHorizontal = null;
    target.rlVertical = null;
    target.iv_product_v = null;
    target.tvProductName = null;
    target.tvPriceV = null;
  }
}
