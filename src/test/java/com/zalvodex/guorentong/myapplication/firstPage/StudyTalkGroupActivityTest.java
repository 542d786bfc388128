/*
 * Robolectric test that seeds one talk group for the account in the server rule's Store and builds
 * StudyTalkGroupActivity. It checks that the group's row sits near the top and opens
 * StudentGroupHtml5Activity on the chat room URL for its class. The row is found by its text, then
 * walked up to the RecyclerView's direct child, so position and click apply to the whole item.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.studentgroup.StudentGroupHtml5Activity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.ApiUrls;
import server.Store;

/** The study talk groups: the account's class groups, as the server holds them; a group opens its student group page. */
@RunWith(RobolectricTestRunner.class)
public class StudyTalkGroupActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void theAccountsClassGroupsAreListedAndOpenTheirStudentGroupPage() throws InterruptedException {
        Store store = serverRule.server.store;
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("userName", "student");
        group.put("className", "二班交流群");
        group.put("classId", "7");
        // classId is stored as the string "7", while the expected chat room URL below is built
        // with 7L.
        group.put("classStudentCount", 25);
        store.list("studyTalkGroups").add(group);
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));

        StudyTalkGroupActivity screen = Robolectric.buildActivity(StudyTalkGroupActivity.class).setup().get();
        // the group shows directly under the title bar
        ServerRule.waitFor(() -> PersonalTab.shows(screen, "二班交流群"));
        View row = PersonalTab.find(screen.getWindow().getDecorView(), "二班交流群");
        // The loop climbs until the parent is the RecyclerView, so row ends as the list item; the
        // text view must lie inside the list for it to stop.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Under 200 pixels in window coordinates is taken as directly under the title bar; a
        // header or spacer above the list would push it past that.
        assertTrue(at[1] < 200);

        // a tap opens the class's student group page on its chat room
        Thread.sleep(650);
        row.performClick();
        // The intent is read from the application's shadow, so it is found whichever context
        // started it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StudentGroupHtml5Activity group5 = Robolectric.buildActivity(StudentGroupHtml5Activity.class, next).setup().get();
        assertEquals(ApiUrls.getInstance().chatRoomUrl(group5, 7L), shadowOf(group5.webView).getLastLoadedUrl());
    }
}
