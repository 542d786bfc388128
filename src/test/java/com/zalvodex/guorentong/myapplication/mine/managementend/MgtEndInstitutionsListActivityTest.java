/*
 * Each test seeds institutions, projects, members and study records through its own PersonalTab,
 * opens the personal tab and taps the management workbench, which lists only the institutions the
 * member manages. home() continues from that list into the Teacher college home, so a test using
 * it must first seed an institution of that name managed by the member. The tests then work
 * through the home's tabs: the member's own tab, the published projects, the statistics with their
 * finances and year picker, and a project's publishing and details. tapBack, slidesToShow and
 * assertLabelled are the shared checks of layout and navigation, and none of them keeps state
 * between calls.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * Management end, opened from the personal tab: the institutions the member manages, then one's
 * home, whose projects are published and open to their information and figures.
 */
@RunWith(RobolectricTestRunner.class)
public class MgtEndInstitutionsListActivityTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh rule and seeds its
     * own data.
     */
    @Rule
    public ServerRule platform = new ServerRule();

    @Test
    public void aManagedInstitutionOpensItsManagementHome() {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.institutions", "id", "org1", "managerId", tab.member.id, "insName", "Teacher college", "type", "0");
        // This institution has another manager, so it must stay off the list.
        tab.add("mine.institutions", "id", "org2", "managerId", "someone else", "insName", "Other college", "type", "0");
        tab.open();
        MgtEndInstitutionsListActivity list = tab.tap(tab.main.getString(R.string.management_workbench), MgtEndInstitutionsListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Teacher college"));
        assertFalse(PersonalTab.shows(list, "Other college"));

        ((View) PersonalTab.find(list.getWindow().getDecorView(), "Teacher college").getParent()).performClick();
        ManagementendHomeMainActivity home = PersonalTab.next(list, ManagementendHomeMainActivity.class);

        // The home learns its institution from the orgId extra, which is the id of the tapped row.
        assertEquals("org1", home.getIntent().getStringExtra("orgId"));
        // The home opens with the project fragment already placed in its container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MgtEndProjectFragment);
        // the home's back picture leaves it
        tapBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theOwnTabShowsTheMemberAndLeavesForTheAppsHome() {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.institutions", "id", "org1", "managerId", tab.member.id, "insName", "Teacher college", "type", "0");
        // home() needs the Teacher college row seeded just above.
        ManagementendHomeMainActivity home = home(tab);

        assertTrue(PersonalTab.shows(home, "我的"));
        PersonalTab.find(home.getWindow().getDecorView(), "我的").performClick();
        // Waiting for the leave label shows that the member's tab has loaded before its texts are
        // checked.
        ServerRule.waitFor(() -> PersonalTab.shows(home, home.getString(R.string.mgt_end_leave)));
        assertTrue(PersonalTab.shows(home, "member"));
        ((View) PersonalTab.find(home.getWindow().getDecorView(), home.getString(R.string.mgt_end_leave)).getParent()).performClick();
        // Leaving the management end must start the app's main screen next.
        PersonalTab.next(home, com.zalvodex.guorentong.myapplication.MainActivity.class);
    }

    /** The personal tab's management workbench, then the home of the institution Teacher college. */
    private static ManagementendHomeMainActivity home(PersonalTab tab) {
        // The tab must be opened only after all seeding is done, since home() is called after each
        // test has added its data.
        tab.open();
        MgtEndInstitutionsListActivity list = tab.tap(tab.main.getString(R.string.management_workbench), MgtEndInstitutionsListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Teacher college"));
        ((View) PersonalTab.find(list.getWindow().getDecorView(), "Teacher college").getParent()).performClick();
        return PersonalTab.next(list, ManagementendHomeMainActivity.class);
    }

    /** Taps the back picture, found by its label on the laid-out screen. */
    private static void tapBack(android.app.Activity screen) {
        // Called only for its side effect of laying the screen out, with the result ignored, so
        // the back picture has a real height to check.
        PersonalTab.shows(screen, "");
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The back picture is found through its content description, the pa_back label, not
        // through any visible text; if nothing carries that label, get(0) throws and the test
        // fails.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.pa_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View back = found.get(0);
        // The picture must be visible, at least 48 pixels tall and actually drawn, so a tap on it
        // is one a user could make.
        assertTrue(back.isShown() && back.getHeight() >= 48 && ((android.widget.ImageView) back).getDrawable() != null);
        back.performClick();
    }

    @Test
    public void theHomesPublishedTabListsThePublishedProjects() {
        PersonalTab tab = new PersonalTab(platform);
        // The institution id is the text "77" and the projects give orgId as the number 77; both
        // must stand for the same institution.
        tab.add("mine.institutions", "id", "77", "managerId", tab.member.id, "insName", "Teacher college", "type", "0");
        // Only the first project has publishState "1", so only it should appear on the published
        // page.
        tab.add("mine.mgtProjects", "id", "301", "orgId", 77, "name", "Rural teachers", "publishState", "1", "state", "1", "trainTypes", "2");
        tab.add("mine.mgtProjects", "id", "302", "orgId", 77, "name", "Draft plan", "publishState", "0", "state", "0", "trainTypes", "1");
        ManagementendHomeMainActivity home = home(tab);

        // the tabs are named by the publish state each one lists
        com.flyco.tablayout.SlidingTabLayout tabs = home.findViewById(R.id.sl_tab_mh);
        // Title index 2 is the third tab, whose title must read 已发布.
        android.widget.TextView published = tabs.getTitleView(2);
        assertEquals("已发布", published.getText().toString());
        assertTrue(published.isShown());
        published.performClick();
        MgtEndProjectFragment projects = (MgtEndProjectFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The supplier is asked again on each call, because the pager may create the page's
        // fragment only after the tab is tapped; it picks the child fragment whose listType
        // argument is "1" and that already has a view.
        java.util.function.Supplier<View> page = () -> projects.getChildFragmentManager().getFragments().stream()
                .filter(f -> "1".equals(f.requireArguments().getString("listType"))).map(androidx.fragment.app.Fragment::getView)
                .filter(java.util.Objects::nonNull).findFirst().orElse(null);
        ServerRule.waitFor(() -> {
            PersonalTab.shows(home, "Rural teachers"); // lays the pages out
            // The page must exist and hold the project's row, not just show the name somewhere
            // else on the screen.
            return page.get() != null && PersonalTab.find(page.get(), "Rural teachers") != null;
        });
        assertTrue(PersonalTab.find(page.get(), "Rural teachers") != null);
        // The draft, with publishState "0", must not be on the published page.
        assertTrue(PersonalTab.find(page.get(), "Draft plan") == null);
    }

    @Test
    public void theStatisticsTabCountsTheYearsProjectsAndFinances() {
        PersonalTab tab = new PersonalTab(platform);
        // The year comes from the device clock so that the statistics, which work on the current
        // year, count 301 and 302 but not 303, which is a year older.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        tab.add("mine.institutions", "id", "77", "managerId", tab.member.id, "insName", "Teacher college", "type", "0");
        // All three projects share the provincial level, so they fall into the one row labelled
        // 省级.
        java.util.Map<String, Object> provincial = java.util.Map.of("paths", java.util.List.of("省级"));
        tab.add("mine.mgtProjects", "id", "301", "orgId", 77, "name", "Rural teachers", "projectYear", year, "levelNode", provincial,
                "maxPersonNum", 30, "budgetFlag", 1, "budgets", java.util.List.of(java.util.Map.of("name", "讲课费", "budget", "1000", "settlement", "1200")));
        tab.add("mine.mgtProjects", "id", "302", "orgId", 77, "name", "Head teachers", "projectYear", year, "levelNode", provincial, "maxPersonNum", 20);
        tab.add("mine.mgtProjects", "id", "303", "orgId", 77, "name", "Last year's plan", "projectYear", year - 1, "levelNode", provincial, "maxPersonNum", 90);
        // Members are seeded for the two projects of this year: two for 301 and one for 302.
        tab.add("project.members", "projectId", "301", "userName", "someone");
        tab.add("project.members", "projectId", "301", "userName", "someone else");
        tab.add("project.members", "projectId", "302", "userName", "a third one");
        ManagementendHomeMainActivity home = home(tab);

        // the year's provincial projects: the people planned and the trainees, each under its key
        PersonalTab.press(home, "统计");
        ServerRule.waitFor(() -> PersonalTab.shows(home, "省级"));
        android.view.View level = PersonalTab.find(home.getWindow().getDecorView(), "省级");
        // Climb from the level's name to its llItem row, so the figures checked are read from that
        // row only.
        while (level.getId() != R.id.llItem) {
            level = (android.view.View) level.getParent();
        }
        assertTrue(PersonalTab.find(level, home.getString(R.string.mgt_end_target_number)).isShown());
        // Planned people are summed over this year's projects: 30 + 20 = 50, while 303's 90 is
        // left out because it belongs to last year.
        assertEquals("50人", ((android.widget.TextView) level.findViewById(R.id.tvTargetNumber)).getText().toString());
        // Trainees are the seeded members of this year's projects: 2 in 301 + 1 in 302 = 3.
        assertEquals("3人", ((android.widget.TextView) level.findViewById(R.id.tvCompletedNumber)).getText().toString());
        assertTrue(PersonalTab.shows(home, "50人") && PersonalTab.shows(home, "3人"));

        // its finances: the budget overspent, and what the lecture fees settled
        com.flyco.tablayout.SlidingTabLayout tabs = home.findViewById(R.id.sl_tab_mhs);
        // Title index 1 is the second tab, the finance statistics.
        assertEquals("财务统计", tabs.getTitleView(1).getText().toString());
        assertTrue(tabs.getTitleView(1).isShown());
        tabs.getTitleView(1).performClick();
        // The lecture line settled 1200 against a budget of 1000, so the year shows as over
        // budget, by 1200 - 1000 = 200.
        slidesToShow(home, "超预算");
        assertTrue(PersonalTab.shows(home, "1000"));
        assertTrue(PersonalTab.shows(home, "200"));
        assertTrue(PersonalTab.shows(home, "讲课费") && PersonalTab.shows(home, "1200"));
    }

    /** Waits until the screen's pager, drawn as it slides to the page, shows this text. */
    private static void slidesToShow(android.app.Activity screen, String text) {
        // One canvas is made once and reused on every pass; the window is drawn onto it each time.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        ServerRule.waitFor(() -> {
            // Each pass moves the main looper on by 100 ms, so the pager's slide makes progress
            // before the screen is drawn and checked.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            screen.getWindow().getDecorView().draw(canvas);
            return PersonalTab.shows(screen, text);
        });
    }

    @Test
    public void anInstitutionsProjectIsPublishedAndOpensToItsFigures() {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.institutions", "id", "77", "managerId", tab.member.id, "insName", "Teacher college", "type", "0");
        // The project starts unpublished (publishState "0"), and its HTML content is later
        // expected to reach the details screen's WebView unchanged.
        java.util.Map<String, Object> project = tab.add("mine.mgtProjects", "id", "301", "orgId", 77, "name", "Rural teachers",
                "publishState", "0", "state", "1", "trainTypes", "2", "projectYear", 2026, "organizationType", 1,
                "startTime", 1767225600000L, "endTime", 1769904000000L, "content", "<p>Two weeks in village schools</p>");
        // One annex file, whose name the details screen must list.
        project.put("files", java.util.List.of(java.util.Map.of("name", "Plan.pdf", "fileUrl", "https://files.example/plan.pdf")));
        // a budget line under its budget and one over it, and the trainees' credits shown
        project.putAll(java.util.Map.of("budgetFlag", 1, "creditState", 1, "budgets", java.util.List.of(
                java.util.Map.of("name", "讲课费", "budget", "3000", "settlement", "2500"),
                java.util.Map.of("name", "场地费", "budget", "1000", "settlement", "1200"))));
        // Both members are in class 7, so the project counts two trainees.
        tab.add("project.members", "projectId", "301", "classId", "7", "userName", "someone");
        // the member, of 4 credits, earned two hours: an hour for each quarter of an hour studied of a course
        tab.add("project.members", "projectId", "301", "classId", "7", "userName", "member", "credit", 4);
        tab.add("project.stages", "id", "s1", "projectId", "301", "name", "Stage one", "items", java.util.List.of(java.util.Map.of(
                "id", "91", "type", 1, "title", "Courses", "assess", "60", "hourConfig", 1, "convertNum", 15, "convertHour", 1, "cumulativeHour", 0)));
        // The course runs 3600 seconds and the member's recorded progress is 1800 of them, which
        // the item's rule of an hour per 15 minutes turns into the two hours noted above.
        tab.add("project.courses", "id", "61", "itemId", "91", "name", "Village schools", "duration", 3600);
        tab.add("project.progress", "userName", "member", "courseId", "61", "playProgress", 1800.0);
        ManagementendHomeMainActivity home = home(tab);
        ServerRule.waitFor(() -> PersonalTab.shows(home, "Rural teachers"));
        View row = PersonalTab.find(home.getWindow().getDecorView(), "Rural teachers");
        // Climb to the child of the RecyclerView, so the row holds both the operate text and the
        // clickable body.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }

        // the unpublished project is published
        android.widget.TextView operate = row.findViewById(R.id.tvOperate);
        // An unpublished project offers 发布 as its action.
        assertEquals("发布", operate.getText().toString());
        operate.performClick();
        // Publishing asks for confirmation first, and the dialog's positive button carries the
        // request through.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The test watches the very map that tab.add returned, so the platform's change to
        // publishState shows up in it.
        ServerRule.waitFor(() -> "1".equals(project.get("publishState")));
        assertEquals("1", project.get("publishState"));

        // and opens to its information and its figures
        row.findViewById(R.id.clMgtEnd).performClick();
        MgtEndProjectDatails details = PersonalTab.next(home, MgtEndProjectDatails.class);
        ServerRule.waitFor(() -> PersonalTab.shows(details, "2026") && PersonalTab.shows(details, "线下培训"));
        assertLabelled(details, R.id.tvProjectYear, R.string.train_year_key);
        assertLabelled(details, R.id.tvTrainTypes, R.string.mgt_end_train_types);
        // a project that is not public hides its push-to-app row with its mark
        assertFalse(details.findViewById(R.id.tvPushApp).isShown());
        android.webkit.WebView content = details.findViewById(R.id.tvContent);
        // The content is loaded through loadDataWithBaseURL, and the shadow keeps the last such
        // call so its data can be compared.
        ServerRule.waitFor(() -> org.robolectric.Shadows.shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>Two weeks in village schools</p>", org.robolectric.Shadows.shadowOf(content).getLastLoadDataWithBaseURL().data);

        // an annex's "view details" hands its file on to be opened
        ServerRule.waitFor(() -> PersonalTab.shows(details, "Plan.pdf"));
        View annex = PersonalTab.find(details.getWindow().getDecorView(), details.getString(R.string.mgt_end_annex_preview));
        assertTrue(annex.isShown() && annex.isEnabled());
        annex.performClick();
        // No app on the test device takes the file, so this toast is the sign that the app tried
        // to hand the file on.
        assertEquals("没有可打开此文件的应用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // its figures tab, tapped by its name, shows the trainees, their average hours and credits
        assertTrue(PersonalTab.shows(details, "项目统计"));
        PersonalTab.find(details.getWindow().getDecorView(), "项目统计").performClick();
        // The figures are the pager's second page, index 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) details.findViewById(R.id.vp_mep)).getCurrentItem());
        slidesToShow(details, "讲课费");
        // Trainees are the two members seeded for project 301.
        assertEquals("2", ((TextView) details.findViewById(R.id.tvTraineesNumber)).getText().toString());
        // Average hours are 2 hours for the member and 0 for the other trainee, so (2 + 0) / 2 =
        // 1.0.
        assertEquals("1.0", ((TextView) details.findViewById(R.id.tvAverageHours)).getText().toString());
        // Average credits are 4 for the member and none for the other trainee, so (4 + 0) / 2 =
        // 2.0.
        assertEquals("2.0", ((TextView) details.findViewById(R.id.tvAverageCredits)).getText().toString());
        assertTrue(PersonalTab.shows(details, "1.0") && PersonalTab.shows(details, "2.0"));
        assertLabelled(details, R.id.tvTraineesNumber, R.string.mgt_end_trainees_number);
        assertLabelled(details, R.id.tvAverageHours, R.string.mgt_end_average_hours);
        assertLabelled(details, R.id.tvAverageCredits, R.string.mgt_end_average_credits);
        // the budget lines under their header
        TextView header = details.findViewById(R.id.tvrvMeps);
        assertEquals(details.getString(R.string.mgt_end_budget), header.getText().toString());
        // The header must be shown and end no lower than where the budget list begins.
        assertTrue(header.isShown() && header.getBottom() <= details.findViewById(R.id.rvMeps).getTop());
        // and each budget line: the lecture fees under budget with their balance, the venue over it by 200
        View lecture = (View) PersonalTab.find(details.getWindow().getDecorView(), "讲课费").getParent();
        // Lecture fees settled 2500 against a budget of 3000, so they stay under budget with a
        // balance of 3000 - 2500 = 500.
        assertTrue(PersonalTab.find(lecture, "未超预算") != null && PersonalTab.find(lecture, "结余") != null && PersonalTab.find(lecture, "500") != null);
        assertTrue(PersonalTab.find(lecture, details.getString(R.string.mgt_end_budget)) != null
                && PersonalTab.find(lecture, details.getString(R.string.mgt_end_settlement)) != null);
        View venue = (View) PersonalTab.shown(details.getWindow().getDecorView(), "场地费").getParent();
        // The venue settled 1200 against a budget of 1000, so it is over budget by 200.
        assertTrue(PersonalTab.find(venue, "超预算") != null && PersonalTab.find(venue, "200") != null);

        tapBack(details);
        assertTrue(details.isFinishing());
    }

    /** The figure shows on the laid-out screen with its label on its left. */
    private static void assertLabelled(android.app.Activity screen, int figure, int label) {
        // Lays the screen out first, so the widths and edges compared below are real.
        PersonalTab.shows(screen, "");
        View value = screen.findViewById(figure);
        // The label is looked for only beside the figure, under the figure's own parent.
        TextView key = PersonalTab.find((View) value.getParent(), screen.getString(label));
        // The label's text is the failure message; the label must end at or to the left of where
        // the figure begins.
        assertTrue(screen.getString(label), key != null && value.isShown() && value.getWidth() > 0 && key.getRight() <= value.getLeft());
    }

    /** The year picker as the statistics open it: its labelled cancel keeps the year unpicked, its confirm takes it. */
    @Test
    public void theStatisticsYearIsPickedOnTheLabelledConfirm() throws InterruptedException {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.institutions", "id", "org1", "managerId", tab.member.id, "insName", "Teacher college", "type", "0");
        ManagementendHomeMainActivity home = home(tab);
        PersonalTab.press(home, "统计");
        // Running the main looper lets the tap on the statistics tab take effect before the screen
        // is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        PersonalTab.shows(home, "统计"); // lays the statistics out

        // the year row under the statistics' tabs, asking for a year
        TextView year = home.findViewById(R.id.tvYear);
        // Before any pick, the year row shows only its hint asking for a year.
        assertTrue(year.isShown() && year.getHeight() > 0 && home.getString(R.string.mgt_end_pick_year).contentEquals(year.getHint()));
        year.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // cancel leaves the year unpicked
        View cancel = PersonalTab.shown(picker.getWindow().getDecorView(), home.getString(R.string.cancle));
        ((View) cancel.getParent()).performClick();
        assertFalse(picker.isShowing());
        // Cancelling leaves the year row empty.
        assertEquals(0, year.length());

        // Waits on the wall clock, not on the looper's clock, before the year row is tapped a
        // second time.
        Thread.sleep(850);
        year.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The picker is confirmed without its wheel being moved, so it takes the year it opened
        // on.
        PersonalTab.shown(again.getWindow().getDecorView(), home.getString(R.string.confirm_button)).performClick();
        assertFalse(again.isShowing());
        // That starting year is the current one, shown with the suffix 年.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", year.getText().toString());
        assertTrue(PersonalTab.shows(home, year.getText().toString()));
    }
}
