/*
 * Starts OtherPayActivity through its launcher from a plain host screen, builds it from the intent
 * the launcher started, and checks that the web view loaded the given URL and the title bar shows
 * the given title.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another pay method's page: its jump URL loads in the screen's web view under the given title. */
@RunWith(RobolectricTestRunner.class)
public class OtherPayActivityTest {

    @Test
    public void theJumpUrlLoadsUnderItsTitle() {
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
        OtherPayActivity.Launcher.start(payScreen, "https://pay.example/cashier?order=NO1001", "支付");
        // The screen is built from the intent the launcher actually started, so it sees the extras
        // the launcher put and nothing else.
        OtherPayActivity screen = Robolectric.buildActivity(OtherPayActivity.class, shadowOf(payScreen).getNextStartedActivity()).setup().get();
        // The web view is taken as the refresh layout's second child (index 1), so this lookup
        // depends on that child order.
        WebView web = (WebView) ((SwipeRefreshLayout) screen.findViewById(R.id.refreshLayout)).getChildAt(1);
        // Robolectric's web view shadow records the URL last handed to it, so no page is fetched.
        assertEquals("https://pay.example/cashier?order=NO1001", shadowOf(web).getLastLoadedUrl());
        assertEquals("支付", screen.baseTitleTv.getText().toString());
    }
}
