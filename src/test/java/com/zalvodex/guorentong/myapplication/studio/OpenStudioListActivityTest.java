/*
 * Drives the open studio list activity against the in-test server. Each test first fills the
 * server store's lists and only then builds the activity, because the list loads during setup.
 * Loads are asynchronous, so each check of the data polls with ServerRule.waitFor before it
 * asserts. Taps go through the laid-out views, and each tap is preceded by a pause past the
 * double-tap guard, so a test's taps must keep that spacing. The tests cover opening a studio,
 * paging after a failed load, search by keyword, category filtering and a single praise.
 */
package com.zalvodex.guorentong.myapplication.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.HttpClientManager;
import server.Store;

/** The open studios list shows the server's studios; a tap opens a studio's page, or the external link of one kept elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class OpenStudioListActivityTest {
    /**
     * The rule's server.server.store is where each test puts the records the activity will fetch,
     * and where it reads back what the activity sent.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Appends one studio record to the store's "open.studios" list. In the tests below, rows come
     * out in the order of these calls. As the first test shows, portalDomainType 0 opens the
     * studio's own page, and 1 opens the given portalDomainUrl; the url is left empty for type 0.
     */
    private void studio(String id, String name, int portalDomainType, String url) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", id);
        s.put("insName", name);
        s.put("portalDomainType", portalDomainType);
        s.put("portalDomainUrl", url);
        server.server.store.list("open.studios").add(s);
    }

    @Test
    public void theListShowsTheStudiosAndAnExternalOneOpensItsLink() throws InterruptedException {
        studio("s1", "Studio one", 0, "");
        studio("s2", "Studio two", 1, "https://studio.example/two");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenStudioListActivity.class);
        intent.putExtra("Events", R.string.first_page_studio);
        OpenStudioListActivity page = Robolectric.buildActivity(OpenStudioListActivity.class, intent).setup().get();
        // The first page arrives from a background load, so dataList is polled until both studios
        // are in before anything is checked.
        ServerRule.waitFor(() -> page.dataList.size() == 2);
        assertEquals(2, page.dataList.size());
        // the list fills the screen below the filter bar, a row for each studio
        assertTrue(PersonalTab.shows(page, "热门工作室"));
        assertTrue(PersonalTab.shows(page, "Studio one"));
        assertTrue(PersonalTab.shows(page, "Studio two"));

        RecyclerView list = page.findViewById(R.id.rv_studio);
        // a studio of the platform opens its page once the server has verified it
        tap(list, "Studio one");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it once the server call has let it start.
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent studio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudioDescH5Activity.class.getName(), studio.getComponent().getClassName());
        assertEquals("s1", studio.getStringExtra("studioId"));

        tap(list, "Studio two");
        // Studio two's intent is read straight after the tap with no wait, so the external link
        // page starts without a server round trip; it is then built by hand from that intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExternalLinksActivity link = Robolectric.buildActivity(ExternalLinksActivity.class, next).setup().get();
        // the studio's address and the labelled button that copies it
        assertTrue(PersonalTab.shows(link, "https://studio.example/two"));
        // Sleep past the double-tap guard before pressing the copy button, as before each tap in
        // these tests.
        Thread.sleep(650);
        PersonalTab.press(link, link.getString(R.string.external_link_copy));
        ClipboardManager clipboard = (ClipboardManager) link.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the portalDomainUrl given to s2, and the latest toast confirms the
        // copy.
        assertEquals("https://studio.example/two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    /** More studios than a page: a next page that failed to load comes on the next scroll, no page skipped. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aNextPageThatFailedComesWithTheNextScroll() throws Exception {
        // Eleven studios make one full first page of ten plus one more: the first load stops at
        // ten, so the eleventh can only come from a second page.
        for (int i = 1; i <= 11; i++) {
            studio("s" + i, "Studio " + i, 0, "");
        }
        OpenStudioListActivity page = Robolectric.buildActivity(OpenStudioListActivity.class).setup().get();
        ServerRule.waitFor(() -> page.dataList.size() == 10);
        assertTrue(PersonalTab.shows(page, "Studio 1"));

        // the connection is lost while the next page loads: the rows shown stay
        System.setProperty(ServerRule.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        ServerRule.pointHosts();
        PersonalTab.dragUp(page, page.findViewById(R.id.rv_studio));
        // The drag must have started a next-page load, or there would be no failure to recover
        // from.
        assertTrue(page.loadingMore);
        // Waits up to 30 s in total for the failed load to end, calling waitFor again while
        // loadingMore is still set.
        for (long end = System.currentTimeMillis() + 30000; page.loadingMore && System.currentTimeMillis() < end; ) {
            ServerRule.waitFor(() -> !page.loadingMore);
        }
        // The failed page added nothing and removed nothing: the ten rows of page one remain.
        assertEquals(10, page.dataList.size());

        // back online, the next scroll brings the page that failed
        System.setProperty(ServerRule.BASE_URL_PROPERTY, server.server.baseUrl());
        ServerRule.pointHosts();
        // The second drag asks again for the page that failed; had paging moved past it, the
        // request would return nothing and the size would stay at 10.
        PersonalTab.dragUp(page, page.findViewById(R.id.rv_studio));
        ServerRule.waitFor(() -> page.dataList.size() == 11);
        assertEquals(11, page.dataList.size());
        // Index 10, the eleventh row, is the only studio on the second page.
        assertEquals("Studio 11", page.dataList.get(10).getInsName());
        assertTrue(PersonalTab.shows(page, "Studio 11"));
    }

    /**
     * Clicks each child row whose title equals name. Only rows the RecyclerView has laid out are
     * searched, so a name with no row on screen gets no click.
     */
    private static void tap(RecyclerView list, String name) throws InterruptedException {
        // Taps closer than 600 ms to the last one count as one.
        Thread.sleep(650);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(cn.jzvd.R.id.tv_title);
            if (title != null && name.contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void aKeywordFromTheSearchListsItsStudiosAlone() throws InterruptedException {
        studio("s1", "Studio one", 0, "");
        studio("s2", "Garden two", 0, "");
        // The controller is kept so the lifecycle can be driven by hand when the search returns.
        ActivityController<OpenStudioListActivity> controller = Robolectric.buildActivity(OpenStudioListActivity.class).setup();
        OpenStudioListActivity page = controller.get();
        ServerRule.waitFor(() -> page.dataList.size() == 2);

        // the title bar's search picture, of real size, opens the search for a result
        assertTrue(PersonalTab.shows(page, "Studio one"));
        // Shown, with width and height above zero, so the click below hits a real view and not one
        // laid out at zero size.
        assertTrue(page.saveLayout.isShown() && page.saveLayout.getWidth() > 0 && page.saveLayout.getHeight() > 0);
        // Index 0 of getCompoundDrawables is the left drawable, the search picture beside the
        // title bar's text.
        assertTrue(page.rightTopText.getCompoundDrawables()[0] != null);
        Thread.sleep(650);
        page.saveLayout.performClick();
        // The search is started from the page itself, so the page's shadow holds its intent.
        Intent searchIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        // Pausing and stopping the list matches leaving it for the search, so the restart below is
        // a valid lifecycle step.
        controller.pause().stop();

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        EditText input = search.searchEditText.getEditText();
        assertEquals("请输入工作室名称", input.getHint().toString());
        // A keyword plus the IME search action makes the search finish with that keyword as its
        // result.
        input.setText("Garden");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());

        // back on the list, which reloads as it starts again and then takes the keyword
        controller.restart();
        // The result is delivered after restart and before resume, the order in which Android
        // calls onActivityResult, so the keyword arrives while the restart's reload is under way.
        shadowOf(page).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        controller.resume();
        ServerRule.waitFor(() -> page.dataList.size() == 1);
        // The pause and the wait let any load still under way settle before the header and rows
        // are checked; the filtered list must survive it.
        Thread.sleep(300);
        ServerRule.waitFor(() -> true);
        // The header quotes the keyword and the count, 1 here, since only Garden two contains it.
        assertTrue(PersonalTab.shows(page, "搜索“Garden”，共1条结果"));
        assertTrue(PersonalTab.shows(page, "Garden two"));
        assertFalse(PersonalTab.shows(page, "Studio one"));
    }

    @Test
    public void theCategoryPickerOffersTheStudioCategoriesAndFiltersTheList() throws InterruptedException {
        // Two categories of types 4 and 1. Only one is offered below, and picking position 1
        // filters to categoryId "1", so that row is Safety.
        Map<String, Object> safety = new LinkedHashMap<>(Map.of("id", "1", "name", "Safety", "type", 4));
        Map<String, Object> maths = new LinkedHashMap<>(Map.of("id", "2", "name", "Maths", "type", 1));
        server.server.store.list("open.categories").addAll(List.of(safety, maths));
        studio("s1", "Studio one", 0, "");
        studio("s2", "Studio two", 0, "");
        // Only s1 gets categoryId "1"; s2 has none, so the filter should leave exactly one row.
        server.server.store.list("open.studios").get(0).put("categoryId", "1");
        OpenStudioListActivity page = Robolectric.buildActivity(OpenStudioListActivity.class).setup().get();
        ServerRule.waitFor(() -> page.dataList.size() == 2);

        Thread.sleep(650);
        page.findViewById(R.id.tv_studio_category).performClick();
        // The popup appears after the categories load, so the test waits until it exists and is
        // showing.
        ServerRule.waitFor(() -> page.filterPopup.popupWindow != null && page.filterPopup.popupWindow.isShowing());
        ListView categories = page.filterPopup.popupWindow.getContentView().findViewById(R.id.listview_father);
        // the popup's own "all" row, then the studio categories alone
        assertEquals(2, categories.getAdapter().getCount());
        // An exact 300 by 600 size and a layout make the ListView create its row views; without
        // them getChildAt(1) below would be null.
        categories.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 300, 600);
        // Position 1 is the first category after the popup's all row.
        categories.performItemClick(categories.getChildAt(1), 1, categories.getItemIdAtPosition(1));
        ServerRule.waitFor(() -> page.dataList.size() == 1);
        assertEquals("Studio one", page.dataList.get(0).getInsName());
    }

    @Test
    public void aStudentPraisesAStudioOnce() throws InterruptedException {
        Store store = server.server.store;
        // A student account with a token, saved under "token" in the "login" preferences, so the
        // praise is sent as a logged-in user.
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        // The list's client reads the token through the context it was first made with: a fresh one for this app.
        HttpClientManager.instance = null;
        studio("s1", "Studio one", 0, "");
        OpenStudioListActivity page = Robolectric.buildActivity(OpenStudioListActivity.class).setup().get();
        ServerRule.waitFor(() -> page.dataList.size() == 1);
        // the row's praise button, a picture of real size beside the members
        assertTrue(PersonalTab.shows(page, "0人已加入"));
        RecyclerView list = page.findViewById(R.id.rv_studio);
        View support = list.findViewById(R.id.fl_support);
        // Visible with a real size so the click reaches the button, and its picture must have a
        // background drawable.
        assertTrue(support.isShown() && support.getWidth() > 0 && support.getHeight() > 0);
        assertTrue(list.findViewById(R.id.iv_support).getBackground() != null);
        Thread.sleep(650);
        support.performClick();
        // After a praise the record's studentLikeState is 0 and its praiseNum goes from 0 to 1;
        // the row's text follows once it is rebound.
        ServerRule.waitFor(() -> page.dataList.get(0).getStudentLikeState() == 0);
        assertEquals(1, page.dataList.get(0).getPraiseNum());
        ServerRule.waitFor(() -> PersonalTab.shows(page, "1点赞"));
        assertTrue(PersonalTab.shows(page, "1点赞"));
        // Praised: a later tap (600 ms on, past the double-tap guard) sends no second praise.
        Thread.sleep(650);
        support.performClick();
        Thread.sleep(300);
        ServerRule.waitFor(() -> true);
        // Exactly one praise record in the store: the second tap sent nothing.
        assertEquals(1, store.list("open.studioPraises").size());
    }
}
