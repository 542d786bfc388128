/*
 * Opens the course lists of item 501 of the enrolled project through ProjectItems.open, with
 * courses written into the fake server's project.courses and related lists before each screen is
 * built. The list screen's intermediary count shows what has loaded. The elective offer,
 * SelectiveChooseActivity, is reached only through openOffer, from the intent the list started,
 * and its category or module panels are driven by pick. The last tests cover a course that is
 * refused on tap and a next page that comes back empty.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.DoubleClickGuard;

/** The required and elective course lists of a project item, opened from the project home. */
@RunWith(RobolectricTestRunner.class)
public class RequiredElectiveCourseActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Appends a course of item 501 lasting 600; tests that later index project.courses by position
     * count on the order of these calls.
     */
    private void course(String id, String name, boolean required) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("itemId", "501");
        c.put("name", name);
        c.put("required", required);
        c.put("duration", "600");
        serverRule.server.store.list("project.courses").add(c);
    }

    @Test
    public void requiredListShowsTheItemsCourses() {
        course("41", "党章学习", true);
        course("42", "廉政教育", true);
        course("43", "摄影入门", false);
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(501, "1", "必修课"));
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        // Two of the three stored courses are required, so a count of 2 shows the elective 43 was
        // left out of the required list.
        ServerRule.waitFor(() -> activity.intermediary.getItemCount() == 2);
        assertEquals(2, activity.intermediary.getItemCount());
        // the list fills the screen below its progress header, a row for each course with its name
        assertTrue(PersonalTab.shows(activity, "党章学习"));
        assertTrue(PersonalTab.shows(activity, "廉政教育"));
    }

    @Test
    public void theHeaderShowsTheMinutesStudiedOfTheItemsRequirement() {
        course("41", "党章学习", true);
        serverRule.server.store.list("project.courses").get(0).put("duration", "3600");
        // A duration of 3600 with a playProgress of 2700 gives the 45 minutes the header must
        // show; against the item's assess of 60 that is 45/60 = 75%.
        serverRule.server.store.list("project.progress").add(new LinkedHashMap<>(Map.of("userName", "student", "courseId", "41", "playProgress", 2700.0)));
        // the item asks an hour of study; three quarters of it are studied
        Map<String, Object> item = ProjectItems.item(501, "1", "必修课");
        item.put("assess", "60");
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, ProjectItems.open(serverRule, item)).setup().get();
        ServerRule.waitFor(() -> PersonalTab.shows(activity, "已完成：45分钟"));
        // Two seconds of main-looper time run whatever the header posted after the first text
        // appeared, before all three texts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        for (String text : new String[] {"考核要求：60分钟", "已完成：45分钟", "75%"}) {
            // The text is also the assertion's message, so a failure names the missing label.
            assertTrue(text, PersonalTab.shows(activity, text));
        }
    }

    /** Stores the electives 43 and 44 of item 501 and 45 of item 502, each with the given key's value; returns the courses. */
    private java.util.List<Map<String, Object>> electives(String key, String first, String second, String other) {
        // Courses 43, 44 and 45 land at indexes 0, 1 and 2; only 45 is then moved to item 502, so
        // it must stay out of whatever item 501 lists.
        course("43", "摄影入门", false);
        course("44", "书法欣赏", false);
        course("45", "园艺栽培", false);
        java.util.List<Map<String, Object>> courses = serverRule.server.store.list("project.courses");
        courses.get(2).put("itemId", "502");
        String[] values = {first, second, other};
        // Values go by index: electives("categoryId", "5", "6", "7") gives 43 category 5, 44
        // category 6 and 45 category 7.
        for (int i = 0; i < 3; i++) {
            courses.get(i).put(key, values[i]);
        }
        return courses;
    }

    @Test
    public void theElectiveListIsFilteredByACategoryOfTheItemsElectives() {
        electives("categoryId", "5", "6", "7");
        for (String[] c : new String[][] {{"5", "摄影"}, {"6", "书法"}, {"7", "园艺"}}) {
            serverRule.server.store.list("project.categories").add(new LinkedHashMap<>(Map.of("id", c[0], "name", c[1], "parentId", "0")));
        }
        // Only 43 and 44 are chosen by the student for item 501, which is why the list first waits
        // for two rows.
        for (String id : new String[] {"43", "44"}) {
            serverRule.server.store.list("project.chosen").add(new LinkedHashMap<>(Map.of("userName", "student", "itemId", "501", "courseId", id)));
        }
        Map<String, Object> item = ProjectItems.item(501, "2", "选修课");
        item.put("courseType", 2);
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, ProjectItems.open(serverRule, item)).setup().get();
        ServerRule.waitFor(() -> activity.intermediary.getItemCount() == 2);
        // the filter's label opens the panel of the item's categories (not a fast second tap after an earlier test's)
        DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(activity, activity.getString(R.string.all_textview));
        // The panel is a popup window, so it is found through the application's shadow once one
        // exists, not among the activity's views.
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pick(panel.findViewById(R.id.listview_father), "书法");
        // 园艺 could only come from category 7 of course 45 in item 502, so its absence shows the
        // panel holds just the categories of this item's electives.
        assertNull(PersonalTab.find(panel, "园艺"));
        // The son column's all under 书法 takes the whole category, leaving only 书法欣赏 of category 6.
        pick(panel.findViewById(R.id.listview_son), activity.getString(R.string.all_textview));
        ServerRule.waitFor(() -> activity.intermediary.getItemCount() == 1);
        assertTrue(PersonalTab.shows(activity, "书法欣赏"));
        assertFalse(PersonalTab.shows(activity, "摄影入门"));
    }

    @Test
    public void theOfferHoldsTheItemsElectivesFilteredByTheModulePickedOnItsPanel() {
        // By index, 43 and 45 get module 71 and 44 gets 72; 45 sits in item 502, so the offer
        // should hold only 43 and 44.
        electives("moduleId", "71", "72", "71");
        for (String[] m : new String[][] {{"71", "501", "摄影模块"}, {"72", "501", "书法模块"}, {"73", "502", "园艺模块"}}) {
            serverRule.server.store.list("project.modules").add(new LinkedHashMap<>(Map.of("id", m[0], "itemId", m[1], "name", m[2], "required", false)));
        }
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class,
                ProjectItems.open(serverRule, ProjectItems.item(501, "2", "选修课"))).setup().get();
        SelectiveChooseActivity chooser = openOffer(activity);
        // Waiting for at least two before the exact check lets a third course, if it arrived, fail
        // the assertion instead of ending the wait early.
        ServerRule.waitFor(() -> chooser.courseList.size() >= 2);
        assertEquals(2, chooser.courseList.size());
        assertFalse(PersonalTab.shows(chooser, "园艺栽培"));
        // the filter's label opens the panel of the item's modules
        PersonalTab.press(chooser, chooser.getString(R.string.all_textview));
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Module 73 is attached to item 502, so it must not appear on item 501's panel.
        assertNull(PersonalTab.find(panel, "园艺模块"));
        pick(panel.findViewById(R.id.listview_father), "摄影模块");
        ServerRule.waitFor(() -> chooser.courseList.size() == 1);
        assertTrue(PersonalTab.shows(chooser, "摄影入门"));
        assertFalse(PersonalTab.shows(chooser, "书法欣赏"));
        assertTrue(PersonalTab.shows(chooser, "摄影模块"));
    }

    @Test
    public void choosingElectivesListsThemAmongTheItemsCoursesWithTheirMinutes() {
        course("43", "摄影入门", false);
        course("44", "书法欣赏", false);
        // Durations of 1320 and 2100 seconds are 22 and 35 minutes, 57 together, short of the
        // item's assess of 60.
        serverRule.server.store.list("project.courses").get(0).put("duration", "1320");
        serverRule.server.store.list("project.courses").get(1).put("duration", "2100");
        // the item asks an hour of electives
        Map<String, Object> item = ProjectItems.item(501, "2", "选修课");
        item.put("assess", "60");
        Intent intent = ProjectItems.open(serverRule, item);
        ActivityController<RequiredElectiveCourseActivity> controller = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup();
        RequiredElectiveCourseActivity activity = controller.get();
        SelectiveChooseActivity chooser = openOffer(activity);
        ServerRule.waitFor(() -> chooser.courseList.size() == 2);
        // the offer fills the screen above its bar of chosen time and confirm button
        assertTrue(PersonalTab.shows(chooser, "摄影入门"));
        assertTrue(PersonalTab.shows(chooser, "书法欣赏"));
        assertTrue(PersonalTab.shows(chooser, chooser.getString(R.string.confirm)));
        // Nothing is chosen yet, so the bar starts at 0 of the 60 minutes asked.
        assertTrue(PersonalTab.shows(chooser, "已选0分钟/要求60分钟"));
        // each course's row is tapped where it shows: 22 and 35 minutes are chosen
        for (int i = 0; i < 2; i++) {
            // the screen as the user sees it after the last tap
            assertTrue(PersonalTab.shows(chooser, i == 0 ? "摄影入门" : "书法欣赏"));
            // Rows are taken by child index of the laid-out recycler, so each tap reaches a view
            // the user would see; find confirms it holds the expected course.
            View offered = ((RecyclerView) chooser.findViewById(R.id.recyclerView)).getChildAt(i);
            assertNotNull(PersonalTab.find(offered, i == 0 ? "摄影入门" : "书法欣赏"));
            // Resetting the static guard before each tap keeps the second row's click from being
            // dropped as a double click.
            DoubleClickGuard.lastClickTime = 0;
            offered.performClick();
        }
        // the selection bar tells the chosen minutes and lists the chosen courses on its sheet, and the choice is confirmed there
        View bar = chooser.findViewById(R.id.ll_course_time);
        // 22 + 35 = 57 minutes chosen against the 60 required.
        assertTrue(PersonalTab.shows(chooser, "已选57分钟/要求60分钟"));
        DoubleClickGuard.lastClickTime = 0;
        bar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bar opens timeDialogFragment; searching its dialog's decor view means only texts
        // shown on the sheet count.
        View sheet = chooser.timeDialogFragment.getDialog().getWindow().getDecorView();
        assertNotNull(PersonalTab.shown(sheet, "摄影入门"));
        assertNotNull(PersonalTab.shown(sheet, "书法欣赏"));
        assertNotNull(PersonalTab.shown(sheet, "已选57分钟/要求60分钟"));
        assertNotNull(PersonalTab.shown(sheet, chooser.getString(R.string.selected_courses_clear)));
        PersonalTab.shown(sheet, chooser.getString(R.string.confirm)).performClick();
        // Confirming on the sheet raises a further dialog whose positiveButton commits the choice,
        // after which the offer is expected to finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ServerRule.waitFor(chooser::isFinishing);
        assertTrue(chooser.isFinishing());

        // back on the list, the chosen courses are listed below their minutes
        controller.pause().stop().restart().start().resume();
        // The controller was taken through pause, stop, restart, start and resume as when
        // returning from the finished offer; the list then has to hold both chosen courses.
        ServerRule.waitFor(() -> activity.intermediary.getItemCount() == 2);
        assertEquals(2, activity.intermediary.getItemCount());
        // The chosen total from the offer, 57 minutes, now shows on the list.
        assertTrue(PersonalTab.shows(activity, "(已选57分钟)"));
    }

    /** Taps the elective list's floating button, labelled 选课 and described, which opens the elective offer. */
    private static SelectiveChooseActivity openOffer(RequiredElectiveCourseActivity activity) {
        // floatContentView is private to the list screen and read by reflection; its click opens
        // the offer.
        View chooseButton = ReflectionHelpers.getField(activity, "floatContentView");
        // Waiting for the empty-list text means openOffer only passes while the student has chosen
        // no electives of the item, which holds in each test that calls it.
        ServerRule.waitFor(() -> PersonalTab.shows(activity, activity.getString(R.string.no_content_new)));
        TextView label = PersonalTab.shown(activity.getWindow().getDecorView(), "选课");
        // The 选课 label must be a direct child of the button, have width, and carry the description
        // 选择选修课程.
        assertTrue(label != null && label.getParent() == chooseButton && label.getWidth() > 0
                && "选择选修课程".contentEquals(label.getContentDescription()));
        assertTrue(chooseButton.isShown() && chooseButton.isEnabled());
        chooseButton.performClick();
        // The list starts the offer by intent; building SelectiveChooseActivity from that intent
        // gives a live offer with the same extras.
        return Robolectric.buildActivity(SelectiveChooseActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theOfferIsFilteredByTheCategoryPickedOnItsPanel() {
        course("43", "摄影入门", false);
        course("44", "书法欣赏", false);
        java.util.List<Map<String, Object>> courses = serverRule.server.store.list("project.courses");
        // Categories 5 and 6 go to courses 43 and 44, both in item 501, so both show on the offer
        // before filtering.
        courses.get(0).put("categoryId", "5");
        courses.get(1).put("categoryId", "6");
        for (String[] c : new String[][] {{"5", "摄影"}, {"6", "书法"}}) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("id", c[0]);
            category.put("name", c[1]);
            category.put("parentId", "0");
            serverRule.server.store.list("project.categories").add(category);
        }
        Map<String, Object> item = ProjectItems.item(501, "2", "选修课");
        item.put("courseType", 2);
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, ProjectItems.open(serverRule, item)).setup().get();
        SelectiveChooseActivity chooser = openOffer(activity);
        ServerRule.waitFor(() -> chooser.courseList.size() == 2);
        // the filter's label opens the category panel, its levels side by side
        PersonalTab.press(chooser, chooser.getString(R.string.all_textview));
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pick(panel.findViewById(R.id.lv_category), "摄影");
        // the category's own "all" in the next column picks the whole category
        pick(panel.findViewById(R.id.lv_son_category), chooser.getString(R.string.all_textview));
        ServerRule.waitFor(() -> chooser.courseList.size() == 1);
        assertTrue(PersonalTab.shows(chooser, "摄影入门"));
        assertFalse(PersonalTab.shows(chooser, "书法欣赏"));
        assertTrue(PersonalTab.shows(chooser, "摄影"));
    }

    /** Taps the row of the panel's column with this label, the panel laid out as its window holds it. */
    private static void pick(android.widget.ListView column, String label) {
        PersonalTab.shown(column.getRootView(), label);
        TextView row = PersonalTab.find(column, label);
        // The row must have height and end inside its column, and the column must be wider than
        // zero and narrower than 1080, so the levels sit side by side; a failure names the label.
        assertTrue(label + " not shown in its column", row != null && column.getWidth() > 0 && column.getWidth() < 1080
                && row.getHeight() > 0 && row.getBottom() <= column.getHeight());
        // performItemClick needs the adapter position and item id, so both are derived from the
        // row view, as a real tap on the ListView would supply them.
        int position = column.getPositionForView(row);
        column.performItemClick(row, position, column.getItemIdAtPosition(position));
    }

    @Test
    public void aCourseDoesNotOpenInTheProjectsRestrictedHours() {
        course("41", "党章学习", true);
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(501, "1", "必修课"));
        // 00:00-24:00 covers every hour, so the restriction holds whenever the test runs; it is
        // stored after the intent is made and before the screen loads the project.
        serverRule.server.store.list("project.projects").get(0).put("restrictionPeriod", "00:00-24:00");
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        // Both the restriction flag and the single course row must be in place before the tap.
        ServerRule.waitFor(() -> activity.isRestricted && activity.intermediary.getItemCount() == 1);
        DoubleClickGuard.lastClickTime = 0;
        // Position getHeadersCount() is the first course row after the adapter's header rows.
        activity.onItemClick(null, activity.adapter.getHeadersCount());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        // The dialog's message is the restriction string followed by the stored period.
        assertEquals(activity.getString(R.string.examination_restriction_period) + "00:00-24:00", message.getText().toString());
        // No started activity shows the course was not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCourseTakenOffTheShelfDoesNotOpen() {
        course("41", "党章学习", true);
        // publishState 0 marks the course taken off the shelf; the list still shows it, and only
        // the tap is refused.
        serverRule.server.store.list("project.courses").get(0).put("publishState", "0");
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(501, "1", "必修课"));
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> activity.intermediary.getItemCount() == 1);
        DoubleClickGuard.lastClickTime = 0;
        activity.onItemClick(null, activity.adapter.getHeadersCount());
        String refusal = activity.getString(R.string.no_publish_under_carriage);
        // The wait lets the refusal toast appear after the tap returns.
        ServerRule.waitFor(() -> refusal.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(refusal, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A course leaves the item while its first page is read: the next page comes back empty, and the rows stay in view. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anEmptyNextPageKeepsTheCoursesInView() {
        // Eleven courses, 41 to 51, are one more than the ten rows the first page is waited for.
        for (int i = 1; i <= 11; i++) {
            course(String.valueOf(40 + i), "课程" + i, true);
        }
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(501, "1", "必修课"));
        RequiredElectiveCourseActivity activity = Robolectric.buildActivity(RequiredElectiveCourseActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> activity.intermediary.getItemCount() == 10);
        // Removing index 10, 课程11, after the first page has loaded leaves the next page request
        // with nothing to return.
        serverRule.server.store.list("project.courses").remove(10);
        // dragUp pulls the list past its last row to start loading the next page; loadingMore
        // going back to false marks that load as done.
        PersonalTab.dragUp(activity, activity.recyclerView);
        ServerRule.waitFor(() -> !activity.loadingMore);
        assertFalse(activity.loadingMore);
        // After the empty page the empty view stays hidden and 课程10, the first page's last row, is
        // still shown.
        assertFalse(activity.mRlEmpty.isShown());
        assertFalse(PersonalTab.shows(activity, activity.getString(R.string.no_content_new)));
        assertTrue(PersonalTab.shows(activity, "课程10"));
    }
}
