/*
 * Drives the questionnaire list against the fake server. setUp enrols the user and stores one
 * questionnaire for project 301. open walks from the project home's menu to the list screen by
 * replaying the intent the menu started. The tests then check the first row and its tap into the
 * form page, and that dragging past the end loads a second page without repeating a row.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import static org.junit.Assert.assertEquals;
import static com.zalvodex.guorentong.myapplication.project.StageItemOpener.firstRow;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.DoubleClickGuard;
import server.Store;

/**
 * The questionnaires of a training project, opened from the project home: the list shows the
 * project's questionnaires, marked as still to answer or answered, and one opens its form page.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireListActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private Store store;

    @Before
    public void setUp() {
        store = StageItemOpener.enrol(serverRule);
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", "81");
        q.put("projectId", "301");
        q.put("name", "培训满意度调查");
        q.put("url", "https://forms.example/81");
        q.put("types", 0);
        q.put("wjId", "81");
        q.put("targetId", "81");
        store.list("questionnaires").add(q);
    }

    /** The project home's menu offers the questionnaires once the server has counted them. */
    private static QuestionnaireListActivity open() {
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        // The server's count arrives asynchronously, so the menu entry is pressed only after the
        // home's private questionnaireCount, read by reflection, turns positive; with no stored
        // questionnaire this wait could not pass.
        ServerRule.waitFor(() -> (int) ReflectionHelpers.getField(home, "questionnaireCount") > 0);
        StageItemOpener.menuEntry(home, home.getString(R.string.project_questionnaire));
        // The menu starts the list through the application, so its intent is taken from the
        // application's shadow and built by hand into a live QuestionnaireListActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(QuestionnaireListActivity.class, next).setup().get();
    }

    @Test
    public void listsTheProjectsQuestionnairesAndOpensOne() {
        QuestionnaireListActivity activity = open();
        View row = firstRow(activity.findViewById(R.id.questionnaire_recyclerView));
        // the leading character is the place of the "not answered yet" tag
        assertEquals("1培训满意度调查", ((TextView) row.findViewById(R.id.project_wjx_title)).getText().toString());
        // DoubleClickGuard.lastClickTime is static; zeroing it keeps this click from being dropped
        // as a fast second tap after an earlier one.
        DoubleClickGuard.lastClickTime = 0;
        row.performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), form.getComponent().getClassName());
    }

    @Test
    public void scrollingToTheListsEndAddsTheNextPage() {
        // Twenty more questionnaires, ids 91 to 920 with publishTime 99 down to 80, make 21 in all
        // with the one from setUp, which has no publishTime.
        for (int i = 1; i <= 20; i++) {
            store.list("questionnaires").add(new LinkedHashMap<>(Map.of("id", "9" + i, "projectId", "301", "name", "问卷" + i,
                    "publishTime", 100 - i, "url", "https://forms.example/9" + i, "types", 0, "wjId", "9" + i, "targetId", "9" + i)));
        }
        RecyclerView list = open().findViewById(R.id.questionnaire_recyclerView);
        firstRow(list, 20);
        // the user drags the list up, past its last row, and lets go
        long now = SystemClock.uptimeMillis();
        // Each step holds an action, its time in milliseconds after now, and its y; x stays at
        // 200, so the finger moves up from 300 to 100 and lifts a second later.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 0, 300}, {MotionEvent.ACTION_MOVE, 100, 100}, {MotionEvent.ACTION_UP, 1100, 100}};
        for (int[] step : drag) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step[1], step[0], 200, step[2], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the second page holds the one left, the first published; none is listed twice
        firstRow(list, 21);
        // The 21 questionnaires plus one more adapter item make 22, so the second page added
        // exactly one row.
        assertEquals(22, list.getAdapter().getItemCount());
        // Scrolling to position 20 binds the row the second page added, which must be the setUp
        // questionnaire with its leading tag character.
        list.scrollToPosition(20);
        firstRow(list, 21);
        assertEquals("1培训满意度调查", ((TextView) list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.project_wjx_title)).getText().toString());
    }
}
