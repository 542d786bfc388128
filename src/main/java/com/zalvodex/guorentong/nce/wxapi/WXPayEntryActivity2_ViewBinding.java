/*
 * Connects the views of a WXPayEntryActivity2 layout to its fields in the ButterKnife binding
 * form, here using ids from R.ViewIds in the myapplication R class. Construction either searches
 * the activity window's decor view or a supplied root, and it throws at the first id that is
 * missing or holds a view of another class. The quoted field name goes into that exception. unbind
 * releases the activity and nulls each bound field; calling it twice throws.
 */
package com.zalvodex.guorentong.nce.wxapi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.MySwipeRefreshLayout;

public class WXPayEntryActivity2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it both to reach the fields and to reject
   * repeated calls.
   */
  public WXPayEntryActivity2 target;

  @UiThread
  public WXPayEntryActivity2_ViewBinding(WXPayEntryActivity2 target) {
    // Searches from the window's root view, so setContentView has to be called before this
    // constructor or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity2_ViewBinding(WXPayEntryActivity2 target, View source) {
    // Stored first; a lookup that throws aborts construction, so the caller never receives a
    // binding for a partly bound activity.
    this.target = target;

    // Each lookup searches source for the id and casts the result. The quoted name only labels the
    // error raised when the view is missing or has the wrong type.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.ViewIds.title_name, "field 'tvTitleName'", TextView.class);
    target.llTitleBack = Utils.findRequiredViewAsType(source, R.ViewIds.title_back, "field 'llTitleBack'", LinearLayout.class);
    target.rightTopTextview = Utils.findRequiredViewAsType(source, R.ViewIds.right_top_textview, "field 'rightTopTextview'", TextView.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.ViewIds.save_layout, "field 'saveLayout'", RelativeLayout.class);
    target.topRelativeLogin = Utils.findRequiredViewAsType(source, R.ViewIds.top_relative_login, "field 'topRelativeLogin'", RelativeLayout.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.ViewIds.iv_product, "field 'ivProduct'", ImageView.class);
    // This id is a literal number, not an R.ViewIds constant, so it must equal the id the layout
    // actually assigns to this view.
    target.tvName = Utils.findRequiredViewAsType(source, 2131302234, "field 'tvName'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.ViewIds.tv_org, "field 'tvOrg'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, 2131302072, "field 'tvDate'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.ViewIds.tv_price, "field 'tvPrice'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.ViewIds.ll_price, "field 'llPrice'", LinearLayout.class);
    target.ivWechatPayIcon = Utils.findRequiredViewAsType(source, R.ViewIds.iv_wechat_pay_icon, "field 'ivWechatPayIcon'", ImageView.class);
    target.rlWechatPay = Utils.findRequiredViewAsType(source, R.ViewIds.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    target.ivAliPayIcon = Utils.findRequiredViewAsType(source, R.ViewIds.iv_ali_pay_icon, "field 'ivAliPayIcon'", ImageView.class);
    // Bound as a plain View without a type check, so any view class is accepted for this id.
    target.viewAlipayLine = Utils.findRequiredView(source, R.ViewIds.view_alipay_line, "field 'viewAlipayLine'");
    target.rlAliPay = Utils.findRequiredViewAsType(source, R.ViewIds.rl_ali_pay, "field 'rlAliPay'", RelativeLayout.class);
    target.tvConfirmPrice = Utils.findRequiredViewAsType(source, R.ViewIds.tv_confirm_price, "field 'tvConfirmPrice'", TextView.class);
    target.tvSubmitPay = Utils.findRequiredViewAsType(source, R.ViewIds.tv_submit_pay, "field 'tvSubmitPay'", TextView.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.ViewIds.fl_net_state, "field 'flNetState'", FrameLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.ViewIds.setting_top, "field 'rlHeader'", RelativeLayout.class);
    target.ivPayWechat = Utils.findRequiredViewAsType(source, R.ViewIds.iv_pay_wechat, "field 'ivPayWechat'", ImageView.class);
    target.ivPayAli = Utils.findRequiredViewAsType(source, R.ViewIds.iv_pay_ali, "field 'ivPayAli'", ImageView.class);
    // Requires the view with this id to be a MySwipeRefreshLayout or a subclass, or the cast check
    // fails.
    target.msrl = Utils.findRequiredViewAsType(source, R.ViewIds.msrl, "field 'msrl'", MySwipeRefreshLayout.class);
    target.rlHorizontal = Utils.findRequiredViewAsType(source, R.ViewIds.rlHorizontal, "field 'rlHorizontal'", RelativeLayout.class);
    target.rlVertical = Utils.findRequiredViewAsType(source, R.ViewIds.rlVertical, "field 'rlVertical'", RelativeLayout.class);
    target.iv_product_v = Utils.findRequiredViewAsType(source, R.ViewIds.iv_product_v, "field 'iv_product_v'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, 2131301707, "field 'tvProductName'", TextView.class);
    target.tvPriceV = Utils.findRequiredViewAsType(source, R.ViewIds.tvPriceV, "field 'tvPriceV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPayEntryActivity2 target = this.target;
    // Bindings can be cleared only once; a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means this binding no longer keeps the activity reachable.
    this.target = null;

    // Each assignment releases one view from the activity, so after unbind those fields are null
    // and must not be used.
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
