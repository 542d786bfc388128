/*
 * Supplies the reply rows for a RecyclerViewHeaderFooterAdapter as its item delegate.
 * onCreateViewHolder inflates a reply row whose holder binds its views. onBindViewHolder fills
 * that row from dataList at the given position, picking the name text, delete icon and tvFloor
 * label by replyType and the bean's flags. dataList is held by reference: addItem, clearItems and
 * setDataList change what getItemCount and onBindViewHolder see, and none of them refresh the
 * displayed rows. The item and delete listeners are read at click time, so they can be set before
 * or after rows are bound.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import app.callback.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

/**
 * 讨论区
 */
public class DailyRecordDescReplyIntermediary implements
        RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<DailyRecordDescReplyIntermediary.DiscussReplyViewHolder> {

    public Context context;
    public List<CommunicationReplyListBean.DataBean> dataList;
    public OnItemClickListener itemClickListener;
    public OnDeleteClickListener deleteListener;
    /**
     * Only 44 and 47 get their own branches in onBindViewHolder; any other value only sets the
     * name text.
     */
    public final int replyType;//类型 44 或 47

    public DailyRecordDescReplyIntermediary(Context context, List<CommunicationReplyListBean.DataBean> dataList, int replyType) {
        this.context = context;
        this.dataList = dataList;
        this.replyType = replyType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single view type 0, so the itemViewType passed to onCreateViewHolder
        // is not used.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so dataList must not be null; after clearItems it returns
        // 0 because the same list object is kept.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; rows take their bean from dataList directly instead of through this
        // method.
        return null;
    }

    public void addItem(int position, @NonNull CommunicationReplyListBean.DataBean item) {
        // Inserts into the shared list and shifts later items up by one; position must lie between
        // 0 and the current size, as List.add requires.
        dataList.add(position, item);
    }

    public void clearItems() {
        // Does nothing for a null or empty list; otherwise it empties the same list object, so any
        // other holder of that list sees it empty too.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public DiscussReplyViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        // Inflated with a null parent, so the row is not attached here and RecyclerView adds it
        // later.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_daily_record_reply, null);
        return new DiscussReplyViewHolder(inflate);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onBindViewHolder(DiscussReplyViewHolder holder, final int position) {
        final CommunicationReplyListBean.DataBean bean = dataList.get(position);
        holder.tvReplyCount.setText(bean.getReplyCount());
        holder.tvContent.setText(bean.getContent());
        String nickName = bean.getMemberName();
        String phone = bean.getMemberId();
        // Falls back to the member id when CommonUtils.isEmpty reports the member name empty; for
        // example, name "" and id "1001" displays "1001".
        String name = CommonUtils.isEmpty(nickName) ? phone : nickName;
        long time = bean.getReplyTime();

        // A reply time of 0 hides the time row; any other value is shown through
        // CommonUtils.formatTime.
        if (time != 0) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(CommonUtils.formatTime(time));//发布时间
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        //头像
        ImageLoader.getInstance().loadImage(context, bean.getHeaderUrl(), holder.ivAvatar, 3);

        //是否是自己的留言，0-是
        int selfDiscuss = bean.getSfDiary();
        // adminReply is read only by the replyType 47 branch.
        int adminReply = bean.getAdminReply();

        // For type 44, tvFloor is always hidden. Only the user's own reply (sfDiary 0) is labelled
        // "我" and keeps the delete icon; other replies show their name and have the icon hidden.
        if (replyType == 44) {
            holder.tvFloor.setVisibility(View.GONE);//管理人回复
            holder.ivDelete.setVisibility(View.VISIBLE);//删除

            if (selfDiscuss == 0) {
                holder.tvName.setText("我");
                holder.ivDelete.setVisibility(View.VISIBLE);//删除
            } else {
                holder.tvName.setText(name);
                holder.ivDelete.setVisibility(View.GONE);//删除
            }
        } else if (replyType == 47) {
            holder.ivDelete.setVisibility(View.GONE);//删除

            if (selfDiscuss == 0) {
                holder.tvName.setText("我");
            } else {
                holder.tvName.setText(name);
            }

            if (adminReply == 0) {
                holder.tvFloor.setVisibility(View.GONE);//管理人回复
            } else {
                holder.tvFloor.setVisibility(View.VISIBLE);//管理人回复
            }
        } else {
            holder.tvName.setText(name);
        }

        // A new listener is set on every bind and replaces the one from the row's earlier bean;
        // the bean and position it reports are those captured at this bind, not looked up at click
        // time.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(v, bean, position);
                }
                // The tracking call runs on every click, whether or not a delete listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Declared as an inner, non-static class so its click handler can read the enclosing
     * itemClickListener at click time.
     */
    public class DiscussReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        public CircleImageView ivAvatar;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_floor)
        public TextView tvFloor;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_reply_count)
        public TextView tvReplyCount;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;

        public DiscussReplyViewHolder(View itemView) {
            super(itemView);
            // Fills all seven annotated fields from itemView and must run before the constructor
            // returns, since onBindViewHolder uses those fields.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens through getPosition, unlike
                        // delete clicks, which report the position captured at bind.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteClickListener {
        /**
         * Receives the clicked icon, that row's bean and the position captured when the row was
         * bound.
         */
        void onDeleteClick(View v, CommunicationReplyListBean.DataBean bean, int pos);
    }

    public void setDataList(List<CommunicationReplyListBean.DataBean> dataList) {
        // Replaces the list reference without copying it; later addItem and clearItems calls act
        // on this new list.
        this.dataList = dataList;
    }
}
