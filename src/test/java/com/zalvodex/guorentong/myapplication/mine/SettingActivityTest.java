/*
 * Drives the personal tab's settings, help centre and notice pages through the app's own
 * activities under Robolectric, against a fake server held by the rule. Each test builds a
 * PersonalTab over that rule, opens it and taps through by visible labels. It then checks what the
 * screens show, which intents or services they start, or what the app stored. Data a test needs is
 * added to the server's store before the tab is opened. The static tap guard is reset before every
 * test.
 */
package com.zalvodex.guorentong.myapplication.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.notice.NoticeActivity;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.util.ApiUrls;
import app.util.DoubleClickGuard;

/** The personal tab's own entries: settings, about us, help centre and its robot, the notice page with its unread messages and to-do list. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * A fresh fake server for each test; its store is what the tests seed and what the screens are
     * expected to show.
     */
    @Rule
    public ServerRule platform = new ServerRule();

    /** The settings' double-tap guard outlives a test: each test's first tap comes as a new visit's. */
    @Before
    public void forgetTheLastTap() {
        // Without this reset, the first tap in a test would be measured against a tap left over
        // from an earlier test, and the guard could swallow it.
        DoubleClickGuard.lastClickTime = 0;
    }

    @Test
    public void playbackOverMobileDataTurnedOnInTheSettingsIsKept() {
        // PersonalTab wraps the rule; tap(label, type) presses the labelled entry and hands back
        // the activity it started, here the settings.
        PersonalTab tab = new PersonalTab(platform);
        tab.open();
        SettingActivity settings = tab.tap(tab.main.getString(R.string.setting), SettingActivity.class);
        // Each row says what it does, below the title.
        for (int label : new int[] {R.string.account_manager, R.string.allowed_mobile, R.string.clear_cache,
                R.string.server_agreement, R.string.privacy_policy, R.string.about_us, R.string.update_version, R.string.signout_login}) {
            // The label's own text is the failure message, so a missing row is named in the
            // report.
            assertTrue(settings.getString(label), PersonalTab.shows(settings, settings.getString(label)));
        }
        // Read first so the test passes from either starting value: one tap on the switch must
        // flip it, false to true or true to false.
        boolean before = User.getInstance().getVideoStatus(settings);

        settings.findViewById(R.id.sh_allowed_mobile).performClick();

        // Reading the stored value again, rather than the switch, shows that the change was kept.
        assertEquals(!before, User.getInstance().getVideoStatus(settings));
    }

    @Test
    public void aboutUsShowsTheAppsNameAndVersion() {
        PersonalTab tab = new PersonalTab(platform);
        tab.open();
        SettingActivity settings = tab.tap(tab.main.getString(R.string.setting), SettingActivity.class);
        ((android.view.View) PersonalTab.shown(settings.getWindow().getDecorView(), settings.getString(R.string.about_us)).getParent()).performClick();
        // The label's parent, the row, is what gets clicked; next() then returns the activity that
        // the settings screen started.
        AboutUsActivity about = PersonalTab.next(settings, AboutUsActivity.class);

        assertEquals(about.getString(R.string.app_name), about.mTvAppName.getText().toString());
        // Only the leading "v" is checked, so the test does not depend on the build's version
        // name.
        assertTrue(about.mTvVersion.getText().toString().startsWith("v"));
    }

    @Test
    public void anUpdateFromTheSettingsDownloadsTheNewVersionOnceStorageIsGranted() {
        // A newer version entry is seeded before the app asks. "99.0" is what the download intent
        // must carry at the end, and the download URL points back at the fake server.
        java.util.Map<String, Object> newest = new java.util.HashMap<>();
        newest.put("versionName", "99.0");
        newest.put("downloadUrl", platform.server.baseUrl() + "/app.apk");
        newest.put("updateInstall", 1);
        platform.server.store.list("appVersions").add(newest);
        PersonalTab tab = new PersonalTab(platform);
        tab.open();
        SettingActivity settings = tab.tap(tab.main.getString(R.string.setting), SettingActivity.class);
        PersonalTab.shown(settings.getWindow().getDecorView(), settings.getString(R.string.update_version)).performClick();
        // The version check answers asynchronously, so the test waits until the fragment tagged
        // UpdateDialog exists before reaching into its view.
        ServerRule.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        android.view.View update = ((androidx.fragment.app.DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog")).getView();
        PersonalTab.find(update, settings.getString(R.string.update_immediately)).performClick();
        // not on wifi: the member goes on
        PersonalTab.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.go_on)).performClick();
        // the app says why it needs storage, then asks the system; the member grants it there
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so that the permission request made after the
        // explanation is recorded before it is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        String[] asked = Shadows.shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        Shadows.shadowOf(settings.getApplication()).grantPermissions(asked);
        // The result is delivered by hand with request code 1; each 0 is Android's
        // PERMISSION_GRANTED.
        settings.onRequestPermissionsResult(1, asked, new int[] {0, 0});

        // The grant should lead to a started service. Its intent carries the version bean under
        // the bundle "update" and key "downloadApp", and that bean's version name must be the
        // seeded 99.0.
        android.content.Intent download = Shadows.shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals("99.0", download.getBundleExtra("update").<com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean.DataBean.VoBean>getParcelable("downloadApp").getVersionName());
    }

    @Test
    public void theHelpCentreOpensThePlatformsCommonProblems() {
        PersonalTab tab = new PersonalTab(platform);
        tab.open();
        HelpCenterActivity help = tab.tap(tab.main.getString(R.string.help_center), HelpCenterActivity.class);

        WebView page = PersonalTab.findWebView(help.getWindow().getDecorView());
        // The help page's web view must have loaded exactly the URL that ApiUrls builds for this
        // context.
        assertEquals(ApiUrls.getInstance().commonProblemUrl(help), Shadows.shadowOf(page).getLastLoadedUrl());
        // The unit name travels as an intent extra; the test expects the member's unit, First
        // school.
        assertEquals("First school", help.getIntent().getStringExtra("unitNames"));
    }

    @Test
    public void theOnlineServiceOpensTheRobotChatWithTheMembersDetails() {
        PersonalTab tab = new PersonalTab(platform);
        tab.open();
        HelpCenterActivity help = tab.tap(tab.main.getString(R.string.help_center), HelpCenterActivity.class);
        // the row as a user finds it, by its label
        ((android.view.View) PersonalTab.shown(help.getWindow().getDecorView(), "在线客服").getParent()).performClick();
        RobotActivity robot = PersonalTab.next(help, RobotActivity.class);

        // The chat URL carries the member's details as query parameters. The unit name is
        // Uri-encoded, so "First school" appears as First%20school, while the phone appears as is.
        String chat = Shadows.shadowOf(PersonalTab.findWebView(robot.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(chat, chat.contains("custom_field_2=" + android.net.Uri.encode("First school")));
        assertTrue(chat, chat.contains("PHONE=13800000000"));
    }

    @Test
    public void theNoticePageCountsTheUnreadMessagesAndListsTheMembersToDos() {
        PersonalTab tab = new PersonalTab(platform);
        tab.returningToUnitOfCategory("c1");
        // Two to-dos for this member. t1 has readFlag 1 and the larger createTime; t2 has readFlag
        // 0 and the smaller. So t1 is both the latest and the only one the count below takes in.
        tab.add("mine.todos", "id", "t1", "userId", tab.member.id, "content", "Hand in the lesson plan", "readFlag", 1, "createTime", 1765000000000L);
        tab.add("mine.todos", "id", "t2", "userId", tab.member.id, "content", "Mark the homework", "readFlag", 0, "createTime", 1764000000000L);
        // Three system messages with readFlag 1, 1 and 0; the count asserted below is 2, the two
        // flagged 1.
        for (int read : new int[] {1, 1, 0}) {
            tab.add("mine.systemMessages", "userId", tab.member.id, "content", "Class starts Monday", "readFlag", read, "createTime", 1765000000000L);
        }
        tab.open();
        // The tab loads the system messages asynchronously. Waiting for its data keeps the notice
        // page from being opened before there is a count to pass on.
        ServerRule.waitFor(() -> tab.fragment().getSystemMessageData() != null);
        // the header's message entry, by what it shows
        String label = tab.main.getString(R.string.message_notice);
        assertTrue(PersonalTab.shows(tab.main, label));
        ((android.view.View) PersonalTab.find(tab.main.getWindow().getDecorView(), label).getParent()).performClick();
        NoticeActivity notice = PersonalTab.next(tab.main, NoticeActivity.class);
        // the unread system messages the personal tab counted, beside their label
        TextView messages = notice.findViewById(R.id.tvMessageCount);
        assertTrue(PersonalTab.shows(notice, notice.getString(R.string.notice_system_messages)));
        assertTrue(messages.isShown());
        assertEquals("2", messages.getText().toString());
        // the notice page sums up the unread to-dos: the latest one and how many
        ServerRule.waitFor(() -> PersonalTab.shows(notice, "Hand in the lesson plan"));
        assertTrue(PersonalTab.shows(notice, "Hand in the lesson plan"));
        TextView count = notice.findViewById(R.id.tvTodoCount);
        assertTrue(count.isShown());
        // One to-do flagged 1 gives "1", and the summary shows t1's text because its createTime is
        // the newer of the two.
        assertEquals("1", count.getText().toString());
        // and lists the system messages below, each row with its text
        ServerRule.waitFor(() -> PersonalTab.shows(notice, "Class starts Monday"));
        assertTrue(PersonalTab.shows(notice, "Class starts Monday"));
        // the to-do summary, under its label, opens the list
        android.view.View todoLabel = PersonalTab.shown(notice.getWindow().getDecorView(), notice.getString(R.string.todo_things));
        // The label sits two levels inside llTodo, so the click goes to that container, which
        // opens the list.
        assertEquals(notice.findViewById(R.id.llTodo), todoLabel.getParent().getParent());
        notice.findViewById(R.id.llTodo).performClick();
        TodoListActivity todos = PersonalTab.next(notice, TodoListActivity.class);
        // The list loads from the server after the activity starts, so the test waits for its
        // first row before asserting.
        ServerRule.waitFor(() -> PersonalTab.shows(todos, "Hand in the lesson plan"));

        assertTrue(PersonalTab.shows(todos, "Hand in the lesson plan"));
        // Each row as high as its text: the second shows below the first.
        assertTrue(PersonalTab.shows(todos, "Mark the homework"));
    }
}
