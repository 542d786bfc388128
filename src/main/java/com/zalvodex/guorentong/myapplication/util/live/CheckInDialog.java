/*
 * Roll-call dialog that counts down the seconds left to sign in and submits the result to the live
 * player. initData reads the allowed time from the arguments, relabels the inherited buttons and
 * starts a tick loop that redraws the remaining time. The confirm button sends a positive
 * acknowledgement. Reaching zero sends a negative one and replaces the dialog with a notice that
 * the call has ended. Every path that ends the countdown calls CountdownHelper.stop(), so no tick
 * fires after submission or after the view is detached.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.BaseBreathDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.CommonUtils;
import util.CountdownHelper;
import app.util.Logger2;

/**
 * 全称考勤 弹框
 */
@SuppressLint("ValidFragment")
public class CheckInDialog extends BaseBreathDialogFragment {
    /**
     * Remaining time, reduced by one on each tick; it is both the value shown in timeView and the
     * timeout test.
     */
    public int				checkInTime;
    public TimeView		timeView;
    public CustomBVideoDialog.Builder dialogBuilder;
    public final Player	player;
    public final static String				TAG = "CheckInDialog";
    @SuppressLint("ValidFragment")
    public CheckInDialog(Player player)
    {
        this.player = player;
    }
    /**
     * The time travels through the arguments bundle, which the framework restores when the
     * fragment is recreated. The player is passed to the constructor instead and is not restored
     * that way.
     */
    public static CheckInDialog newInstance(int checkInTime, Player player) {
        CheckInDialog checkInDialog = new CheckInDialog(player);
        Bundle bundle = new Bundle();
        bundle.putInt("checkInTime", checkInTime);
        checkInDialog.setArguments(bundle);
        return checkInDialog;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument gives 0. The first tick then takes it to -1 and triggers the
            // timeout path at once.
            checkInTime = arguments.getInt("checkInTime", 0);
        }
        startButton.setText("开始点名");
        hintView.setVisibility(View.VISIBLE);
        timeView = rootView.findViewById(R.id.tvCheckInTips);
        timeView.setTime("请在%s完成点名签到", checkInTime);
        confirmButton.setText("签到");
        cancelButton.setVisibility(View.GONE);
        // Each tick decrements first and then tests. With checkInTime 3, the display reads 2, 1,
        // 0, and the third tick stops the countdown and reports a timeout.
        CountdownHelper.start(1000,new CountdownHelper.TickListener() {
            @Override
            public void onTick(long number) {
                checkInTime--;
                timeView.setTime("请在%s完成点名签到", checkInTime);
                Logger2.log(TAG,"checkInTime:"+checkInTime+"----number:"+number);
                if(checkInTime<=0)
                {
                    //超时
                    CountdownHelper.stop();
                    // A timeout reports false, which shows "签到失败" if the call succeeds and keeps
                    // this dialog open beneath the ended notice.
                    submitRollCall(false);
                    showRollCallEndedDialog();
                }
            }
        });
    }

    /**
     * Stops the countdown before acknowledging, so a tick can't start a second submission while
     * the first is pending. The player's callback may arrive off the UI thread, so the toast and
     * dismiss are posted to the host activity, which must be an Activity for the cast to hold.
     */
    private void submitRollCall(final Boolean submit) {
        CountdownHelper.stop();
        player.rollCallAck(submit, new OnTaskRet() {
            @Override
            public void onTaskRet(final boolean success, int actionId, String what) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // success and submit gives "签到成功". Success without submit gives "签到失败".
                        // Any failure gives "操作失败".
                        String showMessage = success
                                ? (submit ? "签到成功" : "签到失败")
                                : "操作失败";
                        CommonUtils.showToast(getContext(), showMessage);
                        // The dialog closes only after an accepted sign-in, so a failed attempt
                        // leaves the confirm button available to retry.
                        if (success && submit) {
                            CheckInDialog.this.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.framelayout_check_in_general;
    }
    @Override
    public void onViewAttached(View rootView) {
        super.onViewAttached(rootView);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button is wired here rather than in initData because the inherited
                // view fields exist once the view is attached.
                submitRollCall(true);
            }
        });
    }
    @Override
    public void onViewDetached(View rootView) {
        // Stops ticking before teardown so onTick never updates a detached timeView.
        CountdownHelper.stop();
        super.onViewDetached(rootView);
    }
    private void showRollCallEndedDialog() {
        // Any dialog already held in the inherited field is closed before the field is
        // overwritten, so only one notice is on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getContext());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("点名已经结束了，请关注下次点名");
        dialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(1);
        // Taps outside are ignored, so the notice closes only through its button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
