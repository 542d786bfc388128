/*
 * Robolectric tests that call LiveRoomLauncher from a bare host activity, take the intent it
 * starts, build the screen that intent names and check joining, chat, settings, turning and
 * leaving through the SDK held by the RtLiveRoom singleton. The public static helpers
 * (onlineDevice, onMobileData, launch, turn, leave) are shared with the other room tests, and
 * onlineDevice has to run before a room is built because the room checks network and storage
 * before it joins. Rooms are left through back, or the top bar's back picture, and then the exit
 * dialog's negative button. After that the SDK reports not joined.
 */
package liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.net.AbsRoomSite;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.GSLiveConfig;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.AboutActivity;
import com.live.genseelib.glivesdk.glive.BackgroundCountService;
import com.live.genseelib.glivesdk.glive.NetStatusActivity;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.LiveRoomJobsTest;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivity;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivity;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;

/** Opens a VOD playback as the live course and the live list do, through LiveRoomLauncher. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomLauncherTest {

    /**
     * The main looper is idled first so a start the launcher posted has happened. The intent is
     * taken off Robolectric's queue of started activities, and the result is null when nothing was
     * started, which aRoomNumberIsRequired depends on.
     */
    private static Intent started(Activity host) {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A phone on Wi-Fi with free storage, which the room checks before it joins; Robolectric hands
     * a bound service no binder by itself, so the screens get the real count service's.
     */
    public static void onlineDevice() {
        // The active network becomes a connected Wi-Fi network, so the room's network check
        // passes.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // External storage is given 1000000 blocks with 500000 free and 500000 available, so the
        // free-space check sees room to spare.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        // A real BackgroundCountService is created and its onBind binder is registered for its
        // component name. Without this, a screen's bindService would connect to no binder.
        BackgroundCountService service = Robolectric.buildService(BackgroundCountService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BackgroundCountService.class),
                service.onBind(new Intent()));
    }

    /**
     * The device leaves Wi-Fi for 4G mobile data: the system tells the room's network receiver,
     * with the room as its context.
     */
    public static void onMobileData(NetStatusActivity room) {
        // Both entries are changed before the receiver runs: Wi-Fi goes to disconnected and mobile
        // goes to connected LTE. A receiver that reads the state by type then sees only mobile
        // data.
        ConnectivityManager cm = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The receiver is called directly, with the room as its context, instead of through a
        // system broadcast, so it runs at once. The idle that follows runs whatever it posted to
        // the main looper.
        room.connectionReceiver.onReceive(room, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs before every test in this class, so no test has to bring the device online itself.
     */
    @Before
    public void online() {
        onlineDevice();
    }

    @Test
    public void joinsALiveRoomWhereChatReachesThePanelThenLeaves() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The room number is 12345678 and the password is empty. The launcher only starts an
        // intent, and the test builds the screen from it afterwards.
        LiveRoomLauncher.startLiveFromParams(host, "127.0.0.1", ServiceType.WEBCAST, "student", "",
                "12345678", "42", null, false, 0);
        Intent intent = started(host);
        // The WEBCAST service with these parameters leads the launcher to LiveAcitivity.
        assertEquals(LiveAcitivity.class.getName(), intent.getComponent().getClassName());
        LiveAcitivity room = Robolectric.buildActivity(LiveAcitivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(RtLiveRoom.getInstance().getRtSdk().isJoined());

        // The teacher joins before the chat is delivered, so the message comes from a member who
        // is in the room.
        UserInfo teacher = new UserInfo(7, "teacher", UserInfo.ROLE_HOST);
        RtLiveRoom.getInstance().getRtSdk().userJoin(teacher);
        RtLiveRoom.getInstance().getRtSdk().deliverChat(teacher, new ChatMsg("hello class", "hello class", 0, "m1"));
        ShadowLooper.idleMainLooper();
        // The last item in the chat panel's adapter is the newest message, which here is the one
        // just delivered.
        Adapter shown = room.getChatPanel().adapter;
        assertEquals("hello class", ((AbsChatMessage) shown.getItem(shown.getCount() - 1)).getText());

        // Leaving goes through the top bar's back, tapped by its picture, and the exit button of
        // the room's dialog.
        ImageView back = room.findViewById(R.id.imgBack);
        // A frame lays the top bar out, which lets the width check see the back picture's real
        // size.
        LiveRoomJobsTest.frame();
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getDrawable() != null);
        back.performClick();
        // The dialog that back opened is the newest one, and its negativeButton is the exit.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(RtLiveRoom.getInstance().getRtSdk().isJoined());
        assertTrue(room.isFinishing());
    }

    @Test
    public void aRoomNumberIsRequired() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The same call as the join test, except that the room number is empty.
        LiveRoomLauncher.startLiveFromParams(host, "127.0.0.1", ServiceType.WEBCAST, "student", "",
                "", "42", null, false, 0);
        // The launcher starts no screen and shows its toast instead.
        assertNull(started(host));
        assertEquals("参数异常", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void aWrongRoomPasswordGetsTheAppsMessage() {
        // The simulated site is given a password for room 12345678, so the password "guess" is
        // turned down.
        AbsRoomSite.setRoomPassword("12345678", "secret");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LiveRoomLauncher.startLiveFromParams(host, "127.0.0.1", ServiceType.WEBCAST, "student", "guess",
                    "12345678", "42", null, false, 0);
            // The launcher still starts the room. The join fails inside the room, which then shows
            // the app's wrong-password text in its dialog.
            LiveAcitivity room = Robolectric.buildActivity(LiveAcitivity.class, started(host)).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse(RtLiveRoom.getInstance().getRtSdk().isJoined());
            assertEquals(room.getString(R.string.gl_vod_err_vod_pwd_err),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        } finally {
            // The password is cleared in finally, so the site state shared with later tests goes
            // back to no password even if an assertion fails.
            AbsRoomSite.setRoomPassword("12345678", null);
        }
    }

    @Test
    public void opensAVodPlayback() {
        // Only the lifecycle is checked here: the VOD screen is still running after setup and
        // reports destroyed after pause, stop and destroy.
        Intent intent = launch(LiveMode.VOD, VodActivity.class);
        ActivityController<VodActivity> controller = Robolectric.buildActivity(VodActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(!controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    /** Launches room 12345678 in the mode, as the course screens do, and checks the screen it starts. */
    public static Intent launch(LiveMode mode, Class<? extends Activity> screen) {
        // A bare host activity plays the part of the course screen that calls the launcher.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InitParam param = new InitParam();
        param.setDomain("127.0.0.1");
        param.setNumber("12345678");
        param.setNickName("teacher");
        param.setServiceType(ServiceType.WEBCAST);
        GSLiveConfig config = new GSLiveConfig();
        config.setLiveMode(mode);
        // The launcher picks the screen from the configured mode. For example,
        // PUBLISH_PURE_VIDEO_LANDSCAPE leads to PureVideoLiveActivity, as checked below.
        LiveRoomLauncher.launchRoom(host, param, config, 0);
        Intent intent = started(host);
        // The test fails here if the launcher chose a different screen for the mode.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Leaves the room by back and the exit dialog's button; the finished room is then destroyed, as Android does, which drops its subscriptions. */
    public static void leave(ActivityController<? extends Activity> room) {
        // Back opens the room's exit dialog instead of finishing the room straight away.
        room.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric does not destroy a finishing activity by itself, so the controller takes it
        // through pause, stop and destroy.
        room.pause().stop().destroy();
    }

    /** The device turns ("+land" or "+port"); the room takes the turn itself and stays the same activity. */
    public static void turn(ActivityController<? extends Activity> room, String qualifiers) {
        Activity turned = room.get();
        // The qualifiers change the device configuration, for example "+land" turns it to
        // landscape.
        RuntimeEnvironment.setQualifiers(qualifiers);
        // configurationChange recreates the activity unless the activity handles the change
        // itself. The assertSame below therefore fails if the room was rebuilt.
        room.configurationChange(turned.getResources().getConfiguration());
        assertSame(turned, room.get());
        // A frame lays out the turned screen before callers measure it.
        LiveRoomJobsTest.frame();
    }

    /** Opens the room screen the launcher picks for the mode, checks it joined, and leaves by back and exit. */
    /** Joins, finds each of these labels on the room's screen, and leaves. */
    private void joinsAndLeaves(LiveMode mode, Class<? extends Activity> screen, int... labels) {
        // Builds whatever screen launch found for the mode.
        Activity room = Robolectric.buildActivity(screen, launch(mode, screen)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(RtLiveRoom.getInstance().getRtSdk().isJoined());
        // Both callers pass no labels, so for them the loop is skipped and only the join and the
        // leave are checked.
        for (int label : labels) {
            assertTrue(room.getString(label), PersonalTab.shows(room, room.getString(label)));
        }
        // Same exit path as leave, but there is no controller here, so the activity is not
        // destroyed.
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(RtLiveRoom.getInstance().getRtSdk().isJoined());
    }

    @Test
    public void publishesAPortraitPureVideoLive() {
        joinsAndLeaves(LiveMode.PUBLISH_PURE_VIDEO_PORTRAIT, PortraitLiveActivity.class);
    }

    @Test
    public void publishesALandscapePureVideoLive() {
        joinsAndLeaves(LiveMode.PUBLISH_PURE_VIDEO_LANDSCAPE, PureVideoLiveActivity.class);
    }

    /**
     * On a pad the document fills the left, the video sits at the top right with the chat and
     * question tabs under it: a tap on the chat field opens the typing bar, its labelled send puts
     * the message in the room's chat; the top bar's back picture leaves.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void watchesOnAPadInItsOwnScreen() {
        PadReceiverActivity room = Robolectric.buildActivity(PadReceiverActivity.class,
                launch(LiveMode.WATCH, PadReceiverActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(RtLiveRoom.getInstance().getRtSdk().isJoined());
        LiveRoomJobsTest.frame();
        View chatTab = room.findViewById(R.id.tv_tab_chat);
        // A height above zero proves the chat tab was laid out, not just present in the view tree.
        assertTrue(PersonalTab.shows(room, room.getString(R.string.live_tab_chat)) && chatTab.getHeight() > 0);
        int[] tab = new int[2];
        int[] video = new int[2];
        chatTab.getLocationInWindow(tab);
        room.findViewById(R.id.relRight).getLocationInWindow(video);
        // The tab's top in the window is at or below the bottom of the video box, so the tabs sit
        // under the video.
        assertTrue(tab[1] >= video[1] + room.findViewById(R.id.relRight).getHeight());
        // Touching the chat field opens the typing bar as a dialog. The field and the send button
        // are then looked up in that dialog's window.
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.chat_content_edt));
        View bar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) bar.findViewById(R.id.chat_content_edt)).setText("hello from the pad");
        PersonalTab.shown(bar, room.getString(R.string.gl_chat_send)).performClick();
        ShadowLooper.idleMainLooper();
        // The message sent must be the last one in the SDK's public chat list and must also show
        // in the room.
        java.util.List<ChatMsg> chats = RtLiveRoom.getInstance().getRtSdk().getPublicChats();
        assertEquals("hello from the pad", chats.get(chats.size() - 1).getContent());
        assertTrue(PersonalTab.shows(room, "hello from the pad"));
        // the question tab brings the questions over the chat, above the bar
        LiveRoomJobsTest.click(room.findViewById(R.id.tv_tab_qa));
        assertTrue(PersonalTab.shows(room, room.getString(R.string.gl_qa_no_qa)));
        // the more picture opens the labelled entries; settings switches background play
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.imgMore));
        LiveRoomJobsTest.click(PersonalTab.find(room.findViewById(R.id.pad_more_ly), room.getString(R.string.gl_setting)));
        View backgroundPlay = room.findViewById(R.id.pad_enable_brackgroun_play_iv);
        // The preference is read with a default of true, the same default used after the toggle,
        // so the check holds whether or not the preference was stored before.
        boolean playing = WebcastPrefs.getInstance().getBooleanOrDefault("glive.enable.backgroud.play", true);
        LiveRoomJobsTest.touch(room, PersonalTab.find(backgroundPlay, room.getString(R.string.gl_setting_background_play)));
        // A single touch on the labelled switch flips the stored value.
        assertEquals(!playing, WebcastPrefs.getInstance().getBooleanOrDefault("glive.enable.backgroud.play", true));
        room.findViewById(R.id.pad_more_left).performClick();
        ImageView back = room.findViewById(R.id.imgBack);
        assertNotNull(back.getDrawable());
        // The back picture is touched after the more panel's pad_more_left has been clicked.
        LiveRoomJobsTest.touch(room, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(RtLiveRoom.getInstance().getRtSdk().isJoined());
    }

    /**
     * The pad room, reached by the launcher's pad branch on a large landscape screen, takes the
     * device's turn to portrait and back itself and still shows its chat: its tip panel stacks
     * the sponsor panel below the cover in portrait and lays it beside it, 330dp wide, in landscape.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void padRoomTakesTheTurnBothWays() {
        ActivityController<PadReceiverActivity> controller = Robolectric.buildActivity(PadReceiverActivity.class,
                launch(LiveMode.WATCH, PadReceiverActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        // The screen starts in landscape under xlarge-land, so the first turn goes to portrait and
        // the second one comes back.
        PadReceiverActivity room = controller.get();
        View tips = room.findViewById(R.id.gs_reward_root_view);
        View cover = room.findViewById(R.id.gs_view_cover);
        View sponsor = room.findViewById(R.id.gs_ll_sponsor);
        turn(controller, "+port");
        assertTrue(PersonalTab.shows(room, room.getString(R.string.live_tab_chat)));
        // In portrait the tip panel is vertical. The cover fills the width and has zero height,
        // which is its size along the layout's axis, and the sponsor panel sits below it at its
        // own height.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) tips).getOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, cover.getLayoutParams().width);
        assertEquals(0, cover.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sponsor.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, sponsor.getLayoutParams().height);
        turn(controller, "+land");
        assertTrue(PersonalTab.shows(room, room.getString(R.string.live_tab_chat)));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) tips).getOrientation());
        // In landscape the axis is horizontal, so the cover's zero size moves to its width. The
        // sponsor panel fills the height at a fixed 330dp converted to pixels.
        assertEquals(0, cover.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, cover.getLayoutParams().height);
        assertEquals(GenseeUtils.dpToPx(room, 330f), sponsor.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sponsor.getLayoutParams().height);
        leave(controller);
    }

    /** The teacher turns the room's chat off: the pad's typing bar then opens with the chat-off tip in place of its field. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void padTypingBarShowsChatOffOnceTheTeacherTurnsChatOff() {
        ActivityController<PadReceiverActivity> controller = Robolectric.buildActivity(PadReceiverActivity.class,
                launch(LiveMode.WATCH, PadReceiverActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        PadReceiverActivity room = controller.get();
        // Mode 0 turns the room's chat off before the typing bar is opened.
        RtLiveRoom.getInstance().getRtSdk().setChatMode(0);
        ShadowLooper.idleMainLooper();
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.chat_content_edt));
        ShadowLooper.idleMainLooper();
        View bar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(PersonalTab.shown(bar, room.getString(R.string.gl_chat_unenable)));
        // The bar's field is hidden while the chat-off tip shows.
        assertFalse(bar.findViewById(R.id.chat_content_edt).isShown());
        // Chat goes back to mode 1 before the dialog closes and the room is left.
        RtLiveRoom.getInstance().getRtSdk().setChatMode(1);
        ShadowDialog.getLatestDialog().dismiss();
        leave(controller);
    }

    @Test
    public void aboutOpensFromThePureVideoRoomAndGoesBack() {
        Activity room = Robolectric.buildActivity(PureVideoLiveActivity.class,
                launch(LiveMode.PUBLISH_PURE_VIDEO_LANDSCAPE, PureVideoLiveActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        room.findViewById(R.id.iv_about_us).performClick();
        // The About screen's intent is taken from the started queue. The room is left first, and
        // the screen is built from that intent afterwards.
        Intent aboutIntent = started(room);
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        Activity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        String version = ((TextView) about.findViewById(R.id.about_tip_tv)).getText().toString();
        // The version line must contain " V".
        assertTrue(version, version.contains(" V"));
        View sharePop = about.findViewById(R.id.about_pop_share_ly);
        // The scan picture shows the share pop-up, and its close picture hides it again by setting
        // it to GONE.
        about.findViewById(R.id.about_scan_iv).performClick();
        assertEquals(View.VISIBLE, sharePop.getVisibility());
        about.findViewById(R.id.about_pop_share_close_iv).performClick();
        assertEquals(View.GONE, sharePop.getVisibility());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
