package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.ForgetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.util.ApiUrls;

/** The H5 screens: the help page opened from a login screen loads in the app's web view with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class Html5CurrencyActivityTest {

    @Test
    public void theHelpPageOpensInTheWebViewCarryingTheToken() {
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "t0k3n");
        ForgetPasswordActivity login = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        login.findViewById(R.id.rightTv).performClick();
        Intent help = shadowOf(login).getNextStartedActivity();

        Html5CurrencyActivity screen = Robolectric.buildActivity(Html5CurrencyActivity.class, help).setup().get();
        ShadowWebView web = shadowOf(screen.webView);
        assertEquals(ApiUrls.getInstance().commonProblemUrl(screen), web.getLastLoadedUrl());
        assertEquals("t0k3n", web.getLastAdditionalHttpHeaders().get("u-token"));
    }
}
