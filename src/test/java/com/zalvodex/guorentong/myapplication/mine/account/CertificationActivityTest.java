/*
 * Signs a store account in by saving its issued token, opens the certification screen, fills a
 * name and the four-digit ID number "1234", and presses confirm. The main looper is idled so the
 * toast is posted. The test then expects the format-error toast and no idCard recorded on the
 * server account.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Real-name certification: a name and ID number are checked on the screen before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void anIdNumberInTheWrongFormatIsNotSent() {
        Store store = serverRule.server.store;
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        // The token comes from the fake store, so any request the screen makes would be tied to
        // this account.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));
        CertificationActivity screen = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        MeetingProcess.field(screen, screen.getString(R.string.hint_real_name)).setText("张三");
        MeetingProcess.field(screen, screen.getString(R.string.hint_id_number)).setText("1234");
        PersonalTab.press(screen, screen.getString(R.string.confirm_button));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
        // A null idCard means the number never reached the server's account record.
        assertNull(account.extra.get("idCard"));
    }
}
