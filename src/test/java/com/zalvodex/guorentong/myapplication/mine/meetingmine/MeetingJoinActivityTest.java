/*
 * Robolectric tests for joining a conference from the join screen and for the meeting screen's
 * toolbar. Each test signs in against the rule's server and then either joins a booked conference
 * and opens the meeting screen through MeetingProcess, or makes a join that should fail and reads
 * the toast it leaves. Microphone and camera state are read from NativeSDK's device manager, and
 * the participants list is built from the intent that the toolbar starts. tapToolbar taps by label
 * text, and MeetingControlsTest uses it too.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.ParticipantActivity;
import com.huawei.hwmsdk.IDeviceMgr;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmmobileconfui.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Joining a conference by id and password from my meetings' "join meeting" screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    @Rule
    public MeetingProcess process = new MeetingProcess();

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        MeetingProcess.signIn(serverRule.server.store);
    }

    /** Joins the conference and opens the meeting screen that the join starts. */
    private InMeetingActivity enter(String confId) {
        // Every conference in these tests is booked with "123456", so this join uses the password
        // its booking set.
        MeetingProcess.join(confId, "123456");
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        Intent meeting = shadowOf(app).getNextStartedActivity();
        assertNotNull(meeting);
        // The activity the join starts must be the meeting screen itself.
        assertEquals(InMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        InMeetingActivity screen = process.openMeetingScreen(meeting);
        ServerRule.waitFor(() -> true);
        return screen;
    }

    @Test
    public void joiningABookedConferenceOpensTheMeetingScreen() {
        InMeetingActivity screen = enter(NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456"));
        assertEquals("Weekly class", NativeSDK.getConfStateApi().getMeetingInfo().getConfSubject());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theToolbarTurnsTheMicrophoneAndTheCameraOnAndOff() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        InMeetingActivity screen = enter(NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456"));
        IDeviceMgr devices = NativeSDK.getDeviceMgrApi();
        // Reads the microphone's starting state rather than assuming one; the first tap must flip
        // it and the second must bring it back.
        boolean micOn = devices.getMicState();
        tapToolbar(screen, R.string.hwmconf_toolbar_btn_mic_str);
        ServerRule.waitFor(() -> devices.getMicState() != micOn);
        assertEquals(!micOn, devices.getMicState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        tapToolbar(screen, R.string.hwmconf_toolbar_btn_mic_str);
        ServerRule.waitFor(() -> devices.getMicState() == micOn);
        assertEquals(micOn, devices.getMicState());

        // The camera starts off, so the first tap turns it on and the second turns it off again.
        assertEquals(DeviceStatus.DEVICE_OFF, devices.getCameraState());
        tapToolbar(screen, R.string.hwmconf_toolbar_btn_camera_str);
        ServerRule.waitFor(() -> devices.getCameraState() == DeviceStatus.DEVICE_ON);
        assertEquals(DeviceStatus.DEVICE_ON, devices.getCameraState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        tapToolbar(screen, R.string.hwmconf_toolbar_btn_camera_str);
        ServerRule.waitFor(() -> devices.getCameraState() == DeviceStatus.DEVICE_OFF);
        assertEquals(DeviceStatus.DEVICE_OFF, devices.getCameraState());
    }

    @Test
    public void theParticipantsListShowsWhoIsInTheConference() {
        InMeetingActivity screen = enter(NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456"));
        tapToolbar(screen, R.string.hwmconf_toolbar_btn_participant_str);
        ServerRule.waitFor(() -> true);
        // Reads the intent that the participants button started, and the list screen is built from
        // it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ParticipantActivity.class.getName(), next.getComponent().getClassName());
        ParticipantActivity participants = Robolectric.buildActivity(ParticipantActivity.class, next).setup().get();
        // the stand-in's conference has the user alone in it, under the name given at the join
        ServerRule.waitFor(() -> MeetingListActivityTest.find(participants, "Li Lei") != null);
        TextView name = MeetingListActivityTest.find(participants, "Li Lei");
        assertNotNull(name);
        // the row gives the name beside the avatar, as a participant's row, not under the waiting room's header parts
        View row = name;
        // Climbs from the name's text view up to the RecyclerView's direct child, which is the
        // participant's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View avatar = row.findViewById(com.zalvodex.guorentong.myapplication.R.id.participant_avatar);
        int[] avatarAt = new int[2];
        int[] nameAt = new int[2];
        avatar.getLocationInWindow(avatarAt);
        name.getLocationInWindow(nameAt);
        // getLocationInWindow fills in x and then y, so the name must start at or right of the
        // avatar's right edge; for an avatar at x=16 that is 40 wide, the name needs x ≥ 56.
        assertTrue(nameAt[0] >= avatarAt[0] + avatar.getWidth());
    }

    /** Taps the meeting screen's toolbar button of this label, where the user sees it. */
    static void tapToolbar(InMeetingActivity screen, int label) {
        // Finds the button in the screen's window by its label text and taps it there.
        MeetingListActivityTest.tap(screen.getWindow().getDecorView(), screen.getString(label));
    }

    @Test
    public void aTapOnTheVideoShowsTheToolbarWhoseLabelledLeaveButtonLeaves() {
        InMeetingActivity screen = enter(NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456"));
        View window = screen.getWindow().getDecorView();
        // the toolbar hides itself after a while; a tap on the video brings it back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After six idle seconds the leave button's label is no longer shown.
        assertNull(PersonalTab.shown(window, app.getString(R.string.hwmconf_topbar_btn_leave)));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap on the video area at (540,
        // 960).
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 960, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 540, 960, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapToolbar(screen, R.string.hwmconf_topbar_btn_leave);
        // the sheet asks, and its labelled item leaves
        ServerRule.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View sheet = shadowOf(app).getLatestPopupWindow().getContentView().getRootView();
        assertNotNull(PersonalTab.shown(sheet, app.getString(R.string.hwmconf_pop_title_leave_conf_other)));
        MeetingListActivityTest.tap(sheet, app.getString(R.string.hwmconf_pop_item_leave_conf));
        ServerRule.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Leaving finishes the screen and also takes the user out of the conference.
        assertFalse(NativeSDK.getConfMgrApi().isInConf());
    }

    @Test
    public void joiningAConferenceThatDoesNotExistTellsSo() {
        // No conference with this id has been booked, so the join has to fail.
        MeetingProcess.join("98765432", "123456");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is the fixed failure prefix followed by the app's text for a conference that
        // does not exist or has ended.
        assertEquals("加入会议失败: " + app.getString(R.string.hwmconf_meeting_not_exist_or_ended),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        // Books with "123456" but joins with "654321", so the password does not match.
        MeetingProcess.join(NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456"), "654321");
        // Waits for a toast that starts with the failure prefix, not just any toast, so an
        // unrelated earlier toast does not end the wait.
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("加入会议失败: "));
        // the conference service asks for the password again: the join fails with the app's message
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加入会议失败: "));
        // After the refused join the user is not in any conference.
        assertFalse(NativeSDK.getConfMgrApi().isInConf());
    }
}
