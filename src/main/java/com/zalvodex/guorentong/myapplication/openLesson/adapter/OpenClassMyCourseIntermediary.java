/*
 * Fills the rows of an open-course list for a header/footer RecyclerView adapter, which calls in
 * to create and bind rows. onCreateViewHolder inflates each row. onBindViewHolder reads the item
 * at that position from dataList and shows or hides status texts according to listType and the
 * item's publish, audit and study-time fields. Row taps go to itemClickListener with the holder's
 * position, and taps on the enroll text go to enrollListener with the item. A rejected-audit label
 * opens a dialog held in the dialog field. All rows share dataList, listType and context, and
 * updateData can swap the first two.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

public class OpenClassMyCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<OpenClassMyCourseIntermediary.OpenLessonViewHolder> {

    /**
     * Builder and dialog of the latest rejection-reason dialog. showRejectDialog dismisses the
     * previous dialog before replacing both.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    public Context context;

    public OnItemClickListener itemClickListener;
    public OnItemClickListener secondaryListener;
    public List<MyOpenLessonListBean.DataBean> dataList;
    /**
     * Picks the row variant in onBindViewHolder. Values 1 to 4 each have their own branch and any
     * other value takes the default branch. Value 4 also hides the shelf status label.
     */
    public int listType;

    public OpenClassMyCourseIntermediary(Context context, List<MyOpenLessonListBean.DataBean> dataList, int listType) {
        this.context = context;
        this.dataList = dataList;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        // dataList must not be null here.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Empties the list in place, so the list passed to the constructor or to updateData is emptied
     * for its owner too. Nothing here notifies the adapter.
     */
    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public OpenLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.open_class_my_item_layout, parent, false);
        OpenLessonViewHolder holder = new OpenLessonViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(OpenLessonViewHolder holder, int position) {
        final MyOpenLessonListBean.DataBean item = dataList.get(position);
        holder.mIvImage.setAdjustViewBounds(true);
        // FIT_XY stretches the image to the view's bounds, ignoring its aspect ratio.
        holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context, item.getImagePath(), holder.mIvImage, 0);
        holder.tvTitle.setText(item.getOpenCourseName());
        // Rows are recycled, so this hides any remaining-days text left by an earlier bind. Only
        // case 1 shows it again.
        holder.tvSurplusDays.setVisibility(View.GONE);
        holder.tvOrg.setText(item.getOrgName());
        // An empty string means no date. A start or end time of zero or less is never formatted,
        // and the branches below test isEmpty to hide the date text.
        String studyStartTime = "";
        String studyEndTime = "";
        if (item.getStudyStartTime() > 0) {
            studyStartTime = CommonUtils.formatDate(item.getStudyStartTime());
        }
        if (item.getStudyEndTime() > 0) {
            studyEndTime = CommonUtils.formatDate(item.getStudyEndTime());
        }
        int publishState = item.getPublishState();//发布状态 0未发布 1已发布 2未上架
        int state = item.getState();
        //显示课程上下架状态课程
        if (listType != 4) {
            // publishState 0 shows not_publish. publishState 1 hides the label unless state is
            // non-zero, which shows suspend_classes. Any other value shows undercarriage. For
            // example, publishState 1 with state 3 shows suspend_classes.
            if (publishState == 0) {
                holder.shelfUnShelfStatusTextView.setVisibility(View.VISIBLE);
                holder.shelfUnShelfStatusTextView.setText(R.string.not_publish);

            } else if (publishState == 1) {
                holder.shelfUnShelfStatusTextView.setVisibility(View.GONE);
                if (state == 0) {
                    holder.shelfUnShelfStatusTextView.setVisibility(View.GONE);
                } else {
                    holder.shelfUnShelfStatusTextView.setVisibility(View.VISIBLE);
                    holder.shelfUnShelfStatusTextView.setText(R.string.suspend_classes);
                }
            } else {
                holder.shelfUnShelfStatusTextView.setVisibility(View.VISIBLE);
                holder.shelfUnShelfStatusTextView.setText(R.string.undercarriage);
            }
        } else {
            holder.shelfUnShelfStatusTextView.setVisibility(View.GONE);

        }
        switch (listType) {
            case 1:
                holder.tvOutDate.setVisibility(View.GONE);
                holder.tvExaming.setVisibility(View.VISIBLE);
                // A limited term shows the expiry date and remaining days when they are present.
                // Otherwise tvExaming, already made visible, shows the no-limit text.
                if (item.getStudyTimeConfig() == 1)//有限期限
                {//若有限期限，过期日期、剩余天数
                    if (!studyEndTime.isEmpty()) {

                        holder.tvExaming.setVisibility(View.VISIBLE);
                        holder.tvExaming.setTextColor(context.getResources().getColor(R.color.gray_66));
                        holder.tvExaming.setText(context.getString(R.string.out_of_date_date) + studyEndTime);
                    } else {
                        holder.tvExaming.setVisibility(View.GONE);
                    }
                    holder.tvEnroll.setVisibility(View.GONE);
                    // For a term of 5, the text is the remaining string, then 5, then the day
                    // string.
                    if (item.getTerm() > -1) {//若为-1，不显示剩余天数
                        holder.tvSurplusDays.setVisibility(View.VISIBLE);
                        holder.tvSurplusDays.setText(context.getString(R.string.remaining) + item.getTerm() + context.getString(R.string.day));//剩余天数
                    } else {
                        holder.tvSurplusDays.setVisibility(View.GONE);
                    }
                } else//若为无期限，不显示过期日期，不显示剩余日期，显示无限期
                {
                    holder.tvExaming.setTextColor(context.getResources().getColor(R.color.gray_66));
                    holder.tvExaming.setText(R.string.out_of_date_date_no_limit);
                    holder.tvEnroll.setVisibility(View.GONE);
                    holder.tvSurplusDays.setVisibility(View.GONE);
                }
                break;
            // Shows the expiry date when it is known. The re-enroll button appears only when the
            // item's publishState is 1.
            case 2:
                holder.tvOutDate.setVisibility(View.GONE);
                holder.tvExaming.setVisibility(View.VISIBLE);
                holder.tvExaming.setTextColor(context.getResources().getColor(R.color.gray_66));
                if (!studyEndTime.isEmpty()) {

                    holder.tvExaming.setVisibility(View.VISIBLE);
                    holder.tvExaming.setTextColor(context.getResources().getColor(R.color.gray_66));
                    holder.tvExaming.setText("过期日期：" + studyEndTime);
                } else {
                    holder.tvExaming.setVisibility(View.GONE);
                }

                if (item.getPublishState() == 1) {
                    holder.tvEnroll.setVisibility(View.VISIBLE);
                    holder.tvEnroll.setText(R.string.again_enroll);
                    holder.tvEnroll.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvEnroll.setBackground(context.getResources().getDrawable(R.drawable.project_status_notbegin));
                } else {
                    holder.tvEnroll.setVisibility(View.GONE);
                }
                holder.tvSurplusDays.setVisibility(View.GONE);
                break;
            case 3:
                holder.tvOutDate.setVisibility(View.GONE);
                holder.tvExaming.setVisibility(View.VISIBLE);
                // The date range needs both ends. If either time was zero or less, the text is
                // hidden.
                if (!studyStartTime.isEmpty() && !studyEndTime.isEmpty()) {

                    holder.tvExaming.setVisibility(View.VISIBLE);
                    holder.tvExaming.setTextColor(context.getResources().getColor(R.color.gray_66));
                    holder.tvExaming.setText(studyStartTime + "至" + studyEndTime);
                } else {
                    holder.tvExaming.setVisibility(View.GONE);
                }
                holder.tvEnroll.setVisibility(View.GONE);
                holder.tvSurplusDays.setVisibility(View.GONE);
                break;
            case 4://审核
                // Case 4 shows the audit result in tvOutDate and hides tvExaming and the remaining
                // days.
                holder.tvOutDate.setVisibility(View.VISIBLE);
                holder.tvExaming.setVisibility(View.GONE);
                holder.tvSurplusDays.setVisibility(View.GONE);
                // auditState 0 shows the in-progress text. auditState 2 shows the rejection text
                // with a re-enroll button and a tap that opens the reason. Any other value,
                // including 1, shows the approved text with an enroll button.
                int auditState = item.getAuditState();
                //审核状态,0:待审核,1:审核通过,2:审核不通过
                if (auditState == 0) {
                    holder.tvOutDate.setTextColor(context.getResources().getColor(R.color.color_ff8800));
                    holder.tvOutDate.setText(context.getString(R.string.audit_in_progress));
                    holder.tvEnroll.setVisibility(View.GONE);
                    holder.tvOutDate.setClickable(false);
                } else if (auditState == 2) {
                    holder.tvOutDate.setTextColor(context.getResources().getColor(R.color.color_ff3200));
                    holder.tvOutDate.setText(R.string.audit_no_access);
                    holder.tvEnroll.setVisibility(View.VISIBLE);
                    holder.tvEnroll.setText(context.getString(R.string.again_enroll));
                    holder.tvEnroll.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvEnroll.setBackground(context.getResources().getDrawable(R.drawable.project_status_notbegin));
                    // Only the rejected state makes tvOutDate tappable. The other states mark it
                    // not clickable, so a listener kept from an earlier bind of this recycled
                    // holder does not fire.
                    holder.tvOutDate.setClickable(true);
                    holder.tvOutDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The dialog opens only for a non-null, non-empty reason, but the tap
                            // is reported to analytics either way.
                            if (item.getReason() != null && !item.getReason().isEmpty()) {
                                showRejectDialog(item.getReason());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                } else {

                    holder.tvOutDate.setTextColor(context.getResources().getColor(R.color.color_00C801));
                    holder.tvOutDate.setText("审核通过");
                    holder.tvEnroll.setVisibility(View.VISIBLE);
                    holder.tvEnroll.setText("继续报名");
                    holder.tvOutDate.setClickable(false);
                    holder.tvEnroll.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvEnroll.setBackground(context.getResources().getDrawable(R.drawable.project_status_notbegin));
                }
                break;
            default:
                // For any other listType, tvExaming shows the in-progress text and the enroll text
                // is cleared.
                holder.tvExaming.setTextColor(context.getResources().getColor(R.color.gray_66));
                holder.tvExaming.setText(context.getString(R.string.audit_in_progress));
                holder.tvEnroll.setText("");

                holder.tvSurplusDays.setVisibility(View.GONE);
                break;
        }
        // Set again on every bind so the click reports this row's item. enrollListener is called
        // without a null check, so setEnrollListener must be called before an enroll view can be
        // tapped.
        holder.tvEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                enrollListener.onEnrollClick(v, item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void showRejectDialog(String reason) {

        // Keeps at most one reason dialog, because any earlier one is dismissed before a new
        // builder is made.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(context);
        dialogBuilder.setTitle(context.getString(R.string.examing_no_pass_reason));
        dialogBuilder.setMessage(reason);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(2);
        // Touches outside the dialog do not close it. The OK button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private DisplayImageOptions buildImageOptions() {
        // RGB_565 bitmaps, the default video picture for an empty or failed URI, and both memory
        // and disk caching.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.play_video_default)
                .showImageOnFail(R.drawable.play_video_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Swaps the list reference and mode without notifying anyone. The owning adapter must be
     * refreshed for rows to change.
     */
    public void updateData(List<MyOpenLessonListBean.DataBean> dataList, int listType) {
        this.dataList = dataList;
        this.listType = listType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so any recycled holder fits any position.
        return 0;
    }

    /**
     * An inner, non-static class, so its click handler can read the enclosing itemClickListener.
     */
    public class OpenLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView mIvImage;
        @BindView(R.id.shelfUnShelfStatusTextView)
        public TextView shelfUnShelfStatusTextView;//上下架状态
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_org)
        public TextView tvOrg;
        @BindView(R.id.tv_examing)
        public TextView tvExaming;
        @BindView(R.id.tv_enroll)
        public TextView tvEnroll;
        @BindView(R.id.tv_surplus_days)
        public TextView tvSurplusDays;
        @BindView(R.id.tv_out_date)
        public TextView tvOutDate;

        public OpenLessonViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class. This must run
            // before onBindViewHolder reads them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener set, the tap is only reported to analytics.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, getPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setEnrollListener(EnrollClickListener enrollListener) {
        this.enrollListener = enrollListener;
    }
    public EnrollClickListener enrollListener;
    /**
     * Receives the tapped enroll view and the item bound to that row.
     */
    public interface EnrollClickListener {
        void onEnrollClick(View v,MyOpenLessonListBean.DataBean bean);
    }
}
