/*
 * Finds the payment page's views under a root view by resource id and assigns each to a field of a
 * WXPayEntryActivity, with unbind() nulling those fields and dropping the activity reference. All
 * views are resolved together in the constructor, which must run after the layout exists. unbind()
 * may be called only once; a repeat call throws because target is already null.
 */
package com.zalvodex.guorentong.buildingedu.wxapi;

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

/**
 * Ties one activity instance to its looked-up views; target being null marks the binding as
 * released.
 */
public class WXPayEntryActivity_ViewBinding implements Unbinder {
  /**
   * Assigned in the constructor and cleared in unbind(), where its null state guards against a
   * second release.
   */
  public WXPayEntryActivity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run before this
   * constructor or required views are not found.
   */
  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below is searched for under source, and a view outside that tree counts as missing.
   */
  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target, View source) {
    this.target = target;

    // A Butter Knife required lookup throws IllegalStateException with the quoted field text when
    // the id is missing or the view's class does not match, stopping the rest of the binding.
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
    // No class is given here, so whatever View sits at this id is accepted as is.
    target.viewAlipayLine = Utils.findRequiredView(source, R.id.view_alipay_line, "field 'viewAlipayLine'");
    target.rlAliPay = Utils.findRequiredViewAsType(source, R.id.rl_ali_pay, "field 'rlAliPay'", RelativeLayout.class);
    target.tvConfirmPrice = Utils.findRequiredViewAsType(source, R.id.tv_confirm_price, "field 'tvConfirmPrice'", TextView.class);
    target.tvSubmitPay = Utils.findRequiredViewAsType(source, R.id.tv_submit_pay, "field 'tvSubmitPay'", TextView.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    // rlHeader is read from R.id.setting_top, not an id named after the field; keep the two in
    // step when editing the layout.
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.setting_top, "field 'rlHeader'", RelativeLayout.class);
    target.ivPayWechat = Utils.findRequiredViewAsType(source, R.id.iv_pay_wechat, "field 'ivPayWechat'", ImageView.class);
    target.ivPayAli = Utils.findRequiredViewAsType(source, R.id.iv_pay_ali, "field 'ivPayAli'", ImageView.class);
    // The view at R.id.msrl must be the project's own MySwipeRefreshLayout class for this cast to
    // succeed.
    target.msrl = Utils.findRequiredViewAsType(source, R.id.msrl, "field 'msrl'", MySwipeRefreshLayout.class);
    target.rlHorizontal = Utils.findRequiredViewAsType(source, R.id.rlHorizontal, "field 'rlHorizontal'", RelativeLayout.class);
    target.rlVertical = Utils.findRequiredViewAsType(source, R.id.rlVertical, "field 'rlVertical'", RelativeLayout.class);
    target.iv_product_v = Utils.findRequiredViewAsType(source, R.id.iv_product_v, "field 'iv_product_v'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvPriceV = Utils.findRequiredViewAsType(source, R.id.tvPriceV, "field 'tvPriceV'", TextView.class);
  }

  /**
   * An overriding subclass has to call super so these fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local so this.target can be cleared right away while the view fields are nulled
    // through the local.
    WXPayEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any repeated unbind() fail at the null check above.
    this.target = null;

    // After these assignments the activity keeps no references to its views, and any later access
    // to them sees null.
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
