/*
 * Shows the attendee side of a roll call. When RtLiveRoom reports a roll call with a number of
 * seconds, the panel appears with a countdown, and the roll-call button acknowledges through
 * rollcallAck and hides the panel. The constructor registers this panel as the room's roll-call
 * listener, and onBindViews must have run before onRollcall arrives, since startCountdown writes
 * to the bound views. A java.util.Timer ticks every second, but each tick only posts a runnable
 * that changes remainingSeconds and the views. At zero the finished layout replaces the countdown
 * and the timer is cancelled.
 */
package app.rollcall.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.TimeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class RollCallProgressPanel extends BaseView implements RtLiveRoom.RollcallListener {

    public static final float LAYOUT_SCALE = 1.2F;

    public ImageView closeButton;
    public TextView titleText;
    public ConstraintLayout goingLayout;
    public TimeView countdownView;
    public TextView rollCallButton;
    public LinearLayout finishLayout;
    public TextView sureButton;

    public int remainingSeconds;

    /**
     * At most one timer is live: each path that starts or ends a countdown cancels and nulls the
     * previous one first.
     */
    public Timer timer;
    public TimerTask tickTask;

    public RollCallProgressPanel(View id, Object data) {
        super(id, data);
        RtLiveRoom.getInstance().setRollcallListener(this);
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onBindViews(Object data) {
        titleText = (TextView) findView(R.id.rollcall_title_tv);
        closeButton = (ImageView) findView(R.id.rollcall_close_iv);
        closeButton.setOnClickListener(this);
        goingLayout = (ConstraintLayout) findView(R.id.rollcall_going_rl);
        countdownView = (TimeView) findView(R.id.rollcall_goint_time_tv);
        rollCallButton = (TextView) findView(R.id.rollcall_poging_roll_btn);
        rollCallButton.setOnClickListener(this);
        finishLayout = (LinearLayout) findView(R.id.rollcall_finish_ly);
        sureButton = (TextView) findView(R.id.tv_sure);
        sureButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vid = v.getId();
        // Closing or confirming only hides the panel; the roll-call button alone sends an
        // acknowledgement.
        if (vid == R.id.rollcall_close_iv) {
            hideGoingLayout();
        } else if (vid == R.id.rollcall_poging_roll_btn) {
            stopRollCall();
        } else if (vid == R.id.tv_sure) {
            hideGoingLayout();
        }
        // 统计
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRollcall(final int seconds) {
        post(new Runnable() {
            @Override
            public void run() {
                startCountdown(seconds);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void hideGoingLayout() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
        }
    }

    private void stopRollCall() {
        RtLiveRoom.getInstance().rollcallAck();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 隐藏本界面
        hideGoingLayout();
    }

    @SuppressLint("WrongConstant")
    private void startCountdown(int seconds) {
        // A new roll call during a countdown restarts from the new value instead of running two
        // timers.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        titleText.setText(getString2(R.string.gl_rollcall_going));
        rootView.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.GONE);
        goingLayout.setVisibility(View.VISIBLE);
        remainingSeconds = seconds;
        countdownView.clearAnimation();
        // The first value shows at once; the timer's first tick comes one second later, then one
        // per second.
        refreshCountdown();
        timer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Decrementing inside the posted runnable keeps changes to
                        // remainingSeconds on the same thread as the view updates.
                        remainingSeconds--;
                        refreshCountdown();
                    }
                });
            }
        };
        timer.schedule(tickTask, 1000, 1000);
    }

    /**
     * Formats minutes and seconds with two-digit padding: 125 gives "02 : 05", and minutes above
     * 99 are shown in full.
     */
    private String formatRemaining() {
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;
        String min = minutes < 10 ? "0" + minutes : minutes + "";
        StringBuilder sb = new StringBuilder(min + " : ");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }

    @SuppressLint("WrongConstant")
    private void showFinished() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        titleText.setText(getString2(R.string.gl_rollcall_finish));
        finishLayout.setVisibility(View.VISIBLE);
        goingLayout.setVisibility(View.GONE);
    }

    private void refreshCountdown() {
        countdownView.setTime("请在%s完成点名签到", remainingSeconds);
        // Zero or below ends the countdown: a 3-second call refreshes to 2, 1 and 0 on three
        // ticks, and the third shows the finished layout and cancels the timer.
        if (remainingSeconds <= 0) {
            countdownView.clearAnimation();
            showFinished();
        }
    }

}
