/*
 * Final clock-in dialog, shown once a record is saved; its one positive button resumes study in
 * the host activity. A player host resumes only when its player state is 6 and no time-limit
 * dialog is showing. A course activity restarts its chronometer and keep-alive timer. Each resume
 * path then posts a clock-in event through EventBus.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;

import app.util.KeepAliveTimer;
import app.util.Logger2;
import app.util.TimeLimitDialogHelper;

import org.greenrobot.eventbus.EventBus;

import app.player.PlayerHost;

public class CompleteClockInDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "CompleteClockInDialogFragment";

    /**
     * Takes no arguments, so the Bundle given to setArguments stays empty.
     */
    public static CompleteClockInDialogFragment newInstance() {
        CompleteClockInDialogFragment dialog = new CompleteClockInDialogFragment();
        Bundle data = new Bundle();
        dialog.setArguments(data);
        return dialog;
    }

    /**
     * Wraps the code in an EventMessage tagged 45 and passes it to EventBus.getDefault().post. Both clock-in resume
     * paths below send code 0.
     */
    private void postClockInEvent(int code) {
        EventMessage<Integer> msg = new EventMessage<>(45, code);
        EventBus.getDefault().post(msg);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ImageView ivComplete = contentView.findViewById(R.id.ivComplete);
        TextView tvCompleteKey = contentView.findViewById(R.id.tvCompleteKey);
        // Only the positive button is offered, and the subtitle view carries its label.
        negativeButton.setVisibility(View.GONE);
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setText("继续学习");
        // Stops the shared CountdownUtil countdown, because the clock-in is already complete when
        // this dialog initialises.
        CountdownUtil.INSTANCE.cancel();
    }

    @Override
    public void onNegativeClick(View view) {
        super.onNegativeClick(view);
    }

    @Override
    public void onPositiveClick(View view) {
        super.onPositiveClick(view);
        // The dialog closes before any resume work, so it is gone whichever host branch runs.
        dismiss();
        Logger2.e(TAG, "clickPositive----------");
        if(mActivity instanceof PlayerHost) {
            Logger2.e(TAG, "clickPositive---IPlayer-------");
            // If the state is not 6, or a time-limit dialog is still open, nothing resumes and no
            // event is posted.
            if (((PlayerHost) mActivity).K().state == 6) {
                Dialog timeLimitDialog = TimeLimitDialogHelper.INSTANCE.getDialog();
                if (timeLimitDialog == null || !timeLimitDialog.isShowing()) {
                    ((PlayerHost) mActivity).K().playOnRusume();
                    postClockInEvent(0);
                }
            }
        }else if(mActivity instanceof ICourseActivity){
            ((ICourseActivity) mActivity).getRecordChronometer().resumeMeter();
            // Course activities get no state or dialog check: the chronometer and keep-alive timer
            // restart without condition.
            KeepAliveTimer.getInstance(mActivity).start();
            postClockInEvent(0);
        }
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_complete;
    }
}
