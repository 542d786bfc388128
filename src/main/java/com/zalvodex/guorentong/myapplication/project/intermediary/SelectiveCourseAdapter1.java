/*
 * Lists selectable elective courses with a trailing footer row in a plain RecyclerView.Adapter,
 * keeping per-position selection in a SparseBooleanArray. getItemCount and getItemViewType
 * together place the footer one past the last course. onCreateViewHolder builds a holder for each
 * view type, and onBindViewHolder fills course rows and toggles selection when the icon is tapped.
 * Each toggle is reported through SelectListener, and the row is rebound so its icon shows the new
 * state. FootHolder.setState switches the footer between loading, message and hidden.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;

import java.util.List;

public class SelectiveCourseAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = 1;  //脚布局
    public static final int TYPE_ITEM = 2;  //内容布局

    public Context context;
    public FootHolder footHolder;
    public List<SelectiveCourse.DataBean> courses;
    public SelectiveCourseAdapter1.SelectListener listener;
    /**
     * Entries are keyed by adapter position, not course id, so they stay with their positions when
     * setCourses swaps in a different list.
     */
    public SparseBooleanArray selectedPositions;


    public SelectiveCourseAdapter1(Context context, List<SelectiveCourse.DataBean> courses) {
        this.context = context;
        this.courses = courses;
        selectedPositions = new SparseBooleanArray();
    }

    public void setCourses(List<SelectiveCourse.DataBean> courses) {
        this.courses = courses;
    }


    @Override
    public int getItemCount() {
        // A footer is added only when there is at least one course. Three courses give four rows
        // with the footer at position 3, and an empty list gives no rows at all.
        if (courses.size() > 0) {
            return courses.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past courses.size() is the footer, which matches the single extra row
        // counted by getItemCount.
        if (position >= courses.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    private boolean isSelected(int position) {
        // SparseBooleanArray.get returns false for a position that was never set, so untouched
        // rows start unselected.
        return selectedPositions.get(position);
    }

    private void setSelected(int position, boolean isSeleted) {
        selectedPositions.put(position, isSeleted);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            final SelectiveCourse.DataBean course = courses.get(position);
            SelectiveHolder itemHolder = (SelectiveHolder) holder;
            itemHolder.titleView.setText(course.getName());
            itemHolder.durationView.setText(context.getResources().getString(R.string.select_lesson_time) + course.getDurationTxt());
            // Names are joined with a full-width comma after the select_lesson_teacher string, so
            // [A, B] gives the prefix followed by A，B. A null or empty list appends the zanwu
            // string instead.
            String teacher =context.getResources().getString(R.string.select_lesson_teacher) ;

            if (course != null && course.getTeacherName() != null) {
                if (course.getTeacherName().size() > 0) {
                    for (int i = 0; i < course.getTeacherName().size(); i++) {
                        if (i < course.getTeacherName().size() - 1) {
                            teacher += course.getTeacherName().get(i) + "，";
                        } else {
                            teacher += course.getTeacherName().get(i);
                        }
                    }
                } else {
                    if (course.getTeacherName().size() == 0) {
                        teacher += context.getResources().getString(R.string.zanwu);
                    }
                }
            } else {
                teacher += context.getResources().getString(R.string.zanwu);
            }
            // Both icon states are set explicitly because a recycled holder keeps the image of the
            // row it showed before.
            if(isSelected(position)){
                itemHolder.selectIcon.setImageResource(R.drawable.round_select);
            }else{
                itemHolder.selectIcon.setImageResource(R.drawable.round_unselect);
            }
            itemHolder.teacherView.setText(teacher);
            // A new listener is attached on every bind, replacing the one from the holder's
            // previous row, and it captures the position and course from this bind. It expects a
            // listener set through setListener before the icon is tapped. It flips the stored flag
            // and reports the new value, and notifyItemChanged then rebinds the row so the icon
            // image updates.
            itemHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isSelected(position)){
                        setSelected(position,false);
                        listener.onSelectChanged(course,false);
                    }else{
                        setSelected(position,true);
                        listener.onSelectChanged(course,true);
                    }
                    notifyItemChanged(position);
                }
            });
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_FOOTER) {
            View footview = LayoutInflater.from(context).inflate(R.layout.item_selective_course, null, false);
            // The most recently created footer holder is kept in footHolder, so callers can change
            // its state later through setState.
            footHolder = new FootHolder(footview);
            return footHolder;
        }

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_selective_course, null, false);
            return new SelectiveHolder(view);
        }

        return viewHolder;
    }


    public class SelectiveHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView teacherView;
        public TextView durationView;
        public ImageView selectIcon;

        public SelectiveHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            titleView = (TextView) itemView.findViewById(R.id.course_title_textView);
            durationView = (TextView) itemView.findViewById(R.id.course_long);
            teacherView = (TextView) itemView.findViewById(R.id.host_man);

        }

    }

    public class FootHolder extends RecyclerView.ViewHolder {

        public final TextView messageView;
        public final ProgressBar progressBar;
        public final RelativeLayout footerView;

        public FootHolder(View itemView) {
            super(itemView);
            footerView = (RelativeLayout) itemView.findViewById(R.id.footer_view);
            messageView = (TextView) itemView.findViewById(R.id.tv_foot_message);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_foot_loader);
        }

        /**
         * State 0 shows the spinner and the loading text. State 1 shows the message view with
         * whatever text it already holds and hides the spinner. State 2 and any other value hide
         * both.
         */
        public void setState(int state) {
            switch (state) {
                case 0:
                    progressBar.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.loading);
                    break;
                case 1:
                    messageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    messageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;

                default:
                    messageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
            }

        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the course whose icon was tapped and its new selected value: true after selecting
     * and false after clearing.
     */
    public interface SelectListener {

        void onSelectChanged(SelectiveCourse.DataBean course, boolean isCheck);
    }

}
