/*
 * Exercises the orders screen against a test server that serves the orders seeded into its store
 * under mine.orders. Each test adds an account and stores a token issued for it before setup, so
 * the token is in place when the screen first loads. It then waits on the recycler view of pager
 * page 0 until a row with an order number appears. The tests cover the unpaid state and its action
 * bar, an order whose end time passes being closed when pay is tapped, a bought course opening its
 * description screen, and the title back button returning to the main screen.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.testing.ScreenProbe;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay orders: the member's orders come from the server; an order nobody paid shows unpaid; a course
 * bought in an order opens from it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    /**
     * Advances real time and the main looper's clock together, 20 ms at a time over 50 rounds,
     * which is about one second in all. The real sleep lets background work finish, and each idle
     * runs what that work posted to the main thread, including delayed messages that fall due
     * within the window.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The orders tab's list, once it shows the member's order. */
    private static RecyclerView orders(OrderActivity screen) {
        // Page 0 of the pager adapter holds the list that every test here checks.
        RecyclerView list = screen.pagerAdapter.getItem(0).getView().findViewById(R.id.rv_order);
        ServerRule.waitFor(() -> {
            // No window draws the list, so each poll measures and lays it out by hand to make the
            // adapter bind rows. measure(0, 0) passes unspecified specs. The tv_order_id check
            // skips a child that is only the footer.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_order_id) != null;
        });
        return list;
    }

    @Test
    public void anOrderThatNobodyPaidIsListedUnpaid() throws Exception {
        Store.Account member = platform.server.store.addAccount("member", "secret", "13800000000");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "o1");
        order.put("userId", member.id);
        order.put("orderNo", "NO1001");
        order.put("sellerName", "Teacher college");
        // tradeStatus 0 is the state the assertions below expect to show as unpaid. createTime is
        // a fixed epoch-milliseconds value.
        order.put("tradeStatus", 0);
        order.put("createTime", 1765000000000L);
        platform.server.store.list("mine.orders").add(order);

        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class);
        User.getInstance().storeUserToken(c.get(), platform.server.store.issueToken(member));
        OrderActivity screen = c.setup().get();
        RecyclerView list = orders(screen);
        View row = null;
        // The loop stops at the first child that has an order number, since the list also holds a
        // footer.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_order_id) != null) {
                row = list.getChildAt(i);
            }
        }
        // The shown number is the order_num string followed directly by orderNo, for example that
        // prefix plus NO1001.
        assertEquals(screen.getString(R.string.order_num) + "NO1001",
                ((TextView) row.findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals(screen.getString(R.string.no_pay),
                ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());
        // its pay and cancel buttons are labelled, in the actions bar that an unpaid order shows
        for (int label : new int[] {R.string.order_pay, R.string.order_cancel}) {
            TextView action = PersonalTab.find(row, screen.getString(label));
            // Each action must sit directly inside the ll_operator bar, not merely somewhere in
            // the row.
            assertEquals(R.id.ll_operator, ((View) action.getParent()).getId());
        }
        // the order and the list's footer each take a row's height, not the screen's
        assertTrue(list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            // 960 is half of the 1920 layout height, so a row that filled its parent's height
            // would fail here.
            assertTrue(list.getChildAt(i).getHeight() < 960);
        }
    }

    @Test
    public void anOrderWhoseTimeToBePaidRanOutIsClosed() throws Exception {
        Store.Account member = platform.server.store.addAccount("member", "secret", "13800000000");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "o1");
        order.put("userId", member.id);
        order.put("orderNo", "NO1001");
        order.put("tradeStatus", 0);
        order.put("createTime", System.currentTimeMillis());
        // endTime falls 1500 ms after now. The order is therefore still unpaid when the list first
        // loads and past its end time when pay is tapped.
        order.put("endTime", System.currentTimeMillis() + 1500);
        platform.server.store.list("mine.orders").add(order);

        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class);
        User.getInstance().storeUserToken(c.get(), platform.server.store.issueToken(member));
        OrderActivity screen = c.setup().get();
        RecyclerView list = orders(screen);
        assertEquals(screen.getString(R.string.no_pay), ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_state)).getText().toString());
        // the member taps 去支付 once the fifteen minutes (here a second and a half) are over
        Thread.sleep(1600);
        // The 1600 ms sleep puts real time 100 ms past endTime, and settle then runs the screen's
        // pending main-thread work before the tap.
        settle();
        TextView pay = PersonalTab.find(list.getChildAt(0), screen.getString(R.string.order_pay));
        // isShown together with a positive width confirms the button was laid out and visible, so
        // the click lands on a button the member could see.
        assertTrue(pay.isShown() && pay.getWidth() > 0);
        pay.performClick();
        // The server's answer for the expired order comes back as this toast, so the test polls
        // for it before looking at the list.
        ServerRule.waitFor(() -> "订单已过期自动关闭".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

        // the list, read again, shows the order closed, with only its delete left
        ServerRule.waitFor(() -> {
            // Re-measuring and re-laying out inside the poll lets reloaded data bind to the row,
            // since nothing else lays the list out.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            TextView state = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.tv_order_state) : null;
            return state != null && screen.getString(R.string.auto_close).contentEquals(state.getText());
        });
        // The seeded map itself is read, because the store holds this same object and the server
        // set tradeStatus to 3 in place.
        assertEquals(3, order.get("tradeStatus"));
        assertTrue(PersonalTab.find(list.getChildAt(0), screen.getString(R.string.order_delete)).isShown());
        // A null result means the pay label is gone from the row altogether, not merely hidden.
        assertTrue(PersonalTab.find(list.getChildAt(0), screen.getString(R.string.order_pay)) == null);
    }

    @Test
    public void tappingACourseOfAnOrderOpensTheCourse() throws Exception {
        Store.Account member = platform.server.store.addAccount("member", "secret", "13800000000");
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", "c1");
        course.put("state", 0);
        platform.server.store.list("open.courses").add(course);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", "i1");
        // The order item points at the course through dataId c1, which matches the id of the
        // course seeded under open.courses.
        item.put("dataId", "c1");
        item.put("productType", 0);
        item.put("productName", "Java basics");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "o1");
        order.put("userId", member.id);
        order.put("orderNo", "NO1001");
        order.put("tradeStatus", 1);
        order.put("orderList", new java.util.ArrayList<>(java.util.List.of(item)));
        platform.server.store.list("mine.orders").add(order);

        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class);
        User.getInstance().storeUserToken(c.get(), platform.server.store.issueToken(member));
        OrderActivity screen = c.setup().get();
        RecyclerView list = orders(screen);
        settle(); // past the app's guard against a double tap
        RecyclerView goods = list.getChildAt(0).findViewById(R.id.rv_commodity);
        // The goods list inside the row is measured and laid out on its own so that its first
        // child exists to be read.
        goods.measure(0, 0);
        goods.layout(0, 0, 1080, 1920);
        // the member taps the course where its name shows
        TextView name = goods.getChildAt(0).findViewById(R.id.tvCommodityName);
        // endsWith allows for any text the row puts before the product name.
        assertTrue(name.getText().toString().endsWith("Java basics"));
        assertTrue(PersonalTab.shows(screen, name.getText().toString()));
        ((View) name.getParent()).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still finds it.
        ServerRule.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(OpenCourseDescActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitleBackButtonOpensThePersonalTabAndClosesTheOrders() throws Exception {
        Store.Account member = platform.server.store.addAccount("member", "secret", "13800000000");
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class);
        User.getInstance().storeUserToken(c.get(), platform.server.store.issueToken(member));
        OrderActivity screen = c.setup().get();
        settle(); // past the app's guard against a double tap
        ScreenProbe.touch(screen.findViewById(R.id.title_back));

        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // 0 is the default returned when the extra is absent, so this fails if currCheckedId is
        // missing rather than equal to 3.
        assertEquals(3, main.getIntExtra("currCheckedId", 0));
        // isFinishing shows that the orders screen closed itself after starting the main screen.
        assertTrue(screen.isFinishing());
    }
}
