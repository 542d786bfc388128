package com.zalvodex.guorentong.myapplication.project.facetoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.api.HttpClientManager;
import app.notice.TodoNoticePopup;
import server.Store;

/**
 * A face-to-face project, entered as the study tab's to-do notice enters it: the project's home
 * shows the project and its class's courses; a course's description signs the user in at the
 * course's place; a project that asks for information first opens the information form, and one
 * the server does not know shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceProjectDescActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private Store store;
    private Map<String, Object> project;

    @Before
    public void setUp() {
        HttpClientManager.instance = null;
        TodoNoticePopup.setInstance(null);
        store = serverRule.server.store;
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));
        Map<String, Object> todo = new LinkedHashMap<>();
        todo.put("userId", account.id);
        todo.put("content", "面授项目开课了");
        todo.put("readFlag", 1);
        todo.put("urlName", "0");
        todo.put("hyperlink", "{\"tccProjectId\":\"501\",\"selId\":\"77\",\"projectId\":\"301\"}");
        store.list("mine.todos").add(todo);
        project = new LinkedHashMap<>();
        project.put("id", "501");
        project.put("projectName", "乡村振兴专题面授班");
        project.put("classesId", "601");
        project.put("classesName", "一班");
        project.put("accountCount", 40);
        project.put("hasTask", false);
        project.put("hasFile", false);
        project.put("needInfo", false);
        store.list("faceProjects").add(project);
        long now = System.currentTimeMillis();
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", "801");
        course.put("classesId", "601");
        course.put("courseName", "乡村治理");
        course.put("teachWay", 0);
        course.put("courseState", 1);
        course.put("lat", "39.9042");
        course.put("lng", "116.4074");
        course.put("clockDistance", "200");
        course.put("signoutFlag", "0");
        course.put("signinTimeBegin", now - 3600000L);
        course.put("signinTimeEnd", now + 3600000L);
        course.put("accountAccount", 40);
        store.list("faceCourses").add(course);
    }

    /** Taps the to-do notice on the study tab and returns the screen it opened. */
    private static Intent tapTheNotice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudyFragment study = (StudyFragment) main.getSupportFragmentManager().findFragmentByTag("StudyFragment");
        ServerRule.waitFor(() -> study.popupWindow != null && study.popupWindow.isShowing());
        study.popupWindow.getContentView().findViewById(R.id.tvNotice).performClick();
        ServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the notice opened nothing");
        }
        return next;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theProjectShowsItsClassAndCourses() {
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        assertEquals("乡村振兴专题面授班", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("一班", ((TextView) home.findViewById(R.id.tvTeacherValue)).getText().toString());
        assertEquals("40人", ((TextView) home.findViewById(R.id.tvSignInValue)).getText().toString());
        View row = firstCourse(home);
        assertTrue(((TextView) row.findViewById(R.id.tvItemTitle)).getText().toString().endsWith("乡村治理"));

        // the course's description, where the user signs in at the course's place
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationClient.setPosition(39.9050, 116.4080, 10f);
        row.findViewById(R.id.constraint_layout).performClick();
        MyCourseDescActivity desc = start(MyCourseDescActivity.class, shadowOf(home).getNextStartedActivity());
        TextView title = desc.findViewById(R.id.tvTitle);
        ServerRule.waitFor(() -> title.getText().length() > 0);
        assertTrue(title.getText().toString().endsWith("乡村治理"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView button = desc.findViewById(R.id.tvPositive);
        button.performClick();
        ServerRule.waitFor(() -> desc.getString(R.string.checked_in).contentEquals(button.getText()));
        assertEquals(desc.getString(R.string.checked_in), button.getText().toString());
        assertEquals(1, store.list("signs").size());
    }

    @Test
    public void aProjectAskingForInformationOpensTheForm() {
        project.put("needInfo", true);
        assertEquals(FaceProjectCompleteInfoActivity.class.getName(), tapTheNotice().getComponent().getClassName());
    }

    @Test
    public void anUnknownProjectShowsTheServersMessage() {
        store.list("faceProjects").clear();
        FaceProjectDescActivity home = start(FaceProjectDescActivity.class, tapTheNotice());
        assertEquals("项目不存在", ((TextView) home.findViewById(R.id.tv_empty)).getText().toString());
    }

    /** Lays the course list out as a phone's once it holds the server's course; returns its row. */
    private static View firstCourse(FaceProjectDescActivity home) {
        ViewGroup swipe = home.findViewById(R.id.rvFaceMyCourse);
        ServerRule.waitFor(() -> home.findViewById(R.id.rvFaceMyCourse) != null);
        swipe = home.findViewById(R.id.rvFaceMyCourse);
        RecyclerView list = (RecyclerView) ((ViewGroup) swipe.getChildAt(0)).getChildAt(0);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(0);
    }
}
