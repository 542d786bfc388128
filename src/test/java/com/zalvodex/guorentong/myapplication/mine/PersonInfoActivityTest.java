package com.zalvodex.guorentong.myapplication.mine;

import android.os.Looper;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal information: the member changes the name shown for them. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private Store.Account member;

    private PersonInfoActivity open() throws InterruptedException {
        member = platform.server.store.addAccount("member", "secret", "13800000000");
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class);
        User.getInstance().storeUserToken(c.get(), platform.server.store.issueToken(member));
        PersonInfoActivity screen = c.setup().get();
        settle();
        return screen;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewNameIsStoredAndThePageCloses() throws Exception {
        PersonInfoActivity screen = open();
        ((EditText) screen.findViewById(R.id.etNickNameValue)).setText("李明");
        screen.findViewById(R.id.rightTv).performClick();
        settle();

        assertEquals("李明", member.extra.get("nickname"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyNameIsRefusedWithTheAppsMessage() throws Exception {
        PersonInfoActivity screen = open();
        ((EditText) screen.findViewById(R.id.etNickNameValue)).setText("");
        screen.findViewById(R.id.rightTv).performClick();
        settle();

        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertNull(member.extra.get("nickname"));
    }
}
