/*
 * Tests an offline-classes item, 131, of the enrolled project. setUp stores class 71 for it,
 * starting a day after now, with courseState 2. listsTheItemsClasses opens OfflineClassesActivity
 * and reads the first row. askForLeave presses that row's leave button, takes the intent it
 * started for a result and builds OfflineClassesLeaveActivity from it. The leave tests submit with
 * and without a reason and check the toast and the store's offlineLeaves list.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.DoubleClickGuard;
import server.Store;

/**
 * The offline classes of a project's item: the list shows the item's classes, and a leave
 * request with its reason is stored; one without a reason gets the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineClassesActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Set by setUp; the class is added there, and the leave tests read offlineLeaves from it.
     */
    private Store store;

    @Before
    public void setUp() {
        store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "131", ExaminationContent.Offline_Classes, "线下课");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", "71");
        c.put("itemId", "131");
        c.put("name", "现场教学：社区治理");
        c.put("location", "市委党校");
        c.put("period", "2");
        // 86400000 ms is 24 hours and 90000000 ms is 25 hours, so the class starts a day from now
        // and lasts one hour. Both are stored as strings of epoch milliseconds.
        c.put("startTime", String.valueOf(System.currentTimeMillis() + 86400000L));
        c.put("endTime", String.valueOf(System.currentTimeMillis() + 90000000L));
        c.put("courseState", 2);
        store.list("offlineCourses").add(c);
    }

    private static View firstRow(OfflineClassesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_offline_classes);
        return StageItemOpener.firstRow(list);
    }

    private static OfflineClassesLeaveActivity askForLeave() {
        OfflineClassesActivity activity = StageItemOpener.open(OfflineClassesActivity.class);
        View row = firstRow(activity);
        View askForLeave = row.findViewById(R.id.tvAskforleave);
        // The button must be shown and enabled for this class, so a change that hides or disables
        // it fails here, not at the click.
        assertTrue(askForLeave.isShown() && askForLeave.isEnabled());
        // Clearing the guard's static last-click time keeps this click from being measured against
        // an earlier one.
        DoubleClickGuard.lastClickTime = 0;
        askForLeave.performClick();
        // The leave screen is started for a result, so it is read with
        // getNextStartedActivityForResult, whose intent field holds the started intent.
        Intent leave = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(OfflineClassesLeaveActivity.class, leave).setup().get();
    }

    @Test
    public void listsTheItemsClasses() {
        OfflineClassesActivity activity = StageItemOpener.open(OfflineClassesActivity.class);
        View row = firstRow(activity);
        // Title and location come straight from the stored class's name and location.
        assertEquals("现场教学：社区治理", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("市委党校", ((TextView) row.findViewById(R.id.tvPosition)).getText().toString());
        // the row offers its leave and sign-in by their labels
        assertTrue(PersonalTab.shows(activity, "请假"));
        assertTrue(PersonalTab.shows(activity, "签到"));
    }

    @Test
    public void aLeaveRequestIsStored() {
        OfflineClassesLeaveActivity leave = askForLeave();
        // the reason's field across the form, found by its hint, and the attachment's picture below it
        assertTrue(PersonalTab.shows(leave, "提交"));
        EditText reason = leave.findViewById(R.id.et_reason);
        // The width is in pixels, and the hint is compared with the app's leave_reason_hint
        // string.
        assertTrue(reason.getWidth() > 540 && leave.getString(R.string.leave_reason_hint).contentEquals(reason.getHint()));
        View attachment = leave.findViewById(R.id.img_attachment);
        // getTop is relative to each view's own parent, so this ordering holds only while the
        // reason field and the attachment's parent share a parent.
        assertTrue(attachment.isShown() && attachment.getHeight() > 0 && ((View) attachment.getParent()).getTop() > reason.getTop());
        reason.setText("单位值班");
        DoubleClickGuard.lastClickTime = 0;
        // save_layout is the form's submit control; the guard is cleared just before so the click
        // counts.
        leave.findViewById(R.id.save_layout).performClick();
        // Submitting finishes the screen after the request, so the toast and the store are read
        // only once it is finishing.
        ServerRule.waitFor(leave::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored reason is the text typed above.
        assertEquals("单位值班", store.list("offlineLeaves").get(0).get("reason"));
    }

    @Test
    public void aLeaveRequestNeedsAReason() {
        OfflineClassesLeaveActivity leave = askForLeave();
        DoubleClickGuard.lastClickTime = 0;
        // No reason is typed before submitting.
        leave.findViewById(R.id.save_layout).performClick();
        // The message is read right after the click with no wait, so it comes from the click
        // itself.
        assertEquals(leave.getString(R.string.Please_enter_the_reason_for_the_leave_request), ShadowToast.getTextOfLatestToast());
        // Nothing reaches offlineLeaves when the reason is missing.
        assertEquals(0, store.list("offlineLeaves").size());
    }
}
