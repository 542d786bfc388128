/*
 * Drives the security page from the personal tab through the mobile binding row, with PersonalTab
 * answering against the rule's server. The first test relies on the member PersonalTab sets up
 * already holding 13800000000, so the row opens MobileBindInfoActivity and its change button opens
 * FixMobileActivity. The second test marks the member with mobileState "1" and records a code, so
 * the same row opens BindMobileActivity instead. It then checks the toast and the member's stored
 * mobile once that screen finishes.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.login.SecurityActivity;
import com.zalvodex.guorentong.myapplication.mine.BindMobileActivity;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account's bindings: the security page shows the bound mobile and leads on to changing it, or binds one to an account without. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindInfoActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void theBoundMobileIsShownAndCanBeChanged() {
        // The tab is built on the rule's server, so everything it opens talks to the same store
        // whose member the later assertions read.
        PersonalTab tab = new PersonalTab(serverRule);
        tab.open();
        SecurityActivity security = tab.tap(tab.main.getString(R.string.apply_security), SecurityActivity.class);
        // the row as a user finds it, by its label
        ((View) PersonalTab.find(security.getWindow().getDecorView(), security.getString(R.string.security_mobile_binding)).getParent()).performClick();
        MobileBindInfoActivity bindInfo = PersonalTab.next(security, MobileBindInfoActivity.class);
        // The text expected here is the member's default mobile, so changing that default in
        // PersonalTab breaks this assertion.
        assertTrue(PersonalTab.shows(bindInfo, "当前已绑定：13800000000"));
        // the change button as a user finds it, by its label
        PersonalTab.press(bindInfo, bindInfo.getString(R.string.account_fix_mobile));
        PersonalTab.next(bindInfo, FixMobileActivity.class);
    }

    @Test
    public void anAccountWithoutABoundMobileBindsOneWithItsCode() {
        PersonalTab tab = new PersonalTab(serverRule);
        // With this flag set, the same security row leads to BindMobileActivity rather than the
        // info page the first test reaches.
        tab.member.extra.put("mobileState", "1");
        // The code is recorded in the server before the app asks for it, so the get-code button
        // need never be pressed and 864213 is accepted for 13900000005.
        tab.add("sms", "mobile", "13900000005", "code", "864213");
        tab.open();
        SecurityActivity security = tab.tap(tab.main.getString(R.string.apply_security), SecurityActivity.class);
        ((View) PersonalTab.find(security.getWindow().getDecorView(), security.getString(R.string.security_mobile_binding)).getParent()).performClick();
        BindMobileActivity bind = PersonalTab.next(security, BindMobileActivity.class);
        MeetingProcess.field(bind, bind.getString(R.string.hint_mobile)).setText("13900000005");
        assertTrue(PersonalTab.shows(bind, bind.getString(R.string.get_verify_code)));
        MeetingProcess.field(bind, bind.getString(R.string.hint_sms_code)).setText("864213");
        PersonalTab.press(bind, bind.getString(R.string.bind_mobile));
        // Binding answers asynchronously; the screen finishing is the sign that the reply arrived,
        // and the toast and member are read only after it.
        ServerRule.waitFor(bind::isFinishing);

        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000005", tab.member.mobile);
    }
}
