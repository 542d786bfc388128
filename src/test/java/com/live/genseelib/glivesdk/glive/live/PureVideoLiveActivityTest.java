package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.net.AbsRoomSite;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;
import liveroom.LiveRoomLauncherTest;

/** The landscape pure-video host room as the launcher opens it, on a 1080x1920 phone: the host's controls, each tapped by its word. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PureVideoLiveActivityTest {

    private ActivityController<PureVideoLiveActivity> controller;

    private PureVideoLiveActivity open() {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(PureVideoLiveActivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_PURE_VIDEO_LANDSCAPE, PureVideoLiveActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Taps the control that shows this word, where the word shows (the touch goes to whatever takes it there), and gives back the word. */
    public static TextView tap(Activity room, int word) {
        TextView label = PersonalTab.shown(room.getWindow().getDecorView(), room.getString(word));
        assertNotNull("no " + room.getString(word) + " on the screen", label);
        LiveRoomJobsTest.touch(room, label);
        return label;
    }

    @Test
    public void theHostStartsPausesAndResumesTheLiveAndClosesTheCamera() {
        PureVideoLiveActivity room = open();
        Button start = room.findViewById(R.id.btn_start_live);
        LiveRoomJobsTest.frame();
        assertTrue(start.isShown() && start.getWidth() > 0 && start.getHeight() > 0);
        assertEquals(room.getString(R.string.gl_start_live), start.getText().toString());
        // at the middle of the screen, clear of the title, time and counts and of each control that shows
        View screen = room.getWindow().getDecorView();
        assertTrue(Math.abs(PortraitLiveActivityTest.place(start).centerX() - screen.getWidth() / 2) < 8 && Math.abs(PortraitLiveActivityTest.place(start).centerY() - screen.getHeight() / 2) < 8);
        int[] others = {R.id.tv_room_title, R.id.live_started_time, R.id.tv_room_users, R.id.gs_gs_iv_exit, R.id.iv_switch_beauty,
                R.id.iv_camera_close, R.id.iv_mic_off, R.id.iv_cast_pause, R.id.iv_land_more};
        for (int id : others) {
            View other = room.findViewById(id);
            assertFalse(room.getResources().getResourceEntryName(id), other.isShown() && Rect.intersects(PortraitLiveActivityTest.place(start), PortraitLiveActivityTest.place(other)));
        }

        PersonalTab.press(room, room.getString(R.string.gl_start_live));
        ShadowLooper.idleMainLooper();
        assertFalse(start.isShown());
        assertEquals(State.S_RUNNING.getValue(), RtLiveRoom.getInstance().getRtSdk().getPublishedState());

        // the room's own pause control: the live pauses, its picture turns and the host is offered 恢复直播
        ImageView pause = room.findViewById(R.id.iv_cast_pause);
        tap(room, R.string.gl_pure_pause_resume);
        assertEquals(State.S_PAUSED.getValue(), RtLiveRoom.getInstance().getRtSdk().getPublishedState());
        assertTrue(pause.isSelected());
        assertTrue(PersonalTab.shows(room, room.getString(R.string.gl_resume_live)));
        tap(room, R.string.gl_pure_pause_resume);
        assertEquals(State.S_RUNNING.getValue(), RtLiveRoom.getInstance().getRtSdk().getPublishedState());
        assertFalse(pause.isSelected());
        assertFalse(PersonalTab.shows(room, room.getString(R.string.gl_resume_live)));

        // the camera control closes the camera (its picture marks it closed) and opens it again, its word staying on it
        ImageView camera = room.findViewById(R.id.iv_camera_close);
        boolean open = RtLiveRoom.getInstance().isCameraOpened();
        tap(room, R.string.gl_pt_camera);
        assertEquals(!open, RtLiveRoom.getInstance().isCameraOpened());
        assertEquals(open, camera.isSelected());
        tap(room, R.string.gl_pt_camera);
        assertEquals(open, RtLiveRoom.getInstance().isCameraOpened());
        assertEquals(!open, camera.isSelected());
        LiveRoomLauncherTest.leave(controller);
    }

    /** The host left camera and mic open last time but has not let the app use them: the room asks for both as it opens. */
    @Test
    public void aHostWithoutCameraAndMicIsAskedForThem() {
        WebcastPrefs.getInstance().saveInt("CAMERA_STATUS", 1);
        WebcastPrefs.getInstance().saveInt("MIC_STATUS", 1);
        PureVideoLiveActivity room = open();
        try {
            ShadowActivity.PermissionsRequest asked = shadowOf(room).getLastRequestedPermission();
            assertNotNull(asked);
            assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(
                    Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
        } finally {
            LiveRoomLauncherTest.leave(controller);
        }
    }

    /** 更多 swaps the title bar for the more column, whose entries sit beside the controls; its 签到 opens the roll call. */
    @Test
    public void moreShowsItsColumnInPlaceOfTheTitle() {
        PureVideoLiveActivity room = open();
        tap(room, R.string.gl_pt_more);
        assertFalse(room.findViewById(R.id.tv_room_title).isShown());
        View about = PersonalTab.shown(room.getWindow().getDecorView(), room.getString(R.string.about_us));
        assertNotNull(about);
        assertFalse(Rect.intersects(PortraitLiveActivityTest.place(about), PortraitLiveActivityTest.place(room.findViewById(R.id.iv_land_more))));
        tap(room, R.string.gl_pt_more);
        assertTrue(room.findViewById(R.id.tv_room_title).isShown());
        assertFalse(PersonalTab.shows(room, room.getString(R.string.about_us)));
        // its 签到 opens the roll call panel
        tap(room, R.string.gl_pt_more);
        tap(room, R.string.gl_rollcall_text);
        assertTrue(PersonalTab.shows(room, room.getString(R.string.gl_rollcall_start)));
        LiveRoomLauncherTest.leave(controller);
    }

    /** 更多's 切换线路 lists the room's lines over the controls: a tap on one moves the room to it and closes the list. */
    @Test
    public void aLineIsPickedFromTheList() {
        PureVideoLiveActivity room = open();
        RtLiveRoom.getInstance().getRtSdk().setIDCs(new IDCInfo[] {new IDCInfo("bj", "华北线路"), new IDCInfo("gz", "华南线路")});
        tap(room, R.string.gl_pt_more);
        tap(room, R.string.gl_switch_net);
        LiveRoomJobsTest.touch(room, PersonalTab.find(room.findViewById(R.id.idc_ly), "华南线路"));
        assertEquals("gz", RtLiveRoom.getInstance().getRtSdk().getCurIDC());
        assertFalse(room.findViewById(R.id.idc_ly).isShown());
        LiveRoomLauncherTest.leave(controller);
    }

    /** Behind a wrong password's 口令错误 the room has told no state: no start button shows. */
    @Test
    public void noStartButtonShowsBeforeTheRoomTellsItsState() {
        AbsRoomSite.setRoomPassword("12345678", "secret");
        try {
            PureVideoLiveActivity room = open();
            assertFalse(RtLiveRoom.getInstance().getRtSdk().isJoined());
            assertEquals(room.getString(R.string.gl_vod_err_vod_pwd_err),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
            LiveRoomJobsTest.frame();
            assertFalse(room.findViewById(R.id.btn_start_live).isShown());
        } finally {
            AbsRoomSite.setRoomPassword("12345678", null);
        }
    }

    /** With tipping off the pure-video room shows no tip total; once the room turns it on, 打赏 shows with its total and opens the tip board. */
    @Test
    public void thePureVideoRoomsTipTotalShowsOnlyWithTipping() {
        PureVideoLiveActivity screen = open();
        assertFalse(PersonalTab.shows(screen, "0.00"));

        RtLiveRoom.getInstance().getRtSdk().hostSetting("dashang.enable", 1);
        ShadowLooper.idleMainLooper();
        TextView total = PersonalTab.shown(screen.getWindow().getDecorView(), "0.00");
        assertNotNull(total);
        assertSame(screen.findViewById(R.id.gs_ly_tip_mount), total.getParent());
        tap(screen, R.string.gl_reward);
        assertTrue(screen.findViewById(R.id.gs_tipboard_view).isShown());
        tap(screen, R.string.gl_archive_close);
        RtLiveRoom.getInstance().getRtSdk().hostSetting("dashang.enable", 0);
        LiveRoomLauncherTest.leave(controller);
    }

    /** On the landscape screen a long subject's title gives way, and 参与人数： shows whole just before the count, which reads the room's members. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void theMemberCountShowsWholeAfterItsWord() {
        AbsRoomSite.setRoomSubject("12345678", "二〇二四年度全国安全生产法律法规与信访条例专题培训直播课堂");
        try {
            PureVideoLiveActivity room = open();
            RtLiveRoom.getInstance().getRtSdk().userJoin(new UserInfo(7, "学员甲", UserInfo.ROLE_ATTENDEE));
            ShadowLooper.idleMainLooper();
            LiveRoomLauncherTest.turn(controller, "+land");
            View screen = room.getWindow().getDecorView();
            TextView title = room.findViewById(R.id.tv_room_title);
            assertTrue(title.isShown() && title.getLayout().getEllipsisCount(0) > 0);
            TextView word = PersonalTab.find(screen, room.getString(R.string.gl_achieved_users));
            TextView count = room.findViewById(R.id.tv_room_users);
            assertNotNull(word);
            // the room's roster: the host and the member who joined
            assertEquals(String.valueOf(UserManager.getIns().getUserList().size()), count.getText().toString());
            for (TextView text : new TextView[] {word, count}) {
                PortraitLiveActivityTest.assertReadsWhole(text, new Rect(0, 0, screen.getWidth(), screen.getHeight()));
            }
            Rect wordAt = PortraitLiveActivityTest.place(word);
            Rect countAt = PortraitLiveActivityTest.place(count);
            assertTrue(wordAt.right <= countAt.left && countAt.left - wordAt.right < word.getTextSize() && wordAt.centerY() == countAt.centerY());
            LiveRoomLauncherTest.leave(controller);
        } finally {
            AbsRoomSite.setRoomSubject("12345678", null);
        }
    }

    /** The room asks for landscape; the device turns, then back to portrait and to landscape again: the same room stays, joined, and its start button still starts the live. */
    @Test
    public void aTurnedRoomStaysTheSameRoom() {
        PureVideoLiveActivity room = open();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        for (String turn : new String[] {"+land", "+port", "+land"}) {
            LiveRoomLauncherTest.turn(controller, turn);
        }
        assertTrue(RtLiveRoom.getInstance().getRtSdk().isJoined());
        LiveRoomJobsTest.frame();
        View screen = room.getWindow().getDecorView();
        assertTrue(screen.getWidth() > screen.getHeight());
        LiveRoomJobsTest.touch(room, PersonalTab.find(screen, room.getString(R.string.gl_start_live)));
        assertEquals(State.S_RUNNING.getValue(), RtLiveRoom.getInstance().getRtSdk().getPublishedState());
        LiveRoomLauncherTest.leave(controller);
    }
}
