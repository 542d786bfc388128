/*
 * Checks the research-result path of a stage item against the ServerRule's store. The test enrols
 * the user, adds item 51 and an exam for it with one assessment group of two questions, and opens
 * NewHomeWorkActivity. It then taps the exam's row, builds HomeworkDescActivity from the intent
 * that tap started, types an answer to the first question, moves on, and confirms the hand-in in a
 * dialog. The outcome is read back from the first paper in the store's memPapers list: its answers
 * map and its submitted flag.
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
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.DoubleClickGuard;
import server.Store;

/**
 * A research-result item of a training project opens the homework list in its research-result
 * form: it lists the item's assignments, and a new result written and handed in is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchResultItemTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void listsTheItemsAssignmentsAndHandsInANewResult() {
        // enrol returns the Store that the screens below load from and that the hand-in writes to,
        // so everything added to it here is what the list shows.
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "51", ExaminationContent.ResearchResults_Type, "研修成果");
        // There are two questions, r1 and r2, but one exam. The list shows one exam row, while the
        // desc screen goes through the questions one by one.
        List<Object> questions = new ArrayList<>();
        for (String id : new String[] {"r1", "r2"}) {
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("questionsId", id);
            question.put("title", "调研报告");
            questions.add(question);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("itemId", "a5");
        group.put("types", "3");
        group.put("questionList", questions);
        List<Object> groups = new ArrayList<>();
        groups.add(group);
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("id", "5101");
        exam.put("itemId", "51");
        exam.put("name", "乡村振兴调研");
        exam.put("autoReview", 1);
        exam.put("assessList", groups);
        store.list("project.exams").add(exam);

        NewHomeWorkActivity list = StageItemOpener.open(NewHomeWorkActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_discuss);
        // The list fills after its load, so the test waits for an adapter count of 2 before it
        // touches any row.
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // the page's title is the item's
        assertTrue(com.zalvodex.guorentong.myapplication.mine.PersonalTab.shows(list, "研修成果"));
        // Measuring and laying out at a fixed 480 by 1600 binds the rows, so getChildAt(0) below
        // returns the exam's row view.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        assertEquals("乡村振兴调研", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        tap(rows.getChildAt(0).findViewById(R.id.tv_big_operator));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // fromTag 61 is pinned as the started intent carries it, and the desc screen is built from
        // that same intent.
        assertEquals(61, next.getIntExtra("fromTag", 0));
        HomeworkDescActivity desc = Robolectric.buildActivity(HomeworkDescActivity.class, next).setup().get();
        // The answer field exists only once the desc screen has loaded its question, hence the
        // wait.
        ServerRule.waitFor(() -> desc.findViewById(R.id.et_answer) != null);
        ((EditText) desc.findViewById(R.id.et_answer)).setText("调研了三个村");
        tap(desc.findViewById(R.id.tv_question_next));
        // A paper already exists here, before any answer is handed in, because get(0) is read now.
        // The waits below reread this same map object.
        Map<?, ?> answers = (Map<?, ?>) store.list("project.memPapers").get(0).get("answers");
        // The first next tap saves r1's answer. Waiting for it keeps the second tap from racing
        // that save.
        ServerRule.waitFor(() -> answers.containsKey("r1"));
        tap(desc.findViewById(R.id.tv_question_next));
        // The second next tap raises a confirmation dialog, and its positive button hands the
        // paper in, after which the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ServerRule.waitFor(desc::isFinishing);
        assertEquals("调研了三个村", answers.get("r1"));
        assertEquals(Boolean.TRUE, store.list("project.memPapers").get(0).get("submitted"));
    }
}
