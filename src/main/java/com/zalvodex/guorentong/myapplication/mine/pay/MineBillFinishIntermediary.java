/*
 * Adapts a list of invoice records to the rows of a RecyclerView through the item delegate
 * interface of RecyclerViewHeaderFooterAdapter. The host asks this delegate for the row count. It
 * creates rows by inflating item_mine_bill_finish into a MineBillFinishViewHolder, and binds each
 * row from the record at the same position in dataList. Binding fills in the seller, invoice
 * title, amount and time. It then picks one of four visibility layouts by invoice status and
 * attaches click handlers that forward to invoiceClickListener. Taps on a whole row go instead to
 * itemClickListener, which the holder wires once in its constructor. dataList is the caller's own
 * list, so clearData and replaceItem change it in place.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MineInvoiceFinishListBean;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.text.TextUtilsKt;

import java.util.List;

public class MineBillFinishIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<MineBillFinishIntermediary.MineBillFinishViewHolder> {
    /**
     * Used both to inflate rows and to look up strings and colors during binding.
     */
    public Context context;
    public CustomBVideoDialog.Builder videoDialogListener;
    public CustomBVideoDialog videoDialog;
    public int index;

    /**
     * Receives taps on a whole row. It is read at the moment of each tap, so setting it after rows
     * already exist still takes effect.
     */
    public OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public OnItemClickListener holderClickListener;

    //item里面的一个控件的点击事件
    public InvoiceClickListener invoiceClickListener;
    /**
     * Receives clicks on the invoice image, the reason text, both bill-info texts and the
     * invoice-again text. It is read at click time, so while it is null those taps do nothing.
     */
    public void setInvoiceClickListener(InvoiceClickListener listener) {
        invoiceClickListener = listener;
    }

    /**
     * Swaps the record at index in the shared list without redrawing anything; the caller must
     * refresh that row itself. An index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public void replaceItem(MineInvoiceFinishListBean.DataBean bean, int index){
        dataList.set(index,bean);
    }

    /**
     * Backs every count and bind call. It must be non-null before the host calls getItemCount,
     * which reads its size directly.
     */
    public List<MineInvoiceFinishListBean.DataBean> dataList;

    /**
     * Keeps the caller's list reference rather than a copy, so edits made by the caller and by
     * this class affect each other.
     */
    public void setDataList(List<MineInvoiceFinishListBean.DataBean> dataList) {
        this.dataList = dataList;
        this.index = this.index;
    }

    public MineBillFinishIntermediary(Context context, List<MineInvoiceFinishListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.index = this.index;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, so onCreateViewHolder ignores its type argument.
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Records are reached through dataList; this returns null for every position.
        return null;
    }

    /**
     * Empties the shared list in place. The checks make this a no-op when the list is null or
     * empty, and no redraw is triggered here.
     */
    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public MineBillFinishViewHolder onCreateViewHolder(ViewGroup
                                                                parent, int type) {
        // Inflating with attachToRoot set to false applies the parent's layout parameters but
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_bill_finish, parent, false);
        return new MineBillFinishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineBillFinishViewHolder holder, int position) {
        // bean is final so that the click handlers below capture the record bound to this row.
        final MineInvoiceFinishListBean.DataBean bean = dataList.get(position);
        final String sellerName = bean.getSellerName();
        // This placeholder is shown whenever the seller name, invoice title or amount is empty
        // according to CommonUtils.isEmpty.
        String stringEmpty = context.getString(R.string.empty_str);
        if (!CommonUtils.isEmpty(sellerName)) {
            holder.mTvTitle.setText(sellerName);
        } else {
            holder.mTvTitle.setText(stringEmpty);
        }
        //发票抬头
        String buyerTitle = bean.getInvoiceTitle();
        if (!CommonUtils.isEmpty(buyerTitle)) {
            holder.mTvTitleValue.setText(buyerTitle);
        } else {
            holder.mTvTitleValue.setText(stringEmpty);
        }
        //价格
        String amountStr = bean.getAmount();
        if (!CommonUtils.isEmpty(amountStr)) {
            // The amount string is not parsed; an amount of "12.50" appears exactly as "￥12.50".
            holder.mTvPriceValue.setText(String.format("￥%s", amountStr));
        } else {
            holder.mTvPriceValue.setText(stringEmpty);
        }
        //发票状态（1 申请中 2 已开票 3 已开票（机构开票） 其他 开票失败）
        int invoiceStatus = bean.getInvoiceStatus();
        // Each branch sets the label, its color and all eight toggled views explicitly. A recycled
        // holder still shows whatever the previous record's branch left visible, so any view left
        // unset would carry over. Status 1 shows the apply tip, the bill-info group and the title
        // group, and hides the image, the reason and the retry controls.
        if (invoiceStatus == 1) {
            holder.mTvInvoiceStateValue.setText("申请中");
            holder.mTvInvoiceStateValue.setTextColor(context.getResources().getColor(R.color.color_ff8c00));

            holder.mTvApplyTips.setVisibility(View.VISIBLE);
            holder.mTvReason.setVisibility(View.GONE);
            holder.mTvInvoiceStateTips.setVisibility(View.GONE);
            holder.mTvInvoicingAgain.setVisibility(View.GONE);
            holder.mIvInvoice.setVisibility(View.GONE);
            holder.mGroupBillInfo.setVisibility(View.VISIBLE);
            holder.mTvBillInfo2.setVisibility(View.GONE);
            holder.mGroupTitle.setVisibility(View.VISIBLE);

        } else if (invoiceStatus == 2) {
            // Status 2 differs from status 1 only in its label and color, in hiding the apply tip
            // and in showing the invoice image.
            holder.mTvInvoiceStateValue.setText("已开票");
            holder.mTvInvoiceStateValue.setTextColor(context.getResources().getColor(R.color.color_08cc15));

            holder.mTvApplyTips.setVisibility(View.GONE);
            holder.mTvReason.setVisibility(View.GONE);
            holder.mTvInvoiceStateTips.setVisibility(View.GONE);
            holder.mTvInvoicingAgain.setVisibility(View.GONE);
            holder.mIvInvoice.setVisibility(View.VISIBLE);
            holder.mGroupBillInfo.setVisibility(View.VISIBLE);
            holder.mTvBillInfo2.setVisibility(View.GONE);
            holder.mGroupTitle.setVisibility(View.VISIBLE);

        } else if (invoiceStatus == 3) {
            // The full label, color_333333 and its bracketed part are passed to
            // toColoredSpannable. The view's own text color is set to color_08cc15 before the
            // spannable text is applied.
            final String textKey = "已开票（机构开票）";
            SpannableString spannableString = TextUtilsKt.toColoredSpannable(textKey,
                    context.getResources().getColor(R.color.color_333333),
                    "（机构开票）");

            holder.mTvInvoiceStateValue.setTextColor(context.getResources().getColor(R.color.color_08cc15));
            holder.mTvInvoiceStateValue.setText(spannableString);

            holder.mTvApplyTips.setVisibility(View.GONE);
            holder.mTvReason.setVisibility(View.GONE);
            holder.mTvInvoiceStateTips.setVisibility(View.VISIBLE);
            holder.mTvInvoicingAgain.setVisibility(View.GONE);
            holder.mIvInvoice.setVisibility(View.GONE);
            // For status 3 the bill-info and title groups are hidden, and mTvBillInfo2 and the
            // state tips are shown in their place.
            holder.mGroupBillInfo.setVisibility(View.GONE);
            holder.mTvBillInfo2.setVisibility(View.VISIBLE);
            holder.mGroupTitle.setVisibility(View.GONE);
        } else {
            // Any status other than 1, 2 or 3, including 0 or a negative value, lands here. It
            // shows the failure label together with the reason and invoice-again views.
            holder.mTvInvoiceStateValue.setText("开票失败");
            holder.mTvInvoiceStateValue.setTextColor(context.getResources().getColor(R.color.color_ff3200));

            holder.mTvApplyTips.setVisibility(View.GONE);
            holder.mTvReason.setVisibility(View.VISIBLE);
            holder.mTvInvoiceStateTips.setVisibility(View.GONE);
            holder.mTvInvoicingAgain.setVisibility(View.VISIBLE);
            holder.mIvInvoice.setVisibility(View.GONE);
            holder.mGroupBillInfo.setVisibility(View.GONE);
            holder.mTvBillInfo2.setVisibility(View.GONE);
            holder.mGroupTitle.setVisibility(View.VISIBLE);
        }
        //时间格式：年月日时分
        String timeFormat = "yyyy-MM-dd HH:mm";
        // The pattern gives a four-digit year, then two-digit month, day, 24-hour hour and minute,
        // with no seconds.
        String timeValue = TextUtilsKt.formatTimestamp(bean.getCreateTime(),timeFormat );
        holder.mTvTimeValue.setText(timeValue);
        //点击事件
        holder.mIvInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When DoubleClickGuard.isDoubleClick() returns true, the tap is dropped before it
                // reaches any listener.
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                if (invoiceClickListener != null) {
                    // position is the value from this bind call, and all five controls send the
                    // same bean and position. The view argument is what tells the listener which
                    // control was tapped.
                    invoiceClickListener.onInvoiceClick(view,bean, position);
                }
            }
        });
        // The other handlers repeat this guard-then-forward logic. Setting them on every bind
        // replaces the handlers left behind by the holder's previous record.
        holder.mTvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                if (invoiceClickListener != null) {
                    invoiceClickListener.onInvoiceClick(view,bean, position);
                }
            }
        });
        holder.mTvBillInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                if (invoiceClickListener != null) {
                    invoiceClickListener.onInvoiceClick(view,bean, position);
                }
            }
        });
        holder.mTvBillInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                if (invoiceClickListener != null) {
                    invoiceClickListener.onInvoiceClick(view,bean, position);
                }
            }
        });
        // The invoice-again text is visible only in the failure branch, so this handler can fire
        // only for records whose status is outside 1 to 3.
        holder.mTvInvoicingAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                if (invoiceClickListener != null) {
                    invoiceClickListener.onInvoiceClick(view,bean, position);
                }
            }
        });

    }


    /**
     * One callback serves all five tappable controls in a row; implementers can tell the controls
     * apart by view.getId().
     */
    public interface InvoiceClickListener {
        void onInvoiceClick(View view,MineInvoiceFinishListBean.DataBean bean, int position);
    }

    /**
     * This is a non-static inner class, so its row click handler can read itemClickListener from
     * the owning delegate at tap time.
     */
    public class MineBillFinishViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvApplyTips)
        public TextView mTvApplyTips;
        @BindView(R.id.cl_title)
        public ConstraintLayout mClTitle;
        @BindView(R.id.tvTitleKey)
        public TextView mTvTitleKey;
        @BindView(R.id.tvTitleValue)
        public TextView mTvTitleValue;
        @BindView(R.id.tv_bill_info)
        public TextView mTvBillInfo;
        @BindView(R.id.tvPriceKey)
        public TextView mTvPriceKey;
        @BindView(R.id.tvPriceValue)
        public TextView mTvPriceValue;
        @BindView(R.id.tvInvoiceStateKey)
        public TextView mTvInvoiceStateKey;
        @BindView(R.id.tvInvoiceStateValue)
        public TextView mTvInvoiceStateValue;
        @BindView(R.id.tv_reason)
        public TextView mTvReason;
        @BindView(R.id.tvInvoicingAgain)
        public TextView mTvInvoicingAgain;
        @BindView(R.id.tvInvoiceStateTips)
        public TextView mTvInvoiceStateTips;
        @BindView(R.id.tvTimeKey)
        public TextView mTvTimeKey;
        @BindView(R.id.tv_time_value)
        public TextView mTvTimeValue;
        @BindView(R.id.clContent)
        public ConstraintLayout mClContent;
        @BindView(R.id.ivInvoice)
        public ImageView mIvInvoice;
        @BindView(R.id.tv_bill_info2)
        public TextView mTvBillInfo2;
        @BindView(R.id.tv_title)
        public TextView mTvTitle;
        @BindView(R.id.cl_base_info)
        public ConstraintLayout mClBaseInfo;
        @BindView(R.id.groupTitle)
        public Group mGroupTitle;
        @BindView(R.id.groupBillInfo)
        public Group mGroupBillInfo;

        public MineBillFinishViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills every @BindView field through the matching _ViewBinding
            // class, and throws if a required id is missing from the row.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getPosition() reads the holder's position when the tap happens. The
                        // inner control handlers instead pass the position from bind time.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }

    }

}
