/*
 * Supplies reply rows to a header/footer RecyclerView adapter from a list of reply beans, binding
 * the avatar, name, content, time and reply count of each row. listType 44 or 47 decides whether
 * the name, the floor tag and the delete icon are shown, based on each bean's sfDiary and
 * adminReply values. Taps on a row go to viewClickListener with the holder's position, and taps on
 * the delete icon go to replyClickListener with the bean and the position at bind time. The list
 * is held by reference, so addReply, clearReplies and setReplies change the data without
 * refreshing the adapter, and the caller must notify it.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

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

public class CommunicationDescReplyIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<CommunicationDescReplyIntermediary.DiscussReplyViewHolder> {

    public Context context;
    /**
     * Must be non-null before the adapter asks for the item count, since getItemCount calls size()
     * directly; only clearReplies allows a null list.
     */
    public List<CommunicationReplyListBean.DataBean> replies;
    public OnItemClickListener viewClickListener;

    /**
     * Read only when the delete icon is tapped, so it can be set after rows have already been
     * bound.
     */
    public ReplyItemClickListener replyClickListener;

    // 44 and 47 decide how the name, floor tag and delete button are shown
    public final int listType;

    public CommunicationDescReplyIntermediary(Context context,
                                              List<CommunicationReplyListBean.DataBean> reply, int type) {
        this.context = context;
        this.replies = reply;
        this.listType = type;
    }

    /**
     * Declared as an inner class so its click handler reads the enclosing delegate's current
     * viewClickListener.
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

        public DiscussReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Without a listener the tap is only tracked by the analytics call below.
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    public void addReply(int location, @NonNull CommunicationReplyListBean.DataBean reply) {
        // location must lie between 0 and size: with four replies, 0 prepends and 4 appends.
        replies.add(location, reply);
    }

    public void clearReplies() {
        // Clears the caller's list object in place; a null or empty list is left unchanged.
        if (replies != null && replies.size() > 0) {
            replies.clear();
        }
    }

    @Override
    public DiscussReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss_reply, null);
        return new DiscussReplyViewHolder(view);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(DiscussReplyViewHolder holder, final int position) {
        final CommunicationReplyListBean.DataBean bean = replies.get(position);
        holder.tvReplyCount.setText(bean.getReplyCount());
        holder.tvContent.setText(bean.getContent());
        String name = bean.getMemberName();
        String id = bean.getMemberId();
        // Falls back to the member id when CommonUtils.isEmpty reports the name as empty. For
        // example, an empty name with id "1024" shows "1024", unless the "我" rule below replaces
        // it.
        if (CommonUtils.isEmpty(name)) {
            name = id;
        }
        long replyTime = bean.getReplyTime();
        // A reply time of 0 hides the time view. The other branch sets VISIBLE explicitly because
        // recycled holders may arrive with the view hidden.
        if (replyTime != 0l) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(CommonUtils.formatTime(replyTime));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadImage(context, bean.getHeaderUrl(), holder.ivAvatar, 3);

        int sfDiary = bean.getSfDiary();
        int adminReply = bean.getAdminReply();
        // Example: with listType 44 and sfDiary 0 the row shows "我" with the delete icon; with
        // sfDiary 1 it shows the name and hides the icon. The floor tag is hidden for every 44
        // row.
        if (listType == 44) {
            holder.tvFloor.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            if (sfDiary == 0) {
                holder.tvName.setText("我");
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.tvName.setText(name);
                holder.ivDelete.setVisibility(View.GONE);
            }
        } else if (listType == 47) {
            holder.ivDelete.setVisibility(View.GONE);
            if (sfDiary == 0) {
                holder.tvName.setText("我");
            } else {
                holder.tvName.setText(name);
            }
            if (adminReply == 0) {
                holder.tvFloor.setVisibility(View.GONE);
            } else {
                holder.tvFloor.setVisibility(View.VISIBLE);
            }
        } else {
            // Other types set only the name and leave the floor tag and delete icon as the layout
            // or a previous bind left them.
            holder.tvName.setText(name);
        }

        // A new listener is created on every bind and captures this bind's bean and position; the
        // callback reports those values until the row is bound again.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onItemClick3(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public void setReplies(List<CommunicationReplyListBean.DataBean> replies) {
        // Replaces the reference without copying the list or notifying the adapter.
        this.replies = replies;
    }

    public void setViewClickListener(OnItemClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setReplyClickListener(ReplyItemClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    /**
     * Implemented by the owner to handle taps on a row's delete icon.
     */
    public interface ReplyItemClickListener {
        void onItemClick3(View view, CommunicationReplyListBean.DataBean bean, int position);
    }
}
