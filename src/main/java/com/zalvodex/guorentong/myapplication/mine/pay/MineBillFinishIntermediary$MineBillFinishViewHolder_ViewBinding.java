/*
 * Wires the views of one list row into the fields of a MineBillFinishViewHolder, and later
 * releases them. The constructor resolves twenty-one view ids under the row's root view. It writes
 * each view, cast to its declared class, into the holder field named in its description. unbind
 * reverses this by nulling the same twenty-one fields. The holder's constructor reaches this class
 * through ButterKnife.bind, so it runs once for each created row, and each binding object may be
 * unbound only once.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MineBillFinishIntermediary$MineBillFinishViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which marks this binding as already
   * cleared.
   */
  public MineBillFinishIntermediary.MineBillFinishViewHolder target;

  @UiThread
  public MineBillFinishIntermediary$MineBillFinishViewHolder_ViewBinding(
      MineBillFinishIntermediary.MineBillFinishViewHolder target, View source) {
    // The holder is stored first so that unbind can later find the object whose fields it must
    // clear.
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name, if the id is absent under source
    // or the view has another class. A row layout lacking any of these ids therefore fails when
    // the holder is created, not when the field is first used.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mClTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'mClTitle'", ConstraintLayout.class);
    target.mTvTitleKey = Utils.findRequiredViewAsType(source, R.id.tvTitleKey, "field 'mTvTitleKey'", TextView.class);
    target.mTvTitleValue = Utils.findRequiredViewAsType(source, R.id.tvTitleValue, "field 'mTvTitleValue'", TextView.class);
    target.mTvBillInfo = Utils.findRequiredViewAsType(source, R.id.tv_bill_info, "field 'mTvBillInfo'", TextView.class);
    target.mTvPriceKey = Utils.findRequiredViewAsType(source, R.id.tvPriceKey, "field 'mTvPriceKey'", TextView.class);
    target.mTvPriceValue = Utils.findRequiredViewAsType(source, R.id.tvPriceValue, "field 'mTvPriceValue'", TextView.class);
    target.mTvInvoiceStateKey = Utils.findRequiredViewAsType(source, R.id.tvInvoiceStateKey, "field 'mTvInvoiceStateKey'", TextView.class);
    target.mTvInvoiceStateValue = Utils.findRequiredViewAsType(source, R.id.tvInvoiceStateValue, "field 'mTvInvoiceStateValue'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvInvoiceStateTips = Utils.findRequiredViewAsType(source, R.id.tvInvoiceStateTips, "field 'mTvInvoiceStateTips'", TextView.class);
    target.mTvTimeKey = Utils.findRequiredViewAsType(source, R.id.tvTimeKey, "field 'mTvTimeKey'", TextView.class);
    target.mTvTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_time_value, "field 'mTvTimeValue'", TextView.class);
    target.mIvInvoice = Utils.findRequiredViewAsType(source, R.id.ivInvoice, "field 'mIvInvoice'", ImageView.class);
    target.mClContent = Utils.findRequiredViewAsType(source, R.id.clContent, "field 'mClContent'", ConstraintLayout.class);
    target.mClBaseInfo = Utils.findRequiredViewAsType(source, R.id.cl_base_info, "field 'mClBaseInfo'", ConstraintLayout.class);
    target.mTvApplyTips = Utils.findRequiredViewAsType(source, R.id.tvApplyTips, "field 'mTvApplyTips'", TextView.class);
    target.mTvInvoicingAgain = Utils.findRequiredViewAsType(source, R.id.tvInvoicingAgain, "field 'mTvInvoicingAgain'", TextView.class);
    target.mTvBillInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_bill_info2, "field 'mTvBillInfo2'", TextView.class);
    // These two ConstraintLayout Group fields are the ones onBindViewHolder shows or hides to
    // switch several views at once for each invoice status.
    target.mGroupTitle = Utils.findRequiredViewAsType(source, R.id.groupTitle, "field 'mGroupTitle'", Group.class);
    target.mGroupBillInfo = Utils.findRequiredViewAsType(source, R.id.groupBillInfo, "field 'mGroupBillInfo'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBillFinishIntermediary.MineBillFinishViewHolder target = this.target;
    // A second call sees this.target already null and throws here, rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping references to the row's views once it is
    // unbound. The order mirrors the constructor but carries no meaning.
    target.mTvTitle = null;
    target.mClTitle = null;
    target.mTvTitleKey = null;
    target.mTvTitleValue = null;
    target.mTvBillInfo = null;
    target.mTvPriceKey = null;
    target.mTvPriceValue = null;
    target.mTvInvoiceStateKey = null;
    target.mTvInvoiceStateValue = null;
    target.mTvReason = null;
    target.mTvInvoiceStateTips = null;
    target.mTvTimeKey = null;
    target.mTvTimeValue = null;
    target.mIvInvoice = null;
    target.mClContent = null;
    target.mClBaseInfo = null;
    target.mTvApplyTips = null;
    target.mTvInvoicingAgain = null;
    target.mTvBillInfo2 = null;
    target.mGroupTitle = null;
    target.mGroupBillInfo = null;
  }
}
