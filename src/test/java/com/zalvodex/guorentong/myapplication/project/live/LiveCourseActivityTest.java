package com.zalvodex.guorentong.myapplication.project.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.project.ProjectItems;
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

/** The live courses of a project item: the list from the server, and a tap opens the live course's page. */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void aListedLiveCourseOpensItsLivePage() {
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("id", "71");
        live.put("itemId", "503");
        live.put("name", "形势政策直播");
        live.put("orgName", "党校");
        serverRule.server.store.list("project.lives").add(live);
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(503, "10", "直播课"));
        LiveCourseActivity activity = Robolectric.buildActivity(LiveCourseActivity.class, intent).setup().get();
        RecyclerView list = activity.rvDiscuss;
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && !"0".equals(ReflectionHelpers.getField(activity, "projectState")));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int row = ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getHeaderCount();
        DoubleClickGuard.lastClickTime = 0;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectLiveDetailH5Activity2.class.getName(), started.getComponent().getClassName());
    }
}
