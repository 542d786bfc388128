/*
 * Attaches the views of a BillNoStartFragment's layout to the fragment's fields, and later clears
 * those fields. The constructor looks up eight view ids under the given root view. It stores each
 * view, typed, in the matching fragment field. unbind then drops the target and nulls the same
 * eight fields, and it may run only once for each binding object.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class BillNoStartFragment_ViewBinding implements Unbinder {
  public BillNoStartFragment target;

  @UiThread
  public BillNoStartFragment_ViewBinding(BillNoStartFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field description, if the id is missing under source or
    // the view has another class. The layout must therefore contain all eight ids before the
    // fragment can be bound.
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
    target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'll_content'", LinearLayout.class);
    target.llInvoicing = Utils.findRequiredViewAsType(source, R.id.llInvoicing, "field 'llInvoicing'", LinearLayout.class);
    target.tvOrderNumValue = Utils.findRequiredViewAsType(source, R.id.tvOrderNumValue, "field 'tvOrderNumValue'", TextView.class);
    target.tvOrderPriceKey = Utils.findRequiredViewAsType(source, R.id.tvOrderPriceKey, "field 'tvOrderPriceKey'", TextView.class);
    target.tvOrderPriceValue = Utils.findRequiredViewAsType(source, R.id.tvOrderPriceValue, "field 'tvOrderPriceValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillNoStartFragment target = this.target;
    // The target is nulled before its fields are, so a second unbind call finds null here and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrder = null;
    target.srlOrder = null;
    target.flNetState = null;
    target.ll_content = null;
    target.llInvoicing = null;
    target.tvOrderNumValue = null;
    target.tvOrderPriceKey = null;
    target.tvOrderPriceValue = null;
  }
}
