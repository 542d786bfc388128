/*
 * Drives the personal tab against the server rule so that a unit of category c1, with party life
 * on and dues off, shows the party entry. It then follows that entry to the party screen and its
 * party-life page, checking that the dues row is hidden and that the web view loads the party-life
 * address with type dzz.
 */
package com.zalvodex.guorentong.myapplication.mine.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.util.ApiUrls;

/**
 * Party life: a unit whose category has a party organisation gets the party entry on the personal
 * tab; it offers party life (not dues, switched off here), which opens the platform's party page.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyLifeActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    @Test
    public void partyLifeOpensTheUnitsPartyPage() {
        PersonalTab tab = new PersonalTab(platform);
        tab.returningToUnitOfCategory("c1");
        // The record under mine.partyFunctions links category c1 to dues state 0 and life state 1,
        // and the GONE check below expects state 0 to hide the dues row.
        tab.add("mine.partyFunctions", "categoryId", "c1", "commyDuesEnableState", 0, "commyLifeEnableState", 1);
        tab.open();
        String party = tab.main.getString(R.string.apply_party_organization);
        // The unit items arrive only after a server round trip, so the test polls until one
        // carries the party title before tapping it.
        ServerRule.waitFor(() -> tab.fragment().getUnitInfoItems().stream().anyMatch(item -> party.equals(item.getTitle())));
        PartyActivity services = tab.tap(party, PartyActivity.class);
        assertEquals(View.GONE, services.findViewById(R.id.clPartyMembershipDues).getVisibility());

        services.findViewById(R.id.clPartyLife).performClick();
        PartyLifeActivity life = PersonalTab.next(services, PartyLifeActivity.class);

        WebView page = PersonalTab.findWebView(life.getWindow().getDecorView());
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // Containment is checked rather than equality, because the loaded URL carries query
        // parameters such as type=dzz beyond the base address.
        assertTrue(url, url.contains(ApiUrls.getInstance().partyLifeUrl(life)));
        assertTrue(url, url.contains("type=dzz"));
    }
}
