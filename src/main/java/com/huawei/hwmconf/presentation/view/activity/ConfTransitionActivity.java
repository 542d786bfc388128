/*
 * Shows a spinning loading screen while the conference UI switches between the main conference and
 * breakout rooms. The static transitionConfUiMode starts it from the current foreground activity,
 * using an AtomicBoolean and the ConfUIState flag so that only one transition runs at a time, and
 * passes both modes as int extras. The activity decodes the modes, picks a main or sub transition
 * presenter by target mode, chooses the tip text and asks the presenter to perform the switch.
 * Success and failure both post transitionTask, which waits until no InMeetingActivity is tracked,
 * then finishes and returns to the conference; finish clears both guard flags.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.InMeetingFinishEvent;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.presenter.transition.ConfTransitionPresenter;
import com.huawei.hwmconf.presentation.presenter.transition.IConfTransitionView;
import com.huawei.hwmconf.presentation.presenter.transition.MainConfTransitionPresenter;
import com.huawei.hwmconf.presentation.presenter.transition.SubConfTransitionPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConfTransitionActivity extends BaseActivity implements IConfTransitionView {
    /**
     * Intent keys holding ConfUiMode.getValue(); the from key is written only when a source mode
     * is given.
     */
    public static final String EX_TO_CONF_UI_MODE = "ex_to_conf_ui_mode";
    public static final String EX_FROM_CONF_UI_MODE = "ex_from_conf_ui_mode";
    public static final String TAG = ConfTransitionActivity.class.getSimpleName();

    /**
     * Polling interval in milliseconds used by transitionTask while InMeetingActivity is still
     * tracked.
     */
    public static final long DURATION = 100;

    /**
     * Process-wide guard: set by a successful compareAndSet in transitionConfUiMode, cleared in
     * finish or when no current activity is available.
     */
    public static AtomicBoolean isInConfTransition = new AtomicBoolean(false);

    public ImageView loadingView;
    public TextView loadingTipsTv;

    public String loadingTxt = "";
    /**
     * Bound to the main looper, so transitionTask runs on the UI thread even when the presenter
     * reports from another thread; destroy removes anything still queued.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public ConfUiMode from;
    public ConfUiMode to;
    /**
     * The whole launch bundle, kept for the breakout keys read in initData and
     * prepareEnterSubConf.
     */
    public Bundle intentData;

    public static void transitionConfUiMode(@Nullable ConfUiMode from,
            @NonNull ConfUiMode to, Bundle extra) {
        // Only the caller that flips the flag from false to true goes on; a call made while a
        // transition is pending is logged and dropped.
        if (!isInConfTransition.compareAndSet(false, true)) {
            HCLog.w(TAG, "do not transitionConf while doing ConfTransition");
            return;
        }

        ConfUIState.getInstance().setInTransitionConf(true);
        HCLog.d(TAG, "start ConfTransition");
        if (extra == null) {
            extra = new Bundle();
        }

        // When from is null no key is written, and initParamsFromIntent then decodes the default
        // -1.
        if (from != null) {
            extra.putInt(EX_FROM_CONF_UI_MODE, from.getValue());
        }
        extra.putInt(EX_TO_CONF_UI_MODE, to.getValue());

        try {
            Activity context = HCActivityManager.getInstance().getCurrentActivity();
            // Both flags are reset here so that a failed start does not block every later
            // transition.
            if (context == null) {
                HCLog.e(TAG, "getCurrentActivity null");
                isInConfTransition.set(false);
                ConfUIState.getInstance().setInTransitionConf(false);
                return;
            }
            Intent intent = new Intent(context, ConfTransitionActivity.class);
            intent.putExtras(extra);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HCLog.e(TAG, "no activity found");
        }
    }

    /**
     * Set in setPresenter only for main-conference or breakout targets; any other target leaves it
     * null.
     */
    public ConfTransitionPresenter presenter;

    @Override
    public void finish() {
        // Every exit path, whether success, failure or conference end, goes through here, which
        // reopens transitionConfUiMode for the next call.
        isInConfTransition.set(false);
        ConfUIState.getInstance().setInTransitionConf(false);
        super.finish();
    }

    @Override
    public int bindLayout() {
        return com.huawei.hwmmobileconfui.R.layout.hwmconf_activity_conf_transition_layout;
    }

    @Override
    public void initData() {
        // Posted before any switch is requested; transitionTask later waits until
        // InMeetingActivity is no longer tracked.
        EventBus.getDefault().post(new InMeetingFinishEvent(true));
        String breakoutConfId = "";
        String targetName = intentData.getString("ex_breakout_target_name", "");
        boolean forceMove = intentData.getBoolean("ex_breakout_by_force_move", false);
        // Breakout to main uses the returning text, or the moved-by-host text when forced.
        // Breakout to breakout enters another room by ex_breakout_id, and any other source
        // entering a breakout enters that room. Other pairs, such as main to main, leave the text
        // empty and start nothing.
        if (from == ConfUiMode.MODE_BREAK_OUT_CONF && to == ConfUiMode.MODE_MAIN_CONF) {
            loadingTxt = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_returning_to_mainroom);
            if (forceMove) {
                loadingTxt = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_move_to_mainroom);
            }
            presenter.backToMainConf();
        } else if (from == ConfUiMode.MODE_BREAK_OUT_CONF && to == ConfUiMode.MODE_BREAK_OUT_CONF) {
            prepareEnterSubConf(forceMove, targetName);
            breakoutConfId = intentData.getString("ex_breakout_id", "");
            presenter.enterOtherBreakoutConf(breakoutConfId);
        } else if (to == ConfUiMode.MODE_BREAK_OUT_CONF) {
            prepareEnterSubConf(forceMove, targetName);
            breakoutConfId = intentData.getString("ex_breakout_id", "");
            presenter.enterBreakoutConf(breakoutConfId);
        }
        // Replaces the text set in initView with the one chosen above, so loadingTipsTv must
        // already be found.
        loadingTipsTv.setText(loadingTxt);
    }

    private void prepareEnterSubConf(boolean forceMove, String targetName) {
        // The target room name fills the format placeholder; a forced move swaps in the host-move
        // wording with the same name.
        loadingTxt = String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_entering), targetName);
        if (forceMove) {
            loadingTxt = String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_host_move), targetName);
        }
        presenter.setUiTipName(targetName);
        // Absent answer-help extra counts as false.
        presenter.setByAnswerAskHelp(intentData.getBoolean("ex_breakout_by_answer_help", false));
    }

    @Override
    public void initNavigation() {
    }

    @Override
    public void initParamsFromIntent(Bundle bundle) {
        // Missing extras decode from -1.
        from = ConfUiMode.enumOf(bundle.getInt(EX_FROM_CONF_UI_MODE, -1));
        to = ConfUiMode.enumOf(bundle.getInt(EX_TO_CONF_UI_MODE, -1));
        intentData = bundle;
    }

    @Override
    public void initView() {
        loadingTipsTv = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_loading_tips_tv);
        loadingTipsTv.setText(loadingTxt);
        loadingTipsTv.setGravity(Gravity.CENTER);

        loadingView = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_loading_img);
        startLoading();
    }

    private void startLoading() {
        // The linear interpolator keeps the rotation at a constant rate instead of easing in and
        // out.
        Animation animation = AnimationUtils.loadAnimation(this, com.huawei.hwmmobileconfui.R.anim.hwmconf_loading_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        loadingView.startAnimation(animation);
    }

    @Override
    public void setPresenter() {
        if (to == ConfUiMode.MODE_MAIN_CONF) {
            presenter = new MainConfTransitionPresenter(this);
        } else if (to == ConfUiMode.MODE_BREAK_OUT_CONF) {
            presenter = new SubConfTransitionPresenter(this);
        }
    }

    @Override
    public void destroy() {
        HCLog.d(TAG, "on destroy");
        // Pending transitionTask posts are dropped so a destroyed screen does not later finish
        // again or route back to the conference.
        loadingView.clearAnimation();
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onConfEnd() {
        HCLog.i(TAG, "onConfEnd");
        finish();
    }

    @Override
    public void onSwitchTips(String tips) {
        // loadingTxt is kept equal to the shown text, and the view update is made on the UI
        // thread.
        runOnUiThread(() -> {
            this.loadingTxt = tips;
            loadingTipsTv.setText(tips);
        });
    }

    @Override
    public void onTransitionFail() {
        // Failure takes the same exit path as success: wait for InMeetingActivity to go, then
        // close and return.
        handler.post(transitionTask);
    }

    @Override
    public void onTransitionSuccess() {
        handler.post(transitionTask);
    }

    /**
     * While an InMeetingActivity is still tracked, each run only schedules another run DURATION
     * (100 ms) later; otherwise it finishes this screen and returns to the conference.
     */
    public Runnable transitionTask = new Runnable() {
        @Override
        public void run() {
            HCLog.d(TAG, "try to transitionTask");
            // For example, if InMeetingActivity is still tracked the task reposts itself every 100
            // ms and retries until it is gone.
            if (HCActivityManager.getInstance().contain(InMeetingActivity.class.getSimpleName())) {
                handler.postDelayed(transitionTask, DURATION);
                return;
            }
            // Finishing first clears the transition flags before routing back to the conference.
            finish();
            enterInMeetingView();
            HCLog.i(TAG, "done transitionTask");
        }
    };

    private void enterInMeetingView() {
        // Routes back only if the SDK still reports a conference; otherwise this screen just
        // closes after the log.
        if (NativeSDK.getConfMgrApi().isInConf()) {
            ConfRouter.returnToConf();
        } else {
            HCLog.e(TAG, "enterInMeetingView not in conf");
        }
    }
}
