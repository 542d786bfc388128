/*
 * Walks from the personal tab through settings, account management and the log-out conditions to
 * the log-out page, with the store seeded with two project memberships. The shared open() helper
 * makes that walk and returns the page. One test checks the counts and labels the page shows; the
 * other checks the call popup and the dial intent it starts.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.DoubleClickGuard;

/** Account log-out, from account management: its conditions, then what the account still takes part in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLogoutActivityTest {
    /**
     * A fresh fake server per test; open() seeds its store through PersonalTab.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The log-out page of a member in two projects, reached from the settings' account management through its conditions. */
    private AccountLogoutActivity open() {
        PersonalTab tab = new PersonalTab(serverRule);
        // Two projectMembers rows, both named "member": the project count expected later is 2, and
        // the name is expected on the page.
        for (int i = 0; i < 2; i++) {
            tab.add("projectMembers", "userName", "member");
        }
        tab.open();
        SettingActivity settings = tab.tap(tab.main.getString(R.string.setting), SettingActivity.class);
        // Reset between the two taps, so the press on account management is not measured against
        // the tap that opened the settings.
        DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(settings, settings.getString(R.string.account_manager));
        AccountManagerActivity manager = PersonalTab.next(settings, AccountManagerActivity.class);
        PersonalTab.press(manager, manager.getString(R.string.account_logout_entry));
        LogOutConditionActivity conditionScreen = PersonalTab.next(manager, LogOutConditionActivity.class);
        // both choices are labelled; the user confirms
        assertTrue(PersonalTab.shows(conditionScreen, conditionScreen.getString(R.string.account_logout_later)));
        PersonalTab.press(conditionScreen, conditionScreen.getString(R.string.account_logout_confirm));
        return PersonalTab.next(conditionScreen, AccountLogoutActivity.class);
    }

    @Test
    public void theLogOutPageShowsWhatTheAccountStillTakesPartIn() {
        AccountLogoutActivity screen = open();
        TextView projects = screen.findViewById(R.id.tvProjectNum);
        // The counts arrive from the server after the page opens; contentEquals compares the
        // CharSequence without converting it.
        ServerRule.waitFor(() -> "2".contentEquals(projects.getText()));

        assertEquals("2", projects.getText().toString());
        // No courses were seeded, so that count is 0.
        assertEquals("0", ((TextView) screen.findViewById(R.id.tvCourseNum)).getText().toString());
        assertTrue(PersonalTab.shows(screen, "member"));
        // each count stands above what it counts
        for (int label : new int[] {R.string.account_logout_projects, R.string.account_logout_courses,
                R.string.account_logout_lives, R.string.account_logout_studios}) {
            assertTrue(PersonalTab.shows(screen, screen.getString(label)));
        }
        android.view.View projectsLabel = PersonalTab.find(screen.getWindow().getDecorView(), screen.getString(R.string.account_logout_projects));
        // Count and label share a parent, which is how "above what it counts" is checked.
        assertEquals(projects.getParent(), projectsLabel.getParent());
    }

    @Test
    public void theCallRowOfItsPopupDialsTheServiceLine() {
        AccountLogoutActivity screen = open();
        // On Android, ACTION_CALL needs CALL_PHONE, so the permission is granted before the popup
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        PersonalTab.press(screen, screen.getString(R.string.account_logout_call));

        // Robolectric records popup windows on the application's shadow; the latest one is the
        // popup the press just showed.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // the row the popup listens on holds the number it calls
        android.view.View row = (android.view.View) PersonalTab.shown(popup.getContentView().getRootView(), "呼叫 400 123 4567").getParent();
        assertEquals(R.id.clCallPhone, row.getId());
        assertTrue(row.isShown() && row.isEnabled());
        row.performClick();
        // The click on the row must itself have started the call activity.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
