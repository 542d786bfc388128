package com.zalvodex.guorentong.myapplication.live;

import static org.junit.Assert.assertEquals;

import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The live courses list (the first page's live link) shows the server's lives. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private void live(String id, String name) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("id", id);
        l.put("name", name);
        l.put("liveState", 1);
        server.server.store.list("open.lives").add(l);
    }

    @Test
    public void theListShowsTheServersLives() {
        live("31", "Live one");
        live("32", "Live two");
        LiveActivity page = Robolectric.buildActivity(LiveActivity.class).setup().get();
        ServerRule.waitFor(() -> page.courses.size() == 2);
        assertEquals(2, page.courses.size());
        assertEquals("Live one", page.courses.get(0).getName());
    }
}
