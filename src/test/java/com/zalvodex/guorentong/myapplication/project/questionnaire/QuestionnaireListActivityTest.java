package com.zalvodex.guorentong.myapplication.project.questionnaire;

import static org.junit.Assert.assertEquals;
import static com.zalvodex.guorentong.myapplication.project.StageItemOpener.firstRow;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        ServerRule.waitFor(() -> (int) ReflectionHelpers.getField(home, "questionnaireCount") > 0);
        StageItemOpener.menuEntry(home, home.getString(R.string.project_questionnaire));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(QuestionnaireListActivity.class, next).setup().get();
    }

    @Test
    public void listsTheProjectsQuestionnairesAndOpensOne() {
        QuestionnaireListActivity activity = open();
        View row = firstRow(activity.findViewById(R.id.questionnaire_recyclerView));
        // the leading character is the place of the "not answered yet" tag
        assertEquals("1培训满意度调查", ((TextView) row.findViewById(R.id.project_wjx_title)).getText().toString());
        DoubleClickGuard.lastClickTime = 0;
        row.performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), form.getComponent().getClassName());
    }
}
