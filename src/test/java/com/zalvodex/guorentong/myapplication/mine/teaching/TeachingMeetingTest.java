/*
 * Opens the teaching page of category c1 from the personal tab and books a conference with the
 * meeting SDK. It then sends the page's join link, carrying that conference id and an evaluation
 * id, through the WebView client. With storage permission the app joins the conference, and the
 * test picks the meeting screen out of the started intents and opens it through the meeting
 * process rule. It then checks the subject, the ids the meeting manager holds, the menu listener
 * and the toolbar's annotation item. Leaving goes through the toolbar's leave button and its
 * popup; without the permission a dialog shows and nothing is joined.
 */
package com.zalvodex.guorentong.myapplication.mine.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmsdk.NativeSDK;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.meeting.EvaluationMenuClickListener;
import app.meeting.MeetingSdkManager;

/**
 * The evaluation meeting of the teaching activities: the page asks to join the meeting of an
 * evaluation, and the app sets the meeting up for evaluations (the sharing toolbar, the evaluation
 * menu listener) and joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingMeetingTest {
    @Rule
    public ServerRule platform = new ServerRule();
    @Rule
    public MeetingProcess process = new MeetingProcess();

    /** Personal tab -> teaching activities: the page of category c1. */
    private TeachingActivitiesActivity openTeaching() {
        PersonalTab tab = new PersonalTab(platform);
        tab.returningToUnitOfCategory("c1");
        tab.add("mine.teachingFunctions", "categoryId", "c1", "teachingActivitiesEnableState", 1);
        tab.open();
        String teaching = tab.main.getString(R.string.apply_teaching_activities);
        ServerRule.waitFor(() -> tab.fragment().getUnitInfoItems().stream().anyMatch(item -> teaching.equals(item.getTitle())));
        TeachingActivitiesActivity activities = tab.tap(teaching, TeachingActivitiesActivity.class);
        // Called once the teaching page is open, with the member the tab was built for.
        MeetingProcess.joinable(tab.member);
        return activities;
    }

    /** The page's link that joins the meeting of evaluation e9. */
    private static void tapJoin(TeachingActivitiesActivity activities, String confId) {
        WebView page = PersonalTab.findWebView(activities.getWindow().getDecorView());
        // The password matches the one the conference is booked with, and %20 encodes the space in
        // the nickname.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "haleyaction://clicktoLiveMeeting?confId=" + confId + "&pwd=123456&nickname=Li%20Lei&evaluationId=e9");
    }

    /** With storage permission: the page's link joins the evaluation's conference; the meeting screen it opens. */
    private InMeetingActivity join(TeachingActivitiesActivity activities) {
        Application app = RuntimeEnvironment.getApplication();
        // bookConf returns the conference id that the link carries, so the join targets the
        // conference just booked.
        tapJoin(activities, NativeSDK.getConfMgrApi().bookConf("Lesson evaluation", "123456"));
        // The SDK's in-conference flag is polled first, so the intents below are read only after
        // the join.
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        Intent meeting = shadowOf(app).getNextStartedActivity();
        // Other screens may be started along the way. Intents with no component, or for another
        // class, are skipped until the meeting screen's intent turns up or the queue runs out.
        while (meeting != null && (meeting.getComponent() == null
                || !InMeetingActivity.class.getName().equals(meeting.getComponent().getClassName()))) {
            meeting = shadowOf(app).getNextStartedActivity();
        }
        // Null here means the queue ran out without a meeting screen.
        assertNotNull(meeting);
        InMeetingActivity screen = process.openMeetingScreen(meeting);
        ServerRule.waitFor(() -> true);
        return screen;
    }

    @Test
    public void thePageJoinsTheEvaluationMeeting() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the page opens; the last test leaves it out to reach the dialog branch.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InMeetingActivity screen = join(openTeaching());
        // The subject read back from the SDK's meeting info is the one the conference was booked
        // with.
        assertEquals("Lesson evaluation", NativeSDK.getConfStateApi().getMeetingInfo().getConfSubject());
        // c1 comes from the page's category and e9 from the link's evaluationId.
        assertEquals("c1", MeetingSdkManager.getCategoryId());
        assertEquals("e9", MeetingSdkManager.getEvaluationId());
        assertTrue(ConfUI.getOnMenuItemClickListener() instanceof EvaluationMenuClickListener);
        // the evaluation's toolbar is the sharing one: it has the annotation item
        View toolbar = screen.findViewById(com.huawei.hwmmobileconfui.R.id.conf_toolbar);
        assertNotNull(PersonalTab.find(toolbar, app.getString(R.string.meeting_menu_annotation)));
    }

    @Test
    public void leavingTheMeetingReturnsToThePage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TeachingActivitiesActivity activities = openTeaching();
        InMeetingActivity screen = join(activities);
        // The leave button is found inside the toolbar by the meeting library's ids.
        screen.findViewById(com.huawei.hwmmobileconfui.R.id.conf_toolbar)
                .findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_leave_btn).performClick();
        ServerRule.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View leave = PersonalTab.find(shadowOf(app).getLatestPopupWindow().getContentView(),
                app.getString(com.huawei.cloudlink.permission.R.string.hwmconf_pop_item_leave_conf));
        // The label found by its text may not handle clicks itself. The loop climbs to the nearest
        // ancestor that has a click listener, and that ancestor is tapped.
        while (!leave.hasOnClickListeners()) {
            leave = (View) leave.getParent();
        }
        leave.performClick();
        // The screen finishing, the SDK no longer in a conference and the teaching page still open
        // together show that leaving returns to the page.
        ServerRule.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertFalse(NativeSDK.getConfMgrApi().isInConf());
        assertFalse(activities.isFinishing());
    }

    @Test
    public void withoutStoragePermissionThePageAsksForItAndJoinsNothing() {
        // No permission is granted here, so the join link must end at a dialog, with the SDK never
        // in a conference.
        TeachingActivitiesActivity activities = openTeaching();
        tapJoin(activities, NativeSDK.getConfMgrApi().bookConf("Lesson evaluation", "123456"));
        ServerRule.waitFor(() -> true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(NativeSDK.getConfMgrApi().isInConf());
    }
}
