/*
 * Each test seeds the fake platform through a PersonalTab, then reaches the choose-study list as a
 * member does, by tapping its entry on the personal tab; open() does this setup and hands back the
 * list once it has loaded. From there the tests check which projects the member's unit sees, send
 * a typed name through the filter screen and back to the list, and step from a project into its
 * list of classes.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Choose study, opened from the personal tab's unit grid: the unit's projects, their filter, a project's classes. */
@RunWith(RobolectricTestRunner.class)
public class ChooseStudyEnrollListActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private ChooseStudyEnrollListActivity open() {
        PersonalTab tab = new PersonalTab(platform);
        // Two projects belong to the member's unit and one to another unit, so the listing test
        // can check that the third is left out.
        tab.add("mine.enrollProjects", "rootSelId", PersonalTab.UNIT, "projectId", "p1", "projectName", "Reading for teachers", "projectYear", 2026);
        tab.add("mine.enrollProjects", "rootSelId", PersonalTab.UNIT, "projectId", "p2", "projectName", "Class leadership", "projectYear", 2025);
        tab.add("mine.enrollProjects", "rootSelId", "other", "projectId", "p3", "projectName", "Other unit's course", "projectYear", 2026);
        // Only p1 has a class, which the last test expects to find once it opens that project.
        tab.add("mine.projectClasses", "projectId", "p1", "subid", "s1", "projectSubName", "Morning class", "orgName", "First school");
        tab.open();
        ChooseStudyEnrollListActivity list = tab.tap(tab.main.getString(R.string.apply_choose_study_enroll), ChooseStudyEnrollListActivity.class);
        // Waiting for the second project makes sure the list's answer has arrived before any test
        // reads the list or taps it.
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Class leadership"));
        return list;
    }

    @Test
    public void theUnitsProjectsAreListed() {
        ChooseStudyEnrollListActivity list = open();

        assertTrue(PersonalTab.shows(list, "Reading for teachers"));
        assertTrue(PersonalTab.shows(list, "Class leadership"));
        assertFalse(PersonalTab.shows(list, "Other unit's course"));
    }

    @Test
    public void aNameTypedInTheFilterNarrowsTheList() {
        ChooseStudyEnrollListActivity list = open();
        list.findViewById(R.id.flRight).performClick();
        // The filter is started for a result, and the test builds it from the recorded intent
        // because Robolectric does not launch the next screen by itself.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ChooseFilterActivity filter = Robolectric.buildActivity(ChooseFilterActivity.class, started.intent).setup().get();
        // the name field is labelled, the filter button below it and the years
        assertTrue(PersonalTab.shows(filter, filter.getString(R.string.choose_filter_name)));
        ((EditText) filter.findViewById(R.id.etProjectName)).setText("leader");
        assertTrue(PersonalTab.shows(filter, filter.getString(R.string.filter)));
        // The filter button is looked for only inside the year list's parent, and it must sit
        // lower than the year list's top.
        android.view.View apply = PersonalTab.find((android.view.View) filter.findViewById(R.id.rvYear).getParent(), filter.getString(R.string.filter));
        assertTrue(apply.getTop() > filter.findViewById(R.id.rvYear).getTop());
        apply.performClick();

        Intent result = shadowOf(filter).getResultIntent();
        // Robolectric does not carry the result back by itself, so the filter's result code and
        // intent are handed to the list as its onActivityResult would get them.
        shadowOf(list).receiveResult(started.intent, shadowOf(filter).getResultCode(), result);
        // the filtered answer, not the list emptied before it comes
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Class leadership") && !PersonalTab.shows(list, "Reading for teachers"));

        assertTrue(PersonalTab.shows(list, "Class leadership"));
        assertFalse(PersonalTab.shows(list, "Reading for teachers"));
    }

    @Test
    public void aProjectsEnrolmentListShowsItsClasses() {
        ChooseStudyEnrollListActivity list = open();
        ((android.view.View) PersonalTab.find(list.getWindow().getDecorView(), "Reading for teachers").getParent()).performClick();
        ChooseProjectDescActivity project = PersonalTab.next(list, ChooseProjectDescActivity.class);
        // The description screen's but_cpd button opens the project's classes, where Morning class
        // is the only one seeded under p1.
        project.findViewById(R.id.but_cpd).performClick();
        ServerRule.waitFor(() -> PersonalTab.shows(project, "Morning class"));

        assertTrue(PersonalTab.shows(project, "Morning class"));
    }
}
