/*
 * Robolectric tests for the homework list of a training item and the answer page it opens, run
 * against the test server's in-memory store. setUp enrols the student, adds item "41" of homework
 * type, and adds exam 5001 with one group of two questions to "project.exams". Each test may edit
 * that exam or add a paper through handedIn before it opens NewHomeWorkActivity. The test then
 * lays out the list to reach the first row and, through openDesc, opens HomeworkDescActivity from
 * the row's answer button. Results are checked on screen, in toasts and dialogs, and in the maps
 * of "project.memPapers".
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalvodex.guorentong.myapplication.project.StageItemOpener.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.DoubleClickGuard;
import server.Store;

/**
 * A homework item of a training project: its list shows the item's homework from the server; a
 * homework answered and handed in is stored, listed as handed in and can be withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomeWorkActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own rule and
     * store.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Holds the lists the server reads: tests add and change maps in them, and some changes are
     * made after the activity has opened.
     */
    private Store store;
    /**
     * Kept so that single tests can change the exam's scores and answering rules before any
     * activity opens.
     */
    private Map<String, Object> exam;

    @Before
    public void setUp() {
        store = StageItemOpener.enrol(serverRule);
        // The id "41" must match the exam's itemId below, or the list has no homework to show.
        StageItemOpener.item(store, "41", ExaminationContent.HomeWork_Type, "心得体会");
        List<Object> questions = new ArrayList<>();
        for (String id : new String[] {"q1", "q2"}) {
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("questionsId", id);
            question.put("name", "谈谈你的学习体会");
            questions.add(question);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("itemId", "a1");
        group.put("types", "3");
        group.put("name", "问答题");
        group.put("questionList", questions);
        List<Object> groups = new ArrayList<>();
        groups.add(group);
        exam = new LinkedHashMap<>();
        exam.put("id", "5001");
        exam.put("projectId", "301");
        exam.put("itemId", "41");
        exam.put("name", "学习心得一篇");
        // The homework opened one day ago (86400000 ms) and closes one day from now, so it can be
        // answered during the test.
        exam.put("startTime", System.currentTimeMillis() - 86400000L);
        exam.put("endTime", System.currentTimeMillis() + 86400000L);
        // Tests that need the word and file rules to apply set this to 0.
        exam.put("autoReview", 1);
        exam.put("assessList", groups);
        store.list("project.exams").add(exam);
    }

    /** A paper of the student's already handed in, with its first answer. */
    private Map<String, Object> handedIn() {
        Map<String, Object> paper = new ConcurrentHashMap<>();
        paper.put("id", "7001");
        paper.put("examId", "5001");
        paper.put("userName", "student");
        Map<String, String> answers = new ConcurrentHashMap<>();
        answers.put("q1", "学以致用");
        paper.put("answers", answers);
        paper.put("submitted", true);
        // A handed-in paper only changes what the list shows if it is added before the activity is
        // opened.
        store.list("project.memPapers").add(paper);
        return paper;
    }

    private static View row(RecyclerView list) {
        // Waits until the adapter holds the two items that this one homework yields.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Robolectric does not lay out views by itself, so without this measure and layout the
        // RecyclerView has no children and getChildAt(0) would be null. The exact 480 by 1600 size
        // also gives the row's views the real widths that the tests check.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(0);
    }

    private static HomeworkDescActivity openDesc(NewHomeWorkActivity list) {
        // The tap on the answer button only records an Intent, so the detail activity has to be
        // built from that Intent here.
        tap(row(list.findViewById(R.id.rv_discuss)).findViewById(R.id.tv_big_operator));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeworkDescActivity desc = Robolectric.buildActivity(HomeworkDescActivity.class, next).setup().get();
        // The answer field exists only once the paper has loaded from the server.
        ServerRule.waitFor(() -> desc.findViewById(R.id.et_answer) != null);
        return desc;
    }

    @Test
    public void listsTheItemsHomework() {
        // the stage that holds the item runs from two days ago for a week: the row shows its dates
        long start = System.currentTimeMillis() - 2 * 86400000L;
        long end = start + 7 * 86400000L;
        store.list("project.stages").get(0).put("startTime", start);
        store.list("project.stages").get(0).put("endTime", end);
        NewHomeWorkActivity activity = StageItemOpener.open(NewHomeWorkActivity.class);
        View row = row(activity.findViewById(R.id.rv_discuss));
        // the page's title is the item's
        assertTrue(PersonalTab.shows(activity, "心得体会"));
        assertEquals("学习心得一篇", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        TextView time = row.findViewById(R.id.tv_time);
        assertTrue(time.isShown());
        // For example, "2024-05-01至2024-05-08": both days are in yyyy-MM-dd, joined by 至.
        assertEquals(day.format(new java.util.Date(start)) + "至" + day.format(new java.util.Date(end)), time.getText().toString());
        // the answer button shows inside the operator bar
        View answer = row.findViewById(R.id.tv_big_operator);
        // Width above zero shows the button got room in the layout and was not squeezed out of the
        // bar.
        assertTrue(answer.isShown() && answer.getWidth() > 0 && ((TextView) answer).length() > 0);
    }

    @Test
    public void eachAnswerIsStoredAndThePaperHandedIn() {
        HomeworkDescActivity desc = openDesc(StageItemOpener.open(NewHomeWorkActivity.class));
        EditText field = desc.findViewById(R.id.et_answer);
        field.setText("学以致用，知行合一");
        // the question above its answer field, and the tip and next button below
        assertTrue(PersonalTab.shows(desc, "0分1、谈谈你的学习体会"));
        assertTrue(PersonalTab.shows(desc, "下一题"));
        // the answer is typed into a field across the page, where the user sees it
        assertTrue(PersonalTab.shows(desc, "学以致用，知行合一"));
        assertTrue(field.getWidth() > 540 && field.getHeight() > 100);
        // Moving to the next question saves the current answer. The test waits because the server
        // writes q1 into the paper asynchronously.
        tap(desc.findViewById(R.id.tv_question_next));
        Map<?, ?> answers = (Map<?, ?>) store.list("project.memPapers").get(0).get("answers");
        ServerRule.waitFor(() -> answers.containsKey("q1"));
        assertEquals("学以致用，知行合一", answers.get("q1"));
        // the last page's answer goes with the hand-in too
        ((EditText) desc.questionAdapter.getPrimaryFragment().getView().findViewById(R.id.et_answer)).setText("在岗位上践行");
        // On the last question the tap asks for a confirmation dialog, and the hand-in only runs
        // after its positive button is clicked.
        tap(desc.findViewById(R.id.tv_question_next));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ServerRule.waitFor(() -> desc.isFinishing() && answers.containsKey("q2"));
        assertEquals(Boolean.TRUE, store.list("project.memPapers").get(0).get("submitted"));
        // the app's own words for the hand-in, not the server's
        assertEquals("作业已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("在岗位上践行", answers.get("q2"));
        assertEquals("学以致用，知行合一", answers.get("q1"));
    }

    @Test
    public void aHandedInAnswerIsShownBackAndCanBeWithdrawn() {
        // The paper map is kept so the test can later see the server set its submitted flag.
        Map<String, Object> paper = handedIn();
        NewHomeWorkActivity list = StageItemOpener.open(NewHomeWorkActivity.class);
        HomeworkDescActivity desc = openDesc(list);
        TextView answer = desc.findViewById(R.id.tv_answer);
        // The saved answer arrives after the page opens, so the test waits for it.
        ServerRule.waitFor(() -> "学以致用".contentEquals(answer.getText()));
        assertEquals("学以致用", answer.getText().toString());

        tap(PersonalTab.find(row(list.findViewById(R.id.rv_discuss)), "撤回"));
        // Lets the tap show the withdraw sheet before withdrawSheet looks it up.
        ShadowLooper.idleMainLooper();
        tap(withdrawSheet(list).findViewById(R.id.tv_withdraw));
        ServerRule.waitFor(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Boolean.FALSE, paper.get("submitted"));
    }

    @Test
    public void aHandedInRowShowsWhenItWasHandedIn() {
        // One hour ago is 3600000 ms. The row prints the time to the minute, which is why the test
        // uses the same pattern.
        long handedInAt = System.currentTimeMillis() - 3600000L;
        handedIn().put("submitTime", handedInAt);
        View row = row(StageItemOpener.open(NewHomeWorkActivity.class).findViewById(R.id.rv_discuss));
        String at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(handedInAt));
        assertTrue(PersonalTab.find(row, "提交时间：" + at) != null);
    }

    @Test
    public void withdrawingAReviewedHomeworkGetsTheServersMessage() {
        Map<String, Object> paper = handedIn();
        NewHomeWorkActivity list = StageItemOpener.open(NewHomeWorkActivity.class);
        View row = row(list.findViewById(R.id.rv_discuss));
        // The paper is marked reviewed only after the row has been built. The row still offers
        // withdraw, and the refusal comes from the server when it handles the request.
        paper.put("reviewed", true);
        tap(row.findViewById(R.id.tv_small_operator));
        ShadowLooper.idleMainLooper();
        tap(withdrawSheet(list).findViewById(R.id.tv_withdraw));
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("作业已批阅，不能撤回", ShadowToast.getTextOfLatestToast());
        // A refused withdraw leaves the paper handed in.
        assertEquals(Boolean.TRUE, paper.get("submitted"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReviewedRowShowsThePapersTotalAndTheMembersScore() {
        // a paper of 40 and 60 points, which the teacher marked at 52
        String[] points = {"40", "60"};
        // Reaches the question list inside the single group of assessList from setUp.
        List<?> questions = (List<?>) ((Map<?, ?>) ((List<?>) exam.get("assessList")).get(0)).get("questionList");
        for (int i = 0; i < points.length; i++) {
            ((Map<String, Object>) questions.get(i)).put("score", points[i]);
        }
        Map<String, Object> paper = handedIn();
        paper.put("reviewed", true);
        // 52.0 must show as "得分：52", with no decimal part. The total is 40 + 60 = 100.
        paper.put("score", 52.0);
        View row = row(StageItemOpener.open(NewHomeWorkActivity.class).findViewById(R.id.rv_discuss));
        assertTrue(PersonalTab.find(row, "总分：100") != null && PersonalTab.find(row, "得分：52") != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePapersGroupHeaderShowsTheTotalOfItsQuestions() {
        List<?> questions = (List<?>) ((Map<?, ?>) ((List<?>) exam.get("assessList")).get(0)).get("questionList");
        ((Map<String, Object>) questions.get(0)).put("score", "40");
        ((Map<String, Object>) questions.get(1)).put("score", "60");
        HomeworkDescActivity desc = openDesc(StageItemOpener.open(NewHomeWorkActivity.class));
        // The header adds up its questions' scores: 40 + 60 gives 共100分.
        assertTrue(PersonalTab.shows(desc, "问答题（共100分）"));
    }

    @Test
    public void aTooShortAnswerIsStoppedByTheItemsRule() {
        // With auto review off, the limits of 10 words and 1 file apply. The answer "好" has one
        // character, so the hand-in is refused.
        exam.put("autoReview", 0);
        exam.put("wordsNum", 10);
        exam.put("fileNum", 1);
        HomeworkDescActivity desc = openDesc(StageItemOpener.open(NewHomeWorkActivity.class));
        ((EditText) desc.findViewById(R.id.et_answer)).setText("好");
        // The first tap saves q1 and moves to q2. The second tap, on the last question, tries the
        // hand-in.
        tap(desc.findViewById(R.id.tv_question_next));
        tap(desc.findViewById(R.id.tv_question_next));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("有问答题不满足作答要求", title.getText().toString());
        // The paper exists because the first tap saved an answer, but it is not handed in.
        assertEquals(Boolean.FALSE, store.list("project.memPapers").get(0).get("submitted"));
    }

    /** The withdraw sheet's own dialog: a loading dialog of a request still running may have come later. */
    private static android.app.Dialog withdrawSheet(NewHomeWorkActivity list) {
        // Finds the sheet by its fragment tag "Dialog". A missing fragment gives null and then a
        // NullPointerException, and a fragment that is not a DialogFragment fails the cast.
        return ((androidx.fragment.app.DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog();
    }
}
