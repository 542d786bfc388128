package com.zalvodex.guorentong.myapplication.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.ProjectInfoActivity;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Store;

/** The study tab lists the user's training projects; a tap on one opens its home once the server lets the user in. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListFragmentTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The user's project list on the main screen (opened after before), once it shows project 301; its project is then tapped. */
    private ProjectListFragment tapProject(Runnable before) {
        // the list first shows the projects in progress (state 1)
        Map<String, Object> project = StageItemOpener.enrol(serverRule).list("project.projects").get(0);
        project.put("progressState", "1");
        project.put("studyState", "1");
        User.getInstance().storeProject(RuntimeEnvironment.getApplication(), 0, 0);
        before.run();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudyFragment study = (StudyFragment) screen.getSupportFragmentManager().findFragmentByTag("StudyFragment");
        // the projects and the organisations whose projects the app leaves to the PC have come
        ServerRule.waitFor(() -> study.vpAdapter != null && study.vpAdapter.getFragment(0) instanceof ProjectListFragment
                && ((ProjectListFragment) study.vpAdapter.getFragment(0)).projects.size() == 1
                && ((ProjectListFragment) study.vpAdapter.getFragment(0)).restrictedOrgIds != null);
        ProjectListFragment list = (ProjectListFragment) study.vpAdapter.getFragment(0);
        assertEquals(301L, list.projects.get(0).getCourseProjectId());
        // the row shows its state tag (drawn over one character) and the project's name
        ServerRule.waitFor(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        // a frame passes, so the list is laid out on the screen as the app gives it
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View row = list.recyclerView.getChildAt(0);
        TextView title = row.findViewById(R.id.live_title_textView);
        assertTrue(title.isShown() && title.getWidth() > 0);
        assertEquals("1青年干部培训", title.getText().toString());
        assertTrue(row.isShown() && row.isEnabled());
        StageItemOpener.tap(row);
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return list;
    }

    @Test
    public void aListedProjectOpensItsHome() {
        tapProject(() -> { });
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(301L, User.getInstance().getProjectID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aProjectAskingForTheStudentsInfoOpensTheInfoPageWhichSavesIt() throws Exception {
        Store store = serverRule.server.store;
        tapProject(() -> {
            store.list("project.projects").get(0).put("studentInfo", "1");
            store.findAccount("student").realName = "张三";
        });
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProjectInfoActivity.class.getName(), info.getComponent().getClassName());
        ProjectInfoActivity page = Robolectric.buildActivity(ProjectInfoActivity.class, info).setup().get();
        // the name comes filled in from the server; the user adds the work unit and saves
        assertEquals("张三", ((EditText) page.findViewById(R.id.et_name)).getText().toString());
        ((EditText) page.findViewById(R.id.et_unit)).setText("第一中学");
        View save = page.findViewById(R.id.tv_ok);
        assertTrue(save.isShown() && save.isEnabled());
        // Taps closer than 600 ms count as one.
        Thread.sleep(650);
        save.performClick();
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("第一中学", store.list("open.students").get(0).get("workUnit"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(301L, User.getInstance().getProjectID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aProjectTakenOffTheShelfIsNotOpened() {
        Store store = serverRule.server.store;
        ProjectListFragment list = tapProject(() -> store.list("project.projects").get(0).put("publishState", "0"));
        assertEquals(list.getString(R.string.project_under_carriage), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aProjectOfAnOrganisationLeftToThePcIsNotOpened() {
        Store store = serverRule.server.store;
        tapProject(() -> {
            store.list("project.projects").get(0).put("orgId", "88");
            store.list("pcOnlyOrgs").add(new java.util.HashMap<>(java.util.Map.of("orgId", "88")));
        });
        assertEquals("不支持进入，请进入PC端进行学习", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
