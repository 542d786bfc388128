/*
 * Exercises the live courses of project item 503 under Robolectric. Each test stores live course
 * 71 through live(), opens LiveCourseActivity from the intent ProjectItems builds, and taps the
 * first row past the header, which starts ProjectLiveDetailH5Activity2. watch then hands the
 * page's WebViewClient the haleyaction link the H5 page would follow, and the app starts either
 * TimingLiveActivity to join the room or NewLiveActivity as the player, depending on liveType.
 * Other tests lift a restriction period between pause and resume, or remove the live from the
 * store before the link, so that the view model keeps the server's message and no screen starts.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gensee.net.AbsRoomSite;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.NewLiveActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.util.live.TimingLiveActivity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import app.chat.manager.RtLiveRoom;
import app.util.DoubleClickGuard;
import app.util.KeepAliveTimer;
import liveroom.LiveRoomLauncherTest;

/** The live courses of a project item: the list from the server, a tap opens the live course's page, whose link joins its room. */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseActivityTest {
    /**
     * Its server's store is the data that live() fills and that every screen opened here loads.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Stores live course 71 of item 503, held in room 12345678 of the live site; returns it. */
    private Map<String, Object> live() {
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("id", "71");
        live.put("itemId", "503");
        live.put("name", "形势政策直播");
        live.put("orgName", "党校");
        live.put("domain", "http://127.0.0.1");
        // This room number is the one whose password theLivePageJoinsTheCoursesRoom registers on
        // AbsRoomSite, so that the join finds it.
        live.put("roomNumber", "12345678");
        live.put("clientpass", "secret");
        // The returned map is the one held in the list, so a test can later remove it from the
        // list, as the gone-live test does.
        serverRule.server.store.list("project.lives").add(live);
        return live;
    }

    /** Opens the item's live list and taps the live course; returns the intent it started. */
    private Intent tapLive() {
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(503, "10", "直播课"));
        return tapLive(Robolectric.buildActivity(LiveCourseActivity.class, intent).setup().get());
    }

    /** Taps the first live course of the opened list; returns the intent it started. */
    private static Intent tapLive(LiveCourseActivity activity) {
        RecyclerView list = activity.rvDiscuss;
        // Besides a filled adapter, the tap waits for projectState, read by reflection, to hold a
        // value other than "0".
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && !"0".equals(ReflectionHelpers.getField(activity, "projectState")));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Position getHeaderCount() is the first live row, past the adapter's header rows.
        int row = ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getHeaderCount();
        // Clearing the guard's static last-click time keeps this click from being measured against
        // an earlier one.
        DoubleClickGuard.lastClickTime = 0;
        // findViewHolderForAdapterPosition finds a holder only after the measure and layout above;
        // without them it returns null.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // shadowOf(activity) gives the intents this list activity started, so this is the one the
        // row click sent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The live page follows its H5 page's link to watch the live (the page's bridge to the app). */
    private static ProjectLiveDetailH5Activity2 watch(Intent livePage) {
        return watch(livePage, "1");
    }

    /** As watch, for a live of the given type ("0" a broadcast to watch in the player, else the room). */
    private static ProjectLiveDetailH5Activity2 watch(Intent livePage, String liveType) {
        ProjectLiveDetailH5Activity2 page = Robolectric.buildActivity(ProjectLiveDetailH5Activity2.class, livePage).setup().get();
        WebView web = page.findViewById(R.id.webMain);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling shouldOverrideUrlLoading directly plays the link the page would load. identity=1
        // is passed as it stands, and liveType picks the branch under test.
        client.shouldOverrideUrlLoading(web, "haleyaction://clickToLiving?identity=1&liveType=" + liveType);
        return page;
    }

    @Test
    public void aListedLiveCourseOpensItsLivePage() {
        live();
        Intent started = tapLive();
        assertEquals(ProjectLiveDetailH5Activity2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLiveOpensOnceTheProjectsRestrictedHoursAreOver() {
        live();
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(503, "10", "直播课"));
        Map<String, Object> project = serverRule.server.store.list("project.projects").get(0);
        // A period of 00:00-24:00 spans the whole day, so any time the test runs falls inside it
        // and the list reaches its hasError state.
        project.put("restrictionPeriod", "00:00-24:00");
        ActivityController<LiveCourseActivity> controller = Robolectric.buildActivity(LiveCourseActivity.class, intent).setup();
        ServerRule.waitFor(() -> (Boolean) ReflectionHelpers.getField(controller.get(), "hasError"));
        // the restriction is lifted while the user is away; back on the list, the live opens
        project.remove("restrictionPeriod");
        // Pausing and resuming is the only step between the two waits, so the test expects resume
        // to load the list again and clear hasError.
        controller.pause().resume();
        ServerRule.waitFor(() -> !(Boolean) ReflectionHelpers.getField(controller.get(), "hasError"));
        Intent started = tapLive(controller.get());
        assertEquals(ProjectLiveDetailH5Activity2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theLivePageJoinsTheCoursesRoom() {
        LiveRoomLauncherTest.onlineDevice();
        live();
        // The room password is registered only for this test and is cleared in finally, so it does
        // not stay set for later tests.
        AbsRoomSite.setRoomPassword("12345678", "secret");
        try {
            watch(tapLive());
            ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(TimingLiveActivity.class.getName(), room.getComponent().getClassName());
            ActivityController<TimingLiveActivity> controller = Robolectric.buildActivity(TimingLiveActivity.class, room).setup();
            // The join follows TimingLiveActivity's setup, so the wait is on the RtLiveRoom
            // singleton's SDK rather than on the intent.
            ServerRule.waitFor(() -> RtLiveRoom.getInstance().getRtSdk().isJoined());
            assertTrue(RtLiveRoom.getInstance().getRtSdk().isJoined());
            // Back raises a dialog; its negative button is clicked, and then pause and stop take
            // the room screen down.
            controller.get().onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(com.live.genseelib.R.id.negativeButton).performClick();
            controller.pause().stop();
        } finally {
            AbsRoomSite.setRoomPassword("12345678", null);
            // Nulling the static timer instance keeps one test's timer from reaching the next.
            KeepAliveTimer.instance = null;
        }
    }

    @Test
    public void aBroadcastLiveOpensInTheLivePlayer() {
        live();
        // liveType "0" takes the branch that starts NewLiveActivity instead of the room screen.
        watch(tapLive(), "0");
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewLiveActivity.class.getName(), player.getComponent().getClassName());
        Robolectric.buildActivity(NewLiveActivity.class, player).setup();
        ServerRule.waitFor(() -> ShadowToast.showedToast("加入成功"));
        assertTrue(ShadowToast.showedToast("加入成功"));
    }

    @Test
    public void aLiveThatIsGoneOpensNoRoomAndKeepsTheServersMessage() {
        Map<String, Object> live = live();
        Intent livePage = tapLive();
        // The live is removed after its page's intent exists but before the link is followed, so
        // the lookup that the link makes finds nothing.
        serverRule.server.store.list("project.lives").remove(live);
        ProjectLiveDetailH5Activity2 page = watch(livePage);
        // A provider with the page as owner returns the LiveInfoViewModel the page already holds
        // for that class, whatever the factory, so this reads the page's own error message.
        LiveInfoViewModel info = new ViewModelProvider(page, new ViewModelProvider.NewInstanceFactory()).get(LiveInfoViewModel.class);
        ServerRule.waitFor(() -> info.getErrorMessage().getValue() != null);
        assertEquals("直播不存在", info.getErrorMessage().getValue());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
