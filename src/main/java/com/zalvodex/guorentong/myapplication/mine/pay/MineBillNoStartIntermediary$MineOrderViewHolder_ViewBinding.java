/*
 * Connects each view field of a MineBillNoStartIntermediary.MineOrderViewHolder to its child view
 * in the row layout, then releases those references later. The constructor looks up eight views by
 * resource id under the source view and assigns them to the holder. unbind nulls the same eight
 * fields, and it may run only once for each binding object.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MineBillNoStartIntermediary$MineOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the holder again. It is set to null after the first unbind, and
   * a second call uses that null to detect the repeat.
   */
  public MineBillNoStartIntermediary.MineOrderViewHolder target;

  /**
   * Must run on the UI thread. Every lookup is a required one, so an id that is missing from the
   * inflated layout makes construction fail instead of leaving a field null.
   */
  @UiThread
  public MineBillNoStartIntermediary$MineOrderViewHolder_ViewBinding(
      MineBillNoStartIntermediary.MineOrderViewHolder target, View source) {
    this.target = target;

    // viewTop is declared as a plain View, so it uses the untyped lookup. The other fields use
    // findRequiredViewAsType, which also checks the view's class. The quoted field name only
    // appears in the failure message.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.llOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'llOrderInfo'", ConstraintLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.rvCommodity = Utils.findRequiredViewAsType(source, R.id.rv_commodity, "field 'rvCommodity'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBillNoStartIntermediary.MineOrderViewHolder target = this.target;
    // The field is read into a local and then cleared before the views are released, so a second
    // unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's hold on the row's views. Any code that touches them
    // after unbind will meet null.
    target.viewTop = null;
    target.tvOrgName = null;
    target.llOrderInfo = null;
    target.ivSelect = null;
    target.llOrder = null;
    target.tvOrderId = null;
    target.tvOrderDate = null;
    target.rvCommodity = null;
  }
}
