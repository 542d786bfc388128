package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/**
 * Changing the account's mobile: the code sent to the old one, then the code sent to the new one.
 * The app's own code request can't be made here (its AES key is hidden in the source), so the
 * test records the codes the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FixMobileActivityTest {
    private static final String OLD = "13800000000";
    private static final String NEW = "13900000001";

    @Rule
    public ServerRule serverRule = new ServerRule();

    private void sent(String mobile, String code) {
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("mobile", mobile);
        sms.put("code", code);
        serverRule.server.store.list("sms").add(sms);
    }

    @Test
    public void theCodesOfTheOldAndTheNewMobileMoveTheAccountToTheNewOne() {
        Store store = serverRule.server.store;
        Store.Account account = store.addAccount("student", "secret", OLD);
        Application app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, store.issueToken(account));
        User.getInstance().storeMobile(app, OLD);
        sent(OLD, "111111");
        sent(NEW, "222222");

        FixMobileActivity screen = Robolectric.buildActivity(FixMobileActivity.class).setup().get();
        EditText firstCode = MeetingProcess.field(screen, screen.getString(R.string.hint_sms_code));
        firstCode.setText("000000");
        // a field holding text shows its clear button, a picture beside it, which empties it
        PersonalTab.tapPicture(screen, R.id.ivFirstVerifyCodeClear);
        assertEquals("", firstCode.getText().toString());
        firstCode.setText("111111");
        // the bind button spans the screen below the step (the app's own code leaves its label empty)
        View bind = screen.findViewById(R.id.lbBind).findViewById(R.id.btnConfirm);
        assertTrue(bind.isShown() && bind.isEnabled() && bind.getWidth() > 0 && bind.getHeight() > 0);
        bind.performClick();
        ServerRule.waitFor(() -> screen.findViewById(R.id.clStepTwo).getVisibility() == View.VISIBLE);
        MeetingProcess.field(screen, screen.getString(R.string.hint_new_mobile)).setText(NEW);
        PersonalTab.tapPicture(screen, R.id.ivMobileClear);
        MeetingProcess.field(screen, screen.getString(R.string.hint_new_mobile)).setText(NEW);
        EditText secondCode = (EditText) screen.findViewById(R.id.etSecondVerifyCode);
        assertEquals(secondCode, MeetingProcess.field(screen, screen.getString(R.string.hint_sms_code)));
        secondCode.setText("222222");
        bind.performClick();
        ServerRule.waitFor(screen::isFinishing);

        assertEquals(NEW, account.mobile);
        assertEquals(NEW, User.getInstance().getMobile(screen));
    }
}
