package com.zalvodex.guorentong.myapplication.mine.userarchives;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User archives, opened from the personal tab's entries: the member picks an identity, sees the
 * archive menu of that unit and opens an entry; the lesson observation entry lists the member's
 * observed lessons of that unit, and one opens to its record.
 */
@RunWith(RobolectricTestRunner.class)
public class UserArchivesActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private UserArchivesActivity open(int entryState) {
        return open(entryState, 6);
    }

    private PersonalTab tab;

    private UserArchivesActivity open(int entryState, int entryType) {
        tab = new PersonalTab(platform);
        tab.add("mine.archiveIdentities", "userId", tab.member.id, "tenantId", "t1", "tenantName", "First school");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", "m1");
        entry.put("name", "Lesson archive");
        entry.put("type", entryType);
        entry.put("state", entryState);
        tab.add("mine.archiveMenus", "tenantId", "t1", "name", "Teaching records", "sort", 1, "relationlistVoList", Arrays.asList(entry));
        tab.open();
        tab.tapOnly(tab.main.getString(R.string.user_profile));
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && PersonalTab.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "First school") != null);
        Dialog identities = ShadowDialog.getLatestDialog();
        View row = PersonalTab.find(identities.getWindow().getDecorView(), "First school");
        row.performClick();
        UserArchivesActivity archives = PersonalTab.next(tab.main, UserArchivesActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(archives, "Lesson archive"));
        return archives;
    }

    @Test
    public void theUnitsArchiveMenuIsShown() {
        UserArchivesActivity archives = open(1);

        assertTrue(PersonalTab.shows(archives, "First school"));
        assertTrue(PersonalTab.shows(archives, "Teaching records"));
        assertTrue(PersonalTab.shows(archives, "Lesson archive"));
    }

    @Test
    public void anEntrySwitchedOffOpensTheNoPermissionScreen() {
        UserArchivesActivity archives = open(0);
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();

        PersonalTab.next(archives, UserArchivesNoPermissionActivity.class);
    }

    @Test
    public void thePersonnelArchiveEntryOpensTheMembersArchive() {
        UserArchivesActivity archives = open(1, UserArchivesActivity.TYPE_INFO);
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();
        InfoArchiveActivity archive = PersonalTab.next(archives, InfoArchiveActivity.class);

        assertTrue(PersonalTab.shows(archive, "Teaching records"));
        assertTrue(PersonalTab.shows(archive, "First school"));
    }
    @Test
    public void theLessonObservationEntryListsTheMembersLessonsAndOpensOne() {
        UserArchivesActivity archives = open(1, UserArchivesActivity.TYPE_LISTEN_EVALUATE);
        tab.add("mine.archiveForms", "_id", "r1", "tenantId", "t1", "formType", 3, "userId", tab.member.id,
                "create_time", "2026-03-02 10:00:00", "courseName", "Fractions in practice", "teacher", "Ms. Li", "type", 0);
        tab.add("mine.archiveForms", "_id", "r2", "tenantId", "t1", "formType", 1, "userId", tab.member.id,
                "create_time", "2026-03-03 10:00:00", "courseName", "Summer project");
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();
        ListenEvaluateArchivesActivity lessons = PersonalTab.next(archives, ListenEvaluateArchivesActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(lessons, "Fractions in practice"));
        assertFalse(PersonalTab.shows(lessons, "Summer project"));

        View row = PersonalTab.find(lessons.getWindow().getDecorView(), "Fractions in practice");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.llItem).performClick();
        ListenEvaluateArchivesDetailActivity lesson = PersonalTab.next(lessons, ListenEvaluateArchivesDetailActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(lesson, "Ms. Li"));
        assertTrue(PersonalTab.shows(lesson, "Fractions in practice"));
    }
}
