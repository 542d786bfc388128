/*
 * Robolectric tests of the web screen, built by hand from intents other screens start. Two tests
 * start from the intent that a login screen's right-hand text starts. One checks the URL and token
 * header the screen loads. The other checks that a link without its type leaves the screen open. A
 * third reaches the screen from the project home through the server rule and taps the page's back
 * arrow. What is asserted is the shadow's record: the last load, the next started intent and the
 * finishing flag.
 */
package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.ForgetPasswordActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.util.ApiUrls;

/** The H5 screens: the help page opened from a login screen loads in the app's web view with the user's token; the project's introduction has its own back arrow. */
@RunWith(RobolectricTestRunner.class)
public class Html5CurrencyActivityTest {
    /**
     * Only the project test uses the rule, passing it on to StageItemOpener.enrol before the
     * project home is built.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theHelpPageOpensInTheWebViewCarryingTheToken() {
        // The token is stored before the login screen is built, and the header asserted below must
        // equal this same string.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "t0k3n");
        ForgetPasswordActivity login = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        login.findViewById(R.id.rightTv).performClick();
        // The click only queues the intent on the shadow; Robolectric launches nothing, so the
        // next line builds the help screen from it.
        Intent help = shadowOf(login).getNextStartedActivity();

        Html5CurrencyActivity screen = Robolectric.buildActivity(Html5CurrencyActivity.class, help).setup().get();
        ShadowWebView web = shadowOf(screen.webView);
        // Both the URL and the header come from the shadow's record of the last loadUrl call, so a
        // load without extra headers would not pass the second check.
        assertEquals(ApiUrls.getInstance().commonProblemUrl(screen), web.getLastLoadedUrl());
        assertEquals("t0k3n", web.getLastAdditionalHttpHeaders().get("u-token"));
    }

    @Test
    public void theProjectIntroductionFromTheProjectHomeGoesBackByItsArrow() {
        StageItemOpener.enrol(server);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = home.findViewById(R.id.project_name);
        // The project name fills in only after the server's answer arrives, so the tap waits for
        // non-empty text.
        ServerRule.waitFor(() -> name.getText().length() > 0);
        StageItemOpener.tap(name);
        Html5CurrencyActivity intro = StageItemOpener.next(Html5CurrencyActivity.class);
        // The expected URL comes from the same ApiUrls method, with empty strings passed for the
        // arguments the page leaves blank.
        assertEquals(ApiUrls.getInstance().projectDetailV3Url(intro, "301", "", "13145854983311", ""),
                shadowOf(intro.webView).getLastLoadedUrl());
        // the page's title bar gives way to a bar of its own with the back arrow, which a user sees and taps
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View back = intro.findViewById(R.id.iv_h5_back);
        // isShown alone is true for a zero-width view, so the width check makes sure the arrow was
        // laid out with room to tap.
        assertTrue(back.isShown() && back.getWidth() > 0);
        StageItemOpener.tap(back);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aCourseLinkWithoutItsTypeLeavesThePageOpen() {
        ForgetPasswordActivity login = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        login.findViewById(R.id.rightTv).performClick();
        Html5CurrencyActivity screen = Robolectric.buildActivity(Html5CurrencyActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        WebView web = screen.webView;
        // A haleyaction link with an id but no type goes straight to the client, as a page tap
        // would. Idling the main looper then lets any posted start or finish run before the two
        // checks.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "haleyaction://clickDetail?id=42");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
