/*
 * Supplies the rows of a discussion list to a RecyclerViewHeaderFooterAdapter: it reports the item
 * count, inflates one row layout per holder, and fills each row from a DataBean in the list. A
 * title may get a leading tag span and a coloured highlight over the first match of the search
 * keyword. authorMode decides whether the time view shows the date or the member name. The list,
 * keyword and mode are set in the constructor and replaced through setData, and row clicks go to
 * the listener set by setItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.DateUtils;

import app.photo.RoundTagSpan;

import java.util.List;

public class CommunicationDiscussIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<CommunicationDiscussIntermediary.CommunicationDiscussViewHolder> {
    public Context context;
    /**
     * Held by reference, not copied, so clearData and any change the caller makes act on the same
     * list the rows are drawn from.
     */
    public List<CommunicationDiscussListBean.DataBean> dataList;
    public OnItemClickListener itemClickListener;

    /**
     * Search text to highlight in titles; null or empty turns highlighting off.
     */
    public String keyword;
    /**
     * Only the value "2" switches rows to the name-plus-date layout; any other value, null
     * included, shows the date alone.
     */
    public String authorMode;

    /**
     * Built once and reused on every bound row that gets a tag; it covers the first character of
     * the title text.
     */
    public final RoundTagSpan tagDrawable;
    public final ForegroundColorSpan highlightSpan;

    public CommunicationDiscussIntermediary(Context context, List<CommunicationDiscussListBean.DataBean> dataList, String oneName, String authorMode) {
        this.context = context;
        this.dataList = dataList;
        this.keyword = oneName;
        this.authorMode = authorMode;
        // The tag uses two colours and the top string resource as its label, sized to the dp_20
        // dimension with a vertical padding of 5.
        tagDrawable = new RoundTagSpan(context, context.getResources().getColor(R.color.color_fff2f5fd),
                context.getResources().getColor(R.color.color_ff488afe), context.getString(R.string.top));

        tagDrawable.setTagHeight(context.getResources().getDimension(R.dimen.dp_20));
        tagDrawable.setVerticalPadding(5);

        highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type 0 is reported.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are read from dataList directly in
        // onBindViewHolder.
        return null;
    }

    public void clearData() {
        // Empties the list in place rather than replacing it; callers still need to notify the
        // adapter to redraw.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public CommunicationDiscussIntermediary.CommunicationDiscussViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_communication_discuss, null);
        return new CommunicationDiscussIntermediary.CommunicationDiscussViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunicationDiscussViewHolder holder, final int position) {
        CommunicationDiscussListBean.DataBean dataBean = dataList.get(position);
        String oneName = dataBean.getTitle();
        String top = dataBean.getTop();
        // The like count is kept under this name. Null or empty becomes "0", so the like view
        // never shows a blank.
        String replyTime = dataBean.getLikeCount();
        if (replyTime == null || replyTime.isEmpty()) {
            replyTime = "0";
        }
        // A top value of "0" selects the tagged title; any other value, including null, goes to
        // the plain branch below.
        if (CommonUtils.isEqual(top, "0")) {
            // One extra leading character is added so the tag span has a character to draw over,
            // which shifts every title offset by one. Example: title "xxab" with keyword "ab"
            // gives str "1xxab", indexOf returns 2, and the highlight covers 3 to 5.
            String str = "1" + oneName;
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(tagDrawable, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!CommonUtils.isEmpty(keyword)) {
                // Searching oneName rather than str keeps the keyword from matching the leading
                // character; the +1 below converts the match back to str positions.
                int index = oneName.indexOf(keyword);
                if (index != -1) {
                    // 在这里可以设置你所需要的样式，例如字体颜色
                    if (keyword.length() + index <= str.length()) {
                        spannableString.setSpan(highlightSpan, index + 1, (index + keyword.length() + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            holder.tvTitle.setText(spannableString);
        } else {
            // Without the tag, offsets need no shift. A fresh colour span is made for each row
            // here, while the tagged branch reuses highlightSpan.
            if (!CommonUtils.isEmpty(keyword)) {
                int index = oneName.indexOf(keyword);
                if (index != -1) {
                    // 在这里可以设置你所需要的样式，例如字体颜色
                    if (keyword.length() + index <= oneName.length()) {
                        SpannableString spannableString = new SpannableString(oneName);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724));
                        spannableString.setSpan(colorSpan, index, keyword.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvTitle.setText(spannableString);
                    } else {
                        holder.tvTitle.setText(oneName);
                    }
                }else {
                    // Each path sets the title text, so a recycled row never keeps the previous
                    // item's title.
                    holder.tvTitle.setText(oneName);
                }
            } else {
                holder.tvTitle.setText(oneName);
            }
        }
        // Both branches set colour and visibility explicitly, because holders are recycled and
        // would otherwise keep the last row's state.
        if (CommonUtils.isEqual(authorMode, "2")) {
            holder.tvAuthor.setVisibility(View.VISIBLE);
            holder.tvTime.setText(dataBean.getMemberName());
            holder.tvAuthor.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.color_555555));
            // In this layout tvTime holds the member name and tvAuthor holds the creation date,
            // formatted as year-month-day hour:minute.
            holder.tvAuthor.setText(DateUtils.formatWithPattern(dataBean.getCreateTime(), "yyyy-MM-dd HH:mm"));

        } else {
            holder.tvAuthor.setVisibility(View.GONE);
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tvTime.setText(DateUtils.formatWithPattern(dataBean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        }
        holder.tvLikeNum.setText(replyTime);
        // Reply and browse counts are shown as returned, without the "0" default used for likes.
        holder.tvReplyeNum.setText(dataBean.getReplyCount());
        holder.tvBrowseNum.setText(dataBean.getBrowseCount());
    }

    /**
     * Replaces all three bound inputs together and does not notify the adapter itself, so callers
     * refresh the view afterwards.
     */
    public void setData(List<CommunicationDiscussListBean.DataBean> dataList, String oneName, String authorMode) {
        this.dataList = dataList;
        this.keyword = oneName;
        this.authorMode = authorMode;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public class CommunicationDiscussViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_replye_num)
        public TextView tvReplyeNum;
        @BindView(R.id.tv_browse_num)
        public TextView tvBrowseNum;
        @BindView(R.id.tv_like_num)
        public TextView tvLikeNum;
        @BindView(R.id.tv_author)
        public TextView tvAuthor;


        public CommunicationDiscussViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener field is read at click time, so a listener set after rows exist still
            // receives clicks, with the holder's current position. The analytics call records
            // every click, whether or not a listener is set.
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
}
