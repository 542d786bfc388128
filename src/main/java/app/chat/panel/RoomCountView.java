/*
 * Drives the count bar of a live room: it shows elapsed live time, the user count and a network
 * signal icon, and slides the bar in and out for its auto-hide base. A self-rescheduling Runnable
 * asks the SDK for the publish time once a second. It posts the formatted result back to this
 * handler, which also passes it to the room as broadcast text. Roster and network callbacks post
 * their view updates through this handler instead of touching views directly.
 */
package app.chat.panel;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ViewAnimations;
import app.chat.manager.RtLiveRoom;
import app.norroto.AutoHideBar;

public class RoomCountView extends AutoHideBar implements RtLiveRoom.RosterListener, RtLiveRoom.NetworkListener {

    public TextView liveTimeTv, usersTv;
    public RelativeLayout countLayout;
    public ImageView singleIv;

    public RoomCountView(View rootView, Object data) {
        super(rootView, data);
    }

    /**
     * 定时器，每秒更新房间时间
     */
    public Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            RtLiveRoom.getInstance().getRtSdk().roomPublishTime(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean success, final int seconds, String message) {
                    // The update is posted to this handler rather than run inside the callback.
                    // Seconds are scaled to milliseconds for formatting, e.g. 75 becomes 75000.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            String time = GenseeUtils.formatDurationMillis(seconds * 1000);
                            RtLiveRoom.getInstance().setBroadcastText(time);
                            liveTimeTv.setText(time);
                        }
                    });
                }
            });
            // The next tick is scheduled at once, without waiting for the SDK reply, so ticks stay
            // one second apart; removing this Runnable stops the chain.
            postDelayed(this, 1000);
        }
    };


    public void stopTimer() {
        setTimerRunning(false);
    }

    @SuppressLint("WrongConstant")
    public void setCountVisible(boolean visible) {
        if (countLayout != null) {
            countLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        setTimerRunning(visible);
    }

    public void setTimerRunning(boolean run) {
        if (timeTicker != null) {
            // Any pending tick is removed first, so repeated start calls never leave two chains
            // running.
            removeCallbacks(timeTicker);
            if (run) {
                post(timeTicker);
            }
        }
    }

    @Override
    public void onBindViews(Object data) {
        super.onBindViews(data);
        countLayout = findView(R.id.count_rl);
        liveTimeTv = findView(R.id.count_live_time_tv);

        singleIv = findView(R.id.count_single_iv);

        usersTv = findView(R.id.count_users_tv);
        usersTv.setText("" + UserManager.getIns().getUserCount());

        RtLiveRoom.getInstance().addRosterListener(this);

        // Hands the count layout to the auto-hide base as barView, the view that hideBar and
        // showBar move.
        barView = countLayout;
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onUserCountChanged(final String userCount) {
        post(new Runnable() {
            @Override
            public void run() {
                usersTv.setText("" + userCount);
            }
        });
    }

    @Override
    public void onNetworkReport(final byte level) {
        post(new Runnable() {
            @Override
            public void run() {
                System.err.println("qq onNetWork level:" + level);
                // A level above 66 is good, below 33 is bad, and 33 to 66 inclusive is normal;
                // e.g. 70 is good, 50 normal, 20 bad.
                int resId = level > 66 ? R.drawable.ic_signal_good : (level < 33 ? R.drawable.ic_signal_bad : R.drawable.ic_signal_normal);
                if (singleIv != null) {
                    singleIv.setImageResource(resId);
                }
            }
        });

    }

    @Override
    public void notifyVisibility(int visibility) {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void hideBar() {
        if (barView != null && barView.getVisibility() != View.GONE) {
            // A laid-out bar (height above 0) slides out; one not yet measured is hidden at once,
            // since there is nothing to animate.
            if (barView.getHeight() > 0) {
                ViewAnimations.slideOutDown(barView);
            } else {
                barView.setVisibility(View.GONE);
            }
            notifyVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void showBar() {
        if (barView != null) {
            if (barView.getVisibility() != View.VISIBLE) {
                // The bar is made visible before animating so the slide-in has something to draw;
                // notifyVisibility is called even when the bar was already visible.
                barView.setVisibility(View.VISIBLE);
                if (barView.getHeight() > 0) {
                    ViewAnimations.slideInFromBottom(barView);
                }
            }
            notifyVisibility(View.VISIBLE);
        }
    }
}
