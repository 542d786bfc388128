/*
 * Robolectric tests of a member's unit-join applications and the form for applying to another
 * unit. All but the last test start from openWithARejectedApplication(). It seeds the approved
 * "First school" application that PersonalTab creates plus a rejected "Second school" one, opens
 * the personal tab, taps the apply-join-unit entry, and waits for the rejected row to show. The
 * last test builds the list screen itself from the started intent, so it holds an
 * ActivityController and can recreate the screen.
 */
package com.zalvodex.guorentong.myapplication.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Applying to join a unit, opened from the personal tab's unit grid, and the applications. */
@RunWith(RobolectricTestRunner.class)
public class ApplyJoinUnitActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    /**
     * Set by addARejectedApplication; tests later read tab.store for server state and tab.main for
     * strings and started intents.
     */
    private PersonalTab tab;

    /**
     * Returns only once "Second school" is shown, meaning the server's answer has been rendered
     * rather than just requested.
     */
    private ApplyJoinUnitListActivity openWithARejectedApplication() {
        addARejectedApplication();
        ApplyJoinUnitListActivity list = tab.tap(tab.main.getString(R.string.apply_join_unit), ApplyJoinUnitListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Second school"));
        return list;
    }

    /**
     * Must run first in each test: it creates the logged-in member, and open() needs the rejected
     * application already in the store.
     */
    private void addARejectedApplication() {
        tab = new PersonalTab(platform);
        Map<String, Object> rejected = new LinkedHashMap<>();
        // Same shape as the approved status PersonalTab adds, which has code 1; code 2 marks this
        // application as refused.
        rejected.put("code", 2);
        rejected.put("value", "未通过");
        // add takes alternating keys and values; auditReason is the text the reason sheet must
        // show, and applyTime is later than the approved application's.
        tab.add("mine.unitApplications", "applyId", "a2", "userId", tab.member.id, "unitId", "u2", "unitCode", "U002",
                "unitName", "Second school", "applyTime", 1765100000000L, "status", rejected, "auditReason", "单位编码不符");
        // open waits until the unit info and the member's details are in, so the grid entry can be
        // found.
        tab.open();
    }

    @Test
    public void theApplicationsAreListedWithTheirStates() {
        ApplyJoinUnitListActivity list = openWithARejectedApplication();

        assertTrue(PersonalTab.shows(list, "First school"));
        assertTrue(PersonalTab.shows(list, "已通过"));
        assertTrue(PersonalTab.shows(list, "未通过"));
        // each application, and the list's end below them, is a row high, not a screen
        View row = PersonalTab.find(list.getWindow().getDecorView(), "First school");
        // Climbs from the label's text view to the view that is a direct child of the
        // RecyclerView, which is the whole row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView rows = (RecyclerView) row.getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every child, the footer included, must be under half the list's height, so a row
            // sized to fill the list fails.
            assertTrue(rows.getChildAt(i).getHeight() < rows.getHeight() / 2);
        }
    }

    @Test
    public void aRejectedApplicationTellsWhy() {
        ApplyJoinUnitListActivity list = openWithARejectedApplication();
        // only the refused application offers its reason, labelled on its row
        PersonalTab.press(list, "退回原因");
        // Running the main looper lets the pending fragment transaction attach the dialog fragment
        // tagged "Dialog".
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = list.getSupportFragmentManager().findFragmentByTag("Dialog").getView();
        assertTrue(sheet.isShown());
        assertEquals("审核原因", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("单位编码不符", ((TextView) sheet.findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void aRejectedApplicationIsDeletedOnceConfirmed() {
        ApplyJoinUnitListActivity list = openWithARejectedApplication();
        // the refused application's delete picture, the first row's
        PersonalTab.tapPicture(list, R.id.ivDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms in the latest dialog; only this confirmation sends the delete.
        confirm.findViewById(R.id.positiveButton).performClick();
        // the list as it is reloaded, not emptied before the answer
        ServerRule.waitFor(() -> !PersonalTab.shows(list, "Second school") && PersonalTab.shows(list, "First school"));

        assertEquals(list.getString(R.string.delete_unit_success), ShadowToast.getTextOfLatestToast());
        // Only the approved application from PersonalTab is left in the store.
        assertEquals(1, tab.store.list("mine.unitApplications").size());
        assertTrue(PersonalTab.shows(list, "First school"));
    }

    @Test
    public void aUnitCodeOfTheWrongFormIsRefusedBeforeAnythingIsSent() {
        ApplyJoinUnitListActivity list = openWithARejectedApplication();
        PersonalTab.press(list, list.getString(R.string.apply_join_another_unit));
        ApplyJoinUnitActivity apply = PersonalTab.next(list, ApplyJoinUnitActivity.class);
        // the first step's number stands in its circle, beside what the step does
        assertTrue(PersonalTab.shows(apply, apply.getString(R.string.join_unit_step_code)));
        View first = PersonalTab.find(apply.getWindow().getDecorView(), apply.getString(R.string.join_unit_step_first));
        // The step label sits directly in flFirst, the circled frame for the first step.
        assertEquals(R.id.flFirst, ((View) first.getParent()).getId());

        ((EditText) apply.findViewById(R.id.etCode)).setText("12");
        PersonalTab.press(apply, apply.getString(R.string.join_unit_verify));

        // The message appears right after the press with no wait, because the code is checked
        // locally.
        TextView tips = apply.findViewById(R.id.tvAbnormalTips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(apply.getString(R.string.input_right_unit_code), tips.getText().toString());
    }

    @Test
    public void theReasonSheetKeepsItsHeightWhenTheScreenTurns() {
        addARejectedApplication();
        // tapOnly is used instead of tap because the test needs the ActivityController that tap
        // would not return.
        tab.tapOnly(tab.main.getString(R.string.apply_join_unit));
        ActivityController<ApplyJoinUnitListActivity> screen = Robolectric.buildActivity(ApplyJoinUnitListActivity.class,
                shadowOf(tab.main).getNextStartedActivity()).setup();
        ServerRule.waitFor(() -> PersonalTab.shows(screen.get(), "Second school"));
        PersonalTab.press(screen.get(), "退回原因");
        shadowOf(Looper.getMainLooper()).idle();
        // the system turns the screen and builds the sheet again
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment again = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("Dialog");
        // design_bottom_sheet is the Material bottom sheet's container; a height of zero would
        // mean the rebuilt sheet lost its size.
        View sheet = again.getDialog().findViewById(R.id.design_bottom_sheet);
        assertTrue(sheet.getHeight() > 0);
        // shown lays the sheet out at phone size, so the reason must be visible inside it.
        assertTrue(PersonalTab.shown(sheet, "单位编码不符") != null);
    }
}
