/*
 * Supplies row views to a RecyclerViewHeaderFooterAdapter, one row per order in a list that is
 * shared by reference with the caller. Each row shows the order number, the creation date, the
 * seller name, a selected or unselected icon, and a nested list of the order's commodities drawn
 * by MineBillNoStartCommodityAdapter. clearOrders, updateOrder and setOrders change what
 * getItemCount and onBindViewHolder read, but nothing here tells the outer adapter to redraw. Taps
 * on the order-info area and on commodities go to the MineBillOrderListener along with the bound
 * row position. They are dropped while no listener is set.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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

public class MineBillNoStartIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<MineBillNoStartIntermediary.MineOrderViewHolder> {
    public Context context;
    public List<MineOrderListBean.DataBean> orders;
    /**
     * Not used in this class's own drawing. It is passed unchanged to every commodity adapter that
     * onBindViewHolder builds.
     */
    public int orderType;
    public MineBillOrderListener itemListener;
    public OnItemClickListener payCallback;
    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.Builder videoListener;
    /**
     * Keeps the caller's list itself, not a copy. getItemCount reads its size directly, so the
     * list must not be null once the outer adapter starts counting rows.
     */
    public MineBillNoStartIntermediary(Context context, List<MineOrderListBean.DataBean> orders, int orderType) {
        this.context = context;
        this.orders = orders;
        this.orderType = orderType;
    }

    @Override
    public Object getItem(int position) {
        // Gives callers no item object. Rows are reached through orders and the bound position
        // instead.
        return null;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type, 0, is enough.
        return 0;
    }
    /**
     * Handles a null list and an empty list by doing nothing. Otherwise it empties the shared list
     * in place, so the caller's list becomes empty too.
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
     * Replaces one order in the shared list. pos must lie from 0 to size minus 1, or List.set
     * throws IndexOutOfBoundsException.
     */
    public void updateOrder(MineOrderListBean.DataBean orderList, int pos) {
        orders.set(pos, orderList);
    }
    @Override
    public MineOrderViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // Inflated with no parent, so the layout attributes on the root element in XML are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_bill_on_start, null);
        return new MineOrderViewHolder(view);
    }

    /**
     * A missing trade price reaches the commodity adapter as "0.00". The date is shown only when
     * createTime is non-zero, and cleared otherwise. A new commodity adapter is built on every bind.
     */
    @Override
    public void onBindViewHolder(MineOrderViewHolder holder, int position) {
        MineOrderListBean.DataBean bean = orders.get(position);
        String payPrice;
        if(bean.getTradePrice() != null){
            payPrice = bean.getTradePrice();
        }else {
            payPrice = "0.00";
        }

        holder.tvOrderId.setText(bean.getOrderNo());
        // Recycled holders keep their last text, so the empty-string branch is what stops a
        // previous order's date from showing on a row with no date.
        if (bean.getCreateTime() != 0) {
            String orderDate = CommonUtils.formatDate(bean.getCreateTime());
            holder.tvOrderDate.setText(orderDate);
        } else {
            holder.tvOrderDate.setText("");
        }
        // Both branches set an icon, so a recycled holder never keeps the selection state of the
        // order it showed before.
        if (bean.isSelected()) {
            holder.ivSelect.setImageResource(R.drawable.ic_train_experience_select);
        } else {
            holder.ivSelect.setImageResource(R.drawable.ic_train_experience_unselect);
        }
        holder.tvOrgName.setText(bean.getSellerName());
        holder.rvCommodity.setLayoutManager(new LinearLayoutManager(context));
        MineBillNoStartCommodityAdapter commodityAdapter = new MineBillNoStartCommodityAdapter(context,
                bean.getOrderList(), orderType,payPrice);
        // position is the row index from this bind. It is passed as orderPosition together with
        // the commodity adapter's own index, so the listener can find both the order and the
        // commodity.
        commodityAdapter.setOnItemFixListener(new MineBillNoStartCommodityAdapter.OnItemFixListener() {
            @Override
            public void onItemFix(@Nullable View view, @Nullable MineOrderListBean.DataBean.OrderListBean orderListBean, int commodityPosition) {
                if (MineBillNoStartIntermediary.this.itemListener != null) {
                    MineBillNoStartIntermediary.this.itemListener.onCommodityClick(view, orderListBean, position, commodityPosition);
                }
            }
        });
        holder.rvCommodity.setAdapter(commodityAdapter);
        // The click uses the bean and position captured at bind time. The tracking call runs
        // whether or not a listener is set.
        holder.llOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (MineBillNoStartIntermediary.this.itemListener != null) {
                    MineBillNoStartIntermediary.this.itemListener.onOrderClick(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Swaps in a new list without clearing the old one. Later counts and binds read the new list.
     */
    public void setOrders(List<MineOrderListBean.DataBean> orders) {
        this.orders = orders;
    }
    public void setItemListener(MineBillOrderListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * One callback is for a tap on a whole order and one for a tap on a commodity inside an order.
     */
    public interface MineBillOrderListener{
        void onOrderClick(View view,
                                 MineOrderListBean.DataBean item, int position);
        void onCommodityClick(View view, MineOrderListBean.DataBean.OrderListBean item,
                                     int orderPosition, int commodityPosition);
    }
    /**
     * An inner class, so each holder keeps a reference to its intermediary. ButterKnife.bind fills
     * the annotated fields through the binding class above and fails if any id is missing from
     * item_mine_bill_on_start.
     */
    public class MineOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_top)
        public View viewTop;
        @BindView(R.id.tv_org_name)
        public TextView tvOrgName;
        @BindView(R.id.ll_order_info)
        public ConstraintLayout llOrderInfo;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        @BindView(R.id.ll_order)
        public LinearLayout llOrder;
        @BindView(R.id.tv_order_id)
        public TextView tvOrderId;
        @BindView(R.id.tv_order_date)
        public TextView tvOrderDate;
        @BindView(R.id.rv_commodity)
        public RecyclerView rvCommodity;
        public MineOrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
