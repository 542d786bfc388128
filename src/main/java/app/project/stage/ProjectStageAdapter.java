/*
 * Feeds a ListView with the learning items of one project stage and turns each row into a link to
 * the screen for that item. The owning activity fills the list with addContents or empties it with
 * clearContents, and passes the stage in through setProjectStage. getView binds each row's title,
 * icon and progress, and shows rows whose study state is "2" as locked. It then attaches a click
 * listener. On a locked row the listener shows a not-started toast. Otherwise it starts an
 * activity chosen by the item's type string, sending the item and usually the stage's progress
 * state as extras.
 */
package app.project.stage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.project.homework.NewHomeWorkActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectStageAdapter extends BaseAdapter {
    //线下 资源共享 做题等共有的组装adapter

    public Activity activity;
    /**
     * Created once from the activity in the constructor and reused for every row inflation.
     */
    public LayoutInflater inflater;
    /**
     * Stays null until setProjectStage runs, and it must be set before a row of type 3, 4, 5, 6, 9
     * or 10 is clicked, since those routes call getProgressState on it.
     */
    public ProjectStage projectStage; //点击必修 选修时的传递

    /**
     * 集合内容
     */
    public List<ExaminationContent> contents = new ArrayList<ExaminationContent>();

    public ProjectStageAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Uses fixed 100 by 100 pixel bounds because setCompoundDrawables draws with the drawable's
     * own bounds, not its intrinsic size.
     */
    private void setLeftDrawable(TextView textView, int drawableRes) {
        Drawable drawable = activity.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, 100, 100);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Appends rather than replaces, so successive loads accumulate; a null or empty list is
     * ignored and triggers no refresh.
     */
    public void addContents(List<ExaminationContent> otherContents) {
        if (otherContents != null && otherContents.size() > 0) {
            contents.addAll(otherContents);
            notifyDataSetChanged();
        }
    }
    /**
     * Only stores the reference; rows already on screen see the new stage at their next click,
     * because the listener reads this field when tapped.
     */
    public void  setProjectStage(ProjectStage stage){
        this.projectStage = stage;
    }
    /**
     * Refreshes only when something was removed, so clearing an already empty adapter causes no
     * redraw.
     */
    public void clearContents() {
        if (contents != null && contents.size() > 0) {
            contents.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // An empty or null list yields 0 rows.
        if (contents != null && contents.size() > 0) {
            return contents.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever contents is appended to or
        // cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {

        // Inflates only when the ListView offers no recycled row. A recycled row keeps what the
        // previous item set, which is why both branches below reset the title color, the drawable
        // and the text.
        if (convertView == null) {
            // Inflated with no parent, so layout params on the root of the layout file are not
            // applied and the ListView attaches the row itself.
            convertView = inflater.inflate(R.layout.everystage_listviewitem_layout, null, false);
        }

        final ExaminationContent content = contents.get(position);
        TextView titleTv = (TextView) convertView.findViewById(R.id.everystage_examination_titlename);
        ProgressBar proBar = (ProgressBar) convertView.findViewById(R.id.progress_bar_id);
        TextView proTv = (TextView) convertView.findViewById(R.id.progress_textview_id);
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.everystage_imageView);

        titleTv.setText(content.getTitle());
        iconIv.setBackgroundResource(content.getImageBackGroundResource());
        // The cast drops any fraction, so a percentage of 72.9 gives a bar at 72 and the text 72%.
        int progress = (int) content.getUserPercentage();
        proBar.setProgress(progress);
        // State "2" shows the row as locked: a different title color, a lock icon sized from 11 by
        // 14 dp through dpToPx, and no percentage text.
        if ("2".equals(content.getStudyState())) {
            titleTv.setTextColor(activity.getResources().getColor(R.color.h4_black));
            Drawable drawable = activity.getResources().getDrawable(R.drawable.prevent_lock);
            drawable.setBounds(0, 0, CommonUtils.dpToPx(11, activity), CommonUtils.dpToPx(14, activity));
            proTv.setCompoundDrawables(drawable, null, null, null);
            proTv.setText("");
        } else {
            titleTv.setTextColor(activity.getResources().getColor(R.color.h3_black));
            // Clearing the drawable matters for recycled rows last bound to a locked item.
            proTv.setCompoundDrawables(null, null, null, null);
            proTv.setText(new StringBuffer().append(progress).append("%"));
        }
        // A new listener is set on every bind, so a click always acts on the item now at this
        // position, captured as the final content.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点击的跳转
                String studyState = content.getStudyState();
                // A locked row only shows the stage_not_begin toast and records the click for
                // tracking, then returns before any navigation.
                if(!TextUtils.isEmpty(studyState)
                        &&"2".equals(studyState)){
                    String str = activity.getResources().getString(R.string.stage_not_begin);
                    CommonUtils.showToast(activity,str);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Types are compared as strings; a type other than "1" to "10" matches no branch,
                // so the click is only tracked.
                String type = content.getType(); //判断题型
                if ("1".equals(type) || "2".equals(type)) {//必修 选修
                   Intent intent = new Intent(activity, RequiredElectiveCourseActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    intent.putExtra("projectStage", projectStage);
                    activity.startActivity(intent);
                } else if ("4".equals(type)) {//作业
                    //跳转到 作业做题界面
                    Intent intent = new Intent(activity, NewHomeWorkActivity.class);
                    // Types 4 and 5 open the same homework screen and differ only in the toFlag
                    // extra, 46 here and 61 for type 5.
                    intent.putExtra("toFlag", 46);
                    intent.putExtra("itemId", content.getId());
                    intent.putExtra("ExaminationContent_Transmit", content);
                    //项目状态值
                    intent.putExtra("projectState", projectStage.getProgressState());
                    activity.startActivity(intent);
                }else if ("5".equals(type)) {
                    Intent intent = new Intent(activity, NewHomeWorkActivity.class);
                    intent.putExtra("toFlag", 61);
                    intent.putExtra("itemId", content.getId());
                    intent.putExtra("ExaminationContent_Transmit", content);
                    //项目状态值
                    intent.putExtra("projectState", projectStage.getProgressState());
                    activity.startActivity(intent);
                }else if ("6".equals(type)) {//考试
                    Intent intent = new Intent(activity, Examination2Activity.class);
                    intent.putExtra("itemId", content.getId());
                    intent.putExtra("ExaminationContent_Transmit", content);
                    //项目状态值
                    intent.putExtra("projectState", projectStage.getProgressState());
                    activity.startActivity(intent);
                }else if ("3".equals(type)) {//交流
                    Intent intent = new Intent(activity, CommunicationDiscussActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    intent.putExtra("projectState", projectStage.getProgressState());
                    activity.startActivity(intent);
                } else if ("9".equals(type)) {//日志
                    Intent intent = new Intent(activity, DailyRecordActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    intent.putExtra("projectState", projectStage.getProgressState());
                    activity.startActivity(intent);
                } else if ("7".equals(type) || "8".equals(type)) {//线下 资源
                    // Offline and resource-sharing items are the only routes that send neither the
                    // stage nor its progress state.
                    Intent intent = new Intent(activity, OfflineAndResourceShareActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    activity.startActivity(intent);
                } else if ("10".equals(type)) {// 直播
                    //点击直播 进入 直播课程界面
                    Intent intent = new Intent(activity, LiveCourseActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", content);
                    intent.putExtra("projectState", projectStage.getProgressState());
                    activity.startActivity(intent);
                }
                // Each path calls trackViewOnClick exactly once, here or in the locked branch, so
                // every tap is reported a single time to the analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }
}
