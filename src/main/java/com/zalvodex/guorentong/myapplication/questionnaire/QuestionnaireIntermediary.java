/*
 * Supplies the rows of a questionnaire list to a header/footer RecyclerView adapter as its item
 * delegate, with every row sharing one view type. The delegate keeps the list it was given by
 * reference, so clear and setDataList change what getItemCount and onBindViewHolder see. Each row
 * shows a title, its source, a date range or a no-limit text, and a state marker visible only for
 * state 1. Row clicks go to an optional listener.
 */
package com.zalvodex.guorentong.myapplication.questionnaire;

import app.callback.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.zalvodex.guorentong.myapplication.bean.QuestionnaireListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.DateUtils;

import java.util.List;

public class QuestionnaireIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<QuestionnaireIntermediary.QuestionnaireViewHolder> {
    private Context context;
    /**
     * Kept by reference rather than copied, so clear empties the caller's own list.
     */
    private List<QuestionnaireListBean.DataDTO> dataList;
    private OnItemClickListener itemClickListener;

    public QuestionnaireIntermediary(Context context, List<QuestionnaireListBean.DataDTO> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, so a single layout serves the whole list.
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void clear() {
        // A null list is left alone here instead of throwing.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public QuestionnaireViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this.context).inflate(R.layout.questionnaire_item_layout, null);
        return new QuestionnaireViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(QuestionnaireViewHolder holder, int position) {
        QuestionnaireListBean.DataDTO dataDTO = dataList.get(position);
        holder.tvQuestionnaireTitle.setText(dataDTO.getQuestionnaireTitle());
        holder.tvQuestionnaireSourceFlag.setText("来自-" + dataDTO.getSourceFlag());
        // Both timestamps must be present to show a range, and the fallback text is used if either
        // one is null. Each is a string parsed with Long.parseLong, so a non-numeric value throws
        // NumberFormatException during binding.
        if (dataDTO.getStartTime() != null && dataDTO.getEndTime() != null) {
            String startTime = DateUtils.formatWithPattern(Long.parseLong(dataDTO.getStartTime()), "yyyy-MM-dd");
            String endTime = DateUtils.formatWithPattern(Long.parseLong(dataDTO.getEndTime()), "yyyy-MM-dd");
            holder.tvQuestionnaireTime.setText(startTime + " 至 " + endTime);
        } else {
            holder.tvQuestionnaireTime.setText("不限时");
        }

        // Both branches set visibility because a recycled holder keeps the previous row's setting.
        // GONE also frees the marker's space in the row.
        if (dataDTO.getState() == 1) {
            holder.tvQuestionnaireState.setVisibility(View.VISIBLE);
        } else {
            holder.tvQuestionnaireState.setVisibility(View.GONE);
        }
    }

    public class QuestionnaireViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_questionnaire_title)
        public TextView tvQuestionnaireTitle;
        @BindView(R.id.tv_questionnaire_source_flag)
        public TextView tvQuestionnaireSourceFlag;
        @BindView(R.id.tv_questionnaire_time)
        public TextView tvQuestionnaireTime;
        @BindView(R.id.tv_questionnaire_state)
        public TextView tvQuestionnaireState;

        public QuestionnaireViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One listener is created per holder, not per bind, so it reports the holder's current
            // position at click time.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener is read from the enclosing delegate when the click happens, so
                    // one set after holders exist still receives clicks. With none set, the click
                    // is only tracked.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setDataList(List<QuestionnaireListBean.DataDTO> dataList) {
        // Only the reference is swapped. Nothing here refreshes rows that are already displayed.
        this.dataList = dataList;
    }

    /**
     * Can be set or replaced at any time, and null turns off click forwarding.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
