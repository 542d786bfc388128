/*
 * Seeds a fake platform with two declare types of the unit and one declared training experience,
 * then works the list, detail and edit screens opened from the personal tab. Declare type 9
 * defines its own fields: a required text and a level choice whose stored value is a dictionary id
 * while the screen shows its name. Helpers find a row by its key and scroll it into view, check a
 * tap target, and turn date or option wheels. Tests save or submit the form, then read the record
 * back from the store, some by reopening the list.
 */
package com.zalvodex.guorentong.myapplication.mine.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Training experience, opened from the personal tab's unit grid: the member's declared experiences, one of them, and editing one. */
@RunWith(RobolectricTestRunner.class)
public class DeclareTrainListActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    /**
     * Set by seed, so list, reopen and the store checks work only after seed or open has run.
     */
    private PersonalTab tab;

    /** 1 July 2025, the training's first day, at midnight on this machine's clock. */
    private static final long JULY_1 = java.time.LocalDate.of(2025, 7, 1)
            .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();

    /**
     * Seeding must come before list, because the list loads from the store when it opens.
     */
    private DeclareTrainListActivity open() {
        seed();
        return list();
    }

    private void seed() {
        tab = new PersonalTab(platform);
        // d1 is the plain training type, and the reportType that a new experience of this type
        // saves.
        tab.add("mine.declareTypes", "id", "d1", "type", 1, "name", "Training", "aliasName", "", "rootSelId", PersonalTab.UNIT, "sort", 1);
        // Record e1 runs from JULY_1 to JULY_1 + 6 × 86400000 ms, six days later, with 24 hours.
        // Its audit state is 1.
        tab.add("mine.trainExperiences", "id", "e1", "userId", tab.member.id, "projectName", "Summer training",
                "auditState", 1, "reportType", 7, "type", 1, "createTime", 1765000000000L, "studyHours", 24, "trainingYear", 2025,
                "trainingStartTime", JULY_1, "trainingEndTime", JULY_1 + 6 * 86400000L);
        // a declare type of its own fields (type 2): a required text and a choice of levels
        tab.add("mine.declareTypes", "id", "9", "type", 2, "name", "Custom training", "aliasName", "", "rootSelId", PersonalTab.UNIT, "sort", 2);
        // Fields belong to type 9 through industryReportId, and engName is the key each value is
        // stored under.
        tab.add("mine.declareFields", "industryReportId", "9", "engName", "projectName", "name", "Project name", "dictType", 1,
                "isShow", 1, "isRequired", 1, "sort", 1);
        // The level field has two options. A record stores the option's dictId, level1 or level2,
        // and the form shows its name, Provincial or National.
        tab.add("mine.declareFields", "industryReportId", "9", "engName", "courseLevel", "dictId", "courseLevel", "name", "Level", "dictType", 0,
                "isShow", 1, "isRequired", 1, "sort", 2, "childrenList", java.util.List.of(
                        java.util.Map.of("dictId", "level1", "pid", "courseLevel", "name", "Provincial", "sort", 1, "type", 0),
                        java.util.Map.of("dictId", "level2", "pid", "courseLevel", "name", "National", "sort", 2, "type", 0)));
    }

    /**
     * Also used after a save to open the tab anew. Waiting for e1's title means the list's answer
     * has arrived before any row is tapped.
     */
    private DeclareTrainListActivity list() {
        tab.open();
        DeclareTrainListActivity list = tab.tap(tab.main.getString(R.string.apply_train_experience), DeclareTrainListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Summer training"));
        return list;
    }

    @Test
    public void theDeclaredExperiencesAreListedWithTheirAuditState() {
        DeclareTrainListActivity list = open();

        assertTrue(PersonalTab.shows(list, "Summer training"));
        // The label checked here is the one shown for e1's audit state 1.
        assertTrue(PersonalTab.shows(list, "已通过"));
    }

    @Test
    public void anExperienceOpensWithWhatWasDeclared() {
        DeclareTrainListActivity list = open();
        // These are changed in the store after the list loaded, so it is the detail screen, opened
        // afterwards, that reads them.
        java.util.Map<String, Object> declaredOne = tab.store.list("mine.trainExperiences").get(0);
        // The empty fileId gives an annex with no file behind it.
        declaredOne.put("fileJson", java.util.List.of(java.util.Map.of("id", "f1", "fileId", "", "fileName", "plan.pdf")));
        // nodeStatus 2 is the refused review whose reason should show behind its view link.
        declaredOne.put("trainingRecords", java.util.List.of(java.util.Map.of("nodeStatus", 2, "handleTime", 1765100000000L, "auditReason", "Hours not proven")));
        // The title is tapped, and then the same title is waited for on the detail page.
        DeclareTrainExperienceActivity declared = declared(list, "Summer training", "Summer training");

        assertNotNull(PersonalTab.find(row(declared, "项目名称"), "Summer training"));
        assertNotNull(PersonalTab.find(row(declared, "培训年度"), "2025"));
        assertNotNull(PersonalTab.find(row(declared, "开始时间"), "2025-07-01"));
        assertNotNull(PersonalTab.find(row(declared, "学时"), "24"));
        // what it was declared without says so
        row(declared, declared.getString(R.string.train_pic_empty));
        // Like the call above, row asserts that the label exists, so both empty messages are
        // checked without a further assertion.
        row(declared, declared.getString(R.string.train_remark_empty));
        // an annex with no file says so when tapped
        target(row(declared, "plan.pdf"), R.id.tvTitle).performClick();
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // a refused review shows why behind its "查看"
        target(row(declared, "不通过"), R.id.tv_cell_record);
        // The record cell was checked as tappable by target just above. Its link is then found in
        // the same row.
        PersonalTab.find(row(declared, "不通过"), "查看").performClick();
        // The reason sits in a dialog fragment tagged Dialog, which shows up only after the tap is
        // handled.
        ServerRule.waitFor(() -> declared.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
        assertNotNull(PersonalTab.find(declared.getSupportFragmentManager().findFragmentByTag("Dialog").getView(), "Hours not proven"));
    }

    @Test
    public void aCustomExperienceOpensWithItsFields() {
        seed();
        // The custom record goes into the store before the list opens, so the list shows it
        // alongside e1.
        customRecord();
        // Provincial is the name of level1, the dictId stored on the record, so seeing it means
        // the stored option was resolved to its name.
        DeclareTrainExperienceActivity declared = declared(list(), "Rural teaching", "Provincial");

        assertNotNull(PersonalTab.find(row(declared, "申报类型"), "Custom training"));
        assertNotNull(PersonalTab.find(row(declared, "Project name"), "Rural teaching"));
        assertNotNull(PersonalTab.find(row(declared, "Level"), "Provincial"));
    }

    /** The experience of this title opened from the list, once its page shows this text. */
    private static DeclareTrainExperienceActivity declared(DeclareTrainListActivity list, String title, String shown) {
        ((android.view.View) PersonalTab.find(list.getWindow().getDecorView(), title).getParent()).performClick();
        // The tap above went to the title's parent, the row, rather than to the title text.
        DeclareTrainExperienceActivity declared = PersonalTab.next(list, DeclareTrainExperienceActivity.class);
        // Waiting on a given text, not the title, lets callers wait for a value that arrives
        // later, such as a resolved option name.
        ServerRule.waitFor(() -> PersonalTab.find(declared.getWindow().getDecorView(), shown) != null);
        return declared;
    }

    /** A stored experience of the custom declare type, never saved from the form: a course name typed and the first level chosen. */
    private void customRecord() {
        // reportType is the string 9 of the custom type. businessDict holds one entry per field,
        // keyed by engName, with level1 for the level.
        tab.add("mine.trainExperiences", "id", "e2", "userId", tab.member.id, "projectName", "Rural teaching", "auditState", 3, "reportType", "9",
                "createTime", 1764000000000L, "businessDict", java.util.List.of(
                        java.util.Map.of("content", "Rural teaching", "engName", "projectName"), java.util.Map.of("content", "level1", "engName", "courseLevel")));
    }

    private EditTrainExperienceActivity edit() {
        EditTrainExperienceActivity form = edit(open(), "Summer training");
        // The form fills its fields after its own load, so the project field is polled until it
        // shows e1's name.
        ServerRule.waitFor(() -> "Summer training".contentEquals(((android.widget.EditText) form.findViewById(R.id.etProjectValue)).getText()));
        return form;
    }

    /** A new experience of the custom declare type, its form opened from the list's declare button. */
    private EditTrainExperienceActivity declareCustom() {
        DeclareTrainListActivity list = open();
        // The declare types come in a dialog, so typeRow is polled until the custom type is in it.
        PersonalTab.press(list, list.getString(R.string.declare_train_experience));
        ServerRule.waitFor(() -> typeRow("Custom training") != null);
        typeRow("Custom training").performClick();
        EditTrainExperienceActivity form = PersonalTab.next(list, EditTrainExperienceActivity.class);
        // The field label appears only once the custom type's fields have loaded.
        ServerRule.waitFor(() -> PersonalTab.shows(form, "Project name"));
        return form;
    }

    /** The experience of this title opened for editing from the list. */
    private static EditTrainExperienceActivity edit(DeclareTrainListActivity list, String title) {
        android.view.View row = (android.view.View) PersonalTab.find(list.getWindow().getDecorView(), title).getParent();
        // Each row has its own edit icon, found within the row that holds the title.
        row.findViewById(R.id.ivEdit).performClick();
        return PersonalTab.next(list, EditTrainExperienceActivity.class);
    }

    /** The personal tab opened again, its training experiences, and the one of this title edited. */
    private EditTrainExperienceActivity reopen(String title) {
        // list reopens the tab without seeding again, so records saved earlier in the test stay in
        // the store.
        DeclareTrainListActivity list = list();
        ServerRule.waitFor(() -> PersonalTab.shows(list, title));
        return edit(list, title);
    }

    /** The row of the form that holds this key, scrolled to where the user sees it. */
    private static android.view.View row(android.app.Activity form, String key) {
        // The result of this first call is ignored; the label is then looked up and must exist.
        PersonalTab.shows(form, key);
        android.widget.TextView label = PersonalTab.find(form.getWindow().getDecorView(), key);
        assertNotNull("no row " + key, label);
        android.view.View scroll = label;
        // The label must sit inside a NestedScrollView, and the loop climbs its parents until it
        // reaches one.
        while (!(scroll instanceof androidx.core.widget.NestedScrollView)) {
            scroll = (android.view.View) scroll.getParent();
        }
        int[] labelAt = new int[2];
        int[] scrollAt = new int[2];
        label.getLocationInWindow(labelAt);
        scroll.getLocationInWindow(scrollAt);
        // Scrolls by the label's offset from the scroll view's top, in window coordinates. For
        // example, a label at y 2400 under a scroll view at y 200 scrolls by 2200, which brings
        // the label to the top.
        scroll.scrollBy(0, labelAt[1] - scrollAt[1]);
        assertTrue(key + " is not on the screen", PersonalTab.shows(form, key));
        // The label's parent is taken as the row, so a row's views are found with findViewById on
        // it.
        return (android.view.View) label.getParent();
    }

    /** The view of the row that a user taps: shown, enabled and of real size. */
    private static android.view.View target(android.view.View row, int id) {
        android.view.View view = row.findViewById(id);
        // A view that is hidden, disabled or of zero size fails here, since a user could not tap
        // it.
        assertTrue(view.isShown() && view.isEnabled() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** Taps the value, turns the picker's wheels to the items that show these texts, then confirms. */
    private static void pick(android.app.Activity form, android.view.View value, Object... items) {
        // The picker opens first, so its wheels are in the view tree when they are collected.
        value.performClick();
        // Visible wheels are gathered in tree order, and items[i] goes to the i-th wheel; for a
        // date that is year 2024, month 3, day 15. There must be at least as many shown wheels as
        // items.
        java.util.List<com.contrarywind.view.WheelView> wheels = new java.util.ArrayList<>();
        wheels(form.getWindow().getDecorView(), wheels);
        for (int i = 0; i < items.length; i++) {
            com.contrarywind.view.WheelView wheel = wheels.get(i);
            for (int j = 0; j < wheel.getItemsCount(); j++) {
                // Each item is compared, through String.valueOf, with the wheel's item text. When
                // none matches the wheel stays where it is, and when several match the last one
                // wins.
                if (String.valueOf(items[i]).equals(wheel.getContentText(wheel.getAdapter().getItem(j)))) {
                    wheel.setCurrentItem(j);
                }
            }
        }
        // the picker lies over the form, last in its content
        android.view.ViewGroup content = form.findViewById(android.R.id.content);
        // The confirm label is searched for only in the last child of content, so the same text
        // elsewhere on the form is not hit.
        PersonalTab.find(content.getChildAt(content.getChildCount() - 1), "确定").performClick();
        // A second of main-looper time lets posted work run before the next check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void anEditedExperienceIsSavedOnThePlatform() {
        EditTrainExperienceActivity form = edit();
        ((android.widget.EditText) form.findViewById(R.id.etProjectValue)).setText("Summer training, second week");
        // rightTv is the form's save action, and the wait is for the form to finish after the
        // save.
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The edit updates e1 in place, so it is still the first record in the store.
        java.util.Map<String, Object> saved = tab.store.list("mine.trainExperiences").get(0);
        assertEquals("Summer training, second week", saved.get("projectName"));
        // the dates the form shows are kept as the days they were
        assertEquals(JULY_1, saved.get("trainingStartTime"));
        // This is six days after JULY_1, unchanged by a save that never touched the dates.
        assertEquals(JULY_1 + 6 * 86400000L, saved.get("trainingEndTime"));
    }

    @Test
    public void aRemarkClearedAfterTheBackPromptIsSavedEmpty() {
        EditTrainExperienceActivity form = edit();
        // The remark row is scrolled into view, and its field is found inside that row.
        android.widget.EditText remark = row(form, form.getString(R.string.train_remark_key)).findViewById(R.id.etRemarkContent);
        remark.setText("Hall 3");
        // back asks whether to leave; the member stays, empties the remark and saves
        form.onBackPressed();
        // The back prompt is the latest dialog, and its cancel button keeps the member on the
        // form.
        android.view.View prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        PersonalTab.shown(prompt, form.getString(R.string.cancel)).performClick();
        // The remark is cleared after the prompt, so the save sends it empty.
        remark.setText("");
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);

        // An emptied remark is stored as no value at all, not as an empty string.
        assertEquals(null, tab.store.list("mine.trainExperiences").get(0).get("remark"));
    }

    @Test
    public void aDatePickedOnThePickerFillsTheStartAndCertificateDateRows() {
        EditTrainExperienceActivity form = edit();
        // the wheels turned to 15 March 2024, then confirmed
        pick(form, target(row(form, "开始时间"), R.id.llStartTimeValue), 2024, 3, 15);
        // Both rows use the same picker flow, and each shows the picked date as year-month-day.
        pick(form, target(row(form, "发证日期"), R.id.llCertificationTimeValue), 2024, 3, 15);

        assertNotNull(PersonalTab.find(row(form, "开始时间"), "2024-03-15"));
        assertNotNull(PersonalTab.find(row(form, "发证日期"), "2024-03-15"));
    }

    @Test
    public void aCertificateSavedIsShownWhenTheExperienceIsReopened() {
        EditTrainExperienceActivity form = edit();
        ((android.widget.EditText) target(row(form, "证书编号"), R.id.etCertificateNumValue)).setText("CERT-001");
        // The certificate number is typed and the date picked before a single save.
        pick(form, target(row(form, "发证日期"), R.id.llCertificationTimeValue), 2024, 3, 15);
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);

        // Reopened through the list and its edit icon, so the values come from the stored record,
        // not from the closed form.
        EditTrainExperienceActivity again = reopen("Summer training");
        // The reopened form fills after its own load, so the certificate number is polled first.
        ServerRule.waitFor(() -> "CERT-001".contentEquals(((android.widget.EditText) again.findViewById(R.id.etCertificateNumValue)).getText()));
        assertNotNull(PersonalTab.find(row(again, "证书编号"), "CERT-001"));
        assertNotNull(PersonalTab.find(row(again, "发证日期"), "2024-03-15"));
        // Edits to the certificate rows leave the training year untouched.
        assertNotNull(PersonalTab.find(row(again, "培训年度"), "2025"));
    }

    @Test
    public void aFieldsClearIconShowsBesideItsTextAndEmptiesIt() {
        EditTrainExperienceActivity form = edit();
        android.view.View project = row(form, "项目名称");
        // The clear icon must be tappable while the field holds text, and must carry the clear
        // description.
        android.view.View clear = target(project, R.id.ivProjectClear);
        assertEquals(form.getString(R.string.train_clear), clear.getContentDescription());
        clear.performClick();

        assertEquals("", ((android.widget.EditText) project.findViewById(R.id.etProjectValue)).getText().toString());
        // Once the field is empty the icon hides.
        assertFalse(clear.isShown());
        // saved so, the record keeps no name, and is listed as "--"
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);
        // A cleared name is stored as no value, and the list shows -- in its place.
        assertEquals(null, tab.store.list("mine.trainExperiences").get(0).get("projectName"));
        ServerRule.waitFor(() -> PersonalTab.shows(list(), "--"));
    }

    @Test
    public void aCustomTypesFieldsAreSavedAndShownWhenReopened() {
        EditTrainExperienceActivity form = declareCustom();
        // the member's details head the form, each under its key
        assertNotNull(PersonalTab.find(row(form, "申报类型"), "Custom training"));
        ((android.widget.EditText) target(row(form, "Project name"), R.id.etSingleTextValue)).setText("Rural teaching");
        // The option is picked by its shown name, while the record stores its dictId.
        pick(form, target(row(form, "Level"), R.id.llSingleSelectValue), "National");
        assertNotNull(PersonalTab.find(row(form, "Level"), "National"));
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);

        // Index 1 is the new record, after e1.
        java.util.Map<String, Object> saved = tab.store.list("mine.trainExperiences").get(1);
        assertEquals("9", saved.get("reportType"));
        assertEquals(java.util.List.of(java.util.Map.of("content", "Rural teaching", "engName", "projectName"),
                java.util.Map.of("content", "level2", "engName", "courseLevel")), saved.get("businessDict"));
        // the record is listed under the name its form gave it
        EditTrainExperienceActivity again = reopen("Rural teaching");
        // The list names the record by its projectName field, so reopen finds it under that title.
        ServerRule.waitFor(() -> PersonalTab.shows(again, "Rural teaching"));
        assertNotNull(PersonalTab.find(row(again, "Level"), "National"));
    }

    @Test
    public void aCustomTypesFieldsFilledWithTheTextLastCanBeSubmitted() {
        EditTrainExperienceActivity form = declareCustom();
        // The order matters here: the option is picked first and the text typed last, and submit
        // must still go through.
        pick(form, target(row(form, "Level"), R.id.llSingleSelectValue), "National");
        ((android.widget.EditText) target(row(form, "Project name"), R.id.etSingleTextValue)).setText("Rural teaching");
        PersonalTab.press(form, form.getString(R.string.submit));
        // The wait is on the store growing past e1, not on the form finishing.
        ServerRule.waitFor(() -> tab.store.list("mine.trainExperiences").size() > 1);

        java.util.Map<String, Object> submitted = tab.store.list("mine.trainExperiences").get(1);
        // A submit stores saveType as the string 0.
        assertEquals("0", submitted.get("saveType"));
        // The record's name is taken from the field whose engName is projectName.
        assertEquals("Rural teaching", submitted.get("projectName"));
    }

    @Test
    public void aReopenedCustomExperienceSavedUnchangedKeepsItsChoice() {
        seed();
        customRecord();
        EditTrainExperienceActivity form = edit(list(), "Rural teaching");
        // Provincial showing means the stored level1 was resolved before the save.
        ServerRule.waitFor(() -> PersonalTab.shows(form, "Provincial"));
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving unchanged must send level1 again, without dropping or swapping the choice.
        assertEquals(java.util.List.of(java.util.Map.of("content", "Rural teaching", "engName", "projectName"),
                java.util.Map.of("content", "level1", "engName", "courseLevel")), tab.store.list("mine.trainExperiences").get(1).get("businessDict"));
    }

    @Test
    public void anOptionPickedOnAReopenedCustomExperienceShowsAtOnce() {
        seed();
        customRecord();
        EditTrainExperienceActivity form = edit(list(), "Rural teaching");
        ServerRule.waitFor(() -> PersonalTab.shows(form, "Provincial"));
        // The declare type row is checked before picking, so the form is showing the custom
        // fields.
        assertNotNull(PersonalTab.find(row(form, "申报类型"), "Custom training"));
        pick(form, target(row(form, "Level"), R.id.llSingleSelectValue), "National");

        assertNotNull(PersonalTab.find(row(form, "Level"), "National"));
        // The old name is gone from the form, so the row shows only the new choice.
        assertFalse(PersonalTab.shows(form, "Provincial"));
    }

    private static void wheels(android.view.View view, java.util.List<com.contrarywind.view.WheelView> found) {
        // Only shown wheels count, so wheels that are not on screen never shift the order pick
        // relies on.
        if (view instanceof com.contrarywind.view.WheelView && view.isShown()) {
            found.add((com.contrarywind.view.WheelView) view);
        }
        // The walk is depth-first in child order, which gives the wheel order that pick uses.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            wheels(((android.view.ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void submittingWithoutAProjectNameIsRefused() {
        EditTrainExperienceActivity form = edit();
        String submit = form.getString(R.string.submit);
        assertTrue(PersonalTab.shows(form, submit));
        // The submit button is enabled while the record has a name.
        assertTrue(PersonalTab.find(form.getWindow().getDecorView(), submit).isEnabled());
        ((android.widget.EditText) form.findViewById(R.id.etProjectValue)).setText("");

        // the submit button, still shown, can't be tapped without the project's name
        assertTrue(PersonalTab.shows(form, submit));
        // Clearing the name disables submit at once, with no tap needed.
        assertFalse(PersonalTab.find(form.getWindow().getDecorView(), submit).isEnabled());
        // Nothing reached the store, so e1 keeps its name.
        assertEquals("Summer training", tab.store.list("mine.trainExperiences").get(0).get("projectName"));
    }

    @Test
    public void anAnnexRowShowsItsNameAndSaysWhenItHasNoFile() {
        DeclareTrainListActivity list = open();
        // Set after the list loaded, so only the form's own load sees the annex.
        tab.store.list("mine.trainExperiences").get(0).put("fileJson",
                java.util.List.of(java.util.Map.of("id", "f1", "fileId", "", "fileName", "plan.pdf")));
        EditTrainExperienceActivity form = edit(list, "Summer training");
        ServerRule.waitFor(() -> PersonalTab.find(form.getWindow().getDecorView(), "plan.pdf") != null);
        // the annex row stands below the fields: the form scrolls down to it
        target(row(form, "plan.pdf"), R.id.tvTitle).performClick();
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewExperienceOfAChosenTypeIsSaved() {
        DeclareTrainListActivity list = open();
        PersonalTab.press(list, list.getString(R.string.declare_train_experience));
        // the declare types come in their own dialog, after the loading one
        ServerRule.waitFor(() -> typeRow("Training") != null);
        // Training is type d1, so a form of that type opens.
        typeRow("Training").performClick();
        EditTrainExperienceActivity form = PersonalTab.next(list, EditTrainExperienceActivity.class);
        ((android.widget.EditText) form.findViewById(R.id.etProjectValue)).setText("Winter training");
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);

        // The new record follows e1 at index 1, with reportType d1 from the chosen type.
        java.util.Map<String, Object> saved = tab.store.list("mine.trainExperiences").get(1);
        assertEquals("Winter training", saved.get("projectName"));
        assertEquals("d1", saved.get("reportType"));
    }

    private static android.view.View typeRow(String name) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // No dialog, or a hidden one, gives null, so callers can poll until the types dialog
        // shows.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        android.view.View root = dialog.getWindow().getDecorView();
        // The dialog's views are measured at exactly 1080 wide and at most 1920 high, then laid
        // out, so its rows have sizes before the search.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return PersonalTab.find(root, name);
    }
}
