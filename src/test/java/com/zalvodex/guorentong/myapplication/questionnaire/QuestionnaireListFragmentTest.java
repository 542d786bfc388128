/*
 * Signs a student in on the test server by committing its token to the "login" preferences, then
 * seeds two open questionnaires belonging to different user names. It then attaches
 * QuestionnaireListFragment to a bare activity and waits for its list to load. Only the row whose
 * userName matches the signed-in account is expected to appear.
 */
package com.zalvodex.guorentong.myapplication.questionnaire;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** The study tab's questionnaire list shows the questionnaires the server has for the student. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireListFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Adds one questionnaire map to the store's "open.questionnaires" list, with isAnswer fixed at
     * "0" so each seeded row is unanswered.
     */
    private void questionnaire(String id, String title, String userName) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("questionnaireId", id);
        q.put("questionnaireTitle", title);
        q.put("userName", userName);
        q.put("isAnswer", "0");
        server.server.store.list("open.questionnaires").add(q);
    }

    @Test
    public void theListShowsTheStudentsQuestionnaires() {
        Store store = server.server.store;
        // commit() writes synchronously, so the token is stored before the fragment is created and
        // starts loading.
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        questionnaire("q1", "Course survey", "student");
        questionnaire("q2", "Another's survey", "other");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuestionnaireListFragment list = new QuestionnaireListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Loading is asynchronous, so this polls until exactly one questionnaire has arrived. The
        // assertions after it fail the test if the list holds anything else.
        ServerRule.waitFor(() -> list.questionnaireList.size() == 1);
        assertEquals(1, list.questionnaireList.size());
        assertEquals("Course survey", list.questionnaireList.get(0).getQuestionnaireTitle());
    }
}
