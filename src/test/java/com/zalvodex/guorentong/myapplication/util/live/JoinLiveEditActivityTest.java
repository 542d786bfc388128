package com.zalvodex.guorentong.myapplication.util.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VoteQuestion;
import com.live.genseelib.glivesdk.entity.JoinParams;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.chat.manager.RtLiveRoom;
import app.util.ScanResultUtils;
import liveroom.LiveRoomLauncherTest;

/**
 * A scanned live-course code opens the join page: it shows the server's live, checks the
 * nickname and the password, and a right password takes the student into the player.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinLiveEditActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void live() {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("id", "c9");
        l.put("name", "Live one");
        l.put("usePassword", 1);
        l.put("password", "123");
        l.put("url", "https://live.example/training/c9");
        l.put("roomnum", "R9");
        l.put("platformRange", 1);
        server.server.store.list("open.lives").add(l);
    }

    private JoinLiveEditActivity scan() {
        return scan("m/no-auth/column/c9");
    }

    private JoinLiveEditActivity scan(String code) {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanResultUtils(scanner).handleScanResult("https://www.training-site.example/" + code);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JoinLiveEditActivity page = Robolectric.buildActivity(JoinLiveEditActivity.class, next).setup().get();
        ServerRule.waitFor(() -> "Live one".contentEquals(((TextView) page.findViewById(R.id.tvTitle)).getText()));
        return page;
    }

    /** Types into the fields that the page shows by their hints and taps the labelled join button. */
    private static void join(Activity page, String nickname, String password) throws InterruptedException {
        MeetingProcess.field(page, page.getString(R.string.join_live_nickname_hint)).setText(nickname);
        MeetingProcess.field(page, page.getString(R.string.join_live_password_hint)).setText(password);
        ShadowToast.reset();
        PersonalTab.press(page, page.getString(R.string.join_live));
        // The button takes one tap in 800 ms.
        Thread.sleep(850);
    }

    @Test
    public void theRightPasswordTakesTheStudentIntoThePlayer() throws Exception {
        JoinLiveEditActivity page = scan();
        join(page, "Ann", "123");
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Ann", server.server.store.list("open.liveJoins").get(0).get("nickname"));

        PlayerActivity room = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        ServerRule.waitFor(() -> ShadowToast.showedToast("加入成功"));
        assertTrue(ShadowToast.showedToast("加入成功"));

        // over the video, the hand-up picture: a tap raises the hand and counts down
        PersonalTab.tapPicture(room, R.id.handView);
        ShadowLooper.idleMainLooper();
        assertTrue(PersonalTab.shows(room, "(60)"));
        // the chat tab, below the video, turns to the room's chat (the pager slides to it)
        room.getPlayer().onChatMessage("Teacher", "Welcome");
        PersonalTab.press(room, "聊天");
        assertEquals(1, ((ViewPager) room.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(PersonalTab.find(room.findViewById(R.id.vp), "Teacher: Welcome") != null);
        // the tap's timer that hides the operations bar is a thread of its own
        room.getVideoFragment().cancelTimers();
    }

    /** A vote the room publishes opens over the player; the answer ticked and 提交 tapped reach the room. */
    @Test
    public void anAnsweredVoteReachesTheRoom() throws Exception {
        join(scan(), "Ann", "123");
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PlayerActivity room = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> room.getPlayer().isJoined());
        VoteAnswer yes = new VoteAnswer();
        yes.setM_strText("是");
        VoteAnswer no = new VoteAnswer();
        no.setM_strText("否");
        VoteQuestion question = new VoteQuestion();
        question.setM_strType("single");
        question.setM_strText("讲清楚了吗？");
        question.setM_answers(Arrays.asList(yes, no));
        VotePlayerGroup vote = new VotePlayerGroup();
        vote.setM_strId("v7");
        vote.setM_strText("课堂投票");
        vote.setM_questions(Collections.singletonList(question));
        room.getPlayer().hostPublishVote(vote);
        ShadowLooper.idleMainLooper();

        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(PersonalTab.find(form, "讲清楚了吗？") != null);
        PersonalTab.find(form, "是").performClick();
        TextView commit = PersonalTab.find(form, "提交");
        assertTrue(commit.isEnabled());
        commit.performClick();
        assertEquals(Collections.singletonList(vote), room.getPlayer().getSubmittedVotes());
        assertTrue(yes.isM_bChoose() && !no.isM_bChoose());
        room.getVideoFragment().cancelTimers();
    }

    /** The player as the join page opens it with the right password, once it is in the room. */
    private ActivityController<PlayerActivity> enter() throws Exception {
        join(scan(), "Ann", "123");
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ServerRule.waitFor(() -> controller.get().getPlayer().isJoined());
        return controller;
    }

    /** Taps the labelled button of the shown dialog with this title. */
    private static void answer(String title, String button) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && PersonalTab.shown(root, title) != null) {
                PersonalTab.shown(root, button).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Back and the exit question's 确定 close the player, which leaves the room. */
    @Test
    public void leavingThePlayerLeavesTheRoom() throws Exception {
        ActivityController<PlayerActivity> controller = enter();
        PlayerActivity room = controller.get();
        room.onBackPressed();
        answer("确定要退出该直播吗？", "确定");
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(room.getPlayer().isJoined());
    }

    /** The teacher invites the student to open audio and video: audio accepted and video declined open only the microphone. */
    @Test
    public void anInviteWhoseVideoIsDeclinedOpensOnlyTheMicrophone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PlayerActivity room = enter().get();
        room.onInvite(3, true);
        ShadowLooper.idleMainLooper();
        answer("老师邀请你打开音频", "确定");
        answer("老师邀请你打开视频", "取消");
        assertTrue(room.getPlayer().isMicOpen());
        assertFalse(room.getPlayer().isCameraOpen());
    }

    /** A command code opens the same join page as a column code. */
    @Test
    public void aCommandCodeOpensTheJoinPage() {
        assertTrue(PersonalTab.shows(scan("p/uc/command/c9"), "Live one"));
    }

    @Test
    public void nicknameAndPasswordAreChecked() throws Exception {
        JoinLiveEditActivity page = scan();
        // the live's name above the fields, the password asked for under its label
        assertTrue(PersonalTab.shows(page, "Live one"));
        assertTrue(PersonalTab.shows(page, page.getString(R.string.join_live_password_label)));
        join(page, "", "123");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        join(page, "Ann", "");
        assertEquals("请输入课程口令", ShadowToast.getTextOfLatestToast());
        join(page, "Ann", "999");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("课堂口令错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.store.list("open.liveJoins").isEmpty());

        // the title bar's back picture leaves the page
        PersonalTab.tapPicture(page, R.id.ivBack);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLiveOfPlatformRange0OpensTheLiveRoom() throws Exception {
        server.server.store.list("open.lives").get(0).put("platformRange", 0);
        JoinLiveEditActivity page = scan();
        join(page, "Ann", "123");
        ServerRule.waitFor(page::isFinishing);
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveAcitivity.class.getName(), room.getComponent().getClassName());
        JoinParams joined = (JoinParams) room.getSerializableExtra("APP_INIT_PARAMS");
        assertEquals("live.example", joined.getDomain());
        assertEquals("R9", joined.getNumber());
        assertEquals("Ann", joined.getName());
        assertEquals("123", joined.getPwd());
        LiveRoomLauncherTest.onlineDevice();
        LiveAcitivity live = Robolectric.buildActivity(LiveAcitivity.class, room).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(RtLiveRoom.getInstance().getRtSdk().isJoined());
        live.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(com.live.genseelib.R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(RtLiveRoom.getInstance().getRtSdk().isJoined());
    }
}
