package com.zalvodex.guorentong.myapplication.mine.userarchives;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User archives, opened from the personal tab's entries: the member picks an identity, sees the
 * archive menu of that unit and opens an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class UserArchivesActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private UserArchivesActivity open(int entryState) {
        return open(entryState, 6);
    }

    private UserArchivesActivity open(int entryState, int entryType) {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.archiveIdentities", "userId", tab.member.id, "tenantId", "t1", "tenantName", "First school");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", "m1");
        entry.put("name", "Lesson archive");
        entry.put("type", entryType);
        entry.put("state", entryState);
        tab.add("mine.archiveMenus", "tenantId", "t1", "name", "Teaching records", "sort", 1, "relationlistVoList", Arrays.asList(entry));
        tab.open();
        tab.tapOnly(tab.main.getString(R.string.user_profile));
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && PersonalTab.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "First school") != null);
        Dialog identities = ShadowDialog.getLatestDialog();
        View row = PersonalTab.find(identities.getWindow().getDecorView(), "First school");
        row.performClick();
        UserArchivesActivity archives = PersonalTab.next(tab.main, UserArchivesActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(archives, "Lesson archive"));
        return archives;
    }

    @Test
    public void theUnitsArchiveMenuIsShown() {
        UserArchivesActivity archives = open(1);

        assertTrue(PersonalTab.shows(archives, "First school"));
        assertTrue(PersonalTab.shows(archives, "Teaching records"));
        assertTrue(PersonalTab.shows(archives, "Lesson archive"));
    }

    @Test
    public void anEntrySwitchedOffOpensTheNoPermissionScreen() {
        UserArchivesActivity archives = open(0);
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();

        PersonalTab.next(archives, UserArchivesNoPermissionActivity.class);
    }

    @Test
    public void thePersonnelArchiveEntryOpensTheMembersArchive() {
        UserArchivesActivity archives = open(1, UserArchivesActivity.TYPE_INFO);
        ((View) PersonalTab.find(archives.getWindow().getDecorView(), "Lesson archive").getParent()).performClick();
        InfoArchiveActivity archive = PersonalTab.next(archives, InfoArchiveActivity.class);

        assertTrue(PersonalTab.shows(archive, "Teaching records"));
        assertTrue(PersonalTab.shows(archive, "First school"));
    }
}
