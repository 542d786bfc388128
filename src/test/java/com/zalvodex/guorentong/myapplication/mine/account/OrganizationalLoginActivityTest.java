/*
 * Logs in with organisation code, job number and password, and checks where the reply leads.
 * teacherOf adds account T1001 with an orgCode and a lastLoginTime. login opens the screen from
 * the login choices, ticks the terms, fills the three hinted fields and presses login, keeping the
 * screen in a field for the waits. The local waitFor pumps the main looper until a condition
 * holds, so the HTTP reply posted back can run. The tests then either find the account behind the
 * stored token, or find the app's wrong-account message with no token stored.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.Store;

/** Log in by organisation code, job number and password on OrganizationalLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationalLoginActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Set by login so the lambdas passed to waitFor can reach the screen after the helper returns.
     */
    private OrganizationalLoginActivity screen;

    /**
     * Polls for up to 10 s, idling the main looper each round so replies posted from the network
     * thread run, and sleeping 20 ms for that thread. The final idle runs anything posted after
     * the last check. A timeout returns silently, so the assertions that follow report the
     * failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String org, String jobId, String password) {
        screen = LoginSelectActivityTest.open(R.string.login_by_organization, OrganizationalLoginActivity.class);
        screen.findViewById(R.id.clIv).performClick();
        MeetingProcess.field(screen, screen.getString(R.string.hint_org_code)).setText(org);
        MeetingProcess.field(screen, screen.getString(R.string.hint_job_id)).setText(jobId);
        MeetingProcess.field(screen, screen.getString(R.string.login_password_hint)).setText(password);
        PersonalTab.press(screen, screen.getString(R.string.login_button));
    }

    /**
     * lastLoginTime 1 makes this a returning login, so success opens MainActivity rather than the
     * first-login password page.
     */
    private Store.Account teacherOf(String org) {
        Store.Account account = serverRule.server.store.addAccount("T1001", "secret", "13700000000");
        account.extra.put("orgCode", org);
        account.extra.put("lastLoginTime", 1L);
        return account;
    }

    @Test
    public void aMemberOfTheOrganisationLogsIn() throws Exception {
        Store.Account account = teacherOf("ORG7");
        login("ORG7", "T1001", "secret");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(account, serverRule.server.store.accountForToken(User.getInstance().getUserToken(screen)));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anotherOrganisationsCodeIsRefusedWithTheAppsMessage() throws Exception {
        teacherOf("ORG7");
        // Job number and password are right; only the organisation differs, so the refusal comes
        // from the orgCode check alone.
        login("ORG8", "T1001", "secret");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(LoginUtilsKt.WRONG_ACCOUNT_MSG, ShadowToast.getTextOfLatestToast());
        assertEquals("", User.getInstance().getUserToken(screen));
    }
}
