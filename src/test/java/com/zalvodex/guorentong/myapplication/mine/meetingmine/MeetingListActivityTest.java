package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import server.Store;

/** My meetings: the platform's meetings of the user, those to come and the history. */
@RunWith(RobolectricTestRunner.class)
public class MeetingListActivityTest {
    private static final long HOUR = 3600_000L;

    @Rule
    public ServerRule serverRule = new ServerRule();
    @Rule
    public MeetingProcess process = new MeetingProcess();

    private final long now = System.currentTimeMillis();

    @Before
    public void seed() {
        Store store = serverRule.server.store;
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", store.issueToken(account)).commit();
        store.list("meetings").add(meeting(account.id, "Weekly class", now + HOUR, now + 2 * HOUR));
        store.list("meetings").add(meeting(account.id, "Opening lecture", now - 3 * HOUR, now - 2 * HOUR));
        store.list("meetings").add(meeting("someone else", "Staff meeting", now + HOUR, now + 2 * HOUR));
    }

    private static Map<String, Object> meeting(String userId, String name, long start, long end) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", userId);
        m.put("id", name.hashCode() + "");
        m.put("meetName", name);
        m.put("conferenceId", "900100200");
        m.put("startTime", start);
        m.put("endTime", end);
        return m;
    }

    @Test
    public void listsTheUsersComingMeetingsAndTheHistoryTheEndedOnes() {
        // more coming meetings than the screen holds
        String me = serverRule.server.store.find("meetings", "meetName", "Weekly class").get(0).get("userId").toString();
        for (int i = 1; i <= 8; i++) {
            serverRule.server.store.list("meetings").add(meeting(me, "Class " + i, now + (i + 1) * HOUR, now + (i + 2) * HOUR));
        }
        MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        ServerRule.waitFor(() -> find(list, "Weekly class") != null);
        assertNotNull(find(list, "Weekly class"));
        assertNull(find(list, "Opening lecture"));
        assertNull(find(list, "Staff meeting"));
        // the meeting's row, with its enter button, and the list's end are each a row, not a screen
        assertNotNull(find(list, list.getString(R.string.meeting_enter)));
        RecyclerView rows = findList(list.getWindow().getDecorView());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(rows.getChildAt(i).getHeight() < rows.getHeight() / 2);
        }

        // the list scrolls within the screen: the entry below it shows and opens the history
        tap(list.getWindow().getDecorView(), list.getString(R.string.meeting_history));
        Activity history = Robolectric.buildActivity(MeetingHistoryListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // the history is grouped by day
        ServerRule.waitFor(() -> shown(history, "Opening lecture") != null);
        assertNotNull(shown(history, history.getString(R.string.mine_meeting_history)));
        assertNotNull(shown(history, CommonUtils.formatDate(now - 3 * HOUR)));
        assertNotNull(shown(history, "Opening lecture"));
        assertNull(find(history, "Weekly class"));
        // its back arrow, a picture of real size, closes it
        ImageView back = history.findViewById(R.id.iv_back);
        assertTrue(back.isShown() && back.getDrawable() != null && back.getWidth() > 0 && back.getHeight() > 0);
        // a user's tap comes well after the last one (the page ignores taps within 600 ms of another)
        DoubleClickGuard.lastClickTime = 0;
        back.performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void scrollingToTheEndBringsTheNextPageOfComingMeetings() {
        Store store = serverRule.server.store;
        String me = store.find("meetings", "meetName", "Weekly class").get(0).get("userId").toString();
        for (int i = 1; i <= 11; i++) {
            store.list("meetings").add(meeting(me, "Class " + i, now + i * HOUR, now + (i + 1) * HOUR));
        }
        MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        RecyclerView rows = findList(list.getWindow().getDecorView());
        ServerRule.waitFor(() -> ((BaseFooterAdapter<?>) rows.getAdapter()).getDataCount() == 10);

        find(list, "Weekly class"); // laid out as a phone's screen, the first page shown
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        ServerRule.waitFor(() -> ((BaseFooterAdapter<?>) rows.getAdapter()).getDataCount() > 10);

        // the second page holds the last two of the twelve, not the first page again
        assertEquals(12, ((BaseFooterAdapter<?>) rows.getAdapter()).getDataCount());
    }

    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text shown on the screen, laid out as a phone's, or null. */
    static TextView find(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    /** The text shown on the screen, laid out as a phone's, where the user sees it (other views may hold it hidden), or null. */
    static TextView shown(Activity activity, String text) {
        return PersonalTab.shown(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps what the user sees labelled so on the view (a screen's, a dialog's or a popup's), laid
     * out as a phone's: the label, or the parent that takes its taps, enabled and of real size.
     */
    static void tap(View root, String label) {
        View target = PersonalTab.shown(root, label);
        assertNotNull("nothing labelled " + label + " where the user sees it", target);
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        assertTrue(label + " can't be tapped", target.isEnabled() && target.getWidth() > 0 && target.getHeight() > 0);
        target.performClick();
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
