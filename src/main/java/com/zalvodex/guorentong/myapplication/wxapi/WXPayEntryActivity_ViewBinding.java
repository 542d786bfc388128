/*
 * Finds each view that WXPayEntryActivity needs in its inflated layout, looks it up by resource id
 * through Butter Knife's Utils helpers, and stores it in the matching activity field. unbind later
 * sets every one of those fields back to null. The activity must hold its content view before
 * construction. unbind may run only once per binding.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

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
   * Holds the activity whose fields are filled. It stays set until unbind, which uses null here to
   * mark the binding as already cleared.
   */
  public WXPayEntryActivity target;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window. The layout must already be set, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target, View source) {
    // Stored first so that unbind can reach the same activity later.
    this.target = target;

    // Each required lookup throws if the id is absent or the view has the wrong class. The quoted
    // field string names the missing field in that error, so one missing id stops binding partway
    // through.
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
    // Looked up without a type, so the view is returned as a plain View with no cast check.
    target.viewAlipayLine = Utils.findRequiredView(source, R.id.view_alipay_line, "field 'viewAlipayLine'");
    target.rlAliPay = Utils.findRequiredViewAsType(source, R.id.rl_ali_pay, "field 'rlAliPay'", RelativeLayout.class);
    target.tvConfirmPrice = Utils.findRequiredViewAsType(source, R.id.tv_confirm_price, "field 'tvConfirmPrice'", TextView.class);
    target.tvSubmitPay = Utils.findRequiredViewAsType(source, R.id.tv_submit_pay, "field 'tvSubmitPay'", TextView.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    // The field rlHeader is filled from the setting_top id, so renaming either side must keep this
    // pairing.
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.setting_top, "field 'rlHeader'", RelativeLayout.class);
    target.ivPayWechat = Utils.findRequiredViewAsType(source, R.id.iv_pay_wechat, "field 'ivPayWechat'", ImageView.class);
    target.ivPayAli = Utils.findRequiredViewAsType(source, R.id.iv_pay_ali, "field 'ivPayAli'", ImageView.class);
    // Bound as the custom MySwipeRefreshLayout class, so the layout element with this id must be
    // that class or a subclass.
    target.msrl = Utils.findRequiredViewAsType(source, R.id.msrl, "field 'msrl'", MySwipeRefreshLayout.class);
    target.rlHorizontal = Utils.findRequiredViewAsType(source, R.id.rlHorizontal, "field 'rlHorizontal'", RelativeLayout.class);
    target.rlVertical = Utils.findRequiredViewAsType(source, R.id.rlVertical, "field 'rlVertical'", RelativeLayout.class);
    target.iv_product_v = Utils.findRequiredViewAsType(source, R.id.iv_product_v, "field 'iv_product_v'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvPriceV = Utils.findRequiredViewAsType(source, R.id.tvPriceV, "field 'tvPriceV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local reference because the field is cleared before the views are released.
    WXPayEntryActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference stops this binding from keeping the activity reachable.
    this.target = null;

    // Nulling each view field releases the view tree. Any activity code that reads these fields
    // after unbind will see null.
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
    // Must stay in step with the constructor: any field bound there and not nulled here keeps its
    // view alive.
    target.tvPriceV = null;
  }
}
