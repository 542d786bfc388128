/*
 * Logs a student in through the test server's store, adds an open project whose enrollState is 1,
 * and opens its detail page for that project id. The test taps the enrol button once it can be
 * tapped and looks up the bottom sheet by its class's simple name. It closes the sheet through the
 * parent of its close label, then taps the back arrow and expects the activity to finish.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.api.HttpClientManager;
import server.Store;

/** An open project's detail page: its bottom bar's enrol button first shows the enrolment explanation, which its close shuts; the back arrow leaves. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailH5ActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theEnrolExplanationClosesAndTheBackArrowLeaves() {
        Store store = server.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        // Cleared after the token is written and before the page is built, so the client the page
        // uses is made anew.
        HttpClientManager.instance = null;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", "1");
        p.put("name", "Project one");
        p.put("enrollState", 1);
        store.list("open.projects").add(p);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailH5Activity.class);
        detail.putExtra("openProjectId", "1");
        ProjectDetailH5Activity page = Robolectric.buildActivity(ProjectDetailH5Activity.class, detail).setup().get();
        TextView enrol = page.findViewById(R.id.tv_enroll);
        // Tapping earlier could hit a hidden or disabled button, so the test polls until both
        // conditions hold.
        ServerRule.waitFor(() -> enrol.isShown() && enrol.isEnabled());
        StageItemOpener.tap(enrol);
        // Running the main looper's queued work lets the transaction that shows the sheet complete
        // before the sheet is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(EnrollExplainBottomSheetDialogFragment.class.getSimpleName());
        // the user reads the explanation and taps its close
        TextView close = PersonalTab.find(sheet.getView(), page.getString(R.string.close));
        // The close label's parent is the tappable area, so the parent is what gets checked and
        // tapped.
        View closeButton = (View) close.getParent();
        assertTrue(closeButton.isShown() && closeButton.isEnabled());
        StageItemOpener.tap(closeButton);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper has run the dismissal, the sheet is no longer attached to the activity.
        assertFalse(sheet.isAdded());

        // Lets 100 ms of main-looper time pass after the sheet closes, before the back arrow's
        // width is checked and the arrow is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View back = page.findViewById(R.id.iv_back);
        assertTrue(back.isShown() && back.getWidth() > 0);
        StageItemOpener.tap(back);
        assertTrue(page.isFinishing());
    }
}
