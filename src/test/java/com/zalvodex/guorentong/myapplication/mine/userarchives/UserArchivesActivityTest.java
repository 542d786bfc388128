/*
 * Robolectric tests drive the user-archives flow end to end against the fake server held by
 * ServerRule. Each test seeds an identity and an archive menu through a PersonalTab, opens the
 * personal tab, taps the profile entry, picks the unit in the identities dialog and lands on
 * UserArchivesActivity. The entry's type decides which screen its tap opens. Tests then seed
 * archive-form records and check what that screen lists, pages, deletes or opens. The open
 * overloads share the tab and awardsForm fields, so awardsForm must be changed before open is
 * called. The helpers inRow and tap find and press views inside list rows.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
    /**
     * A fresh rule for each test; the PersonalTab built in open talks to it, and tests read its
     * store through tab.store to check server-side writes.
     */
    @Rule
    public ServerRule platform = new ServerRule();

    /**
     * Defaults to entry type 6, which openCustomised also uses for the customised archive.
     */
    private UserArchivesActivity open(int entryState) {
        return open(entryState, 6);
    }

    /**
     * Assigned on every open call and reused afterwards to seed more form records and read the
     * store; it is null until a test calls open.
     */
    private PersonalTab tab;

    /** The form structure of the customised archive entry. */
    private String awardsForm = form("awardName");

    /**
     * Opens without a subset child, so the menu entry gets no children key.
     */
    private UserArchivesActivity open(int entryState, int entryType) {
        return open(entryState, entryType, null);
    }

    /**
     * Seeds a single identity in unit t1 and a single menu holding one entry named Lesson archive
     * with the given type and state, then walks the UI to the archives screen. Identity and menu
     * records go in before tab.open so the dialog and menu find them, while tests add form records
     * after this returns and before tapping the entry.
     */
    private UserArchivesActivity open(int entryState, int entryType, Map<String, Object> child) {
        tab = new PersonalTab(platform);
        // The identity belongs to the member the tab signs in as, so the identities dialog offers
        // First school for that member.
        tab.add("mine.archiveIdentities", "userId", tab.member.id, "tenantId", "t1", "tenantName", "First school");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", "m1");
        entry.put("name", "Lesson archive");
        entry.put("type", entryType);
        entry.put("state", entryState);
        // a customised archive (any other type) keeps its records in this collection, listed by the form's first field
        entry.put("fromMgName", "awards");
        // Read at call time, so a test that reassigns awardsForm first, as the ampersand test
        // does, changes the form the entry carries.
        entry.put("formStructure", awardsForm);
        // Only the subset test passes a child; wrapping it in a one-element list gives the entry
        // exactly one child archive.
        if (child != null) {
            entry.put("children", Arrays.asList(child));
        }
        // The menu and the identity share tenantId t1, which ties the menu to the unit picked in
        // the dialog.
        tab.add("mine.archiveMenus", "tenantId", "t1", "name", "Teaching records", "sort", 1, "relationlistVoList", Arrays.asList(entry));
        tab.open();
        tab.tapOnly(tab.main.getString(R.string.user_profile));
        // The dialog and its rows arrive after a server answer, so the wait checks that a dialog
        // exists and that it shows First school; reading getLatestDialog sooner could give null or
        // an empty dialog.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && PersonalTab.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "First school") != null);
        Dialog identities = ShadowDialog.getLatestDialog();
        View row = PersonalTab.find(identities.getWindow().getDecorView(), "First school");
        row.performClick();
        // Returning only once the entry name shows lets each test tap the entry at once without
        // its own wait.
        UserArchivesActivity archives = PersonalTab.next(tab.main, UserArchivesActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(archives, "Lesson archive"));
        return archives;
    }

    @Test
    public void theUnitsArchiveMenuIsShown() {
        // State 1 is the switched-on case, which the other tests also use, with the default type
        // 6.
        UserArchivesActivity archives = open(1);

        assertTrue(PersonalTab.shows(archives, "First school"));
        assertTrue(PersonalTab.shows(archives, "Teaching records"));
        assertTrue(PersonalTab.shows(archives, "Lesson archive"));
    }

    @Test
    public void anEntrySwitchedOffOpensTheNoPermissionScreen() {
        // State 0 is the switched-off case; the tap goes to the label's parent, the entry's row,
        // as in every other entry tap here.
        UserArchivesActivity archives = open(0);
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();

        // The test has no other assertion; it relies on the next started screen being the
        // no-permission one.
        PersonalTab.next(archives, UserArchivesNoPermissionActivity.class);
    }

    @Test
    public void thePersonnelArchiveEntryOpensTheMembersArchive() {
        // The personnel type opens the member's own archive, which repeats the menu name and the
        // unit.
        UserArchivesActivity archives = open(1, UserArchivesActivity.TYPE_INFO);
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();
        InfoArchiveActivity archive = PersonalTab.next(archives, InfoArchiveActivity.class);

        assertTrue(PersonalTab.shows(archive, "Teaching records"));
        assertTrue(PersonalTab.shows(archive, "First school"));
        // its title bar's back picture shows and goes back
        android.widget.ImageView back = archive.findViewById(R.id.backIv);
        // A width above zero shows that the picture was laid out with a size, not just marked
        // visible.
        assertTrue(back.isShown() && back.getDrawable() != null && back.getWidth() > 0);
        back.performClick();
        // Finishing after the back tap confirms that the tap closes the archive screen rather than
        // only being clickable.
        assertTrue(archive.isFinishing());
    }
    @Test
    public void theCustomListShowsItsRowsBelowItsHeaderAndATappedRowSaysWhichItIs() {
        // No form records are seeded for this type; the texts checked below are the ones the list
        // screen shows.
        UserArchivesActivity archives = open(1, UserArchivesActivity.TYPE_CUSTOM_LIST);
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();
        CustomArchivessActivity list = PersonalTab.next(archives, CustomArchivessActivity.class);

        assertTrue(PersonalTab.shows(list, "自定义"));
        assertTrue(PersonalTab.shows(list, "自定义课程444"));
        View row = PersonalTab.find(list.getWindow().getDecorView(), "自定义课程444");
        // Climb from the label up to the ancestor whose id is llItem, the row that takes the tap.
        while (row.getId() != R.id.llItem) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The toast text must equal the tapped row's label, which tells which row was hit.
        assertEquals("自定义课程444", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLessonObservationEntryListsTheMembersLessonsAndOpensOne() {
        UserArchivesActivity archives = open(1, UserArchivesActivity.TYPE_LISTEN_EVALUATE);
        // A formType 3 record of the member in unit t1 is the lesson to list; the formType 1
        // record below must not show, so the screen lists only this form type.
        tab.add("mine.archiveForms", "_id", "r1", "tenantId", "t1", "formType", 3, "userId", tab.member.id,
                "create_time", "2026-03-02 10:00:00", "courseName", "Fractions in practice", "teacher", "Ms. Li", "type", 0);
        tab.add("mine.archiveForms", "_id", "r2", "tenantId", "t1", "formType", 1, "userId", tab.member.id,
                "create_time", "2026-03-03 10:00:00", "courseName", "Summer project");
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();
        ListenEvaluateArchivesActivity lessons = PersonalTab.next(archives, ListenEvaluateArchivesActivity.class);
        // The lessons arrive from the server after the screen opens, so wait for the course name
        // before the negative check, which would pass trivially on an empty list.
        ServerRule.waitFor(() -> PersonalTab.shows(lessons, "Fractions in practice"));
        assertFalse(PersonalTab.shows(lessons, "Summer project"));
        // the member's name and unit show above the list
        assertTrue(PersonalTab.shows(lessons, "member"));
        assertTrue(PersonalTab.shows(lessons, "First school"));

        // the lesson's row, which holds its name, is tapped
        View row = PersonalTab.find(lessons.getWindow().getDecorView(), "Fractions in practice");
        // Same climb as in the custom list: the tap belongs on the llItem row, not on the text
        // inside it.
        while (row.getId() != R.id.llItem) {
            row = (View) row.getParent();
        }
        row.performClick();
        ListenEvaluateArchivesDetailActivity lesson = PersonalTab.next(lessons, ListenEvaluateArchivesDetailActivity.class);
        // The detail screen loads its record separately; the teacher field is only in the seeded
        // record, so its showing proves the record loaded.
        ServerRule.waitFor(() -> PersonalTab.shows(lesson, "Ms. Li"));
        assertTrue(PersonalTab.shows(lesson, "Fractions in practice"));
    }

    @Test
    public void theTrainingProjectEntryListsTheMembersProjectsBelowTheirDetailsAndOpensOne() {
        UserArchivesActivity archives = open(1, UserArchivesActivity.TYPE_TRAINING_PROJECT);
        // A formType 1 record carrying projectName is what the training-project screen lists for
        // the member.
        tab.add("mine.archiveForms", "_id", "r2", "tenantId", "t1", "formType", 1, "userId", tab.member.id,
                "create_time", "2026-03-03 10:00:00", "projectName", "Summer project");
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();
        TrainingProjcetArchivesActivity projects = PersonalTab.next(archives, TrainingProjcetArchivesActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(projects, "Summer project"));
        assertTrue(PersonalTab.shows(projects, "First school"));

        // the member taps the project where its name shows
        ((View) PersonalTab.find(projects.getWindow().getDecorView(), "Summer project").getParent()).performClick();
        // The test passes when the project's web detail screen is the next one started.
        PersonalTab.next(projects, TrainingProjcetArchivesDetailWebActivity.class);
    }

    @Test
    public void theTrainingProjectsBringTheirNextPageAtTheEnd() {
        UserArchivesActivity archives = open(1, UserArchivesActivity.TYPE_TRAINING_PROJECT);
        // Eleven records whose create times rise with i, so Project 11 is the newest and Project 1
        // the oldest, expected only after scrolling to the end.
        for (int i = 1; i <= 11; i++) {
            tab.add("mine.archiveForms", "_id", "p" + i, "tenantId", "t1", "formType", 1, "userId", tab.member.id,
                    "create_time", String.format("2026-03-%02d 10:00:00", i), "projectName", "Project " + i);
        }
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();
        TrainingProjcetArchivesActivity projects = PersonalTab.next(archives, TrainingProjcetArchivesActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(projects, "Project 11"));
        View row = PersonalTab.find(projects.getWindow().getDecorView(), "Project 11");
        // Climb until the parent is the RecyclerView, so row ends as the list's direct child and
        // the list itself can be taken from it.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();

        // the list scrolled to its end brings the oldest project, of the next page
        PersonalTab.dragUp(projects, list);
        ServerRule.waitFor(() -> PersonalTab.shows(projects, "Project 1"));
        assertTrue(PersonalTab.shows(projects, "Project 1"));
    }

    /** A form structure whose first rule is a text field. */
    private static String form(String field) {
        // For example, form("awardName") yields
        // {"rule":[{"type":"input","field":"awardName","title":"awardName"}],"options":{}}, with
        // the field name used as both field and title.
        return "{\"rule\":[{\"type\":\"input\",\"field\":\"" + field + "\",\"title\":\"" + field + "\"}],\"options\":{}}";
    }

    /**
     * The customised archive of the entry (type 6) lists the member's records of its collection by
     * the form's first field: one still to be submitted, one rejected with the auditor's comment.
     */
    private CustomizeArchiveActivity openCustomised(Map<String, Object> child) {
        // Both seeded records use collectionName awards, matching the entry's fromMgName, and each
        // has an awardName value for the form's first field.
        UserArchivesActivity archives = open(1, 6, child);
        // a1 has the larger create_time and status INIT; a2 is REJECTED and carries the comment
        // that the reason dialog must show.
        tab.add("mine.archiveForms", "_id", "a1", "tenantId", "t1", "collectionName", "awards", "userId", tab.member.id,
                "create_time", "1767000000000", "awardName", "City teaching prize", "approvalStatus", "INIT");
        tab.add("mine.archiveForms", "_id", "a2", "tenantId", "t1", "collectionName", "awards", "userId", tab.member.id,
                "create_time", "1766000000000", "awardName", "Essay award", "approvalStatus", "REJECTED",
                "approvalComment", "The certificate scan is missing");
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();
        CustomizeArchiveActivity records = PersonalTab.next(archives, CustomizeArchiveActivity.class);
        // Waiting for both names makes sure the whole list has loaded before any row is looked up.
        ServerRule.waitFor(() -> PersonalTab.shows(records, "City teaching prize") && PersonalTab.shows(records, "Essay award"));
        return records;
    }

    /** The view of that id in the list's row that shows the text. */
    private static View inRow(android.app.Activity screen, String text, int id) {
        // Start from whichever view shows the text, then climb to the row that is the
        // RecyclerView's direct child.
        View row = PersonalTab.find(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // Searching only inside that row picks this record's view, although every row has views
        // with the same ids.
        return row.findViewById(id);
    }

    /** Taps the view, which a user sees and may tap. */
    private static void tap(View view) {
        // isShown needs the view and each ancestor to be visible and attached, so a hidden or
        // disabled control fails the test instead of being clicked.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    @Test
    public void aCustomisedRecordsTapOpensItsDetail() {
        CustomizeArchiveActivity records = openCustomised(null);
        // Tapping a1's row opens its detail; the URL check below names a1 and t1.
        tap(inRow(records, "City teaching prize", R.id.llItem));

        CustomizeArchiveDetailsWebActivity detail = PersonalTab.next(records, CustomizeArchiveDetailsWebActivity.class);
        String page = org.robolectric.Shadows.shadowOf(PersonalTab.findWebView(detail.getWindow().getDecorView())).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure prints the page that actually
        // loaded; the query marks a view-only detail of a1 in unit t1.
        assertTrue(page, page.contains("custom-profile-detail?isReplay=false&isEdit=false&id=a1&tenantId=t1"));
    }

    @Test
    public void aFormWhoseTitleHoldsAnAmpersandStillListsItsRecords() {
        // A literal ampersand in the title; it is set before openCustomised because open reads
        // awardsForm when it builds the entry.
        awardsForm = "{\"rule\":[{\"type\":\"input\",\"field\":\"awardName\",\"title\":\"Prize & award\"}],\"options\":{}}";
        CustomizeArchiveActivity records = openCustomised(null);
        assertTrue(PersonalTab.shows(records, "City teaching prize"));
        assertTrue(PersonalTab.shows(records, "Essay award"));
    }

    @Test
    public void deletingARecordAsksFirstThenRemovesItOnTheServer() {
        CustomizeArchiveActivity records = openCustomised(null);
        tap(inRow(records, "City teaching prize", R.id.tvMore));
        // The more button opens a popup window, which the application shadow reports as its latest
        // one.
        View menu = org.robolectric.Shadows.shadowOf(records.getApplication()).getLatestPopupWindow().getContentView();
        tap(PersonalTab.find(menu, records.getString(R.string.archive_delete)));

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(PersonalTab.find(ask.getWindow().getDecorView(), records.getString(R.string.conmfirm_delete_tips1)) != null);
        // Before the confirm the record is still stored, so the deletion must wait for the
        // question to be answered.
        assertTrue(tab.store.find("mine.archiveForms", "_id", "a1").size() == 1);
        tap(PersonalTab.find(ask.getWindow().getDecorView(), records.getString(R.string.ok)));

        // Wait until the row is gone, then check that the server store lost a1 and that the other
        // record stayed.
        ServerRule.waitFor(() -> !PersonalTab.shows(records, "City teaching prize"));
        assertTrue(tab.store.find("mine.archiveForms", "_id", "a1").isEmpty());
        assertTrue(PersonalTab.shows(records, "Essay award"));
    }

    @Test
    public void aRejectedRecordShowsTheAuditorsReason() {
        CustomizeArchiveActivity records = openCustomised(null);
        // only a rejected record offers its reason
        assertFalse(inRow(records, "City teaching prize", R.id.tvReason).isShown());
        // tap also asserts that a2's reason view is shown and enabled, because a2 is REJECTED.
        tap(inRow(records, "Essay award", R.id.tvReason));

        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        assertTrue(PersonalTab.find(reason.getWindow().getDecorView(), "The certificate scan is missing") != null);
    }

    @Test
    public void aRecordsSubsetListsItsOwnRecordsWhichOpenTheirDetail() {
        // The child archive uses its own collection, award_files, and a form whose first field is
        // fileName.
        Map<String, Object> child = new LinkedHashMap<>();
        child.put("id", "m1c");
        child.put("name", "Certificates");
        child.put("fromMgName", "award_files");
        child.put("formStructure", form("fileName"));
        CustomizeArchiveActivity records = openCustomised(child);
        // formPid links each file to its parent record: f1 to a1, f2 to a2, so only f1 belongs
        // under the tapped record.
        tab.add("mine.archiveForms", "_id", "f1", "tenantId", "t1", "collectionName", "award_files", "userId", tab.member.id,
                "formPid", "a1", "create_time", "1767100000000", "fileName", "Prize scan");
        tab.add("mine.archiveForms", "_id", "f2", "tenantId", "t1", "collectionName", "award_files", "userId", tab.member.id,
                "formPid", "a2", "create_time", "1767100000000", "fileName", "Essay scan");
        // The enter button of a1 opens the subset screen for that record.
        tap(inRow(records, "City teaching prize", R.id.tvEnter));

        CustomizeArchiveSubsetActivity subset = PersonalTab.next(records, CustomizeArchiveSubsetActivity.class);
        // Wait for f1 first, so that the check for Essay scan missing runs on a loaded list.
        ServerRule.waitFor(() -> PersonalTab.shows(subset, "Prize scan"));
        assertTrue(PersonalTab.shows(subset, "Certificates"));
        assertFalse(PersonalTab.shows(subset, "Essay scan"));
        // the title bar shows the archive title above the tabs
        assertTrue(PersonalTab.shows(subset, "Lesson archive"));
        tap(inRow(subset, "Prize scan", R.id.llItem));

        CustomizeArchiveDetailsWebActivity detail = PersonalTab.next(subset, CustomizeArchiveDetailsWebActivity.class);
        String page = org.robolectric.Shadows.shadowOf(PersonalTab.findWebView(detail.getWindow().getDecorView())).getLastLoadedUrl();
        // The child detail URL carries the parent id a1 as formPid along with the child id f1 and
        // tenant t1.
        assertTrue(page, page.contains("custom-child-detail?formPid=a1&isEdit=false&id=f1&tenantId=t1"));
    }
}
