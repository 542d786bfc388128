package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.login.SecurityActivity;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account's bindings: the security page shows the bound mobile and leads on to changing it. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindInfoActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void theBoundMobileIsShownAndCanBeChanged() {
        PersonalTab tab = new PersonalTab(serverRule);
        tab.open();
        SecurityActivity security = tab.tap(tab.main.getString(R.string.apply_security), SecurityActivity.class);
        // the row as a user finds it, by its label
        ((View) PersonalTab.find(security.getWindow().getDecorView(), security.getString(R.string.security_mobile_binding)).getParent()).performClick();
        MobileBindInfoActivity bindInfo = PersonalTab.next(security, MobileBindInfoActivity.class);
        assertEquals("当前已绑定：13800000000", ((TextView) bindInfo.findViewById(R.id.tvCurrentMobile)).getText().toString());
        // the change button as a user finds it, by its label
        PersonalTab.find(bindInfo.getWindow().getDecorView(), bindInfo.getString(R.string.account_fix_mobile)).performClick();
        PersonalTab.next(bindInfo, FixMobileActivity.class);
    }
}
