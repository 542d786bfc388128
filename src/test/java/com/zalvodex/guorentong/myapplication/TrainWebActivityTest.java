/*
 * Robolectric test that a questionnaire row seeded into the server rule's Store appears in
 * QuestionnaireListFragment. Clicking the row must start TrainWebActivity on the row's
 * questionnaireUrl, titled with the questionnaire string. A URL ending in callbackWj must then
 * finish the page. The fragment is hosted in a bare FragmentActivity, and the started intent is
 * built into the next activity by hand.
 */
package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.questionnaire.QuestionnaireListFragment;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.DoubleClickGuard;
import server.Store;

/** A project's questionnaire opens in the training web page, which closes on the page's close signal. */
@RunWith(RobolectricTestRunner.class)
public class TrainWebActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void aProjectQuestionnaireOpensItsPageAndTheCloseSignalEndsIt() {
        Store store = serverRule.server.store;
        // The token is written straight into the login SharedPreferences under token; commit
        // writes synchronously, so it is stored before the fragment's first request.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", store.issueToken(store.addAccount("student", "secret", "13800000000"))).commit();
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("questionnaireId", "q1");
        q.put("questionnaireTitle", "Course survey");
        q.put("userName", "student");
        q.put("projectId", "p1");
        q.put("origin", 1);
        q.put("type", 1);
        q.put("scopeType", 0);
        q.put("mode", 0);
        q.put("questionnaireUrl", "https://survey.example/s/q1");
        store.list("open.questionnaires").add(q);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuestionnaireListFragment list = new QuestionnaireListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The list starts empty, and exactly one row is expected because only this questionnaire
        // was seeded for student.
        ServerRule.waitFor(() -> list.questionnaireList.size() == 1);
        // DoubleClickGuard.lastClickTime is reset to 0 before the click, so a time left by an
        // earlier click in the same process does not bear on this one.
        DoubleClickGuard.lastClickTime = 0;
        // Positions count the adapter's header rows first, so the first questionnaire sits at
        // getHeaderCount(); with no header that is 0. The null view is passed because the handler
        // is called directly.
        list.onItemClick(null, list.adapter.getHeaderCount());

        Intent started = shadowOf(host).getNextStartedActivity();
        TrainWebActivity page = Robolectric.buildActivity(TrainWebActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://survey.example/s/q1", shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(R.string.questionnaire), page.baseTitleTv.getText().toString());
        assertFalse(page.isFinishing());
        // The close signal is the survey URL with callbackWj appended, handed to the client as the
        // page would navigate.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://survey.example/s/q1/callbackWj");
        assertTrue(page.isFinishing());
    }
}
