package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity;
import com.zalvodex.guorentong.myapplication.mine.account.PasswordLoginActivity;
import com.zalvodex.guorentong.myapplication.testing.ScreenProbe;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The way in from the start on a phone of 360 by 740 dp, each step a touch where its control shows:
 * the privacy terms, the home tab, the study tab's login choice, the password login, the study and
 * mine tabs after it, and the settings. On each screen every control that shows has a size, lies on
 * the screen, is not covered and has its word or picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
public class StartWalkTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void eachScreenFromTheStartShowsItsControlsAndTakesTheirTouches() throws Exception {
        serverRule.server.store.addAccount("student", "secret", "13800000000").extra.put("lastLoginTime", 1L);
        Activity appstart = Robolectric.buildActivity(Appstart.class).setup().get();
        View terms = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        look(terms, "terms");
        ScreenProbe.touch(PersonalTab.find(terms, "同意"));

        MainActivity home = next(appstart, MainActivity.class);
        look(home.getWindow().getDecorView(), "home");
        ScreenProbe.touch(home.rbStudy);
        LoginSelectActivity choice = next(home, LoginSelectActivity.class);
        look(choice.getWindow().getDecorView(), "login choice");
        ScreenProbe.touch(shown(choice, choice.getString(R.string.login_by_password)));

        PasswordLoginActivity login = next(choice, PasswordLoginActivity.class);
        look(login.getWindow().getDecorView(), "password login");
        ScreenProbe.touch(login.findViewById(R.id.clIv));
        ScreenProbe.touch(login.findViewById(R.id.etUsername));
        ((EditText) login.findViewById(R.id.etUsername)).setText("student");
        ScreenProbe.touch(login.findViewById(R.id.etPassword));
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        ScreenProbe.touch(shown(login, "登录"));

        MainActivity study = next(login, MainActivity.class);
        assertTrue(study.rbStudy.isChecked());
        look(study.getWindow().getDecorView(), "study tab");
        ScreenProbe.touch(study.rbMine);
        ServerRule.waitFor(() -> PersonalTab.find(study.getWindow().getDecorView(), "设置") != null);
        look(study.getWindow().getDecorView(), "mine tab");
        ScreenProbe.touch(shown(study, "设置"));
        look(next(study, SettingActivity.class).getWindow().getDecorView(), "settings");
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = AppstartTest.nextStarted(from);
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 3; i++) {
            settle();
        }
        return screen;
    }

    /** Lets 0.4 s pass while the screen's requests go to the server and their answers show. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            Thread.sleep(40);
        }
    }

    private static View shown(Activity screen, String label) {
        View view = PersonalTab.find(screen.getWindow().getDecorView(), label);
        assertNotNull("no " + label + " on " + screen.getClass().getSimpleName(), view);
        return view;
    }

    private static void look(View screen, String name) throws InterruptedException {
        settle(); // what the last touch started (a tab's fade, a request) ends
        ScreenProbe.record(screen, name);
        List<String> faults = ScreenProbe.faults(screen);
        assertTrue(name + ": " + faults, faults.isEmpty());
    }
}
