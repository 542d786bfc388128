package com.zalvodex.guorentong.myapplication.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The WeChat open SDK's callbacks into the app's WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
// the SDK's classes carry no stack maps; instrumenting them has Robolectric write them
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class WXEntryActivityTest {

    @Test
    public void aMessageFromWeChatOpensTheAppLinkWithItsExtra() {
        // Not started by WeChat, so the screen finishes itself; the SDK would then call onReq.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "course=42";
        activity.onReq(req);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("haleyaction://13145854983311/?course=42", link.getDataString());
    }

    @Test
    public void otherRequestsFromWeChatOpenNothing() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        activity.onReq(new SendAuth.Req());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
