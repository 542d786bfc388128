/*
 * Shown when a clock-in is out of date; the outDateType argument selects the action. Type 1 asks
 * the host to run a fresh clock-in, and any other value resumes study. The host activity is
 * matched by instanceof in a fixed order. Each of the two specific course-study activities gets
 * its own re-clock-in call and timing event, and each is then treated as a PlayerHost. A generic
 * PlayerHost only resumes playback. An ICourseActivity either pauses and clocks in or restarts its
 * chronometer and keep-alive timer.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.custom.AGVideo;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyOptimizeActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.TimingViewModel;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.ProjectCourseStudyTJZJActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.TimingTjzjViewModel;

import app.util.EmojiFilter;
import app.util.KeepAliveTimer;
import app.util.TimeLimitDialogHelper;

import app.player.PlayerHost;

public class OutDateClockInDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "OutDateClockInDialogFragment";

    /**
     * Stores the out-of-date type under the key that initData reads back.
     */
    public static OutDateClockInDialogFragment newInstance(int outDateType) {
        OutDateClockInDialogFragment dialog = new OutDateClockInDialogFragment();
        Bundle data = new Bundle();
        data.putInt(EmojiFilter.OUT_DATE_TYPE, outDateType);
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing value reads as 0, which takes the continue-study path.
            outDateType = bundle.getInt(EmojiFilter.OUT_DATE_TYPE, 0);
        }
        ImageView ivError = contentView.findViewById(R.id.ivError);
        TextView tvError = contentView.findViewById(R.id.tvError);
        negativeButton.setVisibility(View.GONE);
        subTitleView.setVisibility(View.VISIBLE);
        // Type 1 labels the button "重新打卡"; any other value labels it "继续学习".
        if(outDateType == 1){
            subTitleView.setText("重新打卡");
        }else{
            subTitleView.setText("继续学习");
        }
    }

    @Override
    public void onPositiveClick(View view) {
        super.onPositiveClick(view);
        // The dialog closes before any action, so a new clock-in dialog started by the host does
        // not overlap it.
        dismiss();

        // The order matters: the first matching instanceof wins, and both specific activities are
        // later cast to PlayerHost. Moving the generic PlayerHost branch up would skip their
        // re-clock-in and timing calls.
        if(mActivity instanceof ProjectCourseStudyOptimizeActivity){
            if(outDateType == 1){
                ((ProjectCourseStudyOptimizeActivity) mActivity).refreshCourseClock();
            }else{
                PlayerHost activity = (PlayerHost) mActivity;
                AGVideo player = activity.K();
                // Resumes only when the player state is 6 and no time-limit dialog is open; the
                // study-begin timing event is reported before playback restarts.
                if (player.state == 6) {
                    Dialog timeLimitDialog = TimeLimitDialogHelper.INSTANCE.getDialog();
                    if (timeLimitDialog == null || !timeLimitDialog.isShowing()) {
                        ((ProjectCourseStudyOptimizeActivity) mActivity).trackTiming(TimingViewModel.Companion.getSTUDY_BEGIN());
                        player.playOnRusume();
                    }
                }
            }
        }else if(mActivity instanceof ProjectCourseStudyTJZJActivity){
            // The TJZJ activity triggers a new clock-in itself for type 1, and reports its own
            // study-begin event when resuming.
            if(outDateType == 1){
                ((ProjectCourseStudyTJZJActivity) mActivity).dispatchClockIn();
            }else{
                PlayerHost activity = (PlayerHost) mActivity;
                AGVideo player = activity.K();
                if (player.state == 6) {
                    Dialog timeLimitDialog = TimeLimitDialogHelper.INSTANCE.getDialog();
                    if (timeLimitDialog == null || !timeLimitDialog.isShowing()) {
                        ((ProjectCourseStudyTJZJActivity) mActivity).reportTimingEvent(TimingTjzjViewModel.Companion.getSTUDY_BEGIN_EVENT());
                        player.playOnRusume();
                    }
                }
            }
        }else if(mActivity instanceof PlayerHost){
                // A generic player host has no re-clock-in action, so outDateType is ignored and
                // only the playback resume is attempted.
                PlayerHost activity = (PlayerHost) mActivity;
                AGVideo player = activity.K();
                if (player.state == 6) {
                    Dialog timeLimitDialog = TimeLimitDialogHelper.INSTANCE.getDialog();
                    if (timeLimitDialog == null || !timeLimitDialog.isShowing()) {
                        player.playOnRusume();
                    }
                }

        }else if(mActivity instanceof ICourseActivity){
            // For type 1, the course activity pauses and starts a new clock-in; otherwise its
            // chronometer and keep-alive timer restart.
            if(outDateType == 1){
                ((ICourseActivity) mActivity).pauseAndClockIn();
            }else{
                ((ICourseActivity) mActivity).getRecordChronometer().resumeMeter();
                KeepAliveTimer.getInstance(mActivity).start();
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        // Supplies the layout that holds ivError and tvError, which initData looks up.
        return R.layout.framelayout_clock_in_out_date;
    }
}
