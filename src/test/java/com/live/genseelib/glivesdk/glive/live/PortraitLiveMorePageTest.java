package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gensee.room.RtSdk;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.chat.manager.RtLiveRoom;
import liveroom.LiveRoomLauncherTest;

/** The portrait host room's second page of controls, opened by 更多, as a host uses it once the live runs. */
@RunWith(RobolectricTestRunner.class)
public class PortraitLiveMorePageTest {

    private PortraitLiveActivity room;
    private ActivityController<PortraitLiveActivity> controller;
    private RtSdk sdk;

    @Before
    public void startTheLive() {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(PortraitLiveActivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_PURE_VIDEO_PORTRAIT, PortraitLiveActivity.class)).setup();
        room = controller.get();
        ShadowLooper.idleMainLooper();
        sdk = RtLiveRoom.getInstance().getRtSdk();
        PersonalTab.press(room, room.getString(R.string.gl_start_live));
        ShadowLooper.idleMainLooper();
        assertEquals(State.S_RUNNING.getValue(), sdk.getPublishedState());
    }

    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
        assertFalse(sdk.isJoined());
    }

    /** The first page's 更多 opens the page. */
    private void openThePage() {
        PersonalTab.press(room, room.getString(R.string.gl_pt_more));
        ShadowLooper.idleMainLooper();
        assertTrue(room.findViewById(R.id.ly_btns_second_page).isShown());
    }

    /** A finger on the word that shows in the panel: the touch reaches the control that holds it. */
    private void tap(int panel, String word) {
        PersonalTab.shown(room.getWindow().getDecorView(), word);
        LiveRoomJobsTest.touch(room, PersonalTab.find(room.findViewById(panel), word));
    }

    @Test
    public void theLiveControlPausesAndResumesTheLive() {
        openThePage();
        tap(R.id.ly_btns_second_page, room.getString(R.string.gl_pause_live));
        assertFalse(room.findViewById(R.id.ly_btns_second_page).isShown());
        assertEquals(State.S_PAUSED.getValue(), sdk.getPublishedState());

        openThePage();
        tap(R.id.ly_btns_second_page, room.getString(R.string.gl_resume_live));
        assertEquals(State.S_RUNNING.getValue(), sdk.getPublishedState());
        openThePage();
        tap(R.id.ly_btns_second_page, room.getString(R.string.gl_pause_live));
        assertEquals(State.S_PAUSED.getValue(), sdk.getPublishedState());
    }

    /** 切换线路 lists the room's lines; a tap on one moves the room to it, a tap beside the page only closes it. */
    @Test
    public void aLineIsPickedFromTheList() {
        sdk.setIDCs(new IDCInfo[] {new IDCInfo("bj", "北京线路"), new IDCInfo("sh", "上海线路")});
        openThePage();
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.ly_btns_second_blank));
        assertFalse(room.findViewById(R.id.ly_btns_second_page).isShown());

        openThePage();
        tap(R.id.ly_btns_second_page, room.getString(R.string.gl_switch_net));
        assertFalse(room.findViewById(R.id.ly_btns_second_page).isShown());
        tap(R.id.ly_idc, "上海线路");
        assertEquals("sh", sdk.getCurIDC());
        assertFalse(room.findViewById(R.id.ly_idc).isShown());
    }

    /** 签到 opens the roll call; a minute's roll call ends by counting and naming the student who did not answer. */
    @Test
    public void aRollCallNamesWhoDidNotAnswer() {
        sdk.userJoin(new UserInfo(7, "学员甲", UserInfo.ROLE_ATTENDEE));
        openThePage();
        tap(R.id.ly_btns_second_page, room.getString(R.string.gl_rollcall_text));
        assertFalse(room.findViewById(R.id.ly_btns_second_page).isShown());
        PersonalTab.press(room, room.getString(R.string.gl_rollcall_start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(PersonalTab.shows(room, "未签到人数：1"));
        assertTrue(PersonalTab.shows(room, "学员甲"));
        assertTrue(PersonalTab.shows(room, room.getString(R.string.gl_rollcall_restart)));
    }

    /** 屏幕共享 first asks the host whether to start it, beside 取消 and 开始屏幕共享. */
    @Test
    public void theScreenShareAsksBeforeItStarts() {
        openThePage();
        tap(R.id.ly_btns_second_page, room.getString(R.string.gl_as_start));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(PersonalTab.shown(dialog, "确定开始屏幕共享吗？"));
        assertNotNull(PersonalTab.shown(dialog, room.getString(R.string.gl_cancel)));
        assertNotNull(PersonalTab.shown(dialog, room.getString(R.string.gl_as_begin)));
    }
}
