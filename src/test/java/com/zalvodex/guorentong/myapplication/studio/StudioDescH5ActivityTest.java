/*
 * Handling a scanned studio address from a plain activity starts the studio description page. The
 * test checks that this page loads the description URL built for s1, the id at the end of the
 * scanned address.
 */
package com.zalvodex.guorentong.myapplication.studio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ApiUrls;
import app.util.ScanResultUtils;

/** A scanned studio code opens the studio's H5 description. */
@RunWith(RobolectricTestRunner.class)
public class StudioDescH5ActivityTest {
    @Test
    public void aStudioCodeOpensItsDescription() {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent started by the scan handler is taken from the application's queue and built
        // into the page.
        new ScanResultUtils(scanner).handleScanResult("https://www.training-site.example/p/mobile/commu/s1");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StudioDescH5Activity desc = Robolectric.buildActivity(StudioDescH5Activity.class, next).setup().get();
        assertEquals(ApiUrls.getInstance().studioDescH5Url(desc, "s1"), shadowOf(desc.webMain).getLastLoadedUrl());
    }
}
