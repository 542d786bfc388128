/*
 * Drives a meeting course of item 504 from its list into a conference, using the meeting SDK's
 * NativeSDK, with MeetingProcess as a second rule. meetings() stores meeting 81 with a booked
 * conference id, sets the first stage's progressState, sets up the SDKs, opens
 * MeetingCourseActivity and presses the enter button. With progress "2" the test expects the
 * stage_end toast and no started screen. The other test builds the discussion page from the
 * started intent, gives its WebView the clickToMeeting link with the conference id and password,
 * and checks the conference subject and the join and identity records the app stored.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmsdk.NativeSDK;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.DoubleClickGuard;
import server.Store;

/**
 * A meeting course's discussion: the project's meeting list -> enter -> the discussion page, whose
 * link joins the course's conference; the join is recorded on the platform with the identity.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingCourseJoinTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    /**
     * MeetingProcess supplies joinable for the student's account and openMeetingScreen for the
     * in-meeting intent.
     */
    @Rule
    public MeetingProcess process = new MeetingProcess();

    /** Project home -> meeting course item: the list of its meetings, meeting 81 held as this conference, in a stage of this progress. */
    private MeetingCourseActivity meetings(String confId, String stageProgress) {
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("id", "81");
        meeting.put("itemId", "504");
        meeting.put("meetName", "支部学习会");
        meeting.put("meetStatus", 1);
        meeting.put("conferenceId", confId);
        // The meeting is stored before the list opens, so the list's first load includes it.
        serverRule.server.store.list("project.meetings").add(meeting);
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(504, "12", "会议课"));
        // The stage exists only after ProjectItems.open, and it is changed before the list is
        // built, so the list reads the progress under test.
        serverRule.server.store.list("project.stages").get(0).put("progressState", stageProgress);
        MeetingProcess.joinable(serverRule.server.store.findAccount("student"));
        // the app's start sets the meeting SDK up once the user has agreed to the terms
        ((MyApplication) RuntimeEnvironment.getApplication()).initSdks();
        MeetingCourseActivity courses = Robolectric.buildActivity(MeetingCourseActivity.class, intent).setup().get();
        RecyclerView list = courses.rvMeeting;
        // The wait compares the activity's progressState, read by reflection, with the value set
        // above, so the enter press is judged against the stored stage.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && stageProgress.equals(ReflectionHelpers.getField(courses, "progressState")));
        DoubleClickGuard.lastClickTime = 0; // no tap of an earlier test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        // the meeting's row under its name, entered by its labelled button
        assertTrue(PersonalTab.shows(courses, "支部学习会"));
        PersonalTab.press(courses, courses.getString(R.string.meeting_enter));
        return courses;
    }

    /** The next screen of this type that the app started, passing over the others it started before. */
    private static Intent started(Class<?> type) {
        Intent next;
        do {
            // Each call consumes every intent it passes over, so a later call sees only screens
            // started after the match.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())));
        assertNotNull(type.getSimpleName() + " was not started", next);
        return next;
    }

    @Test
    public void aMeetingOfAnEndedStageIsNotEntered() {
        // bookConf returns the conference id that meeting 81 carries; here only the stage progress
        // "2" matters.
        meetings(NativeSDK.getConfMgrApi().bookConf("支部学习会", "123456"), "2");
        // The expected text is read from the app's string resource, so the check follows that
        // resource's value.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.stage_end), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theDiscussionPageJoinsTheCoursesConference() {
        Application app = RuntimeEnvironment.getApplication();
        // The conference is booked before the list opens, so meeting 81 names a conference the SDK
        // already knows, and the link below reuses its id and password.
        String confId = NativeSDK.getConfMgrApi().bookConf("支部学习会", "123456");
        meetings(confId, "1");
        FaceProjectDiscussDetailH5Activity discussion = Robolectric.buildActivity(FaceProjectDiscussDetailH5Activity.class,
                started(FaceProjectDiscussDetailH5Activity.class)).setup().get();
        WebView page = PersonalTab.findWebView(discussion.getWindow().getDecorView());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "haleyaction://clickToMeeting?id=" + confId + "&pwd=123456");
        // Joining runs after the link is handled, so the test waits for isInConf before it reads
        // the meeting info.
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        assertEquals("支部学习会", NativeSDK.getConfStateApi().getMeetingInfo().getConfSubject());

        // started skips any other screens launched on the way to InMeetingActivity.
        process.openMeetingScreen(started(InMeetingActivity.class));

        Store store = serverRule.server.store;
        // Only the identity record is awaited; the join record is read right after, with the test
        // expecting it stored by then.
        ServerRule.waitFor(() -> !store.list("meetingIdentities").isEmpty());
        List<Map<String, Object>> joins = store.list("meetingJoins");
        assertEquals("81", joins.get(0).get("meetingId"));
        // 301 is the course id the join carries, from the data that ProjectItems.open stored.
        assertEquals("301", joins.get(0).get("courseId"));
        assertEquals("81", store.list("meetingIdentities").get(0).get("liveCourseId"));
        // The identity is compared with the discussion page's own TYPE_ONE constant, so the check
        // follows that constant.
        assertEquals(FaceProjectDiscussDetailH5Activity.Companion.getTYPE_ONE(), store.list("meetingIdentities").get(0).get("identity"));
    }
}
