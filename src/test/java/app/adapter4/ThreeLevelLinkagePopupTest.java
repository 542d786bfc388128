/*
 * Drives the three-column category picker under Robolectric. It builds a flat list of beans, each
 * pointing at its parent by id with 0 for a top-level entry, shows them in a popup inflated from
 * the selection layout, and simulates taps on the columns' rows. The tests check how a tap on one
 * column fills the next, and what a column's all row reports through the callback and on the
 * anchor. They also check that the columns stay right when the same popup view is shown again.
 */
package app.adapter4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreeLevelLinkagePopupTest {

    /**
     * Builds one entry of the flat list: parentId 0 puts it in the first column, and any other
     * value puts it under the entry with that id.
     */
    private static ThreeLevelLinkageBean bean(long id, String name, long parentId) {
        ThreeLevelLinkageBean bean = new ThreeLevelLinkageBean();
        bean.setId(id);
        bean.setName(name);
        bean.setParentId(parentId);
        return bean;
    }

    /** Lays the list out so that it has row views to click. */
    private static void click(ListView list, int position) {
        // getChildAt indexes the rows now laid out, not the adapter, so the position passed in
        // matches only while the list sits at its top; 600 pixels leaves room for every row these
        // tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Runs any work the click left queued on the main looper before the test reads the popup
        // again.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickingACategoryOpensItsChildrenAndItsAllRowReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TextView anchor = new TextView(activity);
        root.addView(anchor);
        activity.setContentView(root);
        // Collects each pick as columnKey:name, where columnKey is the "category" tag given to
        // showWithList.
        List<Object> picked = new ArrayList<>();
        ThreeLevelLinkagePopup popup = ThreeLevelLinkagePopup.create(activity, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onValueSelected(Object selectedValue, String columnKey) {
                picked.add(columnKey + ":" + ((ThreeLevelLinkageBean) selectedValue).getName());
            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View view) {
            }

            @Override
            public void onCleared() {
            }

            @Override
            public void onDismissed(String anchorTag, boolean allow) {
            }
        });
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pup_selectlist, null);
        List<ThreeLevelLinkageBean> categories = Arrays.asList(
                bean(1, "Safety", 0), bean(11, "Fire drills", 1), bean(2, "Finance", 0));
        popup.showWithList(600, 600, categories, popupView, null, root, anchor, "category", false);

        ListView fathers = popupView.findViewById(R.id.listview_father);
        ListView sons = popupView.findViewById(R.id.listview_son);
        // The first column starts with the popup's own "all categories" row.
        assertEquals(3, fathers.getAdapter().getCount());
        // Three rows are the all row plus Safety and Finance, the two entries with parentId 0, so
        // position 1 is Safety.
        click(fathers, 1);
        assertEquals(View.VISIBLE, sons.getVisibility());
        // Safety's column holds its own all row at 0 and its one child, Fire drills, at 1.
        assertEquals(2, sons.getAdapter().getCount());
        assertEquals("Fire drills", ((ThreeLevelLinkageBean) sons.getAdapter().getItem(1)).getName());

        // The second column's "all" row stands for its parent: it is reported under the parent's
        // name, shown on the anchor, and the popup closes.
        click(sons, 0);
        // Exactly one pick arrives, tagged with the columnKey given to showWithList.
        assertEquals("[category:Safety]", picked.toString());
        assertEquals("Safety", anchor.getText().toString());
        assertFalse(popup.popupWindow.isShowing());
    }
    @Test
    public void reopeningAfterSwitchingToAParentWithFewerChildrenShowsItsChildren() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TextView anchor = new TextView(activity);
        root.addView(anchor);
        activity.setContentView(root);
        ThreeLevelLinkagePopup popup = ThreeLevelLinkagePopup.create(activity, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onValueSelected(Object selectedValue, String columnKey) {
            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View view) {
            }

            @Override
            public void onCleared() {
            }

            @Override
            public void onDismissed(String anchorTag, boolean allow) {
            }
        });
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pup_selectlist, null);
        // Safety has three children and Electrics, the third of them, has one of its own, while
        // Finance has just one child; this difference in child counts is what the later showings
        // exercise.
        List<ThreeLevelLinkageBean> categories = Arrays.asList(
                bean(1, "Safety", 0), bean(11, "Fire drills", 1), bean(12, "First aid", 1),
                bean(13, "Electrics", 1), bean(131, "Wiring", 13), bean(2, "Finance", 0),
                bean(21, "Budgets", 2));
        popup.showWithList(600, 600, categories, popupView, null, root, anchor, "category", false);
        ListView fathers = popupView.findViewById(R.id.listview_father);
        ListView sons = popupView.findViewById(R.id.listview_son);
        ListView grandSons = popupView.findViewById(R.id.listview_grand_son);
        // Positions count each column's all row: 1 is Safety, 3 is Electrics, and 1 in the third
        // column is Wiring.
        click(fathers, 1);
        click(sons, 3);
        click(grandSons, 1);
        assertEquals("Wiring", anchor.getText().toString());

        // Another parent with fewer children is opened, and the popup is closed without a pick.
        popup.showWithList(600, 600, categories, popupView, null, root, anchor, "category", false);
        // Position 2 in the first column is Finance.
        click(fathers, 2);
        popupView.findViewById(R.id.dissmiss).performClick();
        ShadowLooper.idleMainLooper();

        // The third showing reuses the same inflated view, whose lists still hold whatever the
        // closed showing left in them.
        popup.showWithList(600, 600, categories, popupView, null, root, anchor, "category", false);
        click(fathers, 2);
        // Finance's one child gives two rows, the all row and Budgets, so Budgets at 1 shows the
        // second column was refilled for Finance rather than left with Safety's rows.
        assertEquals(View.VISIBLE, sons.getVisibility());
        assertEquals("Budgets", ((ThreeLevelLinkageBean) sons.getAdapter().getItem(1)).getName());
    }
}
