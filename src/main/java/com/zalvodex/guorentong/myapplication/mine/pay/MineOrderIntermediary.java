/*
 * Draws one row per order in a shared list for a RecyclerViewHeaderFooterAdapter. The row's status
 * label, its action buttons and its payment details are all chosen from the order's tradeStatus,
 * payforNode and times. Each row also builds a nested commodity list with
 * MineBillNoStartCommodityAdapter, passing it orderType and a fallback price. Cancel, delete and
 * pay taps all go through MineOrderListener.onOrderClick. A tap on the whole row goes to
 * payCallback instead. updateOrder and setOrders change both the list and orderType for every row
 * bound afterwards, and nothing here notifies the outer adapter.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MineOrderIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<MineOrderIntermediary.MineOrderViewHolder> {
    public Context context;
    public List<MineOrderListBean.DataBean> orders;
    /**
     * Applies to the whole list, not to one order. Each bind passes the current value to the new
     * commodity adapter.
     */
    public int orderType;
    public MineOrderListener itemListener;
    public OnItemClickListener cancelCallback;
    public OnItemClickListener payCallback;
    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.Builder videoListener;
    /**
     * Stores the caller's list by reference. getItemCount calls size on it, so it must not be null
     * once counting begins.
     */
    public MineOrderIntermediary(Context context, List<MineOrderListBean.DataBean> orders, int orderType) {
        this.context = context;
        this.orders = orders;
        this.orderType = orderType;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item object. Rows read orders by their bound position instead.
        return null;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    /**
     * Does nothing on a null or empty list. Otherwise it clears the shared list in place, which
     * the caller also sees.
     */
    public void clearOrders() {
        int ordersSize = 0;
        if (orders != null) {
            ordersSize = orders.size();
        }
        if (orders != null && ordersSize > 0) {
            orders.clear();
        }
    }
    /**
     * Besides replacing the order at pos, which must be from 0 to size minus 1, it changes
     * orderType for every row bound later, not only the row at pos.
     */
    public void updateOrder(MineOrderListBean.DataBean orderList, int orderType, int pos) {
        orders.set(pos, orderList);
        this.orderType = orderType;
    }
    @Override
    public MineOrderViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // Inflated without a parent, so the root's XML layout attributes are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_order, null);
        return new MineOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineOrderViewHolder holder, int position) {
        MineOrderListBean.DataBean bean = orders.get(position);
        // This value goes to the commodity adapter and uses "0.00" when there is no trade price.
        // The displayed totals below use the sale price in that case instead.
        String payPrice;
        if(bean.getTradePrice() != null){
            payPrice = bean.getTradePrice();
        }else {
            payPrice = "0.00";
        }
        // The order number is shown after the order_num string resource.
        holder.tvOrderId.setText(context.getString(R.string.order_num) + bean.getOrderNo());
        // A createTime of 0 counts as missing. The empty text clears any date left over from the
        // holder's previous order.
        if (bean.getCreateTime() != 0) {
            String orderDate = CommonUtils.formatDate(bean.getCreateTime());
            holder.tvOrderDate.setText(orderDate);
        } else {
            holder.tvOrderDate.setText("");
        }
        holder.tvOrgName.setText(bean.getSellerName());
        int tradeStatus = bean.getTradeStatus();
        // Made visible again first because the else branch below may have hidden it during an
        // earlier bind of this recycled holder.
        holder.tvOrderState.setVisibility(View.VISIBLE);
        // tradeStatus 0 shows the operator row with pay and cancel buttons and hides delete. 1
        // hides the operator row and shows the payment block. 2 and 3 show only delete. Any other
        // value hides the state label and both blocks.
        if (tradeStatus == 0) {
            holder.tvOrderState.setText(R.string.no_pay);
            holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.color_f24724));
            holder.llOperator.setVisibility(View.VISIBLE);
            holder.llPay.setVisibility(View.GONE);
            holder.tvPayOrder.setVisibility(View.VISIBLE);
            holder.tvCancelOrder.setVisibility(View.VISIBLE);
            holder.tvDeleteOrder.setVisibility(View.GONE);
        } else if (tradeStatus == 1) {
            holder.tvOrderState.setText(R.string.payed);
            holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.color_00C801));
            holder.llOperator.setVisibility(View.GONE);
            holder.llPay.setVisibility(View.VISIBLE);
        } else if (tradeStatus == 2) {
            holder.tvOrderState.setText(R.string.canceled);
            holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.color_777777));
            holder.llOperator.setVisibility(View.VISIBLE);
            holder.llPay.setVisibility(View.GONE);
            holder.tvPayOrder.setVisibility(View.GONE);
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvDeleteOrder.setVisibility(View.VISIBLE);
        } else if (tradeStatus == 3) {
            holder.tvOrderState.setText(R.string.auto_close);
            holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.color_777777));
            holder.llOperator.setVisibility(View.VISIBLE);
            holder.llPay.setVisibility(View.GONE);
            holder.tvPayOrder.setVisibility(View.GONE);
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvDeleteOrder.setVisibility(View.VISIBLE);
        } else {
            holder.tvOrderState.setVisibility(View.GONE);
            holder.llOperator.setVisibility(View.GONE);
            holder.llPay.setVisibility(View.GONE);
        }
        // The displayed total prefers the trade price and falls back to the sale price. For
        // example, a null tradePrice with salePrice "12.50" shows "¥12.50".
        String tradePrice = bean.getTradePrice();
        String salePrice = bean.getSalePrice();
        String allPrice;
        if (tradePrice == null) {
            allPrice = String.format("¥%s", salePrice);
        } else {
            allPrice = String.format("¥%s", tradePrice);
        }
        // The same total goes to both the operator row and the payment block, and the status
        // branch above decides which of the two is visible.
        holder.tvOperatorSumPrice.setText(allPrice);
        holder.tvPaySumPrice.setText(allPrice);
        // 0: WeChat Pay, 1: Alipay
        int payforNode = bean.getPayforNode();
        // Any payforNode other than 0 or 1 hides both the method label and its icon. The icon's
        // previous image is left in place but not shown.
        if (payforNode == 0) {
            holder.ivPayMethod.setImageResource(R.drawable.wechat_pay);
            holder.tvPayMethod.setVisibility(View.VISIBLE);
            holder.ivPayMethod.setVisibility(View.VISIBLE);
        } else if (payforNode == 1) {
            holder.ivPayMethod.setImageResource(R.drawable.ali_pay);
            holder.tvPayMethod.setVisibility(View.VISIBLE);
            holder.ivPayMethod.setVisibility(View.VISIBLE);
        } else {
            holder.tvPayMethod.setVisibility(View.GONE);
            holder.ivPayMethod.setVisibility(View.GONE);
        }
        // Taken together, the nested branches show the pay date only when tradeTime is non-zero
        // and payforNode is 0 or 1. For example, tradeTime set with payforNode 2 ends GONE.
        if (bean.getTradeTime() != 0) {
            String payDate = CommonUtils.formatDate(bean.getTradeTime());
            holder.tvPayDate.setText(payDate);
            holder.tvPayDate.setVisibility(View.VISIBLE);
            if (payforNode != 1) {
                if (payforNode != 0) {
                    holder.tvPayDate.setVisibility(View.GONE);
                } else {
                    holder.tvPayDate.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvPayDate.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvPayDate.setVisibility(View.GONE);
        }
        // Built again on every bind, using the current orderType and the fallback price from
        // above.
        MineBillNoStartCommodityAdapter commodityAdapter = new MineBillNoStartCommodityAdapter(context,
                bean.getOrderList(), orderType,payPrice);
        // position is the row index from this bind. It reaches the listener as orderPosition
        // together with the commodity adapter's index.
        commodityAdapter.setOnItemFixListener(new MineBillNoStartCommodityAdapter.OnItemFixListener() {
            @Override
            public void onItemFix(@Nullable View view, @Nullable MineOrderListBean.DataBean.OrderListBean orderListBean, int commodityPosition) {
                if (MineOrderIntermediary.this.itemListener != null) {
                    MineOrderIntermediary.this.itemListener.onCommodityClick(view, orderListBean, position, commodityPosition);
                }
            }
        });
        holder.rvCommodity.setLayoutManager(new LinearLayoutManager(context));
        holder.rvCommodity.setAdapter(commodityAdapter);
        // The cancel, delete and pay listeners all make the same onOrderClick call, so the
        // receiver must tell them apart by the clicked view, for example by its id.
        holder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (MineOrderIntermediary.this.itemListener != null) {
                    MineOrderIntermediary.this.itemListener.onOrderClick(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.tvDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (MineOrderIntermediary.this.itemListener != null) {
                    MineOrderIntermediary.this.itemListener.onOrderClick(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Visible only for status 0, but the listener is attached on every bind. Each tap is
        // tracked whether or not a listener is present.
        holder.tvPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (MineOrderIntermediary.this.itemListener != null) {
                    MineOrderIntermediary.this.itemListener.onOrderClick(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Replaces the list reference and orderType together. Rows already on screen keep their old
     * commodity adapters until they are bound again.
     */
    public void setOrders(List<MineOrderListBean.DataBean> orders, int orderType) {
        this.orders = orders;
        this.orderType = orderType;
    }
    /**
     * Read at click time by each holder's row listener, so setting it after holders exist still
     * takes effect.
     */
    public void setPayCallback(OnItemClickListener payCallback) {
        this.payCallback = payCallback;
    }
    public void setItemListener(MineOrderListener itemListener) {
        this.itemListener = itemListener;
    }
    /**
     * onOrderClick handles the three action buttons. onCommodityClick reports the tapped commodity
     * with both its row index and its own index.
     */
    public interface MineOrderListener{
        void onOrderClick(View view, MineOrderListBean.DataBean item, int position);
        void onCommodityClick(View view, MineOrderListBean.DataBean.OrderListBean item, int orderPosition, int commodityPosition);
    }
    /**
     * An inner class, so the row click can read the outer payCallback. ButterKnife.bind fills
     * these fields through the binding class above and fails on any missing id.
     */
    public class MineOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_top)
        public View viewTop;
        @BindView(R.id.tv_org_name)
        public TextView tvOrgName;
        @BindView(R.id.tv_order_state)
        public TextView tvOrderState;
        @BindView(R.id.ll_order_info)
        public LinearLayout llOrderInfo;
        @BindView(R.id.tv_order_id)
        public TextView tvOrderId;
        @BindView(R.id.tv_order_date)
        public TextView tvOrderDate;
        @BindView(R.id.ll_operator)
        public LinearLayout llOperator;
        @BindView(R.id.tv_cancel_order)
        public TextView tvCancelOrder;
        @BindView(R.id.tv_delete_order)
        public TextView tvDeleteOrder;
        @BindView(R.id.tv_operator_sum_price)
        public TextView tvOperatorSumPrice;
        @BindView(R.id.tv_pay_order)
        public TextView tvPayOrder;
        @BindView(R.id.rv_commodity)
        public RecyclerView rvCommodity;
        @BindView(R.id.rl_pay)
        public RelativeLayout rlPay;
        @BindView(R.id.iv_pay_method)
        public ImageView ivPayMethod;
        @BindView(R.id.tv_pay_method)
        public TextView tvPayMethod;
        @BindView(R.id.tv_pay_date)
        public TextView tvPayDate;
        @BindView(R.id.tv_pay_sum_price)
        public TextView tvPaySumPrice;
        @BindView(R.id.ll_pay)
        public LinearLayout llPay;
        public MineOrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A tap on the whole row reports getPosition() at click time, not the position from
            // the last bind that the button listeners capture. Tracking runs even when payCallback
            // is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (payCallback != null) {
                        payCallback.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
