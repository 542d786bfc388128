/*
 * Backs a list of examination content items. Each row shows the item's title, a progress bar
 * filled from its user percentage and a background image, and the title takes a different colour
 * when the study state is "2". Items are appended with addContents and dropped with clearContents,
 * and each refreshes the list only when something changed. A click either shows a not-begun
 * message for study state "2" or opens a screen chosen by the item's type. Most of those screens
 * also receive the project stage or its progress state, so setProjectStage must be called before
 * such rows are clicked.
 */
package ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.project.Journal.DailyRecordActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDiscussActivity;
import com.zalvodex.guorentong.myapplication.project.homework.HomeWorkActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamContentAdapter extends BaseAdapter {
    public static int sScreenWidth;
    public static int sScreenHeight;

    /**
     * Backing list in display order; positions given to getView and getItem index straight into
     * it.
     */
    public List<ExaminationContent> contents;
    /**
     * Used to inflate rows, resolve colours and strings, and start the target screens.
     */
    public Activity activity;
    /**
     * Stage handed to the opened screens; it stays null until setProjectStage, and most click
     * branches read its progress state.
     */
    public ProjectStage projectStage;

    public ExamContentAdapter(Activity activity) {
        this.activity = activity;
        contents = new ArrayList<>();
    }


    /**
     * Appends rather than replaces, so repeated calls accumulate items; a null or empty list is
     * ignored and no refresh is sent.
     */
    public void addContents(List<ExaminationContent> contents) {
        if (contents != null && contents.size() > 0) {
            this.contents.addAll(contents);
            notifyDataSetChanged();
        }
    }

    public void setProjectStage(ProjectStage projectStage) {
        this.projectStage = projectStage;
    }

    /**
     * Refreshes only if the list held items, so clearing an already empty list causes no redraw.
     */
    public void clearContents() {
        if (contents != null && contents.size() > 0) {
            contents.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not follow its item once the list is cleared and
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row is inflated only when no recycled view is supplied; with no parent passed, the
        // layout root's layout attributes are not applied.
        if(view==null){
            view = LayoutInflater.from(activity).inflate(R.layout.exam_content_layout, null);
        }
        // Every view is rebound below on each call, because a recycled row still shows the
        // previous item's data.
        final ExaminationContent content = contents.get(position);

        // No holder is kept, so the three child views are looked up again on every bind.
        ImageView imageView = (ImageView) view.findViewById(R.id.exam_content_image);
        TextView textView = (TextView) view.findViewById(R.id.exam_content_textview);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_id);

        textView.setText(content.getTitle());
        // The cast drops any fractional part, so a percentage of 66.7 shows as 66.
        progressBar.setProgress((int) content.getUserPercentage());
        imageView.setBackgroundResource(content.getImageBackGroundResource());

        // State "2" uses the h4_black colour; any other value, including null, uses
        // h1_h2_h6_black.
        if ("2".equals(content.getStudyState())) {
            textView.setTextColor(activity.getResources().getColor(R.color.h4_black));
        } else {
            textView.setTextColor(activity.getResources().getColor(R.color.h1_h2_h6_black));
        }

        // The listener is replaced on every bind so a recycled row opens the item now at this
        // position, captured as the final content.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String isLasked = content.getStudyState();
                // State "2" blocks navigation and only shows the stage_not_begin message.
                if (!TextUtils.isEmpty(isLasked) && "2".equals(isLasked)) {
                    String stage_not_begin = getActivity(ExamContentAdapter.this).getResources().getString(R.string.stage_not_begin);
                    CommonUtils.showMessage(getActivity(ExamContentAdapter.this), stage_not_begin);
                    // Every branch, this early return included, reports the click to the analytics
                    // helper, so each tap is tracked once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String type = content.getType();
                // Types "1" and "2" share one screen and receive the whole project stage, while
                // the later branches send only its progress state.
                if ("1".equals(type) || "2".equals(type)) {
                    Intent intent1 = new Intent(getActivity(ExamContentAdapter.this), RequiredElectiveCourseActivity.class);
                    // The item travels under the same ExaminationContent_Transmit key in every
                    // branch, which requires ExaminationContent to be a type that Intent extras
                    // accept.
                    intent1.putExtra("ExaminationContent_Transmit", content);
                    intent1.putExtra("projectStage", getProjectStage(ExamContentAdapter.this));
                    getActivity(ExamContentAdapter.this).startActivity(intent1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("4".equals(type)) {
                    // Types "4", "5" and "6" all open the same homework screen with identical
                    // extras.
                    Intent intent2 = new Intent(getActivity(ExamContentAdapter.this), HomeWorkActivity.class);
                    intent2.putExtra("ExaminationContent_Transmit", content);
                    // getProgressState is called on the stage here, so projectStage must already
                    // be set when such an item is clicked.
                    intent2.putExtra("projectState", getProjectStage(ExamContentAdapter.this).getProgressState());
                    getActivity(ExamContentAdapter.this).startActivity(intent2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("5".equals(type)) {
                    Intent intent2 = new Intent(getActivity(ExamContentAdapter.this), HomeWorkActivity.class);
                    intent2.putExtra("ExaminationContent_Transmit", content);
                    intent2.putExtra("projectState", getProjectStage(ExamContentAdapter.this).getProgressState());
                    getActivity(ExamContentAdapter.this).startActivity(intent2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("6".equals(type)) {
                    Intent intent = new Intent(getActivity(ExamContentAdapter.this), HomeWorkActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    intent.putExtra("projectState", getProjectStage(ExamContentAdapter.this).getProgressState());
                    getActivity(ExamContentAdapter.this).startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("3".equals(type)) {
                    Intent intent3 = new Intent(getActivity(ExamContentAdapter.this), CommunicationDiscussActivity.class);
                    intent3.putExtra("ExaminationContent_Transmit", content);
                    intent3.putExtra("projectState", getProjectStage(ExamContentAdapter.this).getProgressState());
                    getActivity(ExamContentAdapter.this).startActivity(intent3);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("9".equals(type)) {
                    Intent intent = new Intent(getActivity(ExamContentAdapter.this), DailyRecordActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    intent.putExtra("projectState", getProjectStage(ExamContentAdapter.this).getProgressState());
                    getActivity(ExamContentAdapter.this).startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("7".equals(type) || "8".equals(type)) {
                    // Types "7" and "8" receive only the content item, with no project stage or
                    // progress state.
                    Intent intent = new Intent(getActivity(ExamContentAdapter.this), OfflineAndResourceShareActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    getActivity(ExamContentAdapter.this).startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else if ("10".equals(type)) {//直播 回放的点击事件
                    Intent intent2 = new Intent(getActivity(ExamContentAdapter.this), LiveCourseActivity.class);
                    intent2.putExtra("ExaminationContent_Transmit", content);
                    intent2.putExtra("projectState", getProjectStage(ExamContentAdapter.this).getProgressState());
                    getActivity(ExamContentAdapter.this).startActivity(intent2);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    // Any other type, including null, shows the to_be_continued message instead of
                    // navigating.
                    CommonUtils.showMessage(getActivity(ExamContentAdapter.this), getActivity(ExamContentAdapter.this).getString(R.string.to_be_continued));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

        return view;
    }

    /**
     * Static accessor the click listener uses to reach the adapter's activity.
     */
    public static Activity getActivity(ExamContentAdapter examContentAdapter) {
        return examContentAdapter.activity;
    }

    /**
     * Returns projectStage as stored, which is null until setProjectStage has been called.
     */
    public static ProjectStage getProjectStage(ExamContentAdapter examContentAdapter) {
        return examContentAdapter.projectStage;
    }
}
