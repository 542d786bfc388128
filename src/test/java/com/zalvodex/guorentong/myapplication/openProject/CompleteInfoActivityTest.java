/*
 * Every test logs a student in with a token the store issues and writes to the login preferences.
 * It then seeds the questions project 7 asks into a store list and opens CompleteInfoActivity
 * through Companion.start, building the page from the Intent that call recorded. Answers are typed
 * into the form's ClearEditText fields and sent with the title bar's right-hand button. Results
 * are read back from the store's open.completeInfo or open.enrollments lists and from the latest
 * toast.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.widget.ClearEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** A project's complete-info form, as the project home opens it: filled in, checked and saved to the server; opened for enrolment, it enrols. */
@RunWith(RobolectricTestRunner.class)
public class CompleteInfoActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Replaced on each reopen; assertions always act on the most recently opened page.
     */
    private CompleteInfoActivity page;

    /**
     * Runs before every test, so the token is in place before any page sends a request; commit()
     * writes synchronously.
     */
    @Before
    public void login() {
        Store store = server.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
    }

    /** The form of project 7 asking for an email, opened as the project home (from 0) or the project's enrolment (from 1) opens it. */
    private void open(String asked, int from) {
        // Question id 6, the email, is the one whose format aWrongEmailIsRefused expects the form
        // to check.
        ask(asked, "6", "邮箱");
        reopen(from);
    }

    /**
     * Appends one question for project 7 to the given list, open.completeRequired for the home
     * form or open.enrollRequired for enrolment; type 0 is the only kind these tests seed.
     */
    private void ask(String asked, String id, String name) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("projectId", "7");
        r.put("id", id);
        r.put("name", name);
        r.put("type", 0);
        server.server.store.list(asked).add(r);
    }

    /**
     * The two trailing 2 arguments are passed unchanged to start. The wait for cetEdit holds until
     * the question list has loaded and the first field is bound.
     */
    private void reopen(int from) {
        Activity project = Robolectric.buildActivity(Activity.class).setup().get();
        CompleteInfoActivity.Companion.start(project, "7", from, 2, 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        page = Robolectric.buildActivity(CompleteInfoActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> page.findViewById(R.id.cetEdit) != null);
    }

    /**
     * A region's code and name are both the given text; with no children the list is empty, which
     * makes it a leaf.
     */
    @SafeVarargs
    private static Map<String, Object> region(String name, Map<String, Object>... children) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", name);
        r.put("name", name);
        r.put("children", Arrays.asList(children));
        return r;
    }

    /** Drags a wheel of the region picker as far as it goes: to its last entry. */
    private static void dragToLast(View wheel) {
        // Pressing at y 10000 and lifting at y 0 drags far longer than the few entries seeded
        // here, so the wheel settles on its last entry.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A finger's tap where the view shows on the laid-out screen: the view under it takes it. */
    private void touch(View view) {
        // Aims at the view's centre in window coordinates; a view at (100, 400) sized 200 by 60 is
        // tapped at (200, 430).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Sending the tap through the decor view lets hit-testing choose whichever view is on top
        // at that point, unlike performClick on the view itself.
        View window = page.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click that the tap posted, and the picker it opens, before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(String email) {
        EditText field = ((ClearEditText) page.findViewById(R.id.cetEdit)).getEtValue();
        // The form takes what is typed into the field that has the focus.
        field.requestFocus();
        field.setText(email);
        // Clears old toasts so any toast read afterwards comes from this submit.
        ShadowToast.reset();
        page.findViewById(R.id.rightTv).performClick();
    }

    @Test
    public void theFormIsSavedToTheServer() {
        open("open.completeRequired", 0);
        submit("ann@school.cn");
        ServerRule.waitFor(() -> page.isFinishing());
        assertEquals("ann@school.cn", server.server.store.list("open.completeInfo").get(0).get("email"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompletedFormOpensForViewingAndEditing() {
        open("open.completeRequired", 0);
        // A new form offers 提交; once saved and reopened it offers 编辑.
        assertEquals("提交", ((TextView) page.findViewById(R.id.rightTv)).getText().toString());
        submit("ann@school.cn");
        ServerRule.waitFor(() -> page.isFinishing());
        reopen(0);
        ServerRule.waitFor(() -> "编辑".contentEquals(((TextView) page.findViewById(R.id.rightTv)).getText()));
        assertEquals("编辑", ((TextView) page.findViewById(R.id.rightTv)).getText().toString());
    }

    /** The postal address row: a region picked on the picker's wheels (tree from the server) and a typed street are saved together. */
    @Test
    public void aPickedRegionIsSavedWithTheStreet() {
        // Dragging each wheel to its last entry picks 江苏, then its last city 无锡市, then that city's
        // last district 惠山区, which are joined as 江苏/无锡市/惠山区.
        List<Map<String, Object>> regions = server.server.store.list("mine.regions");
        regions.add(region("北京", region("北京市", region("东城区"))));
        regions.add(region("江苏", region("南京市", region("玄武区")), region("无锡市", region("锡山区"), region("惠山区"))));
        ask("open.completeRequired", "6", "邮箱");
        // The address is the second and last question, so it becomes the form's final row.
        ask("open.completeRequired", "7", "通讯地址");
        reopen(0);
        EditText email = ((ClearEditText) page.findViewById(R.id.cetEdit)).getEtValue();
        email.requestFocus();
        email.setText("ann@school.cn");
        // The picker's regions have arrived; the address row, last of the form, is scrolled to.
        ServerRule.waitFor(() -> !User.getInstance().getAreas(page).isEmpty());
        RecyclerView form = page.findViewById(R.id.rvCompleteInfo);
        // RecyclerView binds only rows near the viewport, so scrolling is what gives the address
        // row a view to find.
        form.scrollToPosition(form.getAdapter().getItemCount() - 1);
        assertTrue(PersonalTab.shows(page, "通讯地址"));
        View row = PersonalTab.find(page.getWindow().getDecorView(), "通讯地址");
        // Climbs from the label to the list's direct child, so the findViewById that follows
        // searches this row only.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }

        // the user taps the row's choice, which asks to pick, and picks on the wheels
        TextView choice = ((ClearEditText) row.findViewById(R.id.cetSelectEditFirstSelect)).getTvText();
        // Checks that the choice is visible, laid out with a width and hinted to pick, so that
        // touch lands on it.
        assertTrue(choice.isShown() && choice.getWidth() > 0 && page.getString(R.string.enroll_hint_pick).contentEquals(choice.getHint()));
        touch(choice);
        dragToLast(page.findViewById(com.bigkoo.pickerview.R.id.options1));
        dragToLast(page.findViewById(com.bigkoo.pickerview.R.id.options2));
        dragToLast(page.findViewById(com.bigkoo.pickerview.R.id.options3));
        PersonalTab.find(page.getWindow().getDecorView(), "确定").performClick();
        assertTrue(PersonalTab.shows(page, "江苏/无锡市/惠山区"));

        EditText street = MeetingProcess.field(page, page.getString(R.string.complete_info_street_hint));
        street.requestFocus();
        street.setText("人民路1号");
        PersonalTab.press(page, "提交");
        ServerRule.waitFor(() -> page.isFinishing());
        Map<String, Object> saved = server.server.store.list("open.completeInfo").get(0);
        // The picked region is saved as address and the typed street as postalAddress, in the same
        // record.
        assertEquals("江苏/无锡市/惠山区", saved.get("address"));
        assertEquals("人民路1号", saved.get("postalAddress"));
    }

    @Test
    public void aWrongEmailIsRefused() {
        open("open.completeRequired", 0);
        // An address without @ is refused on the spot, so the toast and the empty store are
        // checked without waiting.
        submit("ann");
        assertEquals(page.getString(R.string.input_correct_email), ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.store.list("open.completeInfo").isEmpty());
    }

    @Test
    public void enrolmentThroughTheFormEnrolsTheStudent() {
        open("open.enrollRequired", 1);
        submit("ann@school.cn");
        // Waits on the store itself rather than on the page finishing.
        ServerRule.waitFor(() -> !server.server.store.list("open.enrollments").isEmpty());
        assertEquals("ann@school.cn", server.server.store.list("open.enrollments").get(0).get("email"));
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.enroll_success), ShadowToast.getTextOfLatestToast());
    }
}
