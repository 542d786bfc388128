/*
 * Turns a list of daily-record beans into rows for a header/footer RecyclerView adapter through
 * its item delegate interface. The owner passes a context, the list and a mode string, then sets
 * listeners. onCreateViewHolder inflates the row layout, and onBindViewHolder fills in the text
 * and chooses which controls to show from the mode and each bean's sfDiary value. The list is held
 * by reference and nothing here notifies the RecyclerView of changes. Row taps go to
 * itemClickListener with a position; edit and delete taps go to actionListener with the bean.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

public class DailyRecordIntermediary implements RecyclerViewHeaderFooterAdapter
        .ItemViewHolderDelegate<DailyRecordIntermediary.DailyRecordViewHolder> {
    /**
     * Shared with the caller, not copied. getItemCount calls size() without a null check, so it
     * must be set before the list is laid out.
     */
    public List<DailyRecordListBean.DataBean> dataList;
    public Context context;
    /**
     * Compared with "0" and "2" in onBindViewHolder; any other value turns on the per-record
     * edit/delete or author display.
     */
    public String mode;
    public OnItemClickListener itemClickListener;
    public OnItemActionListener actionListener;

    public DailyRecordIntermediary(Context context, List<DailyRecordListBean.DataBean> dataList, String mode) {
        this.mode = mode;
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        int count = dataList.size();
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; binding reads beans straight from dataList instead.
        return null;
    }

    /**
     * Empties the list in place, so the caller's list from the constructor or setDataList is
     * emptied too; a null or already empty list is left alone.
     */
    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public DailyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DailyRecordViewHolder viewHolder = null;
        // Inflated with a null parent, so the layout_* attributes on the row's root element are
        // not applied against the RecyclerView.
        View myView = LayoutInflater.from(context).inflate(R.layout.item_dialy_record, null);

        viewHolder = new DailyRecordViewHolder(myView);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(DailyRecordViewHolder holder, final int position) {
        // The bean and position are final because the click listeners below capture them; position
        // is the value at bind time.
        final DailyRecordListBean.DataBean dataBean = dataList.get(position);
        holder.tvTitle.setText(dataBean.getTitle());
        holder.tvTime.setText(DateUtils.formatWithPattern(dataBean.getCreateTime(),"yyyy-MM-dd HH:mm"));
        holder.tvCategory.setText("分类："+dataBean.getCategoryName());
        String memberName = dataBean.getMemberName();
        String memberId = dataBean.getMemberId();
        // Uses the member id when the name is empty; the result only feeds the author label below.
        if (CommonUtils.isEmpty(memberName)) {
            memberName = memberId;
        }

        String commentNumber = dataBean.getCommentNumber();
        // An empty count sets "" explicitly so a recycled row does not keep the previous record's
        // number.
        if (!CommonUtils.isEmpty(commentNumber)){
            holder.tvMessageNum.setText(commentNumber);
        }else{
            holder.tvMessageNum.setText("");
        }
        int sfDiary = dataBean.getSfDiary();
        // Modes "2" and "0" hide edit, delete and author. In any other mode, sfDiary 0 shows edit
        // and delete without an author, and any other sfDiary (for example 1) hides them and shows
        // "作者：" plus memberName. Every branch sets all three visibilities, which resets recycled
        // rows.
        if (CommonUtils.isEqual(mode, "2")
                || CommonUtils.isEqual(mode, "0")) {
            holder.flEdit.setVisibility(View.GONE);
            holder.flDelete.setVisibility(View.GONE);
            holder.tvAuthor.setVisibility(View.GONE);
        } else {
            if (sfDiary == 0) {
                holder.flEdit.setVisibility(View.VISIBLE);
                holder.flDelete.setVisibility(View.VISIBLE);
                holder.tvAuthor.setVisibility(View.GONE);
            } else {
                holder.flEdit.setVisibility(View.GONE);
                holder.flDelete.setVisibility(View.GONE);
                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.tvAuthor.setText("作者："+memberName);
            }
        }

        // Delete and edit report through the same callback, so the listener tells them apart by
        // the view passed in (flDelete or flEdit). The tracking call runs even when no listener is
        // set.
        holder.flDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(v, dataBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.flEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(v, dataBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void setDataList(List<DailyRecordListBean.DataBean> dataList) {
        this.dataList = dataList;

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;

    }

    public void setMode(String mode) {
        this.mode = mode;

    }

    /**
     * Non-static inner class, so its click handler reads the adapter's current itemClickListener
     * when the tap happens.
     */
    public class DailyRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_category)
        public TextView tvCategory;
        @BindView(R.id.tv_author)
        public TextView tvAuthor;
        @BindView(R.id.iv_edit)
        public ImageView ivEdit;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;
        @BindView(R.id.fl_edit)
        public FrameLayout flEdit;
        @BindView(R.id.fl_delete)
        public FrameLayout flDelete;
        @BindView(R.id.tv_message_num)
        public TextView tvMessageNum;

        public DailyRecordViewHolder(final View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching ViewBinding class, which throws if
            // the inflated row lacks any of these ids.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position is read when the tap happens, not captured at bind time as
                        // in the edit/delete handlers.
                        itemClickListener.onItemClick(view, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Gets the tapped view, its bean and the bound position for both edit and delete taps.
     */
    public interface OnItemActionListener {
        void onItemAction(View v, DailyRecordListBean.DataBean dataBean, int position);
    }


}
