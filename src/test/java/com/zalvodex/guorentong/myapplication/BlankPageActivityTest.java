/*
 * Signs in a user with a token from the test server, opens MainActivity and starts a scan. The
 * scan is answered with a link to project p9 on the site host. After waiting for the next started
 * activity, the test checks that it is BlankPageActivity showing the server's refusal text and
 * that its back button finishes the page.
 */
package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScan;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.util.DefinedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ApiUrls;
import server.Store;

/** A scanned project link that the server refuses opens the blank page with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class BlankPageActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void aScannedProjectThatIsGoneShowsTheBlankPage() {
        Store store = serverRule.server.store;
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(),
                store.issueToken(store.addAccount("student", "secret", "13800000000")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        DefinedActivity.Companion.startScan(main);
        Intent scan = shadowOf(main).getNextStartedActivity();
        Intent scanned = new Intent().putExtra("scanResult", new HmsScan(ApiUrls.wwwCnHost + "/selection-project-details/p9"));
        // Hands the scan screen's result back to MainActivity as RESULT_OK with the scanned link.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, scanned);
        // Waits because the project lookup is a server call and the blank page starts only after
        // it answers.
        ServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent blank = shadowOf(main).getNextStartedActivity();
        assertEquals(BlankPageActivity.class.getName(), blank.getComponent().getClassName());
        BlankPageActivity page = Robolectric.buildActivity(BlankPageActivity.class, blank).setup().get();
        assertEquals("该项目不存在或已下架", page.tv_empty_bp.getText().toString());
        page.title_back.performClick();
        assertTrue(page.isFinishing());
    }
}
