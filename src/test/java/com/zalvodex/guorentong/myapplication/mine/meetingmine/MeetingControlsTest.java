/*
 * Robolectric tests that drive the meeting screen's secondary controls once a booked conference
 * has been joined. Each test signs in against the rule's server, books and joins a conference
 * through MeetingProcess, and then changes the conference through NativeSDK's state API: votes,
 * interpretation, breakout rooms, attendees and roles. Every screen the app starts is read from
 * the application shadow's queue of started intents, which a test checks and then builds by hand
 * with Robolectric. ServerRule.waitFor polls for the expected state. Tapping and finding by label
 * are shared with MeetingToolbarTest, MeetingListActivityTest and PersonalTab.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.time.Duration;
import org.robolectric.shadows.ShadowToast;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ImageView;
import android.view.View;
import android.os.Looper;


import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.hwmcommonui.ui.popup.dialog.inmeeting.InMeetingTopDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialog;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.view.activity.ConfSettingActivity;
import com.huawei.hwmconf.presentation.view.activity.ConfTransitionActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.LanguageChannelActivity;
import com.huawei.hwmconf.presentation.view.activity.NetworkDetectionActivity;
import com.huawei.hwmconf.presentation.view.activity.ParticipantActivity;
import com.huawei.hwmconf.presentation.view.activity.VoteActivity;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.jni.IHwmPrivateConfState;
import com.huawei.hwmsdk.model.result.ConfLanguageChannelInfo;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;


/** The in-meeting screen's further controls, reached from a conference joined in my meetings. */
@RunWith(RobolectricTestRunner.class)
public class MeetingControlsTest {
    /**
     * Supplies the server whose store, base URL and port the tests sign in, vote and detect
     * against.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();
    /**
     * Opens and closes the meeting screen for the tests and keeps the current one, which
     * meetingScreen() returns later.
     */
    @Rule
    public MeetingProcess process = new MeetingProcess();

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Signs in with the server rule's store before each test, so every join below runs as a
        // signed-in user.
        MeetingProcess.signIn(serverRule.server.store);
    }

    @After
    public void forgetMeetingServer() {
        // detectAgainst writes both settings, so they are reset to empty after each test to keep
        // one test's address and port out of the next.
        TupPublicDB.getInstance().addSysConfig("serverAddress", "");
        TupPublicDB.getInstance().addSysConfig("serverPort", "");
    }

    private InMeetingActivity enter() {
        // Joins with the same password the booking set, not the conference's hostPwd, so this
        // entry is the one the member-side tests use.
        return enter(NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456"), "123456");
    }

    /** My meetings -> join -> id, name, password: the meeting screen the join opens. */
    private InMeetingActivity enter(String confId, String password) {
        MeetingProcess.join(confId, password);
        // The join has to be in the conference before the started intent is read;
        // getNextStartedActivity also removes it from the queue, so later peeks see only later
        // starts.
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        Intent meeting = shadowOf(app).getNextStartedActivity();
        assertNotNull(meeting);
        InMeetingActivity screen = process.openMeetingScreen(meeting);
        ServerRule.waitFor(() -> true);
        return screen;
    }

    /**
     * An audio meeting: its toolbar is the SDK's own, whose more menu offers the vote and
     * interpretation (the video meetings' toolbar that the join configures has neither).
     */
    private InMeetingActivity enterAudioMeeting() {
        String confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        // Sets the media type on the booked conference before the join, so the join opens it as an
        // audio meeting.
        NativeSDK.getConfMgrApi().getConf(confId).mediaType = ConfMediaType.CONF_MEDIA_AUDIO;
        return enter(confId, "123456");
    }

    /** Taps the more menu's item of that id, as the user taps it in the list. */
    private void tapMore(InMeetingActivity screen, int id) {
        // openMore opens the more menu's popup, and the item is then tapped inside that popup.
        tapItem(MeetingToolbarTest.openMore(screen), id);
    }

    private static void tapItem(PopupDialog more, int id) {
        MeetingToolbarTest.tapItem(more, id);
    }

    @Test
    public void aVoteTheHostOpensIsReachedFromTheMoreMenu() {
        InMeetingActivity screen = enterAudioMeeting();
        // Publishes the vote under the rule server's base URL, and the URL the vote screen later
        // receives is checked against that base.
        IHwmPrivateConfState.getInstance().publishVote(serverRule.server.baseUrl() + "/vote");
        ServerRule.waitFor(() -> true);
        tapMore(screen, R.id.hwmconf_inmeeting_vote);
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume the
        // intent that the next line reads.
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent vote = shadowOf(app).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), vote.getComponent().getClassName());
        String url = vote.getStringExtra("requestUrl");
        // The request URL starts from the published address with confuuId as its first parameter;
        // the ampersands on both sides of role=2 show that role comes neither first nor last, as
        // in ".../vote?confuuId=…&role=2&…".
        assertTrue(url.startsWith(serverRule.server.baseUrl() + "/vote?confuuId="));
        assertTrue(url.contains("&role=2&"));
        // Runs the vote screen through its setup with that intent, so the test fails if the screen
        // cannot start on the URL.
        Robolectric.buildActivity(VoteActivity.class, vote).setup();
    }

    /** More -> settings -> network check -> start: the detection's screen once it is done. */
    private NetworkDetectionActivity detectAgainst(int meetingServerPort) {
        // the meeting server's address is a setting: here, a port on this machine
        TupPublicDB.getInstance().addSysConfig("serverAddress", "127.0.0.1");
        // The port setting is stored as text, so port 5060 is written as "5060".
        TupPublicDB.getInstance().addSysConfig("serverPort", String.valueOf(meetingServerPort));
        InMeetingActivity screen = enter();
        // Opens the meeting settings from the more menu, and the settings screen is built from the
        // intent that tap started.
        tapMore(screen, R.id.hwmconf_inmeeting_conf_setting);
        ConfSettingActivity settings = Robolectric.buildActivity(ConfSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> true);
        // the row holds its label: a tap on the label is a tap on the row
        MeetingListActivityTest.tap(settings.getWindow().getDecorView(), settings.getString(R.string.hwmconf_network_check));
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NetworkDetectionActivity.class.getName(), next.getComponent().getClassName());
        NetworkDetectionActivity detection = Robolectric.buildActivity(NetworkDetectionActivity.class, next).setup().get();
        // Starts the detection from the detection screen's own button label, the same way the
        // settings row was tapped.
        MeetingListActivityTest.tap(detection.getWindow().getDecorView(), detection.getString(R.string.hwmconf_network_start_detecting));
        // Polls the activity's curStatus field until the detection reports COMPLETE, so the status
        // texts read afterwards are final.
        ServerRule.waitFor(() -> detection.curStatus == NetworkDetectionActivity.NetworkDetectionStatus.COMPLETE);
        assertEquals(NetworkDetectionActivity.NetworkDetectionStatus.COMPLETE, detection.curStatus);
        return detection;
    }

    @Test
    public void networkDetectionRunsFromTheMeetingSettings() {
        // Points the detection at the rule's own server, which answers, so the status must read
        // normal.
        NetworkDetectionActivity detection = detectAgainst(serverRule.server.port());
        assertEquals(detection.getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_status_normal),
                detection.statusText.getText().toString());
    }

    @Test
    public void networkDetectionTellsAMeetingServerThatDoesNotAnswer() throws IOException {
        int closedPort;
        // Binding port 0 lets the system pick a free port; the try-with-resources closes the
        // socket at once, which leaves a port number that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        NetworkDetectionActivity detection = detectAgainst(closedPort);
        assertEquals(detection.getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_status_abnormal),
                detection.statusText.getText().toString());
        // With no answer there is no time to show, and the time field holds "--".
        assertEquals("--", detection.timeConsumingStatus.getText().toString());
    }

    /** The host opens interpretation in Chinese and English; more -> interpretation: the channels. */
    private LanguageChannelActivity openChannels() {
        InMeetingActivity screen = enterAudioMeeting();
        // Opens interpretation with exactly two channels, Chinese and English, before the menu
        // item is tapped, so the channel list has both to offer.
        NativeSDK.getConfStateApi().openSimuInterpret(Arrays.asList(
                new ConfLanguageChannelInfo().setLanguageCode(ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_CN),
                new ConfLanguageChannelInfo().setLanguageCode(ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_EN)));
        tapMore(screen, R.id.hwmconf_inmeeting_simul_interpret);
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LanguageChannelActivity.class.getName(), next.getComponent().getClassName());
        LanguageChannelActivity channels = Robolectric.buildActivity(LanguageChannelActivity.class, next).setup().get();
        ServerRule.waitFor(() -> true);
        return channels;
    }

    @Test
    public void theListenerPicksALanguageChannelOnceTheHostOpensInterpretation() {
        LanguageChannelActivity channels = openChannels();
        // Taps the English label in the channel list, and the chosen listening channel is then
        // read back from the SDK's self-interpreter.
        MeetingListActivityTest.tap(channels.getWindow().getDecorView(), channels.getString(R.string.hwmconf_language_english));
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getSelfInterpreter() != null);
        assertEquals(ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_EN,
                NativeSDK.getConfStateApi().getSelfInterpreter().getListenChannel());
    }

    @Test
    public void theUserJoinsTheBreakoutRoomTheHostAssigned() {
        InMeetingActivity screen = enter();
        // Assigns the user to room "room-1" named "Group one", which makes the breakout entrance
        // appear on the meeting screen.
        NativeSDK.getConfStateApi().startBreakout("room-1", "Group one");
        ServerRule.waitFor(() -> true);
        // the screen's breakout entrance -> the dialog of the assigned room -> join
        android.widget.ImageView entrance = screen.findViewById(R.id.hwmconf_breakout_conf_entrance_btn);
        // The value this returns is not used; only the entrance's own checks on the next line
        // decide the test.
        com.zalvodex.guorentong.myapplication.mine.PersonalTab.shown(screen.getWindow().getDecorView(), "");
        // The entrance has to be shown, have a drawable and have a size above zero, so an icon
        // that is merely present but not laid out fails.
        assertTrue(entrance.isShown() && entrance.getDrawable() != null && entrance.getWidth() > 0 && entrance.getHeight() > 0);
        entrance.performClick();
        ServerRule.waitFor(() -> true);
        // Taps the join button inside the latest dialog, which is the dialog for the assigned
        // room.
        MeetingListActivityTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.hwmconf_breakoutrooms_join));
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfTransitionActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ConfTransitionActivity.class, next).setup();
        // The transition screen moves the conference into breakout mode, and the test waits for
        // the UI mode to switch.
        ServerRule.waitFor(() -> ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_BREAK_OUT_CONF);
        // the meeting screen is opened again only once the one the transition finished has gone
        assertTrue(screen.isFinishing());
        // While the old meeting screen still exists, no new start may be queued.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Closing the old screen is what lets the transition start the meeting screen again, and
        // the wait below sees that start.
        process.closeMeetingScreen();
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // the transition returns to the meeting screen, now in the breakout room
        assertEquals(ConfUiMode.MODE_BREAK_OUT_CONF, ConfUiStrategyFactory.getCurrentConfUiMode());
        assertEquals(InMeetingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Joins with the host password, another user joins, and the participants list shows them. */
    private ParticipantActivity participantsWith(String name) {
        String confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        // Joins with the booked conference's hostPwd, so the user enters as host, as the mute and
        // chair tests need.
        return participantsWith(name, confId, NativeSDK.getConfMgrApi().getConf(confId).hostPwd);
    }

    /** Joins the conference with that password, another user joins; toolbar -> participants: the list showing them. */
    private ParticipantActivity participantsWith(String name, String confId, String password) {
        InMeetingActivity screen = enter(confId, password);
        // Adds the second user only after the screen is open, so the list has to update live to
        // show them.
        NativeSDK.getConfStateApi().addAttendee(name);
        MeetingJoinActivityTest.tapToolbar(screen, R.string.hwmconf_toolbar_btn_participant_str);
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ParticipantActivity participants = Robolectric.buildActivity(ParticipantActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The list is returned only once a view with the added name is found in it.
        ServerRule.waitFor(() -> MeetingListActivityTest.find(participants, name) != null);
        return participants;
    }

    /** Taps the participant's row: the sheet of what can be done to them. */
    private static PopupDialog openParticipant(ParticipantActivity participants, String name) {
        MeetingListActivityTest.tap(participants.getWindow().getDecorView(), name);
        // The action sheet is a PopupDialog, and the wait makes sure the cast below gets one and
        // not an earlier dialog.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
        return (PopupDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHostMutesAnAttendee() {
        ParticipantActivity participants = participantsWith("Han Meimei");
        // The test takes the attendee list's second entry as the attendee just added, and keeps
        // their user id to look them up after the tap.
        int id = NativeSDK.getConfStateApi().getAttendeeList().get(1).getUserId();
        tapItem(openParticipant(participants, "Han Meimei"), R.id.hwmconf_participant_item_mute_unmute);
        // Polls that attendee's mute flag, which the mute item should set through the SDK.
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getAttendeeByUserId(id).getIsMute());
        assertTrue(NativeSDK.getConfStateApi().getAttendeeByUserId(id).getIsMute());
    }

    @Test
    public void theHostHandsTheChairToAnAttendee() {
        ParticipantActivity participants = participantsWith("Han Meimei");
        int id = NativeSDK.getConfStateApi().getAttendeeList().get(1).getUserId();
        // Set-chair is chosen from the attendee's sheet, and the confirm step follows in a
        // separate dialog.
        tapItem(openParticipant(participants, "Han Meimei"), R.id.hwmconf_participant_item_set_chair);
        // the app asks first
        MeetingListActivityTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                participants.getString(R.string.hwmconf_dialog_confirm_btn_str));
        // Handing over the chair has to demote the user, so the user's own role becomes attendee
        // while the other user's becomes host.
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_ATTENDEE);
        assertEquals(ConfRole.ROLE_ATTENDEE, NativeSDK.getConfStateApi().getSelfRole());
        assertEquals(ConfRole.ROLE_HOST, NativeSDK.getConfStateApi().getAttendeeByUserId(id).getRole());
    }

    @Test
    public void theChannelListClosesWhenTheHostEndsInterpretation() {
        LanguageChannelActivity channels = openChannels();
        NativeSDK.getConfStateApi().closeSimuInterpret();
        // Closing interpretation from the host side has to finish the open channel list without
        // any tap from the user.
        ServerRule.waitFor(channels::isFinishing);
        assertTrue(channels.isFinishing());
    }

    @Test
    public void anAttendeeWithoutARoomIsToldToWaitForTheHost() {
        InMeetingActivity screen = enter();
        // Starting breakout with no room id or name leaves this user unassigned, and the meeting
        // screen should show its wait tip.
        NativeSDK.getConfStateApi().startBreakout(null, null);
        // the tip at the top of the meeting screen
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InMeetingTopDialog);
        assertNotNull(MeetingListActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.hwmconf_breakoutrooms_wait_to_be_assigned)));
    }

    /** The page's control of this label, tapped where the user sees it, as a second tap well after the one before. */
    private static void press(View root, String label) {
        // Clearing the fast-click guard's last click time and advancing the main looper by a
        // second keep the tap from being dropped as a repeat of an earlier one.
        FastClickJudge.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MeetingListActivityTest.tap(root, label);
        ServerRule.waitFor(() -> true);
    }

    /** The text of the toast the meeting screens show last. */
    static String toast() {
        // Reads the text view with id toast_text from the latest toast's custom view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void aMemberRaisesTheHandUnderTheListSeesTheTipAndTheHandInHisRow() {
        // Joins with the booked password rather than hostPwd, so the user here is a plain member.
        ParticipantActivity participants = participantsWith("Han Meimei", NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456"), "123456");
        View page = participants.getWindow().getDecorView();
        // a member has no host's controls under the list
        assertNull(PersonalTab.shown(page, participants.getString(R.string.hwmconf_mute_all)));
        press(page, participants.getString(R.string.hwmconf_handup));
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getSelfHandup());
        // Raising the hand must also show the raise tip toast.
        assertEquals(participants.getString(R.string.hwmconf_hands_up_tips), toast());
        // the row shows the raised hand, and the bar offers to put it down
        View row = MeetingListActivityTest.find(participants, "Li Lei");
        // Climbs from the name's text view up to the RecyclerView's direct child, which is the
        // whole row, so the hand icon is looked for within this user's row only.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ImageView hand = row.findViewById(R.id.participant_state_img_handup);
        assertTrue(hand.isShown() && hand.getDrawable() != null && hand.getWidth() > 0 && hand.getHeight() > 0);
        // The bar's label has switched to putting the hand down, and pressing it clears the raised
        // hand.
        press(page, participants.getString(R.string.hwmconf_put_hands_down));
        ServerRule.waitFor(() -> !NativeSDK.getConfStateApi().getSelfHandup());
        assertEquals(participants.getString(R.string.hwmconf_hands_down_tips), toast());
    }

    @Test
    public void aMemberRenamesHimselfFromHisRow() {
        ParticipantActivity participants = participantsWith("Han Meimei", NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456"), "123456");
        // Opens the user's own row, whose sheet offers rename.
        tapItem(openParticipant(participants, "Li Lei"), R.id.hwmconf_menu_rename);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(PersonalTab.shown(dialog, participants.getString(R.string.hwmconf_joinconf_your_new_nickname)));
        // The name field is found by its hint and then filled with the new name.
        MeetingProcess.field(dialog, participants.getString(R.string.hwmconf_change_nick_name_hint_new_name)).setText("Li Xiaolei");
        press(dialog, participants.getString(R.string.hwmconf_dialog_confirm_btn_str));
        ServerRule.waitFor(() -> MeetingListActivityTest.find(participants, "Li Xiaolei") != null);
        // The new name must be visible, and the old one must no longer be found anywhere in the
        // list.
        assertNotNull(MeetingListActivityTest.shown(participants, "Li Xiaolei"));
        assertNull(MeetingListActivityTest.find(participants, "Li Lei"));
    }

    @Test
    public void theKeyboardGoesAwayWithTheCancelledRenameDialog() {
        ParticipantActivity participants = participantsWith("Han Meimei", NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456"), "123456");
        tapItem(openParticipant(participants, "Li Lei"), R.id.hwmconf_menu_rename);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        org.robolectric.shadows.ShadowInputMethodManager keyboard =
                shadowOf(participants.getSystemService(android.view.inputmethod.InputMethodManager.class));
        // The keyboard must be up once the dialog has settled; otherwise the check after cancel
        // would prove nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(keyboard.isSoftInputVisible());
        press(dialog, participants.getString(R.string.hwmconf_dialog_cancle_btn_str));
        // Cancelling the dialog has to hide the soft input, not just close the dialog.
        assertFalse(keyboard.isSoftInputVisible());
    }

    @Test
    public void aMemberAsksForTheChairAgainAfterAWrongHostPasswordAndTakesIt() {
        String confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        ParticipantActivity participants = participantsWith("Han Meimei", confId, "123456");
        View page = participants.getWindow().getDecorView();
        String hint = participants.getString(R.string.hwmconf_request_chairman_pwd_hint);
        press(page, participants.getString(R.string.hwmconf_request_chairman));
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Enters a password the test expects to be refused, so the request fails.
        MeetingProcess.field(asked, hint).setText("000000");
        press(asked, participants.getString(R.string.hwmconf_dialog_confirm_btn_str));
        // refused: the app offers to ask again
        View refused = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(PersonalTab.shown(refused, participants.getString(R.string.hwmconf_request_chairman_fail_tip)));
        // A refused request leaves the user's role unchanged.
        assertEquals(ConfRole.ROLE_ATTENDEE, NativeSDK.getConfStateApi().getSelfRole());
        // Confirming the refusal reopens the password dialog, and the next lookup reads that new
        // dialog.
        press(refused, participants.getString(R.string.hwmconf_dialog_confirm_btn_str));
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Enters the conference's real host password, and the role then switches to host.
        MeetingProcess.field(again, hint).setText(NativeSDK.getConfMgrApi().getConf(confId).hostPwd);
        press(again, participants.getString(R.string.hwmconf_dialog_confirm_btn_str));
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST);
        // the host's controls now stand under the list
        ServerRule.waitFor(() -> PersonalTab.shown(page, participants.getString(R.string.hwmconf_mute_all)) != null);
        assertNotNull(PersonalTab.shown(page, participants.getString(R.string.hwmconf_mute_all)));
        // and the meeting's details now hold the host password's row
        assertNotNull(PersonalTab.shown(MeetingToolbarTest.openDetails(process.meetingScreen(), confId), hint));
    }


    @Test
    public void aMemberCopiesTheInvitationFromTheParticipantsShareSheet() {
        String confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        ParticipantActivity participants = participantsWith("Han Meimei", confId, "123456");
        View share = participants.findViewById(R.id.hwmconf_participant_download_link_share);
        PersonalTab.shown(participants.getWindow().getDecorView(), "");
        // The share control is checked by its background rather than a drawable, and must be shown
        // and have a size above zero.
        assertTrue(share.isShown() && share.getBackground() != null && share.getWidth() > 0 && share.getHeight() > 0);
        share.performClick();
        ServerRule.waitFor(() -> true);
        // the sheet at the screen's foot: its labelled items over Cancel
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(PersonalTab.shown(sheet, participants.getString(R.string.hwmconf_dialog_cancle_btn_str)));
        // Taps the copy item on the share sheet, which should put the invitation on the clipboard.
        press(sheet, participants.getString(com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_invite_copy));
        android.content.ClipboardManager clipboard = participants.getSystemService(android.content.ClipboardManager.class);
        // Reads the first item of the primary clip as the copied invitation text.
        String invitation = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // the id and password that the invitation gives on are readable, not masked
        assertTrue(invitation.contains(confId) && invitation.contains("123456") && !invitation.contains("*"));
        assertEquals(participants.getString(com.huawei.cloudlink.permission.R.string.hwmconf_share_cloudlink_to_copy_success_default), toast());
    }

}
