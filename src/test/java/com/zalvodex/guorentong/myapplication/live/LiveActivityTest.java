/*
 * Robolectric tests of the live course list, run against the fake server from ServerRule. Each
 * test seeds "open.lives" entries through live(), builds LiveActivity, and waits for its courses
 * to load. It then drives the title bar's search button or the state filter popup through
 * PersonalTab's view helpers. A filter only takes effect after confirm, so the filter tests always
 * pick a state and then confirm before waiting for the reloaded list.
 */
package com.zalvodex.guorentong.myapplication.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The live courses list (the first page's live link) shows the server's lives, filters them by state and leads to the search. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    /**
     * live() seeds its entries into server.server.store, and LiveActivity loads from that store
     * when it is built.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Adds a live to the server list and returns the same map that is stored, so a caller can
     * still change its fields before the activity is built.
     */
    private Map<String, Object> live(String id, String name) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("id", id);
        l.put("name", name);
        // State 1 is the default here; the filter test shows that a state-1 live counts as going
        // and a state-3 live does not.
        l.put("liveState", 1);
        server.server.store.list("open.lives").add(l);
        return l;
    }

    @Test
    public void theListShowsTheServersLives() {
        live("31", "Live one");
        live("32", "Live two");
        LiveActivity page = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Loading is asynchronous, so waitFor polls until both seeded lives have arrived.
        ServerRule.waitFor(() -> page.courses.size() == 2);
        assertEquals("Live one", page.courses.get(0).getName());
        // shows lays the window out at 1080x1920 and looks for a visible text view inside its
        // parents, so text that is loaded but off screen would fail.
        assertTrue(PersonalTab.shows(page, "Live one"));
        assertTrue(PersonalTab.shows(page, "Live two"));
        // the search button in the title bar opens the search
        View search = page.findViewById(R.id.save_layout);
        // A positive width shows the button was really laid out, not only marked visible.
        assertTrue(search.isShown() && search.getWidth() > 0);
        search.performClick();
        // getNextStartedActivity takes the intent the click recorded and checks it targets the
        // search screen.
        assertEquals(SearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStateFilterListsOnlyTheLivesOfTheChosenState() {
        live("31", "Live one");
        // The chained put changes the stored map to state 3 before the activity loads it.
        live("33", "Live ended").put("liveState", 3);
        LiveActivity page = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Before any filter is chosen, lives of every state are listed, so both arrive.
        ServerRule.waitFor(() -> page.courses.size() == 2);
        View filter = page.findViewById(R.id.tv_filter);
        assertTrue(filter.isShown());
        filter.performClick();
        // filterView is the popup's content, searched here without laying it out.
        View going = PersonalTab.find(page.filterView, page.getString(R.string.going));
        assertTrue(going.isShown() && going.isEnabled());
        going.performClick();
        // Picking "going" alone changes nothing; confirm applies it and triggers the reload.
        PersonalTab.find(page.filterView, page.getString(R.string.confirm)).performClick();
        // Of the two lives only the state-1 one is going, so the list drops to one.
        ServerRule.waitFor(() -> page.courses.size() == 1);
        assertTrue(PersonalTab.shows(page, "Live one"));
        assertFalse(PersonalTab.shows(page, "Live ended"));
    }

    @Test
    public void aStateWithNoLivesEmptiesTheList() {
        live("33", "Live ended").put("liveState", 3);
        LiveActivity page = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // The list is checked by its text here because the page must first show the ended live
        // before the filter can empty it.
        ServerRule.waitFor(() -> PersonalTab.shows(page, "Live ended"));
        assertTrue(PersonalTab.shows(page, "Live ended"));
        page.findViewById(R.id.tv_filter).performClick();
        PersonalTab.find(page.filterView, page.getString(R.string.going)).performClick();
        PersonalTab.find(page.filterView, page.getString(R.string.confirm)).performClick();
        // no live is going: the list says so, and the ended one is gone from it
        ServerRule.waitFor(() -> PersonalTab.shows(page, page.getString(R.string.no_content_new)));
        assertTrue(PersonalTab.shows(page, page.getString(R.string.no_content_new)));
        assertFalse(PersonalTab.shows(page, "Live ended"));
    }
}
