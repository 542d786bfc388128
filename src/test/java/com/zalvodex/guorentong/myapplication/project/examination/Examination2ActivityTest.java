package com.zalvodex.guorentong.myapplication.project.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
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

    @Test
    public void anExamNotYetTakenIsListedToBeTaken() {
        exam();
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(506, "6", "考试"));
        Examination2Activity activity = Robolectric.buildActivity(Examination2Activity.class, intent).setup().get();
        ServerRule.waitFor(() -> activity.examList.size() == 1);
        ExamListResponseDataX listed = activity.examList.get(0);
        assertEquals("结业考试", listed.getName());
        assertEquals(ExamListViewModel.ITEM_TYPE_2, listed.getCustomItemType());
    }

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
        Map<String, Object> question = new LinkedHashMap<>();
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

    /** Takes the exam from the project's exam list as the user does; returns the paper's intent. */
    private Intent openPaper() {
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(506, "6", "考试"));
        Examination2Activity activity = Robolectric.buildActivity(Examination2Activity.class, intent).setup().get();
        RecyclerView list = activity.rvExamination;
        ServerRule.waitFor(() -> activity.examList.size() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int row = ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getHeaderCount();
        DoubleClickGuard.lastClickTime = 0;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_big_operator).performClick();
        // the exam's instructions, then the confirm of the kind of attempt
        shadowOf(Looper.getMainLooper()).idle();
        ExaminationBottomSheetDialogFragment2 instructions = (ExaminationBottomSheetDialogFragment2) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        instructions.gotItButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void takingAnExamOpensItsPaper() {
        exam();
        Intent paper = openPaper();
        assertEquals(ExaminationDescV2Activity.class.getName(), paper.getComponent().getClassName());
        assertEquals(48, paper.getIntExtra("questionState", 0));
    }

    @Test
    public void handingInWithAnUnansweredQuestionGetsTheServersRefusal() {
        exam();
        Intent paperIntent = openPaper();
        // the paper binds its timing and count-down services; the sandbox hands their binders over
        Application app = RuntimeEnvironment.getApplication();
        ComponentName timing = new ComponentName(app, TimingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(timing), timing,
                Robolectric.buildService(TimingService.class).create().get().onBind(null));
        Intent countDown = new Intent().putExtra("totalMillSec", 1_800_000L).putExtra("countDownMillStep", 1000L);
        ComponentName counter = new ComponentName(app, CountDownTimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(countDown).setComponent(counter), counter,
                Robolectric.buildService(CountDownTimerService.class, countDown).create().get().onBind(countDown));
        ExaminationDescV2Activity paper = Robolectric.buildActivity(ExaminationDescV2Activity.class, paperIntent).setup().get();
        ServerRule.waitFor(() -> paper.questionList.size() == 1);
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
}
