/*
 * Supplies the rows of a group list to a RecyclerView adapter that also handles headers and
 * footers, acting as its item delegate. The adapter asks for the count, creates holders from the
 * row layout and binds each position from the shared groups list. Each holder passes taps, with
 * the tapped position, to a listener set from outside. The list can be swapped or emptied from
 * outside, and the count and binding read it directly, so a change shows on screen only once the
 * adapter is notified.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import app.callback.OnItemClickListener;

import android.content.Context;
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
import com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;

import java.util.List;

/**
 *   学习聊班级列表
 */
public class StudyTalkGroupIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<StudyTalkGroupIntermediary.CourseLessonViewHolder>{

    public Context context;
    public List<StudyTalkGroup> groups;

    public StudyTalkGroupIntermediary(Context context, List<StudyTalkGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        // Because the parent passed to inflate is null, the layout params from the row XML's root
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.study_talk_group_listlayout, null);
        return new CourseLessonViewHolder(view);
    }

    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.study_talk_imageviewid)
        public ImageView imageView;
        @BindView(R.id.study_talk_name)
        public TextView titleTextView;
        @BindView(R.id.study_talk_personnum)
        public TextView personCountTextView;
        @BindView(R.id.study_talk_time)
        public TextView time_TextView;

        public CourseLessonViewHolder(View view) {
            super(view);
            // Views are bound before the click listener is added. The listener reads
            // itemClickListener at click time, so a listener set after the holder was created
            // still receives taps.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // A tap the guard counts as a repeat is still tracked for analytics but is not
                    // passed to the listener.
                    if (DoubleClickGuard.isDoubleClick()) {SensorsDataAutoTrackHelper.trackViewOnClick(view); return;}
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holderHome, int index) {
        StudyTalkGroup group = groups.get(index);
        String projectLogo = group.getProjectLogoImage();
        String title = group.getClassName();
        int number = group.getClassStudentCount();
        long mTime = group.getLastMessageTime();

        // Adjusting bounds together with FIT_XY stretches the logo to fill the image view,
        // whatever its aspect ratio.
        holderHome.imageView.setAdjustViewBounds(true);
        holderHome.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context, projectLogo, holderHome.imageView, 3);
        holderHome.titleTextView.setText(title);
        // The count is joined with a localized unit, for example 25 followed by the people_unit
        // string.
        holderHome.personCountTextView.setText(number + context.getString(R.string.people_unit));

        // A time of 0 means no last message, and the time view is cleared.
        if (mTime != 0) {
            holderHome.time_TextView.setText(CommonUtils.formatMessageTime(mTime));
        } else {
            holderHome.time_TextView.setText("");
        }
    }

    private DisplayImageOptions createDisplayOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        return options;
    }

    public void clearGroups() {
        // Clearing empties the same list object that the constructor or setGroups received, so any
        // other code holding that list sees it empty too. A null list is left as it is.
        if (groups != null && groups.size() > 0) {
            groups.clear();
        }
    }

    public void setGroups(List<StudyTalkGroup> groups) {
        this.groups = groups;
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public int getItemCount() {
        // Requires groups to be non-null, since the size is read directly.
        return groups.size();
    }

    @Override
    public int getItemViewType(int index) {
        // All rows share one view type, so onCreateViewHolder ignores its index argument.
        return 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener itemClickListener;
}
