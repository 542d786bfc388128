/*
 * Robolectric tests of the main screen against the server rule. Each test seeds the rule's Store
 * with an account and rows, stores a token issued for that account, builds MainActivity and waits
 * on the server's answers before asserting. tapTab is the shared way to switch tabs: it checks the
 * navigation bar's place and the tab's state, clicks, and idles the looper so the newly shown page
 * lays out. next drains started intents until one of the wanted class appears. The rows put into
 * the store decide what each tab must show, so changing a row's fields changes the expected text.
 */
package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.FirstPageFragment;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectListFragment;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.ApiUrls;
import server.Store;

/** The main screen: its tabs switch and each shows what the server holds for the account; the home's links open what they name. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test reads serverRule.server.store to add rows, and all the seeding comes before
     * buildActivity, so the screen's first requests find it.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Taps a tab as a user does: the tabs' bar sits at the screen's bottom, the tab inside it, shown, labelled and enabled. */
    static void tapTab(MainActivity screen, RadioButton tab) {
        // android.R.id.content is the frame holding the activity's layout; its window position and
        // height give the bottom edge the tab bar must share.
        View content = screen.findViewById(android.R.id.content);
        int[] bar = new int[2];
        int[] page = new int[2];
        screen.rgNavigation.getLocationInWindow(bar);
        content.getLocationInWindow(page);
        assertTrue(screen.rgNavigation.getHeight() > 0);
        // The bar's bottom must equal the content's bottom. For example, with the content at y 0
        // and 1000 tall, a bar 60 tall must sit at y 940.
        assertEquals(page[1] + content.getHeight(), bar[1] + screen.rgNavigation.getHeight());
        // The tab must be a direct child of rgNavigation, so wrapping it in another layout would
        // fail here.
        assertEquals(screen.rgNavigation, tab.getParent());
        assertTrue(tab.isShown() && tab.isEnabled() && tab.getWidth() > 0 && tab.getText().length() > 0);
        tab.performClick();
        // a frame passes, so the page the tab shows is laid out
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Checked is read only after the idle, so a tab whose check is applied in a posted step
        // still passes.
        assertTrue(tab.isChecked());
    }

    @Test
    public void theTabsSwitchAndShowTheAccountsStudyToDoMineAndHome() {
        Store store = serverRule.server.store;
        // The token later issued for this account is what ties the screen's requests to these
        // rows.
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        account.extra.put("nickname", "小明");
        // a questionnaire for the account: the study tab shows its questionnaire tab
        Map<String, Object> questionnaire = new LinkedHashMap<>();
        questionnaire.put("userName", "student");
        // The questionnaire row is matched by userName, while the to-do below is matched by the
        // account's id.
        store.list("open.questionnaires").add(questionnaire);
        // an unread to-do: the study tab shows it in its notice
        Map<String, Object> todo = new LinkedHashMap<>();
        todo.put("userId", account.id);
        todo.put("content", "本周作业待提交");
        todo.put("readFlag", 1);
        todo.put("hyperlink", "{}");
        store.list("mine.todos").add(todo);
        // The token goes into the app's storage through User before MainActivity is built, so its
        // first requests carry it.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudyFragment study = (StudyFragment) screen.getSupportFragmentManager().findFragmentByTag("StudyFragment");
        // The tab count reaches 4 only once the questionnaire answer is applied. Index 3 is that
        // fourth tab, whose title is asserted next.
        ServerRule.waitFor(() -> study.slTab.getTabCount() == 4);
        assertEquals(4, study.slTab.getTabCount());
        assertEquals("问卷", study.slTab.getTitleView(3).getText().toString());
        // The popup exists only after the to-do answer, so the null check must come before
        // isShowing.
        ServerRule.waitFor(() -> study.popupWindow != null && study.popupWindow.isShowing());
        assertEquals("本周作业待提交", ((TextView) study.popupWindow.getContentView().findViewById(R.id.tvNotice)).getText().toString());

        assertEquals(screen.getString(R.string.main_tab_study), screen.rbStudy.getText().toString());
        // The study tab is checked with no tap, so the screen opens on it; a zero-height pager
        // would mean its page got no space.
        assertTrue(screen.rbStudy.isChecked() && study.getView().isShown() && study.vpStudy.getHeight() > 0);
        tapTab(screen, screen.rbMine);
        // tvAccount may not exist until the mine page is inflated, hence the null check before
        // reading its text. contentEquals compares the CharSequence without converting it.
        ServerRule.waitFor(() -> screen.findViewById(R.id.tvAccount) != null
                && "小明".contentEquals(((TextView) screen.findViewById(R.id.tvAccount)).getText()));
        assertEquals("小明", ((TextView) screen.findViewById(R.id.tvAccount)).getText().toString());
        // The same study fragment object is still found and reports hidden, so switching tabs
        // hides it rather than removing it.
        assertTrue(study.isHidden());
        assertTrue(screen.findViewById(R.id.tvAccount).isShown());

        tapTab(screen, screen.rbHome);
        // The home fragment is looked up by tag only once it exists, because it appears after the
        // home tab is shown.
        ServerRule.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("FirstPageFragment") != null);
        FirstPageFragment home = (FirstPageFragment) screen.getSupportFragmentManager().findFragmentByTag("FirstPageFragment");
        // The home web view's last load must be exactly h5Host, with nothing appended.
        assertEquals(ApiUrls.h5Host, org.robolectric.Shadows.shadowOf(home.webView).getLastLoadedUrl());
        assertEquals(MainActivity.TAB_HOME, MainActivity.currentTab);
        // Robolectric's web view keeps no frame of its own; its measure is what the page gives it
        assertTrue(home.webView.isShown() && home.webView.getMeasuredHeight() > 0);
    }

    /** The next screen started of the given class (the main screen starts others of its own). */
    private static Intent next(Class<?> screen) {
        // A one-slot array lets the lambda hand its result out, since a lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        ServerRule.waitFor(() -> {
            // Intents are read from the application's shadow, not the activity's, and each call
            // takes one off the queue, so intents of other classes are dropped while looking.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (started != null && !screen.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            found[0] = started;
            // Returning false leaves the wait unmet while no intent of the class has been queued
            // yet.
            return started != null;
        });
        return found[0];
    }

    @Test
    public void theHomesCourseAndStudioLinksOpenTheOpenCourseAndTheStudio() {
        Store store = serverRule.server.store;
        // The token is issued and stored before MainActivity is built, so the home's requests
        // carry it.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(),
                store.issueToken(store.addAccount("student", "secret", "13800000000")));
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", "c1");
        course.put("name", "Open course one");
        store.list("open.courses").add(course);
        Map<String, Object> studio = new LinkedHashMap<>();
        studio.put("id", "s1");
        studio.put("insName", "Studio one");
        store.list("open.studios").add(studio);

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(screen, screen.rbHome);
        ServerRule.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("FirstPageFragment") != null);
        FirstPageFragment home = (FirstPageFragment) screen.getSupportFragmentManager().findFragmentByTag("FirstPageFragment");
        // the links as the home page's taps hand them to its web view client
        WebViewClient links = shadowOf(home.webView).getWebViewClient();
        // The id after detailCourse must arrive unchanged as the openClassId extra of the open
        // course screen.
        links.shouldOverrideUrlLoading(home.webView, "haleyaction://detailCourse?id=c1");
        assertEquals("c1", next(OpenCourseDescActivity.class).getStringExtra("openClassId"));
        // Likewise detailGzs with id s1 must start the studio screen with studioId s1; next skips
        // any other intents started in between.
        links.shouldOverrideUrlLoading(home.webView, "haleyaction://detailGzs?id=s1");
        assertEquals("s1", next(StudioDescH5Activity.class).getStringExtra("studioId"));
    }

    @Test
    public void theStudyTabListsTheAccountsProjectsInProgress() {
        Store store = serverRule.server.store;
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        // 301 finished and 302 running are the account's; 303 runs for others only
        String[][] projects = {{"301", "2", "student"}, {"302", "1", "student"}, {"303", "1", "other"}};
        for (String[] p : projects) {
            Map<String, Object> project = new LinkedHashMap<>();
            project.put("id", p[0]);
            project.put("progressState", p[1]);
            project.put("orgName", "培训学院 " + p[0]);
            store.list("project.projects").add(project);
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("projectId", p[0]);
            member.put("classId", "7");
            member.put("userName", p[2]);
            // Membership is a separate list keyed by projectId, so a project with no member row
            // for student is not the account's.
            store.list("project.members").add(member);
        }
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudyFragment study = (StudyFragment) screen.getSupportFragmentManager().findFragmentByTag("StudyFragment");
        ProjectListFragment list = (ProjectListFragment) study.projectListFragment;
        // The list starts empty, so any entry means the answer has been applied.
        ServerRule.waitFor(() -> !list.projects.isEmpty());
        // the list opens on the projects in progress, as its filters above it say
        assertTrue(PersonalTab.shows(screen, "我的项目") && PersonalTab.shows(screen, "学习中"));
        assertEquals(1, list.projects.size());
        // The id is read back as a long, hence 302L against the string "301"-style ids stored in
        // the rows.
        assertEquals(302L, list.projects.get(0).getId());
        assertEquals("培训学院 302", list.projects.get(0).getOrgName());
    }
}
