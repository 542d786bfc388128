/*
 * Checks what the start screen leads to, against ServerRule's server, whose Store creates accounts
 * and issues or revokes tokens. nextStarted waits for the next started activity by idling the main
 * looper in 20 ms steps of real time, because the next step is posted with a delay. start() stores
 * the privacy flag as agreed before building Appstart, so the terms dialog does not block the
 * tests that use it. The two terms tests build Appstart without that flag and work with the
 * dialog. The other tests cover a stored valid token, no token, and a token the server has
 * revoked.
 */
package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity;
import com.zalvodex.guorentong.myapplication.mine.account.PasswordLoginActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.huawei.cloudlink.openapi.HWMSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The start: Appstart, once the privacy terms are agreed, leads on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppstartTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Gives up after 10 seconds of wall time and then returns whatever getNextStartedActivity
     * holds, which can be null. The intent is consumed, so a second call waits for the activity
     * started after it.
     */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Peeking keeps the intent queued until the loop ends and the final call takes it.
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // The app posts its next step with a delay; the looper's clock advances with real time here.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return shadowOf(from).getNextStartedActivity();
    }

    private Activity start() {
        // Marks the privacy terms as already agreed, so Appstart goes straight to its next step.
        User.getInstance().storeSecretFlag(RuntimeEnvironment.getApplication(), true);
        return Robolectric.buildActivity(Appstart.class).setup().get();
    }

    @Test
    public void theFirstStartAsksToAgreeToThePrivacyTermsAndLeadsOnOnceAgreed() throws Exception {
        // Built without start(), so the privacy flag is not yet stored and the terms dialog
        // appears.
        Activity appstart = Robolectric.buildActivity(Appstart.class).setup().get();
        android.app.Dialog terms = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // both choices are labelled buttons a user sees under the terms
        android.view.View window = terms.getWindow().getDecorView();
        assertTrue(PersonalTab.shown(window, "不同意并退出").isEnabled());
        android.widget.TextView agree = PersonalTab.shown(window, "同意");
        assertTrue(agree.isEnabled());
        // Nothing may start before a choice is made.
        assertNull(shadowOf(appstart).peekNextStartedActivity());

        agree.performClick();
        assertTrue(User.getInstance().getSecretFlag(appstart));
        assertEquals(MainActivity.class.getName(), nextStarted(appstart).getComponent().getClassName());
    }

    @Test
    public void thePrivacyPolicyLinkOfTheTermsOpensThePlatformsPolicyPage() {
        Activity appstart = Robolectric.buildActivity(Appstart.class).setup().get();
        android.view.View window = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.TextView agree = PersonalTab.shown(window, "同意");
        // The terms text is taken as the first child of the button row's parent.
        android.widget.TextView terms = (android.widget.TextView) ((android.view.ViewGroup) agree.getParent().getParent()).getChildAt(0);
        assertTrue(terms.isShown());
        android.text.Spanned text = (android.text.Spanned) terms.getText();
        // If the link text were absent, indexOf would return -1, no span would be found, and the
        // array access would fail the test.
        int link = text.toString().indexOf("《隐私政策》");
        // Calls the link's ClickableSpan at its first character directly, as a tap on that span
        // would.
        text.getSpans(link, link + 1, android.text.style.ClickableSpan.class)[0].onClick(terms);

        Intent policy = shadowOf(appstart).getNextStartedActivity();
        // The started intent is replayed into the page, which must load the platform's policy
        // address.
        Html5CurrencyActivity page = Robolectric.buildActivity(Html5CurrencyActivity.class, policy).setup().get();
        assertEquals("https://www.training-platform.example/h5/privacy_policy_url", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aUserWithAStoredTokenReachesTheStudyTab() throws Exception {
        Store store = serverRule.server.store;
        // The token belongs to a real account in the server's store, so the start accepts it as
        // signed in.
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), token);

        Intent main = nextStarted(start());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(true, screen.rbStudy.isChecked());
    }

    @Test
    public void aNewUserSeesTheHomeTabAndTheStudyTabAsksForALogin() throws Exception {
        // No token is stored here, so the app starts as for a new user.
        Intent main = nextStarted(start());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        assertTrue(screen.rbHome.isChecked());
        assertTrue(screen.rbStudy.isShown() && screen.rbStudy.isEnabled());
        screen.rbStudy.performClick();
        Intent login = nextStarted(screen);
        assertEquals(LoginSelectActivity.class.getName(), login.getComponent().getClassName());
        // the login choice offers its ways in by their labels
        LoginSelectActivity choice = Robolectric.buildActivity(LoginSelectActivity.class, login).setup().get();
        for (int way : new int[] {R.string.login_mobile_login, R.string.login_by_organization, R.string.login_sign_in_account}) {
            assertTrue(PersonalTab.shows(choice, choice.getString(way)));
        }
        // After the three labelled ways, pressing the password login label is expected to lead to
        // PasswordLoginActivity.
        PersonalTab.press(choice, choice.getString(R.string.login_by_password));
        PersonalTab.next(choice, PasswordLoginActivity.class);
    }

    @Test
    public void aStoredTokenThatExpiredSignsOutAndStartsAsANewUser() throws Exception {
        Store store = serverRule.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), token);
        // Revoking the token only on the server keeps it stored on the device, so the start must
        // find out that it has expired.
        store.tokens.remove(token);
        // a new process: the meeting SDK is set up by the start (after the privacy consent)
        org.robolectric.util.ReflectionHelpers.setStaticField(HWMSdk.class, "isInit", false);

        Activity appstart = start();
        assertTrue(HWMSdk.isInit());
        Intent main = nextStarted(appstart);
        // The expired token is cleared to an empty string.
        assertEquals("", User.getInstance().getUserToken(appstart));
        // Because the default is -1, reading 0 proves the extra was set to 0 and not left out.
        assertEquals(0, main.getIntExtra("currCheckedId", -1));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        screen.rbStudy.performClick();
        assertEquals(LoginSelectActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
