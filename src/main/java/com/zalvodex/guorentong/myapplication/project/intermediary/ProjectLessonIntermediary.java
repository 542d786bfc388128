/*
 * Fills the rows of a header/footer RecyclerView adapter with projects. The adapter asks this
 * delegate for the item count, a holder for each row, and the binding of each position from the
 * projects list. Binding shows the cover image, a title with a study-state tag, a date range, and
 * either the organisation or the training year, depending on mDisplayMode. Only project type "3"
 * gets an audit panel, with an enroll button and a reject-reason action. Row taps and enroll taps
 * go to the one itemClickListener, and setData or setDataWithMode swap the type, mode and list
 * between refreshes.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

import app.photo.RoundTagSpan;

public class ProjectLessonIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<ProjectLessonIntermediary.LiveLessonViewHolder> {

    public Context context;
    /**
     * This is held by reference, so clearProjects empties the same list object the caller passed
     * in.
     */
    public List<Project> projects;
    public OnItemClickListener itemClickListener;
    /**
     * Only the value "3" changes binding: it turns on the audit panel, while other values show the
     * time row.
     */
    public String projectType;
    /**
     * Holds the last reject-reason dialog shown, so the next one can dismiss it first.
     */
    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.Builder builder;
    public int mDisplayMode; // 0: hide time, 1: show year
    /**
     * onBindViewHolder treats any value other than MODE_HIDE_TIME as show-year.
     */
    public static final int MODE_HIDE_TIME = 0;
    public static final int MODE_SHOW_YEAR = 1;
    /**
     * onBindViewHolder's switch compares these study-state codes as strings, and each code has its
     * own label and background colour resource.
     */
    public static final String STATE_NOT_STARTED = "0";
    public static final String STATE_GOING = "1";
    public static final String STATE_ENDED = "2";

    /**
     * Starts in MODE_HIDE_TIME, so rows show the organisation name and no dates.
     */
    public ProjectLessonIntermediary(Context context, List<Project> projects, String projectType) {
        this.context = context;
        this.projects = projects;
        this.projectType = projectType;
        this.mDisplayMode = MODE_HIDE_TIME;
    }

    /**
     * displayMode is stored as given, with no range check.
     */
    public ProjectLessonIntermediary(Context context, List<Project> projects, String projectType, int displayMode) {
        this.context = context;
        this.projects = projects;
        this.projectType = projectType;
        this.mDisplayMode = displayMode;
    }

    /**
     * Rows read their data straight from projects in onBindViewHolder, not through this method.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null projects list; the constructors store whatever list they receive.
        return projects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every row comes from onCreateViewHolder with the same
        // layout.
        return 0;
    }


    public void clearProjects() {
        // A null or empty list is left alone; otherwise the list is emptied in place.
        if (projects != null && projects.size() > 0) {
            projects.clear();
        }
    }
    @Override
    public LiveLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call inflates a fresh row, and the holder's constructor binds its views and the
        // whole-row click.
        View convertView = LayoutInflater.from(context).inflate(R.layout.my_project_item_layout, null);
        LiveLessonViewHolder holder = new LiveLessonViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveLessonViewHolder holder, int position) {

        Project project = projects.get(position);

        String imgUrl = project.getImgPath();
        ImageLoader.getInstance().loadImage(context, imgUrl, holder.mIvImage, 1);

        String nameStr = project.getClassName();
        // Example: a 25-character name keeps its first 20 characters plus "...", 23 in all. A null
        // or empty name becomes "", so the tag cases below always have a string to append to.
        if (!TextUtils.isEmpty(nameStr)) {
            if (nameStr.length() > 20) {
                nameStr = nameStr.substring(0, 20) + "...";
            }
        } else nameStr = "";
        // An empty or unrecognized state shows the plain name without a state tag.
        holder.live_title_textView.setText(nameStr);
        final String studyState = project.getStudyState();
        if (!CommonUtils.isEmpty(studyState)) {
            switch (studyState) {
                case STATE_NOT_STARTED:
                    String stateName_not_started = context.getString(R.string.project_not_started);
                    // The three cases build the same kind of span, differing only in the label
                    // string and the background colour resource; the text colour is white in each.
                    RoundTagSpan roundTagSpan_not_started = new RoundTagSpan(context, context.getResources().getColor(R.color.color_primary), context.getResources().getColor(R.color.white), stateName_not_started);
                    roundTagSpan_not_started.setTagHeight(context.getResources().getDimension(R.dimen.dp_15));
                    roundTagSpan_not_started.setVerticalPadding(5);
                    // the leading "1" is replaced by the state tag
                    SpannableString spannableString_not_started = new SpannableString("1" + nameStr);
                    // The span covers index 0 to 1, exactly the placeholder character, and
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at either
                    // edge.
                    spannableString_not_started.setSpan(roundTagSpan_not_started, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.live_title_textView.setText(spannableString_not_started);
                    break;
                case STATE_GOING:
                    String stateName_going = context.getString(R.string.project_going);
                    RoundTagSpan roundTagSpan_going = new RoundTagSpan(context, context.getResources().getColor(R.color.color_66D99F), context.getResources().getColor(R.color.white), stateName_going);
                    roundTagSpan_going.setTagHeight(context.getResources().getDimension(R.dimen.dp_15));
                    roundTagSpan_going.setVerticalPadding(5);
                    SpannableString spannableString_going = new SpannableString("1" + nameStr);
                    spannableString_going.setSpan(roundTagSpan_going, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.live_title_textView.setText(spannableString_going);
                    break;
                case STATE_ENDED:
                    String stateName_end = context.getString(R.string.project_end);
                    RoundTagSpan roundTagSpan_end = new RoundTagSpan(context, context.getResources().getColor(R.color.gray_99), context.getResources().getColor(R.color.white), stateName_end);
                    roundTagSpan_end.setTagHeight(context.getResources().getDimension(R.dimen.dp_15));
                    roundTagSpan_end.setVerticalPadding(5);
                    SpannableString spannableString_end = new SpannableString("1" + nameStr);
                    spannableString_end.setSpan(roundTagSpan_end, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.live_title_textView.setText(spannableString_end);
                    break;
            }
        }

        long startTime = project.getStartTime();
        long endTime = project.getEndTime();
        String startTime_str = CommonUtils.formatDate(startTime);
        String endTime_str = CommonUtils.formatDate(endTime);

        // grouppingState decides the shelf status label at the end of binding.
        String publishStatus = project.getGrouppingState();

        // A time of 0 counts as unset and shows the line string padded with spaces instead of a
        // date. Example: start 0 with a set end gives " <line> 至 <end date>".
        holder.time_TextView.setText((startTime == 0 ? " " + context.getString(R.string.line) + " " : startTime_str) + "至" + (endTime == 0 ? " " + context.getString(R.string.line) + " " : endTime_str));

        // The time text is already set above, even when this branch hides it.
        if (mDisplayMode == MODE_HIDE_TIME) {
            holder.time_TextView.setVisibility(View.GONE);
            holder.hostUnit_TextView.setText(project.getOrgName());
        } else {
            holder.time_TextView.setVisibility(View.VISIBLE);
            // Shows the literal prefix 培训年度： followed by the project year.
            holder.hostUnit_TextView.setText("培训年度：" + project.getProjectYear());
        }

        // Using "3".equals means a null projectType falls to the else branch instead of throwing.
        if ("3".equals(projectType)) {
            // It is hidden here, but the publishStatus check after this block can show it again.
            holder.shelfUnShelfStatusTextView.setVisibility(View.GONE);
            if (project.getAuditState() == 1) {//审核通过
                // For an approved audit, the audit row replaces the time row, and the enroll
                // button reads 继续报名.
                holder.rlTime.setVisibility(View.GONE);
                holder.tvEnroll.setVisibility(View.VISIBLE);
                holder.tvEnroll.setText("继续报名");
                holder.rlExaming.setVisibility(View.VISIBLE);
                holder.tvExaming.setText("审核通过");
                holder.tvExaming.setTextColor(context.getResources().getColor(R.color.color_00C801));
                // Passing 0 removes any background the status view had.
                holder.tvExaming.setBackgroundResource(0);
                holder.tvEnroll.setClickable(true);
                holder.tvExaming.setClickable(false);
                holder.tvEnroll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Reports the position captured at bind time, whereas the row click
                            // asks the holder at click time.
                            itemClickListener.onItemClick(v, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (project.getAuditState() == 0) {//审核中
                // For an audit under review, the enroll button is hidden and neither view takes
                // clicks.
                holder.rlTime.setVisibility(View.GONE);
                holder.rlExaming.setVisibility(View.VISIBLE);
                holder.tvEnroll.setVisibility(View.GONE);
                holder.tvExaming.setText("审核中");
                holder.tvExaming.setTextColor(context.getResources().getColor(R.color.color_ff8800));
                holder.tvExaming.setBackgroundResource(0);
                holder.tvEnroll.setClickable(false);
                holder.tvExaming.setClickable(false);
            } else {//未通过
                // Any audit state other than 1 or 0 lands here, for example 2, and is shown as
                // rejected with a 再次报名 button.
                holder.rlTime.setVisibility(View.GONE);
                holder.tvEnroll.setVisibility(View.VISIBLE);
                holder.tvEnroll.setText("再次报名");
                holder.rlExaming.setVisibility(View.VISIBLE);
                holder.tvExaming.setText("审核未通过>");
                holder.tvExaming.setTextColor(context.getResources().getColor(R.color.color_ff3200));
                holder.tvExaming.setBackgroundResource(0);
                holder.tvEnroll.setClickable(true);
                holder.tvExaming.setClickable(true);
                holder.tvEnroll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder.tvExaming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the reason dialog only when the project carries a non-empty
                        // reason; otherwise the tap is only tracked.
                        if (project.getReason() != null && !project.getReason().isEmpty()) {
                            showRejectReason(project.getReason());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        } else {
            // Other project types show the time row and never the audit row.
            holder.rlTime.setVisibility(View.VISIBLE);
            holder.rlExaming.setVisibility(View.GONE);
        }
        // A null or empty status, or "1", hides the shelf label; "2" and any other value show it.
        if (!TextUtils.isEmpty(publishStatus)) {
            if ("1".equals(publishStatus)) {
                holder.shelfUnShelfStatusTextView.setVisibility(View.GONE);
            } else if ("2".equals(publishStatus)) {
                holder.shelfUnShelfStatusTextView.setVisibility(View.VISIBLE);
            } else {
                holder.shelfUnShelfStatusTextView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.shelfUnShelfStatusTextView.setVisibility(View.GONE);
        }
    }


    /**
     * The mode always resets to MODE_HIDE_TIME. A null or empty list is ignored, so the previous
     * rows stay.
     */
    public void setData(List<Project> projects, String projectType) {
        this.projectType = projectType;
        this.mDisplayMode = MODE_HIDE_TIME;

        if (projects != null && projects.size() > 0) {
            this.projects = projects;
        }

    }

    /**
     * Works like setData but keeps the caller's display mode instead of resetting it.
     */
    public void setDataWithMode(List<Project> projects, String projectType, int displayMode) {
        this.projectType = projectType;
        this.mDisplayMode = displayMode;

        if (projects != null && projects.size() > 0) {
            this.projects = projects;
        }
    }

    /**
     * 设置item点击监听事件
     *
     * @param listener 监听事件接口
     */
    public void setItemClickListener(OnItemClickListener listener) {
        // One listener serves both row clicks and enroll-button clicks; null turns both callbacks
        // off.
        this.itemClickListener = listener;
    }


    /**
     * An inner class, so its click listener reads the adapter's current itemClickListener at click
     * time.
     */
    public class LiveLessonViewHolder extends RecyclerView.ViewHolder {

        /**
         * These ids must match the lookups in the ViewBinding class, which fills these fields when
         * ButterKnife.bind runs.
         */
        @BindView(R.id.iv_image)
        public ImageView mIvImage;
        @BindView(R.id.live_status_textViewid)
        public TextView live_statusTextView;
        @BindView(R.id.live_title_textView)
        public TextView live_title_textView;
        @BindView(R.id.project_time)
        public TextView time_TextView;
        @BindView(R.id.hostUnit)
        public TextView hostUnit_TextView;
        @BindView(R.id.shelfUnShelfStatusTextView)
        public TextView shelfUnShelfStatusTextView;
        @BindView(R.id.tv_enroll)
        public TextView tvEnroll;
        @BindView(R.id.rl_time)
        public RelativeLayout rlTime;
        @BindView(R.id.rl_examing)
        public RelativeLayout rlExaming;
        @BindView(R.id.tv_examing)
        public TextView tvExaming;


        public LiveLessonViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields before anything uses them. The row listener is set once
            // per holder, not on each bind.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getPosition() is read at click time, so the index follows the holder's
                        // current position.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * Called from the rejected-status click, with the reason shown as the dialog message.
     */
    private void showRejectReason(String reason) {
        // Dismisses the previous dialog so that repeated taps do not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        // A new builder is made each time, so title, message and button never carry over.
        builder = new CustomBVideoDialog.Builder(context);
        builder.setTitle(context.getString(R.string.examing_no_pass_reason));
        builder.setMessage(reason);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // This dismisses the clicked dialog passed in as the parameter, which shadows the
                // field of the same name.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog = builder.create(2);
        // 设置点击屏幕Dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
