package com.zalvodex.guorentong.myapplication.util.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.chat.manager.RtLiveRoom;
import app.util.KeepAliveTimer;
import liveroom.LiveRoomLauncher;
import liveroom.LiveRoomLauncherTest;

/** A timed live, as a project's live page opens it, joins the room and checks the token on each keep-alive tick; an expired one asks to log in again. */
@RunWith(RobolectricTestRunner.class)
public class TimingLiveActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aTimedLiveJoinsAndAnExpiredTokenAsksToLogInAgain() {
        LiveRoomLauncherTest.onlineDevice();
        Activity project = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomLauncher.startLiveFromParams(project, "127.0.0.1", ServiceType.TRAINING,
                "Ann", "", "12345678", null, null, true, 0);
        ShadowLooper.idleMainLooper();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TimingLiveActivity.class.getName(), room.getComponent().getClassName());
        ActivityController<TimingLiveActivity> controller = Robolectric.buildActivity(TimingLiveActivity.class, room).setup();
        TimingLiveActivity page = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(RtLiveRoom.getInstance().getRtSdk().isJoined());

        // The keep-alive timer's tick; no one is logged in, so the token check fails.
        page.onTimeKeep();
        String invalid = page.getString(R.string.my_login_invalid);
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && invalid.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText()));
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.my_login_invalid), ((TextView) expired.findViewById(R.id.title)).getText().toString());
        // Leaving through back and the exit button; stopping the room stops its keep-alive timer
        // (a thread of its own, kept by a singleton).
        page.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(com.live.genseelib.R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(RtLiveRoom.getInstance().getRtSdk().isJoined());
        controller.pause().stop();
        KeepAliveTimer.instance = null;
    }
}
