package com.zalvodex.guorentong.myapplication.project.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.DoubleClickGuard;

/** The meeting courses of a project item: the list from the server, and entering one opens the meeting's page. */
@RunWith(RobolectricTestRunner.class)
public class MeetingCourseActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void enteringAListedMeetingOpensItsPage() {
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("id", "81");
        meeting.put("itemId", "504");
        meeting.put("meetName", "支部学习会");
        meeting.put("meetStatus", 1);
        meeting.put("conferenceId", "986532147");
        serverRule.server.store.list("project.meetings").add(meeting);
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(504, "12", "会议课"));
        MeetingCourseActivity activity = Robolectric.buildActivity(MeetingCourseActivity.class, intent).setup().get();
        RecyclerView list = activity.rvMeeting;
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && "1".equals(ReflectionHelpers.getField(activity, "progressState")));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int row = ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getHeaderCount();
        DoubleClickGuard.lastClickTime = 0;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_meeting_enter).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceProjectDiscussDetailH5Activity.class.getName(), started.getComponent().getClassName());
    }
}
