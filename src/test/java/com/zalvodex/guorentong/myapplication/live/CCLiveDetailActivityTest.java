/*
 * Robolectric test that LinkHandler turns a URL on its liveHost into a start of
 * CCLiveDetailActivity. The detail screen built from that intent must load the same URL and show
 * the live player title.
 */
package com.zalvodex.guorentong.myapplication.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LinkHandler;

/** A link to the CC live host opens the live detail page, which loads that live. */
@RunWith(RobolectricTestRunner.class)
public class CCLiveDetailActivityTest {
    @Test
    public void aLiveLinkOpensTheLiveDetail() {
        String url = "https://" + LinkHandler.liveHost + "/live/r1";
        // A plain Activity is enough as the caller; the started intent is read afterwards from the
        // application's shadow.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LinkHandler.getInstance().handleH5Link(url, url, page, true);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CCLiveDetailActivity detail = Robolectric.buildActivity(CCLiveDetailActivity.class, next).setup().get();
        WebView web = detail.findViewById(R.id.html5_currency_webview);
        // The URL must come through unchanged; the same string is passed as both of the first two
        // arguments.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(detail.getString(R.string.live_detail_mediaPlayer), detail.titleNameTextView.getText().toString());
    }
}
