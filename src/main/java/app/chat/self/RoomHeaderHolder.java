/*
 * Shows a live room's header with the user count and an elapsed publish time that refreshes once a
 * second. Registering as a roster listener in onPreInit feeds count updates. onBindViews sets the
 * first count and starts a self-rescheduling timer that asks the room SDK for the publish time.
 */
package app.chat.self;

import android.view.View;
import android.widget.TextView;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.ExecutorService;

public class RoomHeaderHolder extends BaseView implements RtLiveRoom.RosterListener {
    public RtLiveRoom liveManager;
    public TextView userCountView;
    public ExecutorService executor;
    public TextView startedTimeView;
    public Runnable publishTimer;

    public RoomHeaderHolder(View rootView, Object parent) {
        super(rootView, parent);
    }

    @Override
    public void onPreInit(Object arg) {
        RtLiveRoom.getInstance().addRosterListener(this);
    }

    @Override
    public void onBindViews(Object arg) {
        userCountView = (TextView) findView(R.id.tv_room_users);
        userCountView.setText("" + UserManager.getIns().getUserCount());
        startedTimeView = (TextView) findView(R.id.live_started_time);
        updatePublishTimer(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.imgMic) {
            RtLiveRoom.getInstance().closeMic();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void updatePublishTimer(boolean post) {
        // Removing the old runnable first keeps at most one timer chain alive; calling with false
        // just stops it.
        if (publishTimer != null) {
            removeCallbacks(publishTimer);
        }
        if (post) {
            publishTimer = new Runnable() {
                @Override
                public void run() {
                    // The query is asynchronous, and its answer is posted back so the TextView is
                    // written from the view's queue. param is treated as seconds: 125 becomes
                    // 125000 ms before formatting.
                    RtLiveRoom.getInstance().getRtSdk().roomPublishTime(new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean result, final int param, String message) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    String duration = GenseeUtils.formatDurationMillis(param * 1000);
                                    RtLiveRoom.getInstance().setBroadcastText(duration);
                                    startedTimeView.setText(duration);
                                }
                            });
                        }
                    });

                    // Reschedules on every tick whether or not the query has answered, so one
                    // request goes out per second.
                    postDelayed(this, 1000);
                }
            };
            post(publishTimer);
        }
    }

    @Override
    public void onUserCountChanged(final String count) {
        // Posted for the same reason as the timer update: the TextView is only written from the
        // view's queue.
        post(new Runnable() {
            @Override
            public void run() {
                userCountView.setText(count);
            }
        });
    }
}
