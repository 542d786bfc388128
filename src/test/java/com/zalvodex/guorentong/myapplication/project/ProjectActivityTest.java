package com.zalvodex.guorentong.myapplication.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/**
 * The project home, opened for the project the user picked, shows the project and its stages from
 * the server; a notice of the project is read before the home, a questionnaire the project requires
 * is asked for until answered, and a project that asks for the real-name check prompts for it; the
 * menu offers the certificate only of a project that gives one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Signs a student in and enrols them in project 301, class 7; returns the store. */
    static Store enrol(ServerRule rule) {
        Store store = rule.server.store;
        Store.Account me = store.addAccount("student", "secret", "13800000000");
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, store.issueToken(me));
        User.getInstance().storeProject(app, 301, 7);
        Map<String, Object> project = new LinkedHashMap<>();
        project.put("id", "301");
        project.put("name", "青年干部培训");
        project.put("className", "一班");
        project.put("startTime", System.currentTimeMillis() - 2 * 86400000L);
        project.put("endTime", System.currentTimeMillis() + 5 * 86400000L);
        store.list("project.projects").add(project);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("projectId", "301");
        member.put("classId", "7");
        member.put("userName", "student");
        store.list("project.members").add(member);
        return store;
    }

    @Test
    public void showsTheProjectFromTheServerAndCountsAndDrawsItsStages() {
        Store store = enrol(serverRule);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", "91");
        item.put("type", ExaminationContent.Journal_Type);
        item.put("title", "学习日志");
        // the item asks for three journals
        item.put("assess", "3");
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> stage = new LinkedHashMap<>();
            stage.put("id", "90" + i);
            stage.put("projectId", "301");
            stage.put("name", "第" + i + "阶段");
            stage.put("type", "0");
            stage.put("items", i == 1 ? java.util.List.of(item) : java.util.List.of());
            store.list("project.stages").add(stage);
        }
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.project_name);
        // The count goes into the list header, a view the activity keeps to itself.
        android.view.View header = org.robolectric.util.ReflectionHelpers.getField(activity, "headerView");
        TextView count = header.findViewById(R.id.stage_num_textView);
        String expected = activity.getString(R.string.all_stage_num_two, "2");
        ServerRule.waitFor(() -> expected.contentEquals(count.getText()) && "青年干部培训".contentEquals(name.getText()));
        assertEquals("青年干部培训", name.getText().toString());
        assertEquals(expected, count.getText().toString());
        // The list fills the screen below the title: its header shows the project and both stages follow.
        assertTrue(PersonalTab.shows(activity, "青年干部培训"));
        assertTrue(PersonalTab.shows(activity, "第1阶段"));
        assertTrue(PersonalTab.shows(activity, "第2阶段"));

        // the list scrolled through on a phone's width: each stage row with its state, the first open on its item
        android.view.View stages = activity.findViewById(R.id.elv);
        stages.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.AT_MOST));
        stages.layout(0, 0, 1080, stages.getMeasuredHeight());
        for (String shown : new String[] {"第1阶段", "第2阶段", ProjectStage.PROGRESS_STATE_GOING, "学习日志", "考核要求：3个"}) {
            assertNotNull(shown, PersonalTab.find(stages, shown));
        }

        // the class's name, tapped, tells the class in a dialog that its labelled button closes
        app.util.DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(activity, "一班");
        android.app.Dialog rules = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View box = rules.getWindow().getDecorView();
        assertNotNull(PersonalTab.shown(box, activity.getString(R.string.join_in_class)));
        assertNotNull(PersonalTab.shown(box, "一班"));
        PersonalTab.shown(box, activity.getString(R.string.knows)).performClick();
        assertTrue(!rules.isShowing());
    }

    /** A paper handed in scrolls across the home's strip of latest operations, which has room to show it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theLatestOperationsShowInTheirStrip() {
        Store store = enrol(serverRule);
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("id", "81");
        exam.put("projectId", "301");
        exam.put("name", "结业考试");
        store.list("project.exams").add(exam);
        Map<String, Object> paper = new LinkedHashMap<>();
        paper.put("examId", "81");
        paper.put("userName", "student");
        paper.put("submitted", true);
        paper.put("submitTime", System.currentTimeMillis());
        store.list("project.memPapers").add(paper);
        // the strip heads the list of the project's stages
        Map<String, Object> stage = new LinkedHashMap<>();
        stage.put("id", "901");
        stage.put("projectId", "301");
        stage.put("name", "第1阶段");
        stage.put("type", "0");
        stage.put("items", java.util.List.of());
        store.list("project.stages").add(stage);
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView strip = org.robolectric.util.ReflectionHelpers.getField(activity, "latestOperaMarquee");
        ServerRule.waitFor(() -> strip.getText().toString().contains("提交了《结业考试》"));
        PersonalTab.shown(activity.getWindow().getDecorView(), "");
        assertTrue(strip.isShown());
        assertTrue(strip.getWidth() - strip.getTotalPaddingLeft() - strip.getTotalPaddingRight() > 0);
    }

    @Test
    public void aNoticeOfTheProjectIsReadFirst() {
        Store store = enrol(serverRule);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", "71");
        notice.put("projectId", "301");
        notice.put("name", "开班须知");
        notice.put("content", "请按时参加集中学习");
        store.list("project.notices").add(notice);
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_mn_name);
        android.widget.Button read = activity.findViewById(R.id.bt_mn_next);
        ServerRule.waitFor(() -> "开班须知".contentEquals(name.getText()));
        assertEquals("已阅，关闭", read.getText().toString());
        app.util.DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(activity, "已阅，关闭");
        ServerRule.waitFor(() -> store.list("project.noticeReads").size() == 1);
        assertEquals("71", store.list("project.noticeReads").get(0).get("noticeId"));
        // read once, the notice is not shown again
        ProjectActivity again = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView projectName = again.findViewById(R.id.project_name);
        ServerRule.waitFor(() -> projectName.getText().length() > 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("", ((TextView) again.findViewById(R.id.tv_mn_name)).getText().toString());
    }

    /** The project home's menu, opened by its labelled button once the home has the project's details. */
    private static android.view.View menu() {
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = home.findViewById(R.id.project_name);
        ServerRule.waitFor(() -> name.getText().length() > 0);
        app.util.DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(home, home.getString(R.string.gead_menu));
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
    }

    @Test
    public void theMenuOffersTheCertificateOnlyOfAProjectThatGivesOne() {
        Store store = enrol(serverRule);
        android.view.View menu = menu();
        assertNotNull(PersonalTab.shown(menu, "学习档案"));
        org.junit.Assert.assertNull(PersonalTab.shown(menu, "项目证书"));
        // an exam of the project earns its certificate
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("id", "81");
        exam.put("projectId", "301");
        exam.put("name", "结业考试");
        store.list("project.exams").add(exam);
        assertNotNull(PersonalTab.shown(menu(), "项目证书"));
    }

    @Test
    public void aQuestionnaireTheProjectRequiresIsAskedForUntilAnswered() {
        Store store = enrol(serverRule);
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", "81");
        q.put("projectId", "301");
        q.put("name", "培训满意度调查");
        q.put("url", "https://forms.example/81");
        q.put("types", 0);
        q.put("wjId", "81");
        q.put("popType", 1);
        store.list("questionnaires").add(q);
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_qh_name);
        ServerRule.waitFor(() -> "培训满意度调查".contentEquals(name.getText()));
        // not answered yet: it can't be closed, only entered
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.bt_qh_close).getVisibility());
        assertTrue(PersonalTab.shows(activity, "培训满意度调查"));
        PersonalTab.press(activity, activity.getString(R.string.questionnaire));
        android.content.Intent form = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://forms.example/81", form.getStringExtra("url"));

        // once answered, the home no longer asks for it
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("questionnaireId", "81");
        answer.put("memberId", store.findAccount("student").id);
        store.list("questionnaireAnswers").add(answer);
        ProjectActivity again = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        ServerRule.waitFor(() -> again.findViewById(R.id.ll_project_questionnaire_dialog).getVisibility() == android.view.View.GONE);
        assertEquals("", ((TextView) again.findViewById(R.id.tv_qh_name)).getText().toString());
    }

    @Test
    public void aProjectAskingForTheRealNameCheckPromptsForIt() {
        Store store = enrol(serverRule);
        store.list("project.projects").get(0).put("attest", 1);
        Robolectric.buildActivity(ProjectActivity.class).setup();
        ServerRule.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("进入该项目前需要先完成实名认证",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // once the account has passed it, the home opens without the prompt
        prompt.dismiss();
        store.findAccount("student").extra.put("attestState", 1);
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.project_name);
        ServerRule.waitFor(() -> name.getText().length() > 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(latest == prompt || !latest.isShowing());
    }
}
