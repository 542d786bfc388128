package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A forgotten password on mine/account ForgetPasswordActivity: the new one is checked before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void aNewPasswordInTheWrongFormatIsNotSent() {
        Store.Account account = serverRule.server.store.addAccount("student", "secret", "13800000000");
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etPhone)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText("123456");
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText("abc");
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText("abc");
        screen.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.password_format_tips3), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("secret", account.password);
    }
}
