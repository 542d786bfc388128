package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity;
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

    public static Intent nextStarted(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // The app posts its next step with a delay; the looper's clock advances with real time here.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return shadowOf(from).getNextStartedActivity();
    }

    private Activity start() {
        User.getInstance().storeSecretFlag(RuntimeEnvironment.getApplication(), true);
        return Robolectric.buildActivity(Appstart.class).setup().get();
    }

    @Test
    public void aUserWithAStoredTokenReachesTheStudyTab() throws Exception {
        Store store = serverRule.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), token);

        Intent main = nextStarted(start());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(true, screen.rbStudy.isChecked());
    }

    @Test
    public void aNewUserSeesTheHomeTabAndTheStudyTabAsksForALogin() throws Exception {
        Intent main = nextStarted(start());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        assertTrue(screen.rbHome.isChecked());
        assertTrue(screen.rbStudy.isShown() && screen.rbStudy.isEnabled());
        screen.rbStudy.performClick();
        Intent login = nextStarted(screen);
        assertEquals(LoginSelectActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aStoredTokenThatExpiredSignsOutAndStartsAsANewUser() throws Exception {
        Store store = serverRule.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), token);
        store.tokens.remove(token);
        // a new process: the meeting SDK is set up by the start (after the privacy consent)
        org.robolectric.util.ReflectionHelpers.setStaticField(HWMSdk.class, "isInit", false);

        Activity appstart = start();
        assertTrue(HWMSdk.isInit());
        Intent main = nextStarted(appstart);
        assertEquals("", User.getInstance().getUserToken(appstart));
        assertEquals(0, main.getIntExtra("currCheckedId", -1));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        screen.rbStudy.performClick();
        assertEquals(LoginSelectActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
