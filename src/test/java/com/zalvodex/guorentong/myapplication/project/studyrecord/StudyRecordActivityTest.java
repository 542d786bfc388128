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
        assertEquals("第一阶段", text(list, R.id.tvStageName));

        // the header's rule link tells when the figures are brought up to date
        DoubleClickGuard.lastClickTime = 0;
        list.getChildAt(0).findViewById(R.id.tvUpdateRule).performClick();
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNotNull(PersonalTab.find(tip.getWindow().getDecorView(), "统计数据每日凌晨更新，请您学习后第二天查看已完成、成绩、学时统计"));
    }

    @Test
    public void aStagesRowFoldsAndUnfoldsItsItems() {
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "91", ExaminationContent.Journal_Type, "学习日志");
        java.util.Map<String, Object> second = new java.util.LinkedHashMap<>(java.util.Map.of("id", "902", "projectId", "301", "name", "第二阶段",
                "items", java.util.List.of(java.util.Map.of("id", "92", "type", ExaminationContent.Journal_Type, "title", "结业日志"))));
        store.list("project.stages").add(second);
        StudyRecordActivity record = openRecord();
        RecyclerView list = record.findViewById(R.id.rv);
        // the first stage opens with its item, the second one folded
        ServerRule.waitFor(() -> PersonalTab.shows(record, "学习日志"));
        assertFalse(PersonalTab.shows(record, "结业日志"));
        // the item's tips tell its rules
        View tips = row(list, "学习日志").findViewById(R.id.ivTips);
        assertTrue(tips.isShown() && tips.getWidth() > 0);
        tips.performClick();
        assertNotNull(PersonalTab.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "学时规则:未知"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        tapStage(record, list, "第一阶段");
        assertFalse(PersonalTab.shows(record, "学习日志"));
        tapStage(record, list, "第二阶段");
        ServerRule.waitFor(() -> PersonalTab.shows(record, "结业日志"));
        assertFalse(PersonalTab.shows(record, "学习日志"));
    }

    /** Taps the stage's row, which must show and be enabled, and lets the list settle. */
    private static void tapStage(StudyRecordActivity record, RecyclerView list, String stage) {
        PersonalTab.shows(record, stage);
        View row = row(list, stage).findViewById(R.id.clStage);
        assertTrue(row.isShown() && row.isEnabled() && row.getHeight() > 0 && row.getHeight() < list.getHeight() / 2);
        row.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The list's row that shows this text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PersonalTab.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Opens the learning file from the project menu, once the project home has its data. */
    private static StudyRecordActivity openRecord() {
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = home.findViewById(R.id.project_name);
        ServerRule.waitFor(() -> name.getText().length() > 0);
        DoubleClickGuard.lastClickTime = 0;
        home.findViewById(R.id.tvGeadMenu).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DoubleClickGuard.lastClickTime = 0;
        menu.findViewById(R.id.tvLearningfile).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(StudyRecordActivity.class, next).setup().get();
    }

    /** Taps the learning file's "查看证书" and returns the certificate's state as the page shows it. */
    private static String certificateState() {
        return ((TextView) openCertificate().findViewById(R.id.tvCertificateState)).getText().toString();
    }

    /** Taps the learning file's "查看证书" and waits for the certificate page's state. */
    private static ProjectCertificationActivity openCertificate() {
        StudyRecordActivity record = openRecord();
        TextView certificate = record.findViewById(R.id.rightTv);
        assertEquals(View.VISIBLE, certificate.getVisibility());
        assertEquals("查看证书", certificate.getText().toString());
        certificate.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProjectCertificationActivity page = Robolectric.buildActivity(ProjectCertificationActivity.class, next).setup().get();
        TextView state = page.findViewById(R.id.tvCertificateState);
        ServerRule.waitFor(() -> state.getText().length() > 0);
        return page;
    }

    /** The project of the learning file has an exam, which the student has not handed in yet. */
    private Store enrolWithAnExam() {
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "91", ExaminationContent.Journal_Type, "学习日志");
        java.util.Map<String, Object> exam = new java.util.LinkedHashMap<>();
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
        paper.put("submitted", true);
        paper.put("score", 90.0);
        paper.put("submitTime", System.currentTimeMillis());
        store.list("project.memPapers").add(paper);
    }

    @Test
    public void theCertificateIsEarnedOnceTheExamsAreHandedIn() {
        Store store = enrolWithAnExam();
        assertEquals("您未达到要求 暂不可获得", certificateState());

        handInTheExam(store);
        assertEquals("您已达到获证要求", certificateState());
    }

    @Test
    public void applyingForAnAuditedCertificateIsStoredAndThePageShowsItUnderAudit() {
        // the page hears of the application on the event bus: only this test's screens listen
        ServerRule.setDefaultEventBus(null);
        Store store = enrolWithAnExam();
        store.list("project.projects").get(0).put("certAudit", 1);
        handInTheExam(store);
        ProjectCertificationActivity page = openCertificate();
        View apply = page.findViewById(R.id.tvAppForCertificate);
        assertTrue(apply.isShown());
        apply.performClick();

        PersonalInformationActivity form = PersonalTab.next(page, PersonalInformationActivity.class);
        ((TextView) form.findViewById(R.id.etNameValue)).setText("李明");
        DoubleClickGuard.lastClickTime = 0;
        form.findViewById(R.id.rightTv).performClick();

        TextView state = page.findViewById(R.id.tvCertificateState);
        ServerRule.waitFor(() -> "证书申请审核中".contentEquals(state.getText()));
        assertEquals("证书申请审核中", state.getText().toString());
        assertTrue(form.isFinishing());
        java.util.Map<String, Object> application = store.list("project.certApplications").get(0);
        assertEquals("李明", application.get("studentName"));
        assertEquals(0, application.get("auditResult"));
        // nothing more to apply for while the audit runs
        assertFalse(apply.isShown());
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
        application.put("auditResult", 1);
        store.list("project.certApplications").add(application);
        ProjectCertificationActivity page = openCertificate();
        View modify = page.findViewById(R.id.tvModify);
        assertTrue(modify.isShown());
        assertFalse(page.findViewById(R.id.tvAppForCertificate).isShown());
        modify.performClick();

        PersonalInformationActivity form = PersonalTab.next(page, PersonalInformationActivity.class);
        TextView name = form.findViewById(R.id.etNameValue);
        ServerRule.waitFor(() -> "李明".contentEquals(name.getText()));
        name.setText("李明华");
        DoubleClickGuard.lastClickTime = 0;
        form.findViewById(R.id.rightTv).performClick();

        ServerRule.waitFor(form::isFinishing);
        assertEquals("李明华", application.get("studentName"));
        assertEquals(1, application.get("auditResult"));
    }

    /** The text of the first row's view of that id. */
    private static String text(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view.getText().toString();
            }
        }
        return null;
    }
}
