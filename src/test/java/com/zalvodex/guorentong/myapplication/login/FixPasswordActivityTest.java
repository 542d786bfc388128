package com.zalvodex.guorentong.myapplication.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.DoubleClickGuard;
import crypto.Md5;

/**
 * Updating the password from the account security page: the mobile's code is checked first, then
 * the new password is set with it. The code request itself can't be made here (its AES key is
 * hidden in the source), so the test records the code the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FixPasswordActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneLetsTheNewPasswordBeSet() {
        PersonalTab tab = new PersonalTab(serverRule);
        tab.add("sms", "mobile", "13800000000", "code", "246802");
        tab.open();
        SecurityActivity security = tab.tap(tab.main.getString(R.string.apply_security), SecurityActivity.class);
        // the row as a user finds it, by its label
        ((View) PersonalTab.find(security.getWindow().getDecorView(), security.getString(R.string.security_update_password)).getParent()).performClick();
        FixPasswordActivity fix = PersonalTab.next(security, FixPasswordActivity.class);
        fix.input_telephone_edit.getEditText().setText("13800000000");

        fix.input_messageEdit.getEditText().setText("111111");
        DoubleClickGuard.lastClickTime = 0;
        fix.findViewById(R.id.btn_forget).performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fix.getString(R.string.input_verfication_code), ShadowToast.getTextOfLatestToast());

        fix.input_messageEdit.getEditText().setText("246802");
        DoubleClickGuard.lastClickTime = 0;
        fix.findViewById(R.id.btn_forget).performClick();
        UpdatePasswordActivity update = PersonalTab.next(fix, UpdatePasswordActivity.class);
        update.input_password_editText.getEditText().setText("newpass1");
        update.confirm_password_editText.getEditText().setText("newpass1");
        DoubleClickGuard.lastClickTime = 0;
        update.commitButton.performClick();
        ServerRule.waitFor(update::isFinishing);
        assertTrue(update.isFinishing());
        assertEquals(Md5.md5("newpass1"), tab.member.password);
    }
}
