/*
 * Tests the project notice bulletin against the ServerRule store, which setUp enrols through
 * StageItemOpener. addNotice appends notices with a project id and a publish time, numbered by the
 * list's size. home() builds ProjectActivity and waits for the project's name, and open() presses
 * its notify button and takes the NoticeBulletinListActivity that starts. Notices of project 302
 * sit beside those of 301, so the tests show that the list keeps only its project's notices. The
 * read test checks the noticeReads record and the notices button's background before and after.
 */
package com.zalvodex.guorentong.myapplication.project.noticebulletin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.DoubleClickGuard;

import server.Store;

/**
 * A training project's notice bulletin, opened as the project screen's notice button opens it:
 * the list shows the project's notices from the server, newest first; a project without any
 * shows the app's "no content" message. A notice opened from the list is recorded read, and the
 * home's notices button, which showed new notices, then shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeBulletinListActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Set by setUp and shared by addNotice and the assertions.
     */
    private Store store;

    @Before
    public void setUp() {
        store = StageItemOpener.enrol(serverRule);
    }

    private void addNotice(String projectId, String title, long publishTime) {
        Map<String, Object> n = new LinkedHashMap<>();
        // Ids follow the list's size, so the first notice added gets "1", the id the read test
        // expects. Ids stay unique only while notices are appended and never removed.
        n.put("id", String.valueOf(store.list("notices").size() + 1));
        n.put("projectId", projectId);
        n.put("title", title);
        n.put("publishTime", publishTime);
        store.list("notices").add(n);
    }

    /** The project home, once it has the project's details. */
    private static ProjectActivity home() {
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = home.findViewById(R.id.project_name);
        // The name fills after the project's details load, and the notice button's state is read
        // only after that.
        ServerRule.waitFor(() -> name.getText().length() > 0);
        return home;
    }

    /** Whether the home's notices button shows its picture of new notices. */
    private static boolean showsNewNotices(ProjectActivity home) {
        // getCreatedFromResId gives the drawable resource the background came from. Its entry name
        // is matched by prefix, so any resource starting with icon_new_notice counts.
        int picture = shadowOf(home.findViewById(R.id.tvNotify).getBackground()).getCreatedFromResId();
        return home.getResources().getResourceEntryName(picture).startsWith("icon_new_notice");
    }

    private NoticeBulletinListActivity open() {
        return open(home());
    }

    /** Taps the project home's labelled notices button. */
    private static NoticeBulletinListActivity open(ProjectActivity home) {
        // Clearing the guard's static last-click time keeps this press from being measured against
        // an earlier click.
        DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(home, home.getString(R.string.notify));
        // next takes the NoticeBulletinListActivity the press started and builds it.
        return PersonalTab.next(home, NoticeBulletinListActivity.class);
    }

    @Test
    public void showsTheProjectsNoticesNewestFirst() {
        // Order comes from publishTime alone: of 1000, 3000 and 2000, the 3000 notice belongs to
        // 302 and drops out, leaving 2000 before 1000.
        addNotice("301", "开班通知", 1000L);
        addNotice("302", "别的项目", 3000L);
        addNotice("301", "结业安排", 2000L);
        NoticeBulletinListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.notice_bulletin_recyclerView);
        // two notices and the footer
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Measuring and laying out at a fixed size binds the rows, so getChildAt returns them in
        // list order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals("结业安排", ((TextView) list.getChildAt(0).findViewById(R.id.noticeBulletin_title)).getText().toString());
        assertEquals("开班通知", ((TextView) list.getChildAt(1).findViewById(R.id.noticeBulletin_title)).getText().toString());
        assertTrue(PersonalTab.shows(activity, "结业安排") && PersonalTab.shows(activity, "开班通知"));
    }

    @Test
    public void aNoticeOpenedFromTheListIsRecordedReadAndTheHomeThenHasNoneNew() {
        addNotice("301", "开班通知", 1000L);
        ProjectActivity home = home();
        // With one unread notice of project 301, the button starts with the new-notice picture.
        assertTrue(showsNewNotices(home));
        NoticeBulletinListActivity activity = open(home);
        View row = StageItemOpener.firstRow(activity.findViewById(R.id.notice_bulletin_recyclerView));
        assertNotNull(PersonalTab.find(row, "开班通知"));
        StageItemOpener.tap(row);
        // The notice opens in Html5CurrencyActivity, and the read record is awaited after that
        // screen is built.
        PersonalTab.next(activity, Html5CurrencyActivity.class);
        ServerRule.waitFor(() -> store.list("project.noticeReads").size() == 1);
        // "1" is the id addNotice gave the only notice.
        assertEquals("1", store.list("project.noticeReads").get(0).get("noticeId"));
        // A fresh home is built, so the button reflects the read record instead of the state
        // loaded before the tap.
        assertFalse(showsNewNotices(home()));
    }

    @Test
    public void aProjectWithoutNoticesSaysSo() {
        // Only a notice of another project exists, so project 301's list is empty even though the
        // store's list is not.
        addNotice("302", "别的项目", 3000L);
        NoticeBulletinListActivity activity = open();
        TextView empty = activity.mTvEmpty; // the footer holds a tv_empty of its own
        String noContent = activity.getString(R.string.no_content_new);
        // contentEquals compares the string with the view's CharSequence without needing a String.
        ServerRule.waitFor(() -> noContent.contentEquals(empty.getText()));
        assertEquals(noContent, empty.getText().toString());
    }
}
