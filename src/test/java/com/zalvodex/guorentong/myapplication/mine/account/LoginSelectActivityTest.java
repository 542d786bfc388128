package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Third-party login from the login choice: WeChat is not installed here, so nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
// the WeChat SDK's classes carry no stack maps; instrumenting them has Robolectric write them
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class LoginSelectActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The login page that the login choice opens from the way in labelled so, as a user taps it. */
    public static <T extends android.app.Activity> T open(int label, Class<T> page) {
        LoginSelectActivity choice = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        PersonalTab.press(choice, choice.getString(label));
        return PersonalTab.next(choice, page);
    }

    @Test
    public void weChatLoginWithoutWeChatSignsNobodyIn() {
        LoginSelectActivity screen = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        screen.findViewById(R.id.clIv).performClick();
        // the WeChat login is a picture above its caption, on the screen with the other ways in
        assertTrue(PersonalTab.shows(screen, screen.getString(R.string.login_wechat)));
        assertTrue(PersonalTab.shows(screen, screen.getString(R.string.login_other_ways)));
        PersonalTab.tapPicture(screen, R.id.ivWechat);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.no_install_wechat), ShadowToast.getTextOfLatestToast());
        assertEquals("", User.getInstance().getUserToken(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
