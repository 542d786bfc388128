package com.zalvodex.guorentong.myapplication.mine.managementend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Management end, opened from the personal tab: the institutions the member manages, then one's home. */
@RunWith(RobolectricTestRunner.class)
public class MgtEndInstitutionsListActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    @Test
    public void aManagedInstitutionOpensItsManagementHome() {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.institutions", "id", "org1", "managerId", tab.member.id, "insName", "Teacher college", "type", "0");
        tab.add("mine.institutions", "id", "org2", "managerId", "someone else", "insName", "Other college", "type", "0");
        tab.open();
        MgtEndInstitutionsListActivity list = tab.tap(tab.main.getString(R.string.management_workbench), MgtEndInstitutionsListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Teacher college"));
        assertFalse(PersonalTab.shows(list, "Other college"));

        ((View) PersonalTab.find(list.getWindow().getDecorView(), "Teacher college").getParent()).performClick();
        ManagementendHomeMainActivity home = PersonalTab.next(list, ManagementendHomeMainActivity.class);

        assertEquals("org1", home.getIntent().getStringExtra("orgId"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MgtEndProjectFragment);
    }
}
