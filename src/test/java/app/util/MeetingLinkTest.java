/*
 * Starts Appstart with a view intent that carries a booked conference's id and password. It waits
 * until the conference SDK reports the user in that conference and the server has stored a meeting
 * identity. It then checks the joined conference and the course id recorded for it. Last, it finds
 * the in-meeting screen among the started activities and hands it to the meeting rule.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmsdk.NativeSDK;
import com.zalvodex.guorentong.myapplication.Appstart;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.Store;

/** A meeting link (page "hwmeeting") opens the app: once the start is through, it joins the link's conference. */
@RunWith(RobolectricTestRunner.class)
public class MeetingLinkTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    @Rule
    public MeetingProcess process = new MeetingProcess();

    @Test
    public void aMeetingLinkJoinsItsConference() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Store store = serverRule.server.store;
        MeetingProcess.signIn(store);
        User.getInstance().storeSecretFlag(app, true);
        // Books a conference with this subject and password, and its id goes into the link so the
        // join targets it.
        String confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        // The nickname is URL-encoded, and courseId 301 is the value the stored identity must
        // carry.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/open?page=hwmeeting&confId=" + confId
                + "&pwd=123456&nickname=Li%20Lei&courseId=301"));
        Robolectric.buildActivity(Appstart.class, link).setup();
        // the start checks the login, then goes on a second later: the looper's clock follows real time here
        long end = System.currentTimeMillis() + 10_000;
        // Waits up to ten real seconds: each pass runs 20 ms of looper time and sleeps 20 ms, so
        // delayed steps of the start get both looper time and real time.
        while (!(NativeSDK.getConfMgrApi().isInConf() && !store.list("meetingIdentities").isEmpty())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(NativeSDK.getConfMgrApi().isInConf());
        assertEquals("Weekly class", NativeSDK.getConfStateApi().getMeetingInfo().getConfSubject());
        // The link's courseId comes back as the identity's liveCourseId.
        assertEquals("301", store.list("meetingIdentities").get(0).get("liveCourseId"));
        Intent meeting = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity pops one intent at a time and returns null once the queue is
        // empty, so this skips the earlier screens and stops at the in-meeting one or at null.
        while (meeting != null && !InMeetingActivity.class.getName().equals(meeting.getComponent().getClassName())) {
            meeting = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(meeting);
        process.openMeetingScreen(meeting);
    }
}
