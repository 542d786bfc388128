/*
 * Item delegate for a header/footer RecyclerView adapter that shows answer card rows.
 * onCreateViewHolder inflates item_answer_card, and the holder binds its child views through
 * Butter Knife. The holder sends each row click to the shared itemClickListener with the row's
 * adapter position and then reports the click to Sensors Data analytics. The row count follows the
 * current data list, which updateData swaps and clear empties in place.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * 答题卡
 */
public class AnswerCardIntermediary implements RecyclerViewHeaderFooterAdapter

        .ItemViewHolderDelegate<AnswerCardIntermediary

        .AnswerCardViewHolder> {

    /**
     * 列表数据的list
     */
    public List<OpenClassListBean.DataBean> data;
    public String key;
    public Context context;
    public ImageLoader imageLoader;

    public OnItemClickListener itemClickListener;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up in getItemCount.
     */
    public AnswerCardIntermediary(Context context, List<OpenClassListBean.DataBean> data,
            ImageLoader imageLoader,
            String key) {
        this.key = key;
        this.context = context;
        this.data = data;
        this.imageLoader = imageLoader;
    }

    @Override
    public AnswerCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_answer_card, null);
        return new AnswerCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnswerCardViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Needs data to be non-null. The count is read live, so clear or updateData changes it the
        // next time the adapter asks.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, 0.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position.
        return null;
    }


    /**
     * 刷新课程列表
     */
    public void updateData(List<OpenClassListBean.DataBean> data, String key) {
        // Only swaps the references. The owning adapter is not notified here, so the caller must
        // refresh the list itself.
        this.key = key;
        this.data = data;
    }

    /**
     * 清空列表数据
     */
    public void clear() {
        // Empties the list object in place, so the list the caller passed in is emptied too. A
        // null or already empty list is left alone.
        if (null != data && data.size() > 0) {
            data.clear();
        }
    }


    /**
     * Declared as an inner class, not a static one, so its click handler can read the enclosing
     * delegate's itemClickListener.
     */
    public class AnswerCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView mIvImage;
        @BindView(R.id.rl_study_bottom)
        public RelativeLayout rlStudyBottom;
        @BindView(R.id.tv_study_people)
        public TextView tvStudyPeople;
        @BindView(R.id.iv_try_lesson)
        public ImageView ivTryLesson;
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_org)
        public TextView tvOrg;
        @BindView(R.id.tv_examing)
        public TextView tvExaming;
        @BindView(R.id.view_line)
        public View viewLine;
        @BindView(R.id.tv_price)
        public TextView tvPrice;

        public AnswerCardViewHolder(View view) {
            super(view);
            // Binding runs before the listener is set, so the fields are filled as soon as the
            // holder exists.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener is looked up at click time, so setItemClickListener also takes
                    // effect for holders created earlier.
                    if (itemClickListener != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a
                        // layout update is pending, and that value is passed on as is.
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    // The analytics call runs after the app's own handling, whether or not a
                    // listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
