package com.zalvodex.guorentong.myapplication.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import android.widget.EditText;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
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
        // each field under its label, the get-code button beside the code
        assertTrue(PersonalTab.shows(fix, fix.getString(R.string.label_mobile)));
        assertTrue(PersonalTab.shows(fix, fix.getString(R.string.time_btn_before)));
        MeetingProcess.field(fix, fix.getString(R.string.hint_mobile)).setText("13800000000");
        EditText code = MeetingProcess.field(fix, fix.getString(R.string.hint_sms_code));
        code.setText("111111");
        DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(fix, fix.getString(R.string.next_step));
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fix.getString(R.string.input_verfication_code), ShadowToast.getTextOfLatestToast());

        code.setText("246802");
        DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(fix, fix.getString(R.string.next_step));
        UpdatePasswordActivity update = PersonalTab.next(fix, UpdatePasswordActivity.class);
        assertTrue(PersonalTab.shows(update, update.getString(R.string.label_new_password)));
        MeetingProcess.field(update, update.getString(R.string.register_password_tips3)).setText("newpass1");
        MeetingProcess.field(update, update.getString(R.string.hint_confirm_password)).setText("newpass1");
        DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(update, update.getString(R.string.confirm_button));
        ServerRule.waitFor(update::isFinishing);
        assertTrue(update.isFinishing());
        assertEquals(Md5.md5("newpass1"), tab.member.password);
    }
}
