/*
 * Exercises the learning file screen and the pages it leads to, backed by the test server's store.
 * Every test seeds the store first and only then opens the screens, because they read the store as
 * they load. openRecord goes through the project home's menu, and row and text locate views among
 * the list's attached rows by the text shown or by view id. openItem and tapStage press rows after
 * checking that they are visible and enabled. The certificate tests reuse enrolWithAnExam and
 * handInTheExam, so the same exam 81 and a paper scored 90 drive both the certificate state and
 * the exam item's score.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.DoubleClickGuard;
import server.Store;

/**
 * The learning file of a project, opened from the project menu, lists its stages with their items;
 * its "查看证书" opens the project's certificate, earned once the project's exams are handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void listsTheStagesItems() {
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "91", ExaminationContent.Journal_Type, "学习日志");
        StudyRecordActivity record = openRecord();
        RecyclerView list = record.findViewById(R.id.rv);
        // the header, the stage and its item
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // The list fills the screen under the title, the stage's row with its name.
        assertTrue(PersonalTab.shows(record, "第一阶段"));
        // Passing the RecyclerView selects the overload that scans the attached rows for the first
        // one containing this id.
        assertEquals("第一阶段", text(list, R.id.tvStageName));

        // the header's rule link tells when the figures are brought up to date
        DoubleClickGuard.lastClickTime = 0;
        // Child 0 is the header row, the only row that carries the update-rule link.
        list.getChildAt(0).findViewById(R.id.tvUpdateRule).performClick();
        // The latest dialog is the tip the link has just shown.
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNotNull(PersonalTab.find(tip.getWindow().getDecorView(), "统计数据每日凌晨更新，请您学习后第二天查看已完成、成绩、学时统计"));
    }

    @Test
    public void aProjectWithoutStagesShowsTheEmptyText() {
        StageItemOpener.enrol(serverRule);
        StudyRecordActivity record = openRecord();
        ServerRule.waitFor(() -> PersonalTab.shows(record, "暂无内容"));
    }

    @Test
    public void aStagesRowFoldsAndUnfoldsItsItems() {
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "91", ExaminationContent.Journal_Type, "学习日志");
        // The inner maps come from Map.of and stay immutable; only the outer stage map is a
        // mutable copy the store can add to.
        java.util.Map<String, Object> second = new java.util.LinkedHashMap<>(java.util.Map.of("id", "902", "projectId", "301", "name", "第二阶段",
                "items", java.util.List.of(java.util.Map.of("id", "92", "type", ExaminationContent.Journal_Type, "title", "结业日志"))));
        store.list("project.stages").add(second);
        StudyRecordActivity record = openRecord();
        RecyclerView list = record.findViewById(R.id.rv);
        // the first stage opens with its item, the second one folded
        ServerRule.waitFor(() -> PersonalTab.shows(record, "学习日志"));
        // The second stage starts folded, so its item "结业日志" is not shown yet.
        assertFalse(PersonalTab.shows(record, "结业日志"));
        // the item's tips tell its rules
        View tips = row(list, "学习日志").findViewById(R.id.ivTips);
        assertTrue(tips.isShown() && tips.getWidth() > 0);
        tips.performClick();
        // The tip lists the item's hour rule, which here reads "未知", and the dialog is dismissed
        // so it does not cover the stage rows tapped next.
        assertNotNull(PersonalTab.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "学时规则:未知"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // Tapping the open first stage folds it, so its item disappears.
        tapStage(record, list, "第一阶段");
        assertFalse(PersonalTab.shows(record, "学习日志"));
        tapStage(record, list, "第二阶段");
        ServerRule.waitFor(() -> PersonalTab.shows(record, "结业日志"));
        // Unfolding the second stage does not reopen the first, whose item stays hidden.
        assertFalse(PersonalTab.shows(record, "学习日志"));
    }

    @Test
    public void anItemsRowOpensTheMembersRecordsOfThatItem() {
        // the second item is one of which the member has studied nothing
        Store store = enrolWithItems("91", ExaminationContent.RequiredCourse_Type, "必修课程", "92", ExaminationContent.ElectiveCourse_Type, "选修课程");
        store.list("project.modules").add(new LinkedHashMap<>(Map.of("id", "71", "itemId", "91", "name", "理论模块")));
        // Course 61 lasts 3600 seconds and course 62 lasts 600; only 61 gets a progress record, of
        // 1800 seconds.
        store.list("project.courses").add(new LinkedHashMap<>(Map.of("id", "61", "itemId", "91", "moduleId", "71", "name", "党史学习", "duration", 3600)));
        store.list("project.courses").add(new LinkedHashMap<>(Map.of("id", "62", "itemId", "91", "moduleId", "71", "name", "未学课程", "duration", 600)));
        store.list("project.progress").add(new LinkedHashMap<>(Map.of("userName", "student", "courseId", "61", "playProgress", 1800.0)));
        StudyRecordActivity record = openRecord();
        RecyclerView list = record.findViewById(R.id.rv);
        ServerRule.waitFor(() -> PersonalTab.shows(record, "必修课程"));

        // the page, titled with the item, lists the course studied under its module, its length and the time studied
        ItemDescListActivity details = openItem(record, list, "必修课程");
        ServerRule.waitFor(() -> PersonalTab.shows(details, "党史学习"));
        assertTrue(PersonalTab.shows(details, "必修课程"));
        assertTrue(PersonalTab.shows(details, "理论模块"));
        // 3600 seconds prints as 01:00:00, and the 1800 seconds played prints as 00:30:00.
        assertTrue(PersonalTab.shows(details, "总时长：01:00:00"));
        assertTrue(PersonalTab.shows(details, "已学时长：00:30:00"));
        // Course 62 has no progress, so it is left off the member's records even though it belongs
        // to the same module.
        assertFalse(PersonalTab.shows(details, "未学课程"));

        ItemDescListActivity nothing = openItem(record, list, "选修课程");
        // The elective item has no studied course, so its page shows the empty text.
        ServerRule.waitFor(() -> PersonalTab.shows(nothing, "暂无内容"));
    }

    @Test
    public void anExamItemsRecordShowsTheScoreOfThePaperHandedIn() {
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "93", ExaminationContent.Examination_Type, "结业考核");
        // The single question is worth 100, which the page reports as the paper's total.
        Map<String, Object> question = new LinkedHashMap<>(Map.of("questionsId", "1", "score", 100));
        Map<String, Object> group = new LinkedHashMap<>(Map.of("id", "1", "questionList", List.of(question)));
        store.list("project.exams").add(new LinkedHashMap<>(Map.of("id", "81", "itemId", "93", "projectId", "301",
                "name", "党章测试", "assessList", List.of(group))));
        // The handed-in paper scores 90, which appears as "得分" beside the total of 100.
        handInTheExam(store);
        StudyRecordActivity record = openRecord();
        ServerRule.waitFor(() -> PersonalTab.shows(record, "结业考核"));

        ItemDescListActivity details = openItem(record, record.findViewById(R.id.rv), "结业考核");
        ServerRule.waitFor(() -> PersonalTab.shows(details, "党章测试"));
        assertTrue(PersonalTab.shows(details, "总分：100"));
        assertTrue(PersonalTab.shows(details, "得分：90"));
        assertTrue(PersonalTab.shows(details, "已评阅"));
    }

    @Test
    public void courseAndTestAndOfflineItemsShowTheHoursEarned() {
        Store store = enrolWithItems("95", ExaminationContent.CourseAndTest_Type, "课程与测验", "94", ExaminationContent.Offline_Classes, "线下课");
        // a course studied through and its test passed
        store.list("project.courses").add(new LinkedHashMap<>(Map.of("id", "63", "itemId", "95", "name", "廉政课程", "duration", 1200, "period", "1")));
        // Progress equals the duration and the course is marked finished, so its full hour is
        // counted as earned.
        store.list("project.progress").add(new LinkedHashMap<>(Map.of("userName", "student", "courseId", "63", "playProgress", 1200.0, "isFinish", true)));
        store.list("project.exams").add(new LinkedHashMap<>(Map.of("id", "81", "courseId", "63", "projectId", "301", "name", "廉政测验", "passScore", "60")));
        handInTheExam(store);
        // an offline class the member signed in to, which asks no sign-out
        store.list("offlineCourses").add(new LinkedHashMap<>(Map.of("id", "51", "itemId", "94", "name", "现场教学", "period", "2", "signoutFlag", "0")));
        // The sign record names the course key and the student's account id; finding the account
        // by user name ties the record to the enrolled student.
        store.list("offlineSigns").add(new LinkedHashMap<>(Map.of("courseKey", "51/0", "memberId", store.findAccount("student").id, "time", "2024-05-01 09:00")));
        StudyRecordActivity record = openRecord();
        RecyclerView list = record.findViewById(R.id.rv);
        ServerRule.waitFor(() -> PersonalTab.shows(record, "线下课"));

        ItemDescListActivity course = openItem(record, list, "课程与测验");
        ServerRule.waitFor(() -> PersonalTab.shows(course, "廉政课程"));
        // Each expected text is passed as the assertion message, so a failure names the line that
        // is missing.
        for (String text : new String[] {"课程时长：00:20:00", "已学时长：00:20:00", "课程学时：1学时", "已获学时：1", "课后测验：已提交"}) {
            assertTrue(text, PersonalTab.shows(course, text));
        }

        ItemDescListActivity offline = openItem(record, list, "线下课");
        ServerRule.waitFor(() -> PersonalTab.shows(offline, "现场教学"));
        for (String text : new String[] {"课程学时：2学时", "已获学时：2", "签到时间：2024-05-01 09:00", "考勤状态：正常"}) {
            assertTrue(text, PersonalTab.shows(offline, text));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theListShowsTheFiguresOfWhatTheMemberStudied() {
        Store store = enrolWithItems("91", ExaminationContent.RequiredCourse_Type, "必修课程", "93", ExaminationContent.Examination_Type, "结业考核");
        ((List<Object>) store.list("project.stages").get(0).get("items")).add(
                new LinkedHashMap<>(Map.of("id", "94", "type", ExaminationContent.Offline_Classes, "title", "线下课")));
        // the course item gives an hour for each quarter of an hour studied
        Map<String, Object> courses = (Map<String, Object>) ((List<Object>) store.list("project.stages").get(0).get("items")).get(0);
        // With 15 minutes per hour, the 1800 seconds studied below, which is 30 minutes, give 30 /
        // 15 = 2 hours; assess "60" is the requirement shown as "60分钟".
        courses.putAll(Map.of("checkAssessment", 1, "assess", "60", "hourConfig", 1, "convertNum", 15, "convertHour", 1, "cumulativeHour", 0));
        // the exam item three hours once a paper is handed in
        Map<String, Object> exams = (Map<String, Object>) ((List<Object>) store.list("project.stages").get(0).get("items")).get(1);
        // hourConfig 0 with fixedHour "3" gives the exam item a flat 3 hours once a paper is in,
        // whatever its score.
        exams.putAll(Map.of("assess", "1", "hourConfig", 0, "fixedHour", "3"));
        // half an hour of a course studied, a paper scored 90, an offline class of two hours attended
        store.list("project.courses").add(new LinkedHashMap<>(Map.of("id", "61", "itemId", "91", "name", "党史学习", "duration", 3600)));
        store.list("project.progress").add(new LinkedHashMap<>(Map.of("userName", "student", "courseId", "61", "playProgress", 1800.0)));
        store.list("project.exams").add(new LinkedHashMap<>(Map.of("id", "81", "itemId", "93", "projectId", "301", "name", "党章测试")));
        handInTheExam(store);
        store.list("offlineCourses").add(new LinkedHashMap<>(Map.of("id", "51", "itemId", "94", "name", "现场教学", "period", "2", "signoutFlag", "0")));
        store.list("offlineSigns").add(new LinkedHashMap<>(Map.of("courseKey", "51/0", "memberId", store.findAccount("student").id, "time", "2024-05-01 09:00")));
        StudyRecordActivity record = openRecord();
        RecyclerView list = record.findViewById(R.id.rv);
        ServerRule.waitFor(() -> PersonalTab.shows(record, "线下课"));

        // each item: what is finished, its score and its hours; the stage and the project add them up
        assertEquals("30分钟", text(row(list, "必修课程"), R.id.tvComplete));
        assertEquals("60分钟", text(row(list, "必修课程"), R.id.tvAssessmentNum));
        assertEquals("2", text(row(list, "必修课程"), R.id.tvTime));
        assertEquals("1个", text(row(list, "结业考核"), R.id.tvComplete));
        assertEquals("90", text(row(list, "结业考核"), R.id.tvScore));
        assertEquals("3", text(row(list, "结业考核"), R.id.tvTime));
        assertEquals("2学时", text(row(list, "线下课"), R.id.tvComplete));
        assertEquals("2", text(row(list, "线下课"), R.id.tvTime));
        assertTrue(PersonalTab.shows(record, "成绩90分，7学时"));
        assertEquals("90", text(list.getChildAt(0), R.id.tvTotalScore));
        assertEquals("7", text(list.getChildAt(0), R.id.tvTotalTime));
    }

    @Test
    public void anItemWhoseRequirementHasADecimalShowsItAndThatItIsNotMetYet() {
        Store store = StageItemOpener.enrol(serverRule);
        // an offline class that asks for an hour and a half, which the member has not attended yet
        StageItemOpener.item(store, "94", ExaminationContent.Offline_Classes, "线下课").putAll(Map.of("checkAssessment", 1, "assess", "1.5"));
        StudyRecordActivity record = openRecord();
        RecyclerView list = record.findViewById(R.id.rv);
        ServerRule.waitFor(() -> PersonalTab.shows(record, "线下课"));

        // A requirement of "1.5" keeps its decimal; nothing is attended, so "0学时" is shown
        // together with the incomplete marker.
        assertEquals("1.5学时", text(row(list, "线下课"), R.id.tvAssessmentNum));
        assertEquals("0学时", text(row(list, "线下课"), R.id.tvComplete));
        assertTrue(row(list, "线下课").findViewById(R.id.ivIncompletes).isShown());
    }

    /**
     * This overload takes a single row; calls that pass the RecyclerView itself resolve to the
     * list-scanning overload further down.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The student enrolled, with stage 901 holding two items, each given as id, type and title. */
    @SuppressWarnings("unchecked")
    private Store enrolWithItems(String firstId, String firstType, String first, String secondId, String secondType, String second) {
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, firstId, firstType, first);
        ((List<Object>) store.list("project.stages").get(0).get("items")).add(
                new LinkedHashMap<>(Map.of("id", secondId, "type", secondType, "title", second)));
        return store;
    }

    /** Taps the item's row in the learning file, which must show and be enabled, and starts the page it opens. */
    private static ItemDescListActivity openItem(StudyRecordActivity record, RecyclerView list, String item) {
        // clItem is the row's clickable area; the enabled check stops the test from pressing a row
        // that would ignore the tap.
        View row = row(list, item).findViewById(R.id.clItem);
        assertTrue(row.isShown() && row.isEnabled());
        row.performClick();
        // PersonalTab.next builds the page from the intent the learning file started.
        return PersonalTab.next(record, ItemDescListActivity.class);
    }

    /** Taps the stage's row, which must show and be enabled, and lets the list settle. */
    private static void tapStage(StudyRecordActivity record, RecyclerView list, String stage) {
        PersonalTab.shows(record, stage);
        View row = row(list, stage).findViewById(R.id.clStage);
        // A height below half the list shows the stage row is sized as a row and not stretched
        // over the list.
        assertTrue(row.isShown() && row.isEnabled() && row.getHeight() > 0 && row.getHeight() < list.getHeight() / 2);
        row.performClick();
        // Runs the main-looper tasks due within one second, so the fold or unfold has settled
        // before anything is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The list's row that shows this text. */
    private static View row(RecyclerView list, String text) {
        // getChildCount covers only the rows currently attached, so a row scrolled out of view is
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PersonalTab.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Failing with the sought text names the missing row in the test report.
        throw new AssertionError("no row shows " + text);
    }

    /** Opens the learning file from the project menu, once the project home has its data. */
    private static StudyRecordActivity openRecord() {
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = home.findViewById(R.id.project_name);
        // A non-empty project name means the home's data has arrived, which the menu entry needs
        // before it can open the learning file.
        ServerRule.waitFor(() -> name.getText().length() > 0);
        StageItemOpener.menuEntry(home, "学习档案");
        // The application shadow records activities started from any context, and the learning
        // file is built from that intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(StudyRecordActivity.class, next).setup().get();
    }

    /** Taps the learning file's "查看证书" and returns the certificate's state as the page shows it. */
    private static String certificateState() {
        // Each call opens the whole path anew, so it reads the certificate state as the store is
        // at that moment.
        return ((TextView) openCertificate().findViewById(R.id.tvCertificateState)).getText().toString();
    }

    /** Taps the learning file's "查看证书" and waits for the certificate page's state. */
    private static ProjectCertificationActivity openCertificate() {
        StudyRecordActivity record = openRecord();
        PersonalTab.press(record, "查看证书");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProjectCertificationActivity page = Robolectric.buildActivity(ProjectCertificationActivity.class, next).setup().get();
        TextView state = page.findViewById(R.id.tvCertificateState);
        // The state text is filled in after the server answers, so it is awaited before the page
        // is returned.
        ServerRule.waitFor(() -> state.getText().length() > 0);
        // under its title, beside the back picture
        assertTrue(PersonalTab.shows(page, "项目证书"));
        View back = page.findViewById(R.id.backIv);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);
        return page;
    }

    /** The project of the learning file has an exam, which the student has not handed in yet. */
    private Store enrolWithAnExam() {
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "91", ExaminationContent.Journal_Type, "学习日志");
        java.util.Map<String, Object> exam = new java.util.LinkedHashMap<>();
        // Exam 81 is the id handInTheExam's paper refers to, and it sits on project 301 with no
        // item.
        exam.put("id", "81");
        exam.put("projectId", "301");
        exam.put("name", "结业考试");
        store.list("project.exams").add(exam);
        return store;
    }

    /** The student hands the project's exam in. */
    private static void handInTheExam(Store store) {
        java.util.Map<String, Object> paper = new java.util.LinkedHashMap<>();
        paper.put("id", "1001");
        paper.put("examId", "81");
        paper.put("userName", "student");
        // The paper is marked submitted with a score of 90.0, a double like the store's other
        // numbers.
        paper.put("submitted", true);
        paper.put("score", 90.0);
        paper.put("submitTime", System.currentTimeMillis());
        store.list("project.memPapers").add(paper);
    }

    @Test
    public void theCertificateIsEarnedOnceTheExamsAreHandedIn() {
        Store store = enrolWithAnExam();
        // No paper has been handed in yet, so the certificate is refused.
        assertEquals("您未达到要求 暂不可获得", certificateState());

        handInTheExam(store);
        // The paper now in the store meets the requirement when the path is opened again.
        assertEquals("您已达到获证要求", certificateState());
    }

    @Test
    public void applyingForAnAuditedCertificateIsStoredAndThePageShowsItUnderAudit() {
        // the page hears of the application on the event bus: only this test's screens listen
        ServerRule.setDefaultEventBus(null);
        Store store = enrolWithAnExam();
        // certAudit 1 makes the certificate something the member applies for and the platform
        // audits.
        store.list("project.projects").get(0).put("certAudit", 1);
        handInTheExam(store);
        ProjectCertificationActivity page = openCertificate();
        // The apply button is captured now so the test can check at the end that it has been
        // hidden.
        View apply = page.findViewById(R.id.tvAppForCertificate);
        PersonalTab.press(page, "申请证书");

        PersonalInformationActivity form = PersonalTab.next(page, PersonalInformationActivity.class);
        // the name's field under its label
        assertTrue(PersonalTab.shows(form, form.getString(R.string.certificate_name)));
        ((TextView) form.findViewById(R.id.etNameValue)).setText("李明");
        // Zeroed so that the earlier press of "申请证书" does not make this submit look like a repeat.
        DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(form, "提交");

        TextView state = page.findViewById(R.id.tvCertificateState);
        ServerRule.waitFor(() -> "证书申请审核中".contentEquals(state.getText()));
        assertEquals("证书申请审核中", state.getText().toString());
        assertTrue(form.isFinishing());
        // The store holds only the one application, stored with auditResult 0 while the audit is
        // pending.
        java.util.Map<String, Object> application = store.list("project.certApplications").get(0);
        assertEquals("李明", application.get("studentName"));
        assertEquals(0, application.get("auditResult"));
        // nothing more to apply for while the audit runs
        assertFalse(apply.isShown());
    }

    @Test
    public void anApplicationThePlatformRefusesShowsItsMessageAndTheFormStays() {
        Store store = enrolWithAnExam();
        store.list("project.projects").get(0).put("certAudit", 1);
        handInTheExam(store);
        ProjectCertificationActivity page = openCertificate();
        PersonalTab.press(page, "申请证书");
        PersonalInformationActivity form = PersonalTab.next(page, PersonalInformationActivity.class);
        ((TextView) form.findViewById(R.id.etNameValue)).setText("李明");
        // meanwhile the member applied from another device, so the platform takes no second one
        java.util.Map<String, Object> application = new java.util.LinkedHashMap<>();
        application.put("projectId", "301");
        application.put("userName", "student");
        application.put("studentName", "李明");
        application.put("auditResult", 0);
        // The application is stored after the form opens but before submitting, so the server
        // already has it when the second one arrives.
        store.list("project.certApplications").add(application);
        // Clearing earlier toasts makes the wait below stop only for the toast caused by this
        // submit.
        ShadowToast.reset();
        DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(form, "提交");

        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("证书暂不可申请", ShadowToast.getTextOfLatestToast());
        // A refused application leaves the form open so the member can see the message.
        assertFalse(form.isFinishing());
    }

    @Test
    public void theNameOnAPassedCertificateIsChangedFromTheOneTheServerKeeps() {
        Store store = enrolWithAnExam();
        store.list("project.projects").get(0).put("certAudit", 1);
        handInTheExam(store);
        java.util.Map<String, Object> application = new java.util.LinkedHashMap<>();
        application.put("projectId", "301");
        application.put("userName", "student");
        application.put("studentName", "李明");
        // auditResult 1 is a passed application, for which the page offers modifying instead of
        // applying.
        application.put("auditResult", 1);
        store.list("project.certApplications").add(application);
        ProjectCertificationActivity page = openCertificate();
        View modify = page.findViewById(R.id.tvModify);
        assertTrue(modify.isShown());
        assertFalse(page.findViewById(R.id.tvAppForCertificate).isShown());
        modify.performClick();

        PersonalInformationActivity form = PersonalTab.next(page, PersonalInformationActivity.class);
        TextView name = form.findViewById(R.id.etNameValue);
        // The form is filled from the application the server keeps, so its name is awaited before
        // being edited.
        ServerRule.waitFor(() -> "李明".contentEquals(name.getText()));
        name.setText("李明华");
        DoubleClickGuard.lastClickTime = 0;
        // rightTv is the button that submits the changed name in this form.
        form.findViewById(R.id.rightTv).performClick();

        ServerRule.waitFor(form::isFinishing);
        // The stored application map itself receives the new name, and its audit result stays at
        // 1.
        assertEquals("李明华", application.get("studentName"));
        assertEquals(1, application.get("auditResult"));
    }

    /** The text of the first row's view of that id. */
    private static String text(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // findViewById returns null for rows without this id, so header, stage and item rows
            // can be scanned alike.
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view.getText().toString();
            }
        }
        // null is returned when no attached row has the id.
        return null;
    }
}
