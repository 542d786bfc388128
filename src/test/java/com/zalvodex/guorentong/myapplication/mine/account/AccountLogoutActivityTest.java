package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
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

/** Account log-out, from account management: its conditions, then what the account still takes part in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLogoutActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The log-out page of an account in two projects, reached from account management through its conditions. */
    private AccountLogoutActivity open() {
        Store store = serverRule.server.store;
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        for (int i = 0; i < 2; i++) {
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("userName", "student");
            store.list("projectMembers").add(member);
        }
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));

        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        manager.findViewById(R.id.tvAccountLogout).performClick();
        Intent conditions = shadowOf(manager).getNextStartedActivity();
        LogOutConditionActivity conditionScreen = Robolectric.buildActivity(LogOutConditionActivity.class, conditions).setup().get();
        // both choices are labelled; the user confirms
        assertTrue(PersonalTab.shows(conditionScreen, conditionScreen.getString(R.string.account_logout_later)));
        PersonalTab.find(conditionScreen.getWindow().getDecorView(), conditionScreen.getString(R.string.account_logout_confirm)).performClick();
        Intent logout = shadowOf(conditionScreen).getNextStartedActivity();
        return Robolectric.buildActivity(AccountLogoutActivity.class, logout).setup().get();
    }

    @Test
    public void theLogOutPageShowsWhatTheAccountStillTakesPartIn() {
        AccountLogoutActivity screen = open();
        TextView projects = screen.findViewById(R.id.tvProjectNum);
        ServerRule.waitFor(() -> "2".contentEquals(projects.getText()));

        assertEquals("2", projects.getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.tvCourseNum)).getText().toString());
        assertEquals("student", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void theCallRowOfItsPopupDialsTheServiceLine() {
        AccountLogoutActivity screen = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        android.view.View call = screen.findViewById(R.id.tvCallPhoneLogout);
        assertTrue(call.isShown());
        call.performClick();

        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // the row the popup listens on holds the number it calls
        android.view.View row = (android.view.View) PersonalTab.find(popup.getContentView(), "呼叫 400 123 4567").getParent();
        assertEquals(R.id.clCallPhone, row.getId());
        assertTrue(row.isShown() && row.isEnabled());
        row.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
