/*
 * Connects the eighteen view fields of a MineOrderIntermediary.MineOrderViewHolder to the child
 * views of the order row, then releases them. The constructor resolves each resource id under the
 * source view, checking its class where the field has a specific type. unbind clears the same
 * fields exactly once per binding object, and a repeated call throws. Each class named in a lookup
 * must match both the holder's field type and the view class in the layout.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MineOrderIntermediary$MineOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind. That null is how a repeated unbind is detected.
   */
  public MineOrderIntermediary.MineOrderViewHolder target;

  /**
   * A required lookup throws as soon as an id is absent, so a layout missing any of these eighteen
   * views fails at bind time instead of when the field is first used.
   */
  @UiThread
  public MineOrderIntermediary$MineOrderViewHolder_ViewBinding(MineOrderIntermediary.MineOrderViewHolder target,
      View source) {
    this.target = target;

    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    // viewTop is only needed as a plain View, so no class check is done for it.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.llOperator = Utils.findRequiredViewAsType(source, R.id.ll_operator, "field 'llOperator'", LinearLayout.class);
    target.tvPayOrder = Utils.findRequiredViewAsType(source, R.id.tv_pay_order, "field 'tvPayOrder'", TextView.class);
    target.rlPay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    target.tvCancelOrder = Utils.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    target.tvDeleteOrder = Utils.findRequiredViewAsType(source, R.id.tv_delete_order, "field 'tvDeleteOrder'", TextView.class);
    target.tvPayMethod = Utils.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'tvPayMethod'", TextView.class);
    target.tvPayDate = Utils.findRequiredViewAsType(source, R.id.tv_pay_date, "field 'tvPayDate'", TextView.class);
    target.ivPayMethod = Utils.findRequiredViewAsType(source, R.id.iv_pay_method, "field 'ivPayMethod'", ImageView.class);
    // Here llOrderInfo is looked up as a LinearLayout, matching this holder's field. The same id
    // in the other order row is a ConstraintLayout, so the two layouts cannot share one binding.
    target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", LinearLayout.class);
    target.tvOperatorSumPrice = Utils.findRequiredViewAsType(source, R.id.tv_operator_sum_price, "field 'tvOperatorSumPrice'", TextView.class);
    target.tvPaySumPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_sum_price, "field 'tvPaySumPrice'", TextView.class);
    target.rvCommodity = Utils.findRequiredViewAsType(source, R.id.rv_commodity, "field 'rvCommodity'", RecyclerView.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineOrderIntermediary.MineOrderViewHolder target = this.target;
    // The local copy and the early null check make a second unbind throw before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer references the row's views. Any later access
    // through the holder will see null.
    target.tvOrderState = null;
    target.tvOrgName = null;
    target.viewTop = null;
    target.tvOrderId = null;
    target.tvOrderDate = null;
    target.llOperator = null;
    target.tvPayOrder = null;
    target.rlPay = null;
    target.tvCancelOrder = null;
    target.tvDeleteOrder = null;
    target.tvPayMethod = null;
    target.tvPayDate = null;
    target.ivPayMethod = null;
    target.llOrderInfo = null;
    target.tvOperatorSumPrice = null;
    target.tvPaySumPrice = null;
    target.rvCommodity = null;
    target.llPay = null;
  }
}
