/*
 * Supplies reply rows to a RecyclerViewHeaderFooterAdapter: it reports the count, inflates the
 * reply row layout, and fills each row from a DataBean in the list. The pageType given at
 * construction decides how the author name is shown and whether the delete icon appears. Delete
 * taps go to a DeleteClickListener with the row's item and position, and row taps go to an
 * OnItemClickListener. The list can be replaced through setData or emptied in place by clearData.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

public class CommunicationSecondReplyIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<CommunicationSecondReplyIntermediary.DiscussReplyViewHolder> {
    public Context context;
    public List<CommunicationReplyListBean.DataBean> dataList;
    public OnItemClickListener itemClickListener;
    /**
     * Null until setDeleteListener is called; until then, taps on delete produce only the
     * analytics record.
     */
    public DeleteClickListener deleteListener;
    /**
     * Fixed per instance. Only 44 and 47 get the first-person label, and only 44 can show the
     * delete icon.
     */
    public final int pageType;

    public CommunicationSecondReplyIntermediary(Context context, List<CommunicationReplyListBean.DataBean> dataList, int type) {
        this.pageType = type;
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public void clearData() {
        // Clears the held list object itself, which may be the caller's list, and leaves
        // refreshing to the caller.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public DiscussReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_second_reply, null);
        return new DiscussReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussReplyViewHolder holder, final int position) {
        final CommunicationReplyListBean.DataBean dataBean = dataList.get(position);
        holder.tvContent.setText(dataBean.getContent());
        // Visibility is set in both branches because rows are reused; a nonzero adminReply shows
        // the floor view.
        if (dataBean.getAdminReply() == 0) {
            holder.tvFloor.setVisibility(View.GONE);
        } else {
            holder.tvFloor.setVisibility(View.VISIBLE);
        }
        long replyTime = dataBean.getReplyTime();
        // A zero reply time hides the time view instead of formatting it.
        if (replyTime != 0) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(CommonUtils.formatTime(replyTime));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
        String name = dataBean.getMemberName();
        String memberId= dataBean.getMemberId();
        // Falls back to memberId when the name is empty; only the 44 and 47 branches use this
        // fallback.
        if(CommonUtils.isEmpty(name)){
            name=memberId;
        }
        int sfDiary = dataBean.getSfDiary();
        // Example: pageType 44 with sfDiary 0 shows the first-person label and the delete icon,
        // while sfDiary 1 shows the name and hides the icon. Page 47 never shows the icon, and any
        // other type shows getMemberName as it is.
        if (pageType == 44) {
            if (sfDiary == 0) {
                holder.tvName.setText("我");
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.tvName.setText(name);
                holder.ivDelete.setVisibility(View.GONE);
            }
        } else if (pageType == 47) {
            holder.ivDelete.setVisibility(View.GONE);
            if (sfDiary == 0) {
                holder.tvName.setText("我");
            } else {
                holder.tvName.setText(name);
            }
        }else{
            holder.tvName.setText(dataBean.getMemberName());
            holder.ivDelete.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, so it always carries the dataBean and
        // position from this holder's latest bind.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(v, dataBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Swaps the list reference only; the adapter is not notified here.
     */
    public void setData(List<CommunicationReplyListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setDeleteListener(DeleteClickListener listener) {
        deleteListener = listener;
    }

    public class DiscussReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;
        @BindView(R.id.tv_floor)
        public TextView tvFloor;


        public DiscussReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener field is read at tap time, so one set later still applies; the
            // analytics record runs on every tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Receives the tapped view, the row's item and its position, as captured when the row was
     * bound.
     */
    public interface DeleteClickListener {
        void onDeleteClick(View view, CommunicationReplyListBean.DataBean dataBean, int position);
    }
}
