/*
 * Exercises daily sign-in against the test server's store. setUp logs an account in by writing its
 * token to the "login" preferences, stores a project that runs from two days ago to five days
 * ahead, and adds a sign-in rule that is open. open() starts the sign-in screen with its extras
 * and returns only once the page shows that today is not yet signed. Tests change the shared rule
 * map either before opening (face sign-in) or after opening (signing closed), so the server
 * answers according to the rule as it stands at that moment.
 */
package com.zalvodex.guorentong.myapplication.project.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/**
 * Daily sign-in of a training project: the project home's floating sign-in button signs the user
 * in and then opens the sign-in screen; that screen, opened for a project whose signing is open,
 * asks the server for today's state, signs the user in on "sign in now" and says so; a refusal of
 * the server reaches the user as the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectSignInActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private Store store;
    /**
     * The rule is kept because the store list holds this very map, so a test can change the
     * server's rule in place after setUp.
     */
    private Map<String, Object> rule;

    @Before
    public void setUp() {
        store = serverRule.server.store;
        Store.Account me = store.addAccount("student", "secret", "13800000000");
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the token is present before any activity reads the
        // preferences to authenticate its requests.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("token", store.issueToken(me)).commit();
        Map<String, Object> project = new LinkedHashMap<>();
        project.put("id", "301");
        project.put("className", "一班");
        // 86400000 ms is one day, so the project began two days ago and ends five days from now,
        // which places today inside its range.
        project.put("startTime", System.currentTimeMillis() - 2 * 86400000L);
        project.put("endTime", System.currentTimeMillis() + 5 * 86400000L);
        store.list("project.projects").add(project);
        rule = new LinkedHashMap<>();
        rule.put("projectId", "301");
        // punchState 1 means signing is open; the closing test later sets it to 0 and the face
        // test sets punchWay to 2.
        rule.put("punchState", 1);
        rule.put("punchRule", 1);
        rule.put("punchWay", 1);
        store.list("projectSignRules").add(rule);
    }

    private ProjectSignInActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectSignInActivity.class)
                .putExtra("projectID", "301").putExtra("projectState", 1).putExtra("stuPunchState", 0).putExtra("orgId", "1");
        ProjectSignInActivity activity = Robolectric.buildActivity(ProjectSignInActivity.class, intent).setup().get();
        TextView state = activity.findViewById(R.id.tvCurrDaySignInState);
        // getText() returns a CharSequence, so contentEquals compares its characters without
        // needing a String conversion.
        ServerRule.waitFor(() -> "今日未签到".contentEquals(state.getText()));
        return activity;
    }


    @Test
    public void signsInOncePerDay() {
        ProjectSignInActivity activity = open();
        // under its title, today's state beside the labelled button
        assertTrue(PersonalTab.shows(activity, activity.getString(R.string.project_sign_in_title)));
        assertTrue(PersonalTab.shows(activity, "今日未签到"));
        PersonalTab.press(activity, activity.getString(R.string.sign_in_now));
        TextView state = activity.findViewById(R.id.tvCurrDaySignInState);
        ServerRule.waitFor(() -> "今日已签到".contentEquals(state.getText()));
        // Exactly one stored sign shows that the tap signed in once and was not repeated.
        assertEquals(1, store.list("projectSigns").size());
        assertEquals("今日签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PersonalTab.shows(activity, "今日已签到"));
        // Once today is signed, the "sign in now" button is no longer shown, so a second sign-in
        // cannot be pressed.
        assertFalse(PersonalTab.shows(activity, activity.getString(R.string.sign_in_now)));
    }

    @Test
    public void theProjectHomesSignInButtonSignsInThenOpensTheSignInPage() {
        // the student of class 7 opens the project's home (see ProjectActivityTest)
        app.api.HttpClientManager.instance = null;
        // Project 301 and class 7 are stored as the current project, matching the member row added
        // below, so the home screen loads this student's membership.
        com.zalvodex.guorentong.myapplication.bean.User.getInstance().storeProject(RuntimeEnvironment.getApplication(), 301, 7);
        store.list("project.projects").get(0).put("name", "青年干部培训");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("projectId", "301");
        member.put("classId", "7");
        member.put("userName", "student");
        store.list("project.members").add(member);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        android.view.ViewGroup floats = home.findViewById(R.id.layoutFloat);
        // The first child of the float layout is taken as the sign-in button; its label is checked
        // once the data arrives.
        View button = floats.getChildAt(0);
        // the floating button at the page's foot, labelled once the project's sign-in has come
        ServerRule.waitFor(() -> PersonalTab.shows(home, "签到"));
        // A non-zero width and height show the button was really laid out, not merely present in
        // the view tree.
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0 && PersonalTab.find(button, "签到") != null);
        StageItemOpener.tap(button);
        // "已签" replacing the label shows the server accepted the sign-in, and the store then holds
        // one sign record.
        ServerRule.waitFor(() -> PersonalTab.shows(home, "已签"));
        assertEquals(1, store.list("projectSigns").size());
        // signed in, the button opens the sign-in page, which says so
        StageItemOpener.tap(button);
        ProjectSignInActivity page = PersonalTab.next(home, ProjectSignInActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(page, "今日已签到"));
        assertTrue(PersonalTab.shows(page, "今日已签到"));
    }

    @Test
    public void signingClosedMeanwhileShowsTheServersMessage() {
        ProjectSignInActivity activity = open();
        // The rule is closed after the page has loaded as open, so only the server's answer to the
        // click can report the change.
        rule.put("punchState", 0);
        activity.findViewById(R.id.tvSignInNow).performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("签到未开启", ShadowToast.getTextOfLatestToast());
        // A refused sign-in leaves no record in the store.
        assertEquals(0, store.list("projectSigns").size());
    }

    @Test
    public void aFaceSignInOpensItsSheetWithTheRule() {
        // The face way is set before opening, so the page already knows it when the button is
        // tapped.
        rule.put("punchWay", 2);
        ProjectSignInActivity activity = open();
        activity.findViewById(R.id.tvSignInNow).performClick();
        // Idling the main looper lets the dialog fragment's transaction commit, so the fragment
        // can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("GeneralSignInDialogFragment").getView();
        assertTrue(sheet.isShown());
        assertEquals("按照培训要求，每天开始学习前必须进行签到",
                ((TextView) sheet.findViewById(R.id.tvSignInTips)).getText().toString());
        // the rule above the sheet's button, labelled for the face check
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GeneralSignInDialogFragment")).getDialog();
        TextView faceCheck = PersonalTab.shown(dialog.getWindow().getDecorView(), "人脸验证");
        // The face-check label's parent must have a size and a click listener, so it is the
        // tappable button and not a bare text.
        assertTrue(faceCheck != null && ((View) faceCheck.getParent()).getWidth() > 0 && ((View) faceCheck.getParent()).hasOnClickListeners());
        assertTrue(PersonalTab.shown(dialog.getWindow().getDecorView(), "按照培训要求，每天开始学习前必须进行签到") != null);
    }

    @Test
    public void backToThisMonthSaysSoWhenThisMonthIsAlreadyAtTheTop() {
        // a project begun half a year ago: the calendar opens on this month, months down its list
        store.list("project.projects").get(0).put("startTime", System.currentTimeMillis() - 200 * 86400000L);
        ProjectSignInActivity activity = open();
        ServerRule.waitFor(() -> activity.findViewById(R.id.calendarView).isShown());
        PersonalTab.press(activity, activity.getString(R.string.project_sign_in_this_month));
        // This month is already at the top of the list, so the button only reports that with a
        // toast instead of scrolling.
        assertEquals("日历已在当前月份", ShadowToast.getTextOfLatestToast());
    }
}
