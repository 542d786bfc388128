package com.zalvodex.guorentong.myapplication.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** The study tab's studio page lists the studios the student has joined (not those still in audit); a tap opens a studio's page. */
@RunWith(RobolectricTestRunner.class)
public class MyStudioListFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    private void member(String orgId, String name, String state) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", orgId);
        s.put("insName", name);
        server.server.store.list("open.studios").add(s);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orgId", orgId);
        m.put("userName", "student");
        m.put("state", state);
        server.server.store.list("open.studioMembers").add(m);
    }

    @Test
    public void theListShowsTheJoinedStudios() throws InterruptedException {
        Store store = server.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        member("s1", "Studio one", "2");
        member("s2", "Studio two", "1");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyStudioListFragment studios = new MyStudioListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, studios).commitNow();
        RecyclerView list = studios.getView().findViewById(R.id.rv_lesson);
        // The joined studio's row (shown half a second after the answer); the footer row comes after it.
        ServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 2;
        });
        assertEquals(2, list.getAdapter().getItemCount());
        // the list fills the page below its filter bar, the joined studio's row with its name
        assertTrue(PersonalTab.shows(host, "Studio one"));

        // a tap on it opens its page once the server has verified it
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Taps closer than 600 ms to the app's last one count as one.
        Thread.sleep(650);
        list.getChildAt(0).performClick();
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent studio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudioDescH5Activity.class.getName(), studio.getComponent().getClassName());
        assertEquals("s1", studio.getStringExtra("studioId"));

        // the filter says what it lists; its other choice lists the studios still in audit
        Thread.sleep(650);
        PersonalTab.press(host, "已加入");
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_father);
        assertTrue(PersonalTab.shown(choices.getRootView(), "审核中") != null);
        choices.performItemClick(choices.getChildAt(1), 1, choices.getItemIdAtPosition(1));
        ServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return PersonalTab.shows(host, "Studio two");
        });
        assertTrue(PersonalTab.shows(host, "Studio two"));
        assertFalse(PersonalTab.shows(host, "Studio one"));
        assertTrue(PersonalTab.shows(host, "审核中"));
    }
}
