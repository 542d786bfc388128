package com.zalvodex.guorentong.myapplication.mine.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/**
 * Order result: paying an unpaid order whose seller took some of its goods off sale offers to pay
 * the goods still on sale; carried on with, a free order is paid at once and the result shows.
 * Goods all off sale go back to the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderResultActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private static Map<String, Object> item(String dataId, String price, boolean offShelf) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", "i-" + dataId);
        item.put("dataId", dataId);
        item.put("productType", 0);
        item.put("productName", "Course " + dataId);
        item.put("salePrice", price);
        item.put("offShelf", offShelf);
        return item;
    }

    private Map<String, Object> order;
    private OrderActivity orders;

    /** An unpaid order of these goods; its pay button tapped, the dialog about goods off sale. */
    @SafeVarargs
    private final Dialog pay(Map<String, Object>... goods) throws InterruptedException {
        Store store = platform.server.store;
        Store.Account member = store.addAccount("member", "secret", "13800000000");
        List<Map<String, Object>> items = new ArrayList<>(java.util.Arrays.asList(goods));
        order = new LinkedHashMap<>();
        order.put("id", "o1");
        order.put("userId", member.id);
        order.put("tenantId", "t1");
        order.put("orderNo", "NO1001");
        order.put("tradeStatus", 0);
        order.put("orderList", items);
        store.list("mine.orders").add(order);
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(member));

        orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = orders.pagerAdapter.getItem(0).getView().findViewById(R.id.rv_order);
        View[] pay = new View[1];
        ServerRule.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            // the order's row (the list's footer holds a view of that id too)
            pay[0] = list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_order_id) != null
                    ? list.getChildAt(0).findViewById(R.id.tv_pay_order) : null;
            return pay[0] != null;
        });
        // The order buttons ignore a tap within 600 ms of the app's last one (DoubleClickGuard).
        Thread.sleep(600);
        pay[0].performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull("no dialog about the goods off sale", ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void payingTheGoodsStillOnSaleOfAFreeOrderShowsTheResult() throws Exception {
        Dialog invalid = pay(item("c1", "0.00", false), item("c2", "9.90", true));
        assertEquals("部分商品已失效", ((TextView) invalid.findViewById(R.id.title)).getText().toString());
        invalid.findViewById(R.id.positiveButton).performClick();

        OrderResultActivity result = PersonalTab.next(orders, OrderResultActivity.class);
        assertEquals("c1", result.dataId);
        assertTrue(PersonalTab.shows(result, result.getString(R.string.order_pay_success)));
        assertEquals(3, order.get("tradeStatus"));
        // the orders are reviewed from the result, by its labelled button
        String review = result.getString(R.string.order_result_review);
        assertTrue(PersonalTab.shows(result, review));
        Thread.sleep(600);
        PersonalTab.find(result.getWindow().getDecorView(), review).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderWhollyOffSaleGoesBackToTheCart() throws Exception {
        Dialog invalid = pay(item("c2", "9.90", true));
        assertEquals("全部商品已失效", ((TextView) invalid.findViewById(R.id.title)).getText().toString());
        invalid.findViewById(R.id.positiveButton).performClick();
        ServerRule.waitFor(() -> !platform.server.store.list("mine.cart").isEmpty());

        assertEquals("c2", platform.server.store.list("mine.cart").get(0).get("dataId"));
        assertEquals(0, order.get("tradeStatus"));
    }
}
