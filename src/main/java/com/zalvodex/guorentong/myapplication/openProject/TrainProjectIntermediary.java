/*
 * Supplies row views to a header/footer RecyclerView adapter, turning each training-project bean
 * from a list into a card. onCreateViewHolder inflates the item layout, and the holder binds its
 * views and forwards clicks with their position to the listener from setItemClickListener.
 * onBindViewHolder fills the title with a state tag and keyword highlight, the date range,
 * organizer, price, learner count and publish-state label. dataList is the list the caller passed
 * in, swapped by setData and emptied by clearData, and keyword from setKeyword takes effect on the
 * next bind.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

import app.photo.RoundTagSpan;

public class TrainProjectIntermediary implements RecyclerViewHeaderFooterAdapter.ItemDelegate<TrainProjectIntermediary.LiveLessonViewHolder> {
    public Context context;
    public List<TrainProjectListBean.DataBean> dataList;
    public OnItemClickListener itemClickListener;
    /**
     * These three state values match the literal cases 0, 1 and 2 switched on in onBindViewHolder.
     */
    public static final int STATE_NOT_STARTED=1;
    public static final int STATE_GOING=2;
    public static final int STATE_END=0;
    /**
     * Read on every bind; null or empty means no highlight is applied.
     */
    public String keyword;
    public String extraText;
    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.Builder builder;

    public TrainProjectIntermediary(Context context, List<TrainProjectListBean.DataBean> list, String extraText) {
        this.context = context;
        this.dataList = list;
        this.extraText=extraText;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public int getItemCount() {
        // dataList must be non-null by the time the adapter asks for a count, or this throws.
        return dataList.size();
    }

    /**
     * 清空列表
     */
    public void clearData() {
        // The guard lets clearData run safely on a null or already empty list.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }
    @Override
    public int getItemViewType(int position) {
        // One view type, so every row uses the same layout and holder class.
        return 0;
    }

    @Override
    public LiveLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.train_project_item_layout, parent, false);
        return new LiveLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveLessonViewHolder holder, int position) {
        TrainProjectListBean.DataBean dataBean = dataList.get(position);
        String message;
        holder.mIvImage.setAdjustViewBounds(true);
        holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context, dataBean.getLogoImage(), holder.mIvImage, 1);
        String title = dataBean.getName();
        StringBuilder newMessage = new StringBuilder();

        // 标题首字符为占位符，由状态标签覆盖
        switch (dataBean.getState()) {
            // Each state case builds "1" + name, highlights the keyword, then covers index 0 to 1
            // with a tag span. Example: name "Safety", keyword "Saf" gives "1Safety", red on 1 to
            // 4 and the tag on 0 to 1. A state outside 0 to 2 sets no title here.
            case 0:
                SpannableString btnSbennableKeyword;
                message = context.getString(R.string.project_end);
                RoundTagSpan endSpan = new RoundTagSpan(context, context.getResources().getColor(R.color.gray_99), context.getResources().getColor(R.color.white), message);
                endSpan.setTagHeight(context.getResources().getDimension(R.dimen.dp_15));
                endSpan.setVerticalPadding(5);
                newMessage.append("1");
                newMessage.append(dataBean.getName());
                btnSbennableKeyword = new SpannableString(newMessage.toString());
                // Highlighting runs on the prefixed string, so the found indices already include
                // the one-character placeholder offset.
                btnSbennableKeyword=highlightKeyword(keyword, newMessage.toString(), btnSbennableKeyword);
                btnSbennableKeyword.setSpan(endSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTitle.setText(btnSbennableKeyword);
                break;
            case 1:
                RoundTagSpan roundTagSpan;
                SpannableString btnSbennableKeyword1;

                message = context.getString(R.string.project_not_started);
                // Same steps as the end case; only the tag's background colour and label differ.
                roundTagSpan = new RoundTagSpan(context, context.getResources().getColor(R.color.color_primary), context.getResources().getColor(R.color.white), message);
                roundTagSpan.setTagHeight(context.getResources().getDimension(R.dimen.dp_15));
                roundTagSpan.setVerticalPadding(5);
                newMessage.append("1");
                newMessage.append(dataBean.getName());
                btnSbennableKeyword1 = new SpannableString(newMessage.toString());
                btnSbennableKeyword1=highlightKeyword(keyword, newMessage.toString(), btnSbennableKeyword1);

                btnSbennableKeyword1.setSpan(roundTagSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTitle.setText(btnSbennableKeyword1);
                break;
            case 2:
                RoundTagSpan roundTagSpan2;
                message = context.getString(R.string.project_going);
                // The running state uses its own green background with the same white text and tag
                // height.
                roundTagSpan2 = new RoundTagSpan(context, context.getResources().getColor(R.color.color_66D99F), context.getResources().getColor(R.color.white), message);
                roundTagSpan2.setTagHeight(context.getResources().getDimension(R.dimen.dp_15));
                roundTagSpan2.setVerticalPadding(5);
                newMessage.append("1");
                newMessage.append(dataBean.getName());
                SpannableString btnSbennableKeyword2 = new SpannableString(newMessage.toString());
                btnSbennableKeyword2=highlightKeyword(keyword, newMessage.toString(), btnSbennableKeyword2);

                btnSbennableKeyword2.setSpan(roundTagSpan2, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTitle.setText(btnSbennableKeyword2);
                break;

            default:
                break;
        }

        long startTime = dataBean.getStartTime();
        long endTime = dataBean.getEndTime();
        String startDate = CommonUtils.formatDate(startTime);
        String endDate = CommonUtils.formatDate(endTime);

        // Only publishState "1", null or empty shows the learner count; any other value shows the
        // publish-state label instead.
        String publishState = dataBean.getPublishState();
        if(!TextUtils.isEmpty(publishState)) {
            if ("1".equals(publishState)) {
                holder.tvPublishState.setVisibility(View.GONE);
                holder.tvStudyPeople.setVisibility(View.VISIBLE);
            } else {
                holder.tvPublishState.setVisibility(View.VISIBLE);
                holder.tvStudyPeople.setVisibility(View.GONE);
            }
        } else {
            holder.tvPublishState.setVisibility(View.GONE);
            holder.tvStudyPeople.setVisibility(View.VISIBLE);
        }
        // A zero timestamp is shown as the line string padded with spaces. Example: start 0 and a
        // real end give " <line> 至 endDate".
        holder.tvTime.setText((startTime == 0 ? " " + context.getString(R.string.line) + " " : startDate)
                + "至" + (endTime == 0 ? " " + context.getString(R.string.line) + " " : endDate));
        holder.tvHost.setText(dataBean.getOrgName());
        int enrollType = dataBean.getEnrollType();
        int enrollState = dataBean.getEnrollState();
        // A price appears only when enrollState is 1. enrollType 0 stores the free text but leaves
        // it hidden; otherwise "¥" + price shows only for a non-empty price.
        if (enrollState == 1) {
            if (enrollType == 0) {
                holder.tvPrice.setVisibility(View.GONE);
                holder.tvPrice.setText(R.string.free_price);
            } else {
                String price = dataBean.getPrice();
                holder.tvPrice.setVisibility(View.GONE);
                if (!CommonUtils.isEmpty(price)) {
                    holder.tvPrice.setVisibility(View.VISIBLE);
                    holder.tvPrice.setText("¥" + price);
                }
            }
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
        //学习人数
        int studyNum = dataBean.getStudyNum();
        // This overrides the visibility set from publishState above. Counts above 9999 are capped,
        // so 12000 shows "9999+人学习", and 0 or less hides the view.
        if (studyNum > 0) {
            holder.tvStudyPeople.setVisibility(View.VISIBLE);
            if (studyNum > 9999) {
                holder.tvStudyPeople.setText("9999+人学习");
            } else {
                holder.tvStudyPeople.setText(studyNum + "人学习");
            }

        } else {
            holder.tvStudyPeople.setVisibility(View.GONE);
        }
        // The learner-count block may have re-shown tvStudyPeople, so this restores the rule that
        // it never shows alongside the publish-state label.
        if (holder.tvPublishState.getVisibility() == View.VISIBLE) {
            holder.tvStudyPeople.setVisibility(View.GONE);
        }

    }

    public class LiveLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView mIvImage;
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_host)
        public TextView tvHost;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_study_people)
        public TextView tvStudyPeople;
        @BindView(R.id.tv_publish_state)
        public TextView tvPublishState;

        public LiveLessonViewHolder(View itemView) {
            super(itemView);
            // Views are bound before the click listener is attached, so the holder's fields are
            // ready when a bind or click uses them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Clicks before setItemClickListener reach no callback but are still tracked
                    // below.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    // Tracking runs after the callback whether or not a listener was set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 初始化加载图片配置
     */
    private DisplayImageOptions buildDisplayOptions() {
        // Decodes as RGB_565, shows project_default for an empty or failed URI, and caches in both
        // memory and disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.project_default)
                .showImageOnFail(R.drawable.project_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return options;
    }

    // 获取item的点击事件
    public static OnItemClickListener getItemClickListener(TrainProjectIntermediary Intermediary) {
        // Reads the given instance's listener; it is null if setItemClickListener was never
        // called.
        return Intermediary.itemClickListener;
    }

    // 设置关键字
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 设置关键字高亮
     */
    private SpannableString highlightKeyword(String keyword, String content, SpannableString mSpannableString) {
        // With no keyword or content, the passed span string is returned unchanged.
        if ((CommonUtils.isEmpty(keyword)) || CommonUtils.isEmpty(content)) {
            return mSpannableString;
        }
        // Only the first, case-sensitive occurrence is coloured. Example: "1abcab" with "ab"
        // colours 1 to 3 only.
        int start = content.indexOf(keyword);
        // The length check keeps the span end within the content before setSpan.
        if (start == -1 || (start + keyword.length()) > content.length()) {
            return mSpannableString;
        }

            mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724)), start,
                start + keyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

    public void setData(List<TrainProjectListBean.DataBean> data, String extraText) {
        this.extraText = extraText;
        // setData only swaps the list reference; it does not notify the adapter, so the caller
        // must trigger a refresh.
        dataList = data;
    }
    /**
     * 未通过弹窗
     */
    private void showNoPassDialog(String reason) {

        // Any dialog still held is dismissed first, so the field keeps at most one visible no-pass
        // dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        builder = new CustomBVideoDialog.Builder(context);

        builder.setTitle(context.getString(R.string.examing_no_pass_reason));
        builder.setMessage(reason);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The dialog here is the callback parameter, the clicked dialog, which shadows the
                // field.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = builder.create(2);
        // With outside touches ignored, the positive button is the one path to close it shown
        // here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
