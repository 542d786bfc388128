/*
 * Looks up the views of WXPayEntryActivity2's layout by resource id and stores each one in the
 * matching field of the activity, then clears those fields on unbind. The one-argument constructor
 * uses the window's decor view as the root, so it has to run after the activity's content view is
 * set; the two-argument form takes any root that holds these ids. Every lookup is required: a
 * missing id or a view of the wrong class throws at bind time, with the quoted field name in the
 * message. The binding keeps the activity in target until unbind, which nulls both the fields and
 * target.
 */
package com.zalvodex.guorentong.eduparty.wxapi;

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
   * Non-null from construction until unbind; unbind reads null here as a sign that it has already
   * run.
   */
  public WXPayEntryActivity2 target;

  @UiThread
  public WXPayEntryActivity2_ViewBinding(WXPayEntryActivity2 target) {
    // The decor view is the root of the whole window, so ids in both the title bar and the content
    // area resolve from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity2_ViewBinding(WXPayEntryActivity2 target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class; the quoted
    // string is used only in the error message when the view is missing or has another type.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
    target.llTitleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'llTitleBack'", LinearLayout.class);
    target.rightTopTextview = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'rightTopTextview'", TextView.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'saveLayout'", RelativeLayout.class);
    target.topRelativeLogin = Utils.findRequiredViewAsType(source, R.id.top_relative_login, "field 'topRelativeLogin'", RelativeLayout.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvName'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_pay_date, "field 'tvDate'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.ivWechatPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_wechat_pay_icon, "field 'ivWechatPayIcon'", ImageView.class);
    target.rlWechatPay = Utils.findRequiredViewAsType(source, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    target.ivAliPayIcon = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay_icon, "field 'ivAliPayIcon'", ImageView.class);
    // Bound as a plain View, so no type check is made for this field.
    target.viewAlipayLine = Utils.findRequiredView(source, R.id.view_alipay_line, "field 'viewAlipayLine'");
    target.rlAliPay = Utils.findRequiredViewAsType(source, R.id.rl_ali_pay, "field 'rlAliPay'", RelativeLayout.class);
    target.tvConfirmPrice = Utils.findRequiredViewAsType(source, R.id.tv_confirm_price, "field 'tvConfirmPrice'", TextView.class);
    target.tvSubmitPay = Utils.findRequiredViewAsType(source, R.id.tv_submit_pay, "field 'tvSubmitPay'", TextView.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    // The field and id names differ here (rlHeader from setting_top), as they do for tvName from
    // tv_pay_name and tvProductName from tv_name_v, so renaming one side means editing this line
    // too.
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.setting_top, "field 'rlHeader'", RelativeLayout.class);
    target.ivPayWechat = Utils.findRequiredViewAsType(source, R.id.iv_pay_wechat, "field 'ivPayWechat'", ImageView.class);
    target.ivPayAli = Utils.findRequiredViewAsType(source, R.id.iv_pay_ali, "field 'ivPayAli'", ImageView.class);
    // A project widget: the layout must declare this class or a subclass of it for the cast to
    // pass.
    target.msrl = Utils.findRequiredViewAsType(source, R.id.msrl, "field 'msrl'", MySwipeRefreshLayout.class);
    // Both the horizontal and the vertical blocks, with their own image, name and price views, are
    // required, so the layout must contain both.
    target.rlHorizontal = Utils.findRequiredViewAsType(source, R.id.rlHorizontal, "field 'rlHorizontal'", RelativeLayout.class);
    target.rlVertical = Utils.findRequiredViewAsType(source, R.id.rlVertical, "field 'rlVertical'", RelativeLayout.class);
    target.iv_product_v = Utils.findRequiredViewAsType(source, R.id.iv_product_v, "field 'iv_product_v'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_name_v, "field 'tvProductName'", TextView.class);
    target.tvPriceV = Utils.findRequiredViewAsType(source, R.id.tvPriceV, "field 'tvPriceV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPayEntryActivity2 target = this.target;
    // A second unbind call fails here and does not pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so this binding stops holding the activity.
    this.target = null;

    // After these lines the activity's view fields are null, and any code in the activity that
    // reads them after unbind gets null.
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
