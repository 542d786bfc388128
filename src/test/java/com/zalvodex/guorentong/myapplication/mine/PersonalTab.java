package com.zalvodex.guorentong.myapplication.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/**
 * The way the program reaches the personal centre's jobs: a logged-in member who belongs to a
 * unit opens the main screen, taps the personal tab, then an entry of its grids; the screen that
 * the entry starts is built from the started intent.
 */
public final class PersonalTab {
    public static final String UNIT = "u1";

    public final Store store;
    public final Store.Account member;
    public MainActivity main;

    /** A member of unit u1 (an approved application), logged in. */
    public PersonalTab(ServerRule platform) {
        store = platform.server.store;
        member = store.addAccount("member", "secret", "13800000000");
        Map<String, Object> unit = new LinkedHashMap<>();
        unit.put("unitId", UNIT);
        unit.put("unitCode", "U001");
        unit.put("unitName", "First school");
        store.list("mine.units").add(unit);
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("userId", member.id);
        app.put("unitId", UNIT);
        app.put("unitName", "First school");
        app.put("applyTime", 1765000000000L);
        Map<String, Object> approved = new LinkedHashMap<>();
        approved.put("code", 1);
        approved.put("value", "通过");
        app.put("status", approved);
        store.list("mine.unitApplications").add(app);
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(member));
    }

    /**
     * The unit has this category, and the member chose it on an earlier visit (so the tab checks
     * the membership and asks for the category's party and teaching switches when it opens).
     */
    public void returningToUnitOfCategory(String categoryId) {
        store.list("mine.units").get(0).put("categoryId", categoryId);
        User user = User.getInstance();
        android.app.Application app = RuntimeEnvironment.getApplication();
        user.storeUnitId(app, UNIT);
        user.storeUnitName(app, "First school");
        user.storeRootSelId(app, UNIT);
        user.storeUnitCategoryId(app, categoryId);
    }

    /** Adds an item to a list of the server, from key-value pairs. */
    public Map<String, Object> add(String list, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        store.list(list).add(m);
        return m;
    }

    /**
     * Opens the main screen on the personal tab, as the app's own screens return to it
     * (currCheckedId TAB_MINE), and waits until the member's unit is shown and the member's
     * details (another answer, the mobile among them) are stored.
     */
    public PersonCenterFragment open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("currCheckedId", MainActivity.TAB_MINE);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> fragment() != null && fragment().getView() != null
                && fragment().getView().findViewById(R.id.clUnitInfo).getVisibility() == View.VISIBLE
                && UNIT.equals(User.getInstance().getUnitId(main))
                && member.mobile.equals(User.getInstance().getMobile(main)));
        return fragment();
    }

    public PersonCenterFragment fragment() {
        return (PersonCenterFragment) main.getSupportFragmentManager().findFragmentByTag("MineFragment");
    }

    /** Taps the grid entry with this title and builds the screen it starts. */
    public <T extends Activity> T tap(String title, Class<T> type) {
        tapOnly(title);
        return next(main, type);
    }

    /** Taps the grid entry with this title. */
    public void tapOnly(String title) {
        View root = fragment().getView();
        View item = null;
        for (int grid : new int[] {R.id.rvPersonCenterUnitInfo, R.id.rvPersonInfo}) {
            RecyclerView rv = root.findViewById(grid);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            for (int i = 0; i < rv.getChildCount() && item == null; i++) {
                TextView label = rv.getChildAt(i).findViewById(R.id.tvUnitInfo);
                if (title.contentEquals(label.getText())) {
                    item = rv.getChildAt(i).findViewById(R.id.rvll);
                }
            }
        }
        assertNotNull("no entry " + title, item);
        item.performClick();
    }

    /** Waits for the screen that the activity starts next and builds it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        ServerRule.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether the screen, laid out on a phone-sized window, shows a text view with this text where a user sees it. */
    public static boolean shows(Activity screen, String text) {
        return shown(screen.getWindow().getDecorView(), text) != null;
    }

    /** Taps the button with this label, as a user can: shown on a phone-sized window, and enabled. */
    public static void press(Activity screen, String label) {
        assertTrue("no " + label + " on the screen", shows(screen, label));
        TextView button = find(screen.getWindow().getDecorView(), label);
        assertTrue(label + " is disabled", button.isEnabled());
        button.performClick();
    }

    /** A slow drag of the finger from the list's bottom to its top, held still before it lifts. */
    public static void dragUp(Activity screen, RecyclerView list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, at[1] + list.getHeight() - 10, 0));
        for (int step = 1; step <= 20; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, step * 100, MotionEvent.ACTION_MOVE, x, at[1] + list.getHeight() - 10 - step * (list.getHeight() - 20) / 20f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 2600, MotionEvent.ACTION_UP, x, at[1] + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the picture with this id as a user can: shown inside its parents on a phone-sized window, of real size, and with its picture. */
    public static void tapPicture(Activity screen, int id) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.widget.ImageView picture = screen.findViewById(id);
        assertTrue(screen.getResources().getResourceEntryName(id) + " is not a picture a user sees", picture.isShown() && picture.getDrawable() != null
                && picture.getWidth() > 0 && picture.getHeight() > 0 && insideParents(picture));
        picture.performClick();
    }

    /** The text view with this text where a user sees it, the view (a screen's, a dialog's or a popup's) laid out on a phone-sized window; or null. */
    public static TextView shown(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text, true);
    }

    public static TextView find(View view, String text) {
        return find(view, text, false);
    }

    /** The visible text view with this text; on a laid-out screen, also with a part inside its parents. */
    private static TextView find(View view, String text, boolean onScreen) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()
                && (!onScreen || insideParents(view))) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether some of the view lies inside each of its parents as they are laid out (not the window, which Robolectric keeps small). */
    private static boolean insideParents(View view) {
        android.graphics.Rect r = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        View v = view;
        while (v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            r.offset(v.getLeft() + (int) v.getTranslationX() - parent.getScrollX(), v.getTop() + (int) v.getTranslationY() - parent.getScrollY());
            if (!r.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                return false;
            }
            v = parent;
        }
        return true;
    }

    public static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
