package com.zalvodex.guorentong.myapplication.project.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.ExaminationBottomSheetDialogFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.DoubleClickGuard;

/** The exams of a project item, opened from the project home. */
@RunWith(RobolectricTestRunner.class)
public class Examination2ActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The exam's only question, as exam() stored it. */
    private Map<String, Object> question;

    /** Stores an exam of one single-choice question for item 506; returns it. */
    private Map<String, Object> exam() {
        Map<String, Object> right = new LinkedHashMap<>();
        right.put("id", "a1");
        right.put("name", "为人民服务");
        right.put("isAnswer", "0");
        Map<String, Object> wrong = new LinkedHashMap<>();
        wrong.put("id", "a2");
        wrong.put("name", "为个人服务");
        wrong.put("isAnswer", "1");
        question = new LinkedHashMap<>();
        question.put("questionsId", "q1");
        question.put("name", "党的根本宗旨是什么？");
        question.put("types", "0");
        question.put("score", 100);
        question.put("answers", new ArrayList<>(List.of(right, wrong)));
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", "g1");
        group.put("name", "单选题");
        group.put("types", "0");
        group.put("questionList", new ArrayList<>(List.of(question)));
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("id", "96");
        exam.put("itemId", "506");
        exam.put("projectId", "301");
        exam.put("name", "结业考试");
        exam.put("duration", 30);
        exam.put("passScore", "60");
        exam.put("assessList", new ArrayList<>(List.of(group)));
        serverRule.server.store.list("project.exams").add(exam);
        return exam;
    }

    /** The project's exam list, as openPaper left it. */
    private ActivityController<Examination2Activity> examList;

    /** Takes the exam from the project's exam list as the user does; returns the paper's intent. */
    private Intent openPaper() {
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(506, "6", "考试"));
        examList = Robolectric.buildActivity(Examination2Activity.class, intent).setup();
        Examination2Activity activity = examList.get();
        RecyclerView list = activity.rvExamination;
        ServerRule.waitFor(() -> activity.examList.size() == 1);
        assertEquals("结业考试", activity.examList.get(0).getName());
        assertEquals(ExamListViewModel.ITEM_TYPE_2, activity.examList.get(0).getCustomItemType());
        // the row tells the exam's time limit, total and pass mark
        for (String text : new String[] {"限时30分钟", "总分100分", "及格分60分"}) {
            assertTrue(text, PersonalTab.shows(activity, text));
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int row = ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getHeaderCount();
        DoubleClickGuard.lastClickTime = 0;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_big_operator).performClick();
        // the exam's instructions, then the confirm of the kind of attempt
        ServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
        ExaminationBottomSheetDialogFragment2 instructions = (ExaminationBottomSheetDialogFragment2) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        instructions.gotItButton.performClick();
        // (kept as it shows: a later answer of the list's may show a dialog of its own)
        android.app.Dialog[] confirm = new android.app.Dialog[1];
        ServerRule.waitFor(() -> (confirm[0] = ShadowDialog.getLatestDialog()) != null && confirm[0].findViewById(R.id.positiveButton) != null);
        confirm[0].findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the exam's paper from the list and waits for its question. */
    private ExaminationDescV2Activity paper() {
        exam();
        Intent paperIntent = openPaper();
        assertEquals(ExaminationDescV2Activity.class.getName(), paperIntent.getComponent().getClassName());
        assertEquals(48, paperIntent.getIntExtra("questionState", 0));
        bindServices();
        ExaminationDescV2Activity paper = Robolectric.buildActivity(ExaminationDescV2Activity.class, paperIntent).setup().get();
        ServerRule.waitFor(() -> paper.questionList.size() == 1);
        return paper;
    }

    private static void bindServices() {
        // the paper binds its timing and count-down services; the sandbox hands their binders over
        Application app = RuntimeEnvironment.getApplication();
        ComponentName timing = new ComponentName(app, TimingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(timing), timing,
                Robolectric.buildService(TimingService.class).create().get().onBind(null));
        Intent countDown = new Intent().putExtra("totalMillSec", 1_800_000L).putExtra("countDownMillStep", 1000L);
        ComponentName counter = new ComponentName(app, CountDownTimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(countDown).setComponent(counter), counter,
                Robolectric.buildService(CountDownTimerService.class, countDown).create().get().onBind(countDown));
    }

    @Test
    public void aRightAnswerHandedInComesBackAsTheScoreOnTheList() {
        ExaminationDescV2Activity paper = paper();
        // the page shows the question and its two options above the bottom bar; the right one is tapped
        ServerRule.waitFor(() -> {
            // the options' text is set on their first draw
            PersonalTab.shows(paper, "");
            paper.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            return PersonalTab.shows(paper, "为个人服务");
        });
        ExaminationSingleDescV2Fragment question = (ExaminationSingleDescV2Fragment) paper.questionAdapter.getCurrentFragment();
        assertTrue(question.tvQuestion.isShown() && question.tvQuestion.getText().toString().endsWith("党的根本宗旨是什么？"));
        assertTrue(PersonalTab.shows(paper, "为人民服务"));
        // the hand-in below the question, under the tip to check the paper first
        assertTrue(PersonalTab.shows(paper, "交卷") && PersonalTab.shows(paper, "请检查是否有未作答的题目，交卷后不能修改"));
        ((View) PersonalTab.find(paper.getWindow().getDecorView(), "为人民服务").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // leaving the answered paper asks twice: hand it in, then confirm
        paper.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // leaving saved the choice; it is on the server before the paper is handed in (the test's
        // clock gives the hand-in no seconds of its own to wait)
        Map<?, ?> answers = (Map<?, ?>) serverRule.server.store.list("project.memPapers").get(0).get("answers");
        ServerRule.waitFor(() -> answers.containsKey("q1"));
        paper.twoConfirmDialog.tvWithdraw.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ServerRule.waitFor(paper::isFinishing);

        // back on the list, the exam shows the mark the server gave
        examList.pause().stop().restart().start().resume();
        ServerRule.waitFor(() -> examList.get().examList.get(0).getFinalScore() != null);
        assertEquals(100.0, examList.get().examList.get(0).getFinalScore(), 0.001);
        // the row reads its mark
        ServerRule.waitFor(() -> PersonalTab.shows(examList.get(), "成绩：100"));
    }

    @Test
    public void theAnswerCardListsThePapersQuestionsAndGoesToOne() {
        ExaminationDescV2Activity paper = paper();
        View icon = paper.findViewById(R.id.iv_show_answer_card);
        PersonalTab.shows(paper, "");
        assertTrue(icon.isShown());
        DoubleClickGuard.lastClickTime = 0;
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AnswerCardV2BottomSheetDialogFragment card = (AnswerCardV2BottomSheetDialogFragment) paper.getSupportFragmentManager().findFragmentByTag("Dialog");
        View window = card.getDialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        // the question's number in a cell of its own height, a labelled hand-in and a close that shows
        View sheet = card.getView();
        View cell = (View) PersonalTab.find(sheet, "1").getParent();
        assertTrue(cell.isShown() && cell.getHeight() > 0 && cell.getHeight() < sheet.getHeight() / 2);
        assertTrue(PersonalTab.find(sheet, "交卷").getHeight() > 0);
        View close = sheet.findViewById(R.id.rl_close);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        // a tap on the question goes to it and closes the card
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isAdded());
        assertEquals(0, paper.vpExamination.getCurrentItem());
    }

    /** Stores the student's handed-in paper of exam 96 with the given answer and mark. */
    private void handedIn(String answer, double score) {
        Map<String, Object> paper = new java.util.concurrent.ConcurrentHashMap<>();
        paper.put("id", "1001");
        paper.put("examId", "96");
        paper.put("userName", "student");
        paper.put("answers", new java.util.concurrent.ConcurrentHashMap<>(Map.of("q1", answer)));
        paper.put("submitted", true);
        paper.put("score", score);
        serverRule.server.store.list("project.memPapers").add(paper);
    }

    /** Opens the project's exam list as the user does and lays out its rows; returns the list. */
    private Examination2Activity listShown() {
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(506, "6", "考试"));
        Examination2Activity activity = Robolectric.buildActivity(Examination2Activity.class, intent).setup().get();
        RecyclerView list = activity.rvExamination;
        ServerRule.waitFor(() -> activity.examList.size() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return activity;
    }

    /** The row of the list's only exam. */
    private static View examRow(Examination2Activity activity) {
        RecyclerView list = activity.rvExamination;
        int row = ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getHeaderCount();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Taps the listed exam's score, as the user does to see a handed-in paper; returns the list. */
    private Examination2Activity tapScore() {
        Examination2Activity activity = listShown();
        DoubleClickGuard.lastClickTime = 0;
        examRow(activity).findViewById(R.id.tv_final_score).performClick();
        return activity;
    }

    @Test
    public void theHeaderShowsTheItemsRequirementAndTheHoursItsRuleGivesForAPaperHandedIn() {
        // of the item's two exams, the one it requires is handed in
        Map<String, Object> makeUp = new LinkedHashMap<>(exam());
        makeUp.put("id", "97");
        makeUp.put("name", "补考");
        serverRule.server.store.list("project.exams").add(makeUp);
        handedIn("[\"a1\"]", 100);
        // three hours once one paper is handed in
        Map<String, Object> item = ProjectItems.item(506, "6", "考试");
        item.putAll(Map.of("assess", "1", "hourConfig", 0, "fixedHour", "3"));
        Examination2Activity activity = Robolectric.buildActivity(Examination2Activity.class, ProjectItems.open(serverRule, item)).setup().get();
        ServerRule.waitFor(() -> PersonalTab.shows(activity, "已获学时：3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String text : new String[] {"考核要求：1个", "已完成：1个", "100%"}) {
            assertTrue(text, PersonalTab.shows(activity, text));
        }
    }

    @Test
    public void anExamOfSeveralAttemptsShowsTheAttemptsTakenOfThoseAllowed() {
        exam().put("examNum", 3);
        handedIn("[\"a1\"]", 100);
        Examination2Activity activity = listShown();
        View row = examRow(activity);
        // the paper's total beside the attempts
        assertEquals(String.format(activity.getString(R.string.all_score_1_v2), "100"), ((TextView) row.findViewById(R.id.tv_total_score)).getText().toString());
        assertEquals("考试次数：1/3", ((TextView) row.findViewById(R.id.tv_exam_time)).getText().toString());
        // the attempts row, a tap target holding its text, tells the exam's attempt rules
        View attempts = row.findViewById(R.id.ll_exam_time);
        assertTrue(attempts.isShown() && attempts.getWidth() > 0 && attempts.getHeight() > 0);
        DoubleClickGuard.lastClickTime = 0;
        attempts.performClick();
        android.app.Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        // the rules above the dialog's labelled button, which closes it
        View box = rules.getWindow().getDecorView();
        assertTrue(PersonalTab.shown(box, String.format(activity.getString(R.string.exam_time_attention), 3, 1)) != null);
        TextView know = PersonalTab.shown(box, activity.getString(R.string.know));
        assertTrue(know != null && know.getHeight() > 0);
        know.performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void aHandedInPaperIsReviewedWithItsMarkAndTheRightAnswer() {
        exam();
        handedIn("[\"a2\"]", 0);
        ExaminationDescV2Activity review = review();
        assertEquals(51, review.questionState);
        // the total in the comment sheet, and on the question the wrong answer and the right one (option A)
        CommentBottomSheetDialogFragment comment = (CommentBottomSheetDialogFragment) review.getSupportFragmentManager().findFragmentByTag("CommentDialog");
        assertEquals("0", comment.tvScore.getText().toString());
        // shown on its sheet, which closes by its close picture
        View sheet = comment.getDialog().getWindow().getDecorView();
        assertTrue(PersonalTab.shown(sheet, "0") != null);
        View close = sheet.findViewById(R.id.rl_close);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        DoubleClickGuard.lastClickTime = 0;
        close.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(comment.getDialog() == null || !comment.getDialog().isShowing());
        ExaminationSingleDescV2Fragment question = (ExaminationSingleDescV2Fragment) review.questionAdapter.getCurrentFragment();
        assertEquals(review.getString(R.string.answer_error), question.tvQuestionState.getText().toString());
        assertEquals(String.format(review.getString(R.string.exam_right_result_1), "A"), question.tvRightResult.getText().toString());
        // both show below the question, where the user reads them
        assertTrue(PersonalTab.shows(review, review.getString(R.string.answer_error)));
        assertTrue(PersonalTab.shows(review, String.format(review.getString(R.string.exam_right_result_1), "A")));
    }

    /** Opens the handed-in paper's review from the exam list. */
    private ExaminationDescV2Activity review() {
        Intent intent = shadowOf(tapScore()).getNextStartedActivity();
        bindServices();
        ExaminationDescV2Activity review = Robolectric.buildActivity(ExaminationDescV2Activity.class, intent).setup().get();
        ServerRule.waitFor(() -> review.questionList.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        return review;
    }

    @Test
    public void aPictureInAQuestionOpensInThePhotoViewer() {
        String picture = serverRule.server.baseUrl() + "/upload/exam/q1.png";
        exam();
        question.put("name", "看图作答：<img src=\"" + picture + "\"/>");
        handedIn("[\"a1\"]", 100);
        ExaminationDescV2Activity review = review();
        ExaminationSingleDescV2Fragment page = (ExaminationSingleDescV2Fragment) review.questionAdapter.getCurrentFragment();
        // the question's text is laid out on its first draw; the user taps its picture
        page.tvQuestion.getViewTreeObserver().dispatchOnPreDraw();
        Spanned text = (Spanned) page.tvQuestion.getText();
        DoubleClickGuard.lastClickTime = 0;
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(page.tvQuestion);
        shadowOf(Looper.getMainLooper()).idle();
        Intent photo = shadowOf(review).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(picture, photo.getStringExtra("photo"));
        // the server has no such picture: the viewer says so
        Robolectric.buildActivity(PhotoActivity.class, photo).setup();
        ServerRule.waitFor(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theExamsOfAProjectUnderStudySupervisionAreTakenOnAComputer() {
        exam();
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(506, "6", "考试"));
        serverRule.server.store.list("project.projects").get(0).put("tjzj", new LinkedHashMap<>());
        Examination2Activity activity = Robolectric.buildActivity(Examination2Activity.class, intent).setup().get();
        ServerRule.waitFor(() -> activity.pcOnly && activity.examList.size() == 1);
        RecyclerView list = activity.rvExamination;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        DoubleClickGuard.lastClickTime = 0;
        int row = ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getHeaderCount();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_big_operator).performClick();
        assertEquals("不支持进入，请进入PC端进行学习（请使用带摄像头的电脑）", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaperThatMayNotBeSeenAfterHandingInIsNotOpened() {
        exam().put("viewDetailsMode", 1);
        handedIn("[\"a1\"]", 100);
        Examination2Activity list = tapScore();
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertEquals(list.getString(R.string.exam_no_allow_look), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handingInWithAnUnansweredQuestionGetsTheServersRefusal() {
        ExaminationDescV2Activity paper = paper();
        // leaving the paper asks twice: the sheet warns of the unanswered question, its link hands in
        paper.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TwoConfirmBottomSheetDialogFragment sheet = paper.twoConfirmDialog;
        assertFalse(sheet.tvWithdraw.isEnabled());
        Spanned tips = (Spanned) sheet.tvTips.getText();
        tips.getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(sheet.tvTips);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // the paper goes in after a pause of two to eight seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String refusal = paper.getString(R.string.exam_submit_fail_1, "还有1道题未作答");
        ServerRule.waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExamOpensOnceTheProjectsRestrictedHoursHaveEnded() {
        exam();
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(506, "6", "考试"));
        Map<String, Object> project = serverRule.server.store.list("project.projects").get(0);
        project.put("restrictionPeriod", "00:00-24:00");
        ActivityController<Examination2Activity> page = Robolectric.buildActivity(Examination2Activity.class, intent).setup();
        Examination2Activity activity = page.get();
        ServerRule.waitFor(() -> activity.inRestrictionPeriod && activity.examList.size() == 1);
        // the restricted hours end; the user leaves the list and comes back to it
        project.remove("restrictionPeriod");
        page.pause().resume();
        ServerRule.waitFor(() -> !activity.inRestrictionPeriod);
        activity.rvExamination.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.rvExamination.layout(0, 0, 480, 800);
        DoubleClickGuard.lastClickTime = 0;
        examRow(activity).findViewById(R.id.tv_big_operator).performClick();
        ServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof ExaminationBottomSheetDialogFragment2);
    }

    @Test
    public void aPaperHandedInElsewhereIsRefusedAndCanStillBeLeft() {
        ExaminationDescV2Activity paper = paper();
        // the same paper is handed in meanwhile on another device
        serverRule.server.store.list("project.memPapers").forEach(p -> p.put("submitted", true));
        paper.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TwoConfirmBottomSheetDialogFragment sheet = paper.twoConfirmDialog;
        Spanned tips = (Spanned) sheet.tvTips.getText();
        tips.getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(sheet.tvTips);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ServerRule.waitFor(() -> "试卷已提交，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("试卷已提交，请勿重复提交", ShadowToast.getTextOfLatestToast());
        // the paper stays open, and back asks again how to leave it
        assertFalse(paper.isFinishing());
        paper.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paper.twoConfirmDialog != sheet && paper.twoConfirmDialog.isAdded());
    }

    @Test
    public void savingAPaperHandedInElsewhereSaysTheSaveFailed() {
        exam();
        Intent intent = openPaper();
        // the exam has no time limit, and its paper is handed in meanwhile on another device
        serverRule.server.store.list("project.exams").get(0).put("duration", -1);
        bindServices();
        ExaminationDescV2Activity paper = Robolectric.buildActivity(ExaminationDescV2Activity.class, intent).setup().get();
        ServerRule.waitFor(() -> paper.questionList.size() == 1);
        serverRule.server.store.list("project.memPapers").forEach(p -> p.put("submitted", true));
        // leaving the paper offers to save it and go on later
        paper.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paper.getString(R.string.save_next_go_on), paper.twoConfirmDialog.tvWithdraw.getText().toString());
        paper.twoConfirmDialog.tvWithdraw.performClick();
        String refusal = paper.getString(R.string.exam_save_fail_1, "试卷已提交，不能再保存");
        ServerRule.waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertTrue(paper.isFinishing());
    }
}
