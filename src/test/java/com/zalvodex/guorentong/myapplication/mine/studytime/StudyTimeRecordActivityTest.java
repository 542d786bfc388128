/*
 * Seeds a fake platform with one declare type of the unit and two study records, one for this
 * calendar year and one for the year before. It then opens the record screen from the personal
 * tab's grid and checks the listed records, the year's total, the filter's year choice and its
 * range checks. One test holds the app's requests in a queue and answers them by hand while the
 * screen is stopped and restarted. Another seeds no records and sets a status code on every unit
 * application before tapping, and expects only a message. Each test sets the shared tab field anew
 * before using it.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.Calendar;
import java.util.Deque;
import java.util.Map;

/**
 * Study time record, opened from the personal tab's unit grid: the member's records of the year,
 * one tab per declare type of the unit, with the year's total hours; and its filter.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTimeRecordActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private PersonalTab tab;

    private StudyTimeRecordActivity open() {
        records();
        StudyTimeRecordActivity screen = tab.tap(tab.main.getString(R.string.apply_study_time_record), StudyTimeRecordActivity.class);
        // The wait covers both the record row and a non-empty total, so the assertions never read
        // an empty total.
        ServerRule.waitFor(() -> PersonalTab.shows(screen, "Reading course") && !total(screen).isEmpty());
        return screen;
    }

    private void records() {
        tab = new PersonalTab(platform);
        // The year is read from the machine's clock. The 12-hour record therefore always falls in
        // the current year and the 5-hour one in the year before, whatever day the tests run.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        tab.add("mine.declareTypes", "id", "d1", "type", 2, "name", "Training", "aliasName", "", "rootSelId", PersonalTab.UNIT, "sort", 1);
        tab.add("mine.studyRecords", "userId", tab.member.id, "reportType", "d1", "trainingYear", year,
                "studyHours", 12, "studyScore", 3, "projectName", "Reading course", "createTime", 1765000000000L);
        tab.add("mine.studyRecords", "userId", tab.member.id, "reportType", "d1", "trainingYear", year - 1,
                "studyHours", 5, "studyScore", 1, "projectName", "Old course", "createTime", 1735000000000L);
        tab.open();
    }

    @Test
    public void theListLoadsWhenTheMemberLeavesWhileItLoadsAndComesBack() {
        records();
        tab.tapOnly(tab.main.getString(R.string.apply_study_time_record));
        // Peeking leaves the intent in the queue so the next line can take it. The screen is then
        // built by hand, which lets requests be held before it loads.
        ServerRule.waitFor(() -> shadowOf(tab.main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(tab.main).getNextStartedActivity();
        // the app's requests wait here until the test answers them
        Deque<Runnable> requests = ServerRule.holdRequests();
        try {
            ActivityController<StudyTimeRecordActivity> opening = Robolectric.buildActivity(StudyTimeRecordActivity.class, intent).setup();
            // In the wait below, && binds before ||, so answering runs only while the page's
            // fragment has no view or no request is held. The wait ends once the page is up with a
            // request still held, or when answering returns false.
            StudyTimeRecordActivity screen = opening.get();
            // the tabs answer, and the tab's page asks for its records
            ServerRule.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof StudyTimeRecordVpFragment && f.getView() != null) && !requests.isEmpty()
                    || !ServerRule.answer(requests, false));
            // the member leaves the app before the records answer, and comes back
            opening.pause().stop();
            // A held request is answered while the screen is stopped. The restart that follows
            // must still bring the records onto the page.
            ServerRule.answer(requests, false);
            opening.restart().start().resume();
            // Because of &&, the screen is checked only after a round of answering returns true,
            // so requests sent after the restart are answered before the row is looked for.
            ServerRule.waitFor(() -> ServerRule.answer(requests, false) && PersonalTab.shows(screen, "Reading course"));

            assertTrue(PersonalTab.shows(screen, "Reading course"));
        } finally {
            // This runs even when an assertion fails. Clearing the RxJava IO scheduler handler
            // puts IO work back on the default scheduler for later tests.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /**
     * Reads the text of the year's total-hours view. open waits until this is non-empty.
     */
    private static String total(StudyTimeRecordActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvAllStudyTimeValue)).getText().toString();
    }

    @Test
    public void theYearsRecordsAreListedWithTheirHours() {
        StudyTimeRecordActivity screen = open();

        // 12 is the hours of this year's record alone; adding last year's 5 would give 17, so the
        // old record is left out of the default year.
        assertEquals("12", total(screen));
        assertTrue(PersonalTab.shows(screen, "Reading course"));
        assertFalse(PersonalTab.shows(screen, "Old course"));
    }

    @Test
    public void lastYearChosenInTheFilterShowsLastYearsRecords() {
        StudyTimeRecordActivity screen = open();
        // flRight opens the filter screen, which is then taken from the record screen's next
        // started activity.
        screen.findViewById(R.id.flRight).performClick();
        StudyRecordFilterActivity filter = PersonalTab.next(screen, StudyRecordFilterActivity.class);

        filter.findViewById(R.id.rbLastYear).performClick();
        filter.findViewById(R.id.btnOK).performClick();
        // the list and the year's total come in two answers
        ServerRule.waitFor(() -> PersonalTab.shows(screen, "Old course") && "5".equals(total(screen)));

        // A valid choice closes the filter. The record screen then shows last year's 5 hours and
        // drops this year's course.
        assertTrue(filter.isFinishing());
        assertEquals("5", total(screen));
        assertFalse(PersonalTab.shows(screen, "Reading course"));
    }

    @Test
    public void reversedRangesInTheFilterAreRefusedWithTheirMessages() {
        StudyTimeRecordActivity screen = open();
        screen.findViewById(R.id.flRight).performClick();
        StudyRecordFilterActivity filter = PersonalTab.next(screen, StudyRecordFilterActivity.class);

        // The custom-year choice is checked first: a start year of 2025 after an end year of 2023
        // is refused with the year-range message.
        filter.findViewById(R.id.rbCustomLast).performClick();
        ((TextView) filter.findViewById(R.id.tvCustomStartTimeValue)).setText("2025");
        ((TextView) filter.findViewById(R.id.tvCustomEndTimeValue)).setText("2023");
        // The years are set directly on the value views, bypassing any picker.
        filter.findViewById(R.id.btnOK).performClick();
        assertEquals("开始年度不得大于结束年度", ShadowToast.getTextOfLatestToast());

        ((TextView) filter.findViewById(R.id.tvCustomEndTimeValue)).setText("2025");
        ((TextView) filter.findViewById(R.id.tvStartTimeValue)).setText("2025-06-01");
        ((TextView) filter.findViewById(R.id.tvEndTimeValue)).setText("2025-01-01");
        // a second tap within 800 ms is taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With both years now 2025 the year check passes, so the date range is checked next. A
        // start of 2025-06-01 after an end of 2025-01-01 gets the date-range message.
        filter.findViewById(R.id.btnOK).performClick();
        assertEquals("开始时间不得大于结束时间", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the filter.
        assertFalse(filter.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMemberNoLongerInTheUnitIsToldSoAndNothingOpens() {
        // No records are seeded here; only the tab is opened.
        tab = new PersonalTab(platform);
        tab.open();
        // Status code 2 is set on each stored unit application. The unchecked cast of the nested
        // status map is why the method suppresses the warning.
        for (Map<String, Object> app : tab.store.list("mine.unitApplications")) {
            ((Map<String, Object>) app.get("status")).put("code", 2);
        }
        tab.tapOnly(tab.main.getString(R.string.apply_study_time_record));
        // The wait is on the toast rather than on a started screen, since no screen is expected.
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该单位中不存在该学员，请联系管理员", ShadowToast.getTextOfLatestToast());
        // Nothing was started from the main screen after the tap.
        assertNull(shadowOf(tab.main).getNextStartedActivity());
    }
}
