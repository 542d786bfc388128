package com.zalvodex.guorentong.myapplication.mine.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** Bill description: an invoice of the orders' invoiced tab opens with what the platform holds for it. */
@RunWith(RobolectricTestRunner.class)
public class BillDescActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    @Test
    public void anInvoicesInfoOpensItsDescription() {
        Store.Account member = platform.server.store.addAccount("member", "secret", "13800000000");
        java.util.Map<String, Object> invoice = new java.util.LinkedHashMap<>();
        invoice.put("id", "inv1");
        invoice.put("userId", member.id);
        invoice.put("invoiceTitle", "First school");
        invoice.put("amount", "20.00");
        invoice.put("invoiceStatus", 1);
        invoice.put("createTime", 1765000000000L);
        platform.server.store.list("mine.invoices").add(invoice);

        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class);
        User.getInstance().storeUserToken(c.get(), platform.server.store.issueToken(member));
        OrderActivity orders = c.setup().get();
        orders.vpOrder.setCurrentItem(3);
        View page = orders.pagerAdapter.getItem(3).getView();
        ServerRule.waitFor(() -> {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            return billInfo(page) != null;
        });
        // the invoice's row gives its amount under its label, and its link says what it opens
        assertNotNull(PersonalTab.find(page, orders.getString(R.string.bill_price_key)));
        TextView link = PersonalTab.find(page, orders.getString(R.string.bill_info));
        assertEquals(billInfo(page), link);
        // the row's taps pass the app-wide double-click guard, which a tap of an earlier test may still hold
        app.util.DoubleClickGuard.lastClickTime = 0;
        link.performClick();

        BillDescActivity bill = PersonalTab.next(orders, BillDescActivity.class);
        TextView title = bill.findViewById(R.id.tvBillTitleValue);
        ServerRule.waitFor(() -> "First school".contentEquals(title.getText()));

        assertEquals("First school", title.getText().toString());
        // the title shows below the state, not over it
        assertTrue(PersonalTab.shows(bill, "First school"));
        assertTrue(title.getTop() + ((View) title.getParent()).getTop() >= bill.findViewById(R.id.tvBillStateValue).getBottom());
    }

    /** The invoice-info link of a listed invoice (the one with a listener, inside the list). */
    private static View billInfo(View view) {
        if (view.getId() == R.id.tv_bill_info && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = billInfo(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
