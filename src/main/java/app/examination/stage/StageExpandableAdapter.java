/*
 * Feeds an ExpandableListView with project stages as groups and each stage's examination contents
 * as children. A group row shows a status badge, an optional lock icon and an expand arrow. A
 * stage whose state is "0" or that has no contents gets exactly one placeholder child instead of
 * its contents. Content rows show the title, a requirement text chosen by content type, a progress
 * bar, and completed and locked markers. The caller turns on progress animation with
 * setAnimateProgress, and binding the last child of a group turns it off again. The observer
 * registration methods keep no observers, and updateStage only changes the list.
 */
package app.examination.stage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class StageExpandableAdapter implements ExpandableListAdapter {
    public Context context;
    public ArrayList<ProjectStage> stages;
    public ProjectStage selectedStage;
    /**
     * Holds the holder of whichever group row was bound last; each getGroupView call overwrites
     * it.
     */
    public GroupViewHolder groupViewHolder;
    /**
     * Holds the holder of the child row bound last; each getChildView call overwrites it.
     */
    public ChildViewHolder childViewHolder;
    /**
     * When true, progress bars fill from 0 instead of being set at once; getChildView clears it at
     * the last child of a group.
     */
    public boolean animateProgress = false;
    /**
     * Length in milliseconds of each progress fill animation.
     */
    public long animationDuration = 1000;



    public StageExpandableAdapter(ArrayList<ProjectStage> stages, Context context) {
        this.stages = stages;
        this.context = context;
    }

    /*
            这个方法实现进度条动画
    实现方法就是利用ValueAnimator类
    new 个AnimatorUpdateListener，通过 addUpdateListener将它绑定在 animator 实例上，
    即可监听动画过程中的每一帧**/
    private void animateProgress(final ProgressBar progressBar, int targetProgress) {
        // Each call builds a new animator from 0 to the target; with target 60 and the default
        // 1000 ms, the bar climbs through the values 0..60 over one second.
        ValueAnimator animator = ValueAnimator.ofInt(0, targetProgress).setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);
            }
        });
        animator.start();
    }

    /**
     * position must be a valid index into stages, or set throws; with an empty or null list only
     * selectedStage is recorded.
     */
    public void updateStage(ProjectStage stage, int position){
        this.selectedStage = stage;
        if (stages != null && stages.size() > 0){
            stages.set(position,stage);
        }
    }

    public void setAnimateProgress(boolean animateProgress) {
        this.animateProgress = animateProgress;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getGroupCount() {
        return stages.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: state "1" with 3 contents gives 3 children; state "0" with 3 contents, or any
        // state with a null or empty list, gives the single placeholder child.
        List<ExaminationContent> contents = stages.get(groupPosition).examinationContentList;
        String state = stages.get(groupPosition).getProgressState();
        if ("0".equals(state) || contents == null || contents.size() == 0) {
            return 1;
        }
        return stages.get(groupPosition).examinationContentList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stages.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return stages.get(groupPosition).examinationContentList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the positions; child ids are only the child position, so children in
        // different groups share ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 父栏目
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view brings its holder back through the view tag, so the lookups run
        // only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.level_1_list_layout, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.stageStatus = convertView.findViewById(R.id.stage_status);
            groupViewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            groupViewHolder.tvElv = (TextView) convertView.findViewById(R.id.tv_elv);
            groupViewHolder.dashLineView = (View) convertView.findViewById(R.id.dash_line_viwe);
            groupViewHolder.buttonView = (View) convertView.findViewById(R.id.button_view);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        ProjectStage projectStage = stages.get(groupPosition);
        if (projectStage != null) {
            String groupName = projectStage.getName();
            String state = projectStage.getProgressState();//状态
            String startTime = CommonUtils.formatDateShort(projectStage.getStartTime());
            String endTime = CommonUtils.formatDateShort(projectStage.getEndTime());
            String groupTime = startTime + context.getString(R.string.till) + endTime;
            // State "1" in progress, "2" over and "0" not started each pick a badge background;
            // any other value keeps the background the recycled view already had.
            if ("1".equals(state)) {
                groupViewHolder.stageStatus.setBackgroundResource(R.drawable.myclasss_in_progress);

            } else if ("2".equals(state)) {
                groupViewHolder.stageStatus.setBackgroundResource(R.drawable.myclasss_over);
            } else if ("0".equals(state)) {
                groupViewHolder.stageStatus.setBackgroundResource(R.drawable.myclasss_has_not_started);
            }

            Drawable topLockDrawable = context.getResources().getDrawable(R.drawable.icon_locking);

            // getType must not be null because equals is called on it; type "1" puts the lock icon
            // left of the name and any other value clears the left icon.
            if (projectStage.getType().equals("1")){
                groupViewHolder.tvGroupName.setCompoundDrawablesWithIntrinsicBounds(topLockDrawable, null, null, null);
            }else {
                groupViewHolder.tvGroupName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        }
        // An expanded group hides its bottom view and shows the dashed line that joins it to its
        // children; a collapsed group does the opposite, and the arrow icon below follows the same
        // state.
        if (isExpanded) {
            groupViewHolder.buttonView.setVisibility(View.GONE);
            groupViewHolder.dashLineView.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.buttonView.setVisibility(View.VISIBLE);
            groupViewHolder.dashLineView.setVisibility(View.GONE);
        }
        if (isExpanded) {
            groupViewHolder.tvElv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_elv_top, 0);
        } else {
            groupViewHolder.tvElv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_evl_bottom, 0);
        }
        // With only one stage the expand arrow is hidden.
        if (stages.size() == 1) {
            groupViewHolder.tvElv.setVisibility(View.GONE);
        }

        // These two calls sit outside the null check above, so they need a non-null stage at this
        // position.
        groupViewHolder.stageStatus.setText(projectStage.getRealProgressState());
        groupViewHolder.tvGroupName.setText(projectStage.getName());
        return convertView;
    }

    //子栏目
    @Override
    public View getChildView(int groupPositon, int childPostion, boolean isLastChild, View convertView, ViewGroup parent) {
            // convertView is never reused here: a new row is inflated on every call because the
            // placeholder and content layouts alternate, so no visibility or text carries over
            // from an earlier row.
            String startTime = "";
            String endTime = "";
            String groupTime = "";
            ProjectStage projectStage = stages.get(groupPositon);
            final List<ExaminationContent> contents = projectStage.examinationContentList;
            final String stageState = projectStage.getProgressState();
            startTime = CommonUtils.formatDate(projectStage.getStartTime());
            endTime = CommonUtils.formatDate(projectStage.getEndTime());
            groupTime = startTime + context.getString(R.string.till) + endTime;
            // Uses the same test as getChildrenCount, so a placeholder group's single child always
            // takes this branch.
            if ("0".equals(stageState) || contents == null || contents.size() == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.exp_blank_page_layout, null);
                childViewHolder = new ChildViewHolder();
                childViewHolder.tvBlankTitle = (TextView) convertView.findViewById(R.id.tv_blank_title);
                childViewHolder.tvBlankTime = (TextView) convertView.findViewById(R.id.tv_blank_time);
                childViewHolder.tvBlankContent = (TextView) convertView.findViewById(R.id.tv_blank_content);
                convertView.setTag(childViewHolder);

                childViewHolder.tvBlankTime.setText(groupTime);
                childViewHolder.tvBlankTitle.setText(projectStage.getName());
                // A not-started stage gets its own message and icon; a started stage with no
                // contents gets the no-assessment message.
                if ("0".equals(stageState)) {
                    Drawable topDrawableNostart = context.getResources().getDrawable(R.drawable.icon_no_started);
                    childViewHolder.tvBlankContent.setText(context.getString(R.string.stage_no_start));
                    childViewHolder.tvBlankContent.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableNostart, null, null);
                } else {

                    Drawable topDrawableNoSurvey = context.getResources().getDrawable(R.drawable.icon_no_survey_content);
                    childViewHolder.tvBlankContent.setText(context.getString(R.string.no_assessment_content));
                    childViewHolder.tvBlankContent.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableNoSurvey, null, null);
                }


            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.level_2_list_layout, null);
                childViewHolder = new ChildViewHolder();
                childViewHolder.llChild = (LinearLayout) convertView.findViewById(R.id.ll_Child);
                childViewHolder.examContentImage = convertView.findViewById(R.id.exam_content_image);
                childViewHolder.tvGroupTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
                childViewHolder.tvGroupTime = (TextView) convertView.findViewById(R.id.tv_group_time);
                childViewHolder.tvChild = (TextView) convertView.findViewById(R.id.tv_child);
                childViewHolder.tvCompleted = (TextView) convertView.findViewById(R.id.tv_completed);
                childViewHolder.tvLocking = (TextView) convertView.findViewById(R.id.tv_locking);
                childViewHolder.tvAssessment = (TextView) convertView.findViewById(R.id.tv_assessment);
                childViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                childViewHolder.buttonView = (View) convertView.findViewById(R.id.button_view);
                convertView.setTag(childViewHolder);

                // The first child carries the stage title and time as a header for the block;
                // later children hide them.
                if (childPostion == 0) {
                    childViewHolder.tvGroupTime.setVisibility(View.VISIBLE);
                    childViewHolder.tvGroupTitle.setVisibility(View.VISIBLE);
                    childViewHolder.tvGroupTitle.setText(projectStage.getName());
                    childViewHolder.tvGroupTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view){
                        }
                    });

                } else {
                    childViewHolder.tvGroupTitle.setVisibility(View.GONE);
                    childViewHolder.tvGroupTime.setVisibility(View.GONE);
                }

                ExaminationContent examinationContent = contents.get(childPostion);

                int imageResourceId = examinationContent.getImageBackGroundResources();
                childViewHolder.examContentImage.setBackgroundResource(imageResourceId);

                childViewHolder.tvChild.setText(examinationContent.getTitle());

                childViewHolder.tvGroupTime.setText(groupTime);

                // 按内容类型显示考核要求文字
                int checkAssessment = examinationContent.getCheckAssessment();
                if (examinationContent.getType().equals("1") || examinationContent.getType().equals("2")|| examinationContent.getType().equals("10") || examinationContent.getType().equals("12")){
                    childViewHolder.tvAssessment.setText(String.format(context.getString(R.string.require_all_time),examinationContent.getAssessNumTimes()));
                }else if (examinationContent.getType().equals("11")||examinationContent.getType().equals("13")){

                    if (checkAssessment == 1){
                        childViewHolder.tvAssessment.setVisibility(View.VISIBLE);
                        childViewHolder.tvAssessment.setText(String.format(context.getString(R.string.require_all_study_hour),examinationContent.getAssessNumTimes()));
                    }else {
                        childViewHolder.tvAssessment.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    childViewHolder.tvAssessment.setText(String.format(context.getString(R.string.require_all_number),examinationContent.getAssessNumTimes()));
                }




                // The flag is cleared before the progress below is applied, so the last child is
                // set directly. Example: with 3 contents, children 0 and 1 animate, child 2 does
                // not, and no later bind animates until setAnimateProgress(true) is called again.
                if (childPostion == contents.size() - 1) {
                    animateProgress = false;
                }
                // The cast drops any fraction, so 66.7 shows as 66.
                int progress = (int) (examinationContent.getUserPercentage());

                // Contents with checkAssessment other than 1 always show a full bar, whatever the
                // user's percentage.
                if (checkAssessment == 1){
                    if (animateProgress) {
                        animateProgress(childViewHolder.progressBar, progress);
                    } else {
                        childViewHolder.progressBar.setProgress(progress);
                    }
                }else {
                    childViewHolder.progressBar.setProgress(100);
                }


                // The completed label needs 100 or more; type "11" shows it only when
                // checkAssessment is 1, while every other type shows it from the percentage alone.
                if (examinationContent.getUserPercentage() >= 100) {
                    if ("11".equals(examinationContent.getType())){
                        if (checkAssessment == 1){
                            childViewHolder.tvCompleted.setVisibility(View.VISIBLE);
                        }else {
                            childViewHolder.tvCompleted.setVisibility(View.GONE);
                        }
                    }else{
                        childViewHolder.tvCompleted.setVisibility(View.VISIBLE);
                    }


                } else {
                    childViewHolder.tvCompleted.setVisibility(View.GONE);
                }


                // Study state "2" shows the locked label.
                if ("2".equals(examinationContent.getStudyState())) {
                    childViewHolder.tvLocking.setVisibility(View.VISIBLE);
                } else {
                    childViewHolder.tvLocking.setVisibility(View.GONE);
                }
                // The last child shows the bottom view and takes its own background to close the
                // block; the other children use a plain white background.
                if (childPostion == contents.size() - 1) {
                    childViewHolder.buttonView.setVisibility(View.VISIBLE);
                    childViewHolder.llChild.setBackgroundResource(R.drawable.bg_level_2_button_list);
                } else {
                    childViewHolder.buttonView.setVisibility(View.GONE);
                    childViewHolder.llChild.setBackgroundResource(R.color.project_color_bg_white);
                }
            }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false tells the list that some items may be disabled.
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when stages holds no groups.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Both combined ids are always 0, so combined ids do not tell rows apart.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }
    /**
     * Fields for both child layouts: the tvBlank* views belong to the placeholder layout, and the
     * rest belong to the content layout.
     */
    public class ChildViewHolder {
        public LinearLayout llChild;
        public TextView tvGroupTitle, tvGroupTime, tvChild, tvCompleted, tvLocking, tvAssessment;
        public TextView tvBlankTitle, tvBlankTime, tvBlankContent;
        public ImageView examContentImage;
        public ProgressBar progressBar;
        public View buttonView;
    }

    public class GroupViewHolder {
        public TextView stageStatus, tvGroupName, tvElv;
        public View dashLineView, buttonView;
    }

}
