package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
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

    @Test
    public void weChatLoginWithoutWeChatSignsNobodyIn() {
        LoginSelectActivity screen = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        screen.findViewById(R.id.clIv).performClick();
        screen.findViewById(R.id.ivWechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.no_install_wechat), ShadowToast.getTextOfLatestToast());
        assertEquals("", User.getInstance().getUserToken(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
