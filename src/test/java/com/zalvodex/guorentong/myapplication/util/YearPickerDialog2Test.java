package com.zalvodex.guorentong.myapplication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.managementend.ManagementendHomeMainActivity;
import com.zalvodex.guorentong.myapplication.mine.managementend.MgtEndInstitutionsListActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The year picker as the management end's project statistics open it: its labelled confirm takes the year, its cancel keeps the page as it was. */
@RunWith(RobolectricTestRunner.class)
public class YearPickerDialog2Test {
    @Rule
    public ServerRule platform = new ServerRule();

    @Test
    public void theStatisticsYearIsPickedOnTheLabelledConfirm() throws InterruptedException {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.institutions", "id", "org1", "managerId", tab.member.id, "insName", "Teacher college", "type", "0");
        tab.open();
        MgtEndInstitutionsListActivity list = tab.tap(tab.main.getString(R.string.management_workbench), MgtEndInstitutionsListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Teacher college"));
        ((View) PersonalTab.find(list.getWindow().getDecorView(), "Teacher college").getParent()).performClick();
        ManagementendHomeMainActivity home = PersonalTab.next(list, ManagementendHomeMainActivity.class);
        PersonalTab.press(home, "统计");
        shadowOf(Looper.getMainLooper()).idle();

        // the year row under the statistics' tabs, asking for a year
        TextView year = home.findViewById(R.id.tvYear);
        assertTrue(year.isShown() && year.getHeight() > 0 && home.getString(R.string.mgt_end_pick_year).contentEquals(year.getHint()));
        year.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // cancel leaves the year unpicked
        View cancel = PersonalTab.shown(picker.getWindow().getDecorView(), home.getString(R.string.cancle));
        ((View) cancel.getParent()).performClick();
        assertFalse(picker.isShowing());
        assertEquals(0, year.length());

        Thread.sleep(850);
        year.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        PersonalTab.shown(again.getWindow().getDecorView(), home.getString(R.string.confirm_button)).performClick();
        assertFalse(again.isShowing());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", year.getText().toString());
        assertTrue(PersonalTab.shows(home, year.getText().toString()));
    }
}
