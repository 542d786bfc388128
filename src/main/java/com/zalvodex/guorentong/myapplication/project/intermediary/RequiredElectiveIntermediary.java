/*
 * Renders required and elective courses as rows for a RecyclerViewHeaderFooterAdapter, which
 * delegates item count, view creation and binding here. onCreateViewHolder inflates each row and
 * lets ButterKnife fill its holder. onBindViewHolder then fills cover, title, teachers, duration
 * and progress from the course at that position. The selection icon reads the static checkedMap
 * owned by RequiredElectiveCourseActivity, so that activity and this delegate share selection
 * state. Row taps go back through the listener set with setListener.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnItemClickListener;
import app.util.LogUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.live.genseelib.glivesdk.view.RoundProgressBar;

import java.util.List;
import java.util.Map;

public class RequiredElectiveIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<RequiredElectiveIntermediary.CourseLessonViewHolder> {

    public Context context;
    /**
     * When true, every bound row shows its selection icon. setCheckMode does not rebind, so a
     * change appears only when rows are bound again.
     */
    public Boolean checkMode  = false;
    public List<RequiredElectiveCourse> courses;
    public ProjectStage stage;
    public OnItemClickListener listener;

    public RequiredElectiveIntermediary(Context context, List<RequiredElectiveCourse> courses) {
        this.context = context;
        // The list is held by reference, so clearCourses empties the caller's own list, and
        // anything the caller adds shows up in getItemCount.
        this.courses = courses;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void clearCourses(){
        // A null list is left as it is, and an empty one needs no clearing.
        if(null != courses && courses.size() > 0){
            courses.clear();
        }
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // params and leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.required_elective_layout_layout, parent, false);
        return new CourseLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {
        RequiredElectiveCourse course = courses.get(position);

        //封面 请求网络加载图片
        holder.mIvImage.setAdjustViewBounds(true);
        holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context, course.getLogoPath(), holder.mIvImage, 7);


        //课程标题
        holder.course_title_textView.setText(course.getName());

        // Names are joined with 、 and no trailing separator: [A, B, C] gives 主讲人：A、B、C, a single
        // name gives just that name, and a null or empty list shows 主讲人：暂无.
        List<String> teacherNameList = course.getTeacherNameList();
        if (null != teacherNameList && teacherNameList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < teacherNameList.size(); i++) {
                if (i == teacherNameList.size() - 1) {
                    buffer.append(teacherNameList.get(i));
                } else {
                    buffer.append(teacherNameList.get(i) + "、");
                }
            }
            String teachers = buffer.toString();
            holder.host_man_TextView.setText("主讲人：" + teachers);
        } else {
            holder.host_man_TextView.setText("主讲人：暂无");
        }

        int type = course.getType();
        int coursewareType = course.getCoursewareType();
        int coursewareCode = course.getCoursewareCode();
        // Type 0 has timed content. There, coursewareType 1 together with coursewareCode 1
        // replaces the progress ring with the untimed label, and any other pair shows the ring.
        // Every other type is document-only. Each branch sets the visibility of both views because
        // a recycled row keeps the state of the course it showed before.
        if(type == 0){
            if (coursewareType == 1 && coursewareCode == 1) {
                holder.tvNoTiming.setText("该课程不计时");
                holder.tvNoTiming.setVisibility(View.VISIBLE);
                holder.roundProgressBar.setVisibility(View.GONE);
            }else{
                holder.tvNoTiming.setVisibility(View.GONE);
                holder.roundProgressBar.setVisibility(View.VISIBLE);
                // The ring takes an int, so progress is truncated toward zero: 42.9 shows as 42.
                holder.roundProgressBar.setProgress((int) course.getProgress());
            }
            holder.course_long_TextView.setText("课程时长：" + course.getDurationTxt());
        }
        else {
            holder.tvNoTiming.setText("仅文档\n无进度");
            holder.tvNoTiming.setVisibility(View.VISIBLE);
            holder.roundProgressBar.setVisibility(View.GONE);
            holder.course_long_TextView.setText("课程时长：无");
        }
        if (checkMode) {
            holder.imgItme.setVisibility(View.VISIBLE);

        } else {
            holder.imgItme.setVisibility(View.GONE);
        }

        // A started course (progress above 0 after truncation) always shows old_selected, whatever
        // the selection map holds. Otherwise the activity's static checkedMap, keyed by course
        // id, decides. A missing entry counts as unselected.
        if((int) course.getProgress() > 0){
            holder.imgItme.setBackgroundResource(R.drawable.old_selected);
        }else{
            Map mSelectedPositions = RequiredElectiveCourseActivity.checkedMap;
            Boolean aBoolean = (Boolean) mSelectedPositions.get(course.getId());
            LogUtils2.e("TAG","mSelectedPositions---" + mSelectedPositions.toString() + "---aBoolean---" + aBoolean);
            if (null == mSelectedPositions || null == aBoolean) {
                holder.imgItme.setBackgroundResource(R.drawable.choose_course);
            }else {
                if (aBoolean) {
                    holder.imgItme.setBackgroundResource(R.drawable.selected);
                } else {
                    holder.imgItme.setBackgroundResource(R.drawable.choose_course);
                }
            }
        }
    }

    public void setCheckMode(Boolean checkMode){
        this.checkMode = checkMode;
    }

    public void setCourses(List<RequiredElectiveCourse> courses) {
        // Only the reference is replaced, so the adapter must be notified before the rows redraw.
        this.courses = courses;
    }

    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        public ImageView mIvImage;
        @BindView(R.id.course_title_textView)
        public TextView course_title_textView;
        @BindView(R.id.course_long)
        public TextView course_long_TextView;
        @BindView(R.id.host_man)
        public TextView host_man_TextView;
        @BindView(R.id.roundProgressBar)
        public RoundProgressBar roundProgressBar;
        @BindView(R.id.tvNoTiming)
        public TextView tvNoTiming;
        @BindView(R.id.img_itme)
        public ImageView imgItme;


        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder is an inner class, so the listener is read from the delegate at tap time.
            // A listener set after the rows exist still receives taps. getLayoutPosition reports
            // the row's current position, not the position it was bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
