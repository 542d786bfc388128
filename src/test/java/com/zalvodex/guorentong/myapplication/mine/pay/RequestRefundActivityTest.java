/*
 * Seeds one paid order holding a single item before each test and stores the member's token, then
 * opens the orders screen on pager page 4 to reach the item's refund actions. The item map is kept
 * in a field because the server changes it in place, so the tests read refundState and
 * refundReason straight from it after a request. The tests cover selecting an order for an invoice
 * sum, submitting a reason, changing a custom-priced amount within its range, refusing a missing
 * reason or a server refusal, and showing a pending refund's state dialog.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/**
 * Refund request: on the orders screen's bill tab a paid item offers "申请退款"; the request with
 * its reason reaches the server, which puts the item under review; a refund under review shows
 * its state.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRefundActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    /**
     * Tests change this item before the screen opens and read what the server wrote into it
     * afterwards.
     */
    private Map<String, Object> item;

    @Before
    public void aPaidOrder() {
        Store.Account member = platform.server.store.addAccount("member", "secret", "13800000000");
        item = new LinkedHashMap<>();
        item.put("id", "i1");
        item.put("productType", 0);
        item.put("productName", "Java basics");
        item.put("salePrice", "12.50");
        // refundState 1 goes with the plain 申请退款 label that openRequest looks for. The last test
        // sets state 2 and expects the pending label instead.
        item.put("refundState", 1);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "o1");
        order.put("userId", member.id);
        order.put("orderNo", "NO1001");
        order.put("tradeStatus", 1);
        // The 12.50 figures are what the bill-tab sum and the refund range message later show.
        order.put("tradePrice", "12.50");
        order.put("turnover", "12.50");
        order.put("orderList", items);
        platform.server.store.list("mine.orders").add(order);
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), platform.server.store.issueToken(member));
    }

    /**
     * Set by tapRefund or by a test, so that PersonalTab.next can find the screen started from it.
     */
    private OrderActivity orders;

    /** Opens the bill tab and taps the item's refund button (shown with this text). */
    private void tapRefund(String label) {
        orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Passing false switches to page 4 at once, with no smooth scroll.
        orders.vpOrder.setCurrentItem(4, false);
        RecyclerView list = orders.pagerAdapter.getItem(4).getView().findViewById(R.id.rv_order);
        View[] refund = new View[1];
        ServerRule.waitFor(() -> {
            // The label must show on the whole screen before find searches the list, so a button
            // that is not yet visible is not taken.
            refund[0] = PersonalTab.shows(orders, label) ? PersonalTab.find(list, label) : null;
            return refund[0] != null;
        });
        assertNotNull("no refund button", refund[0]);
        refund[0].performClick();
    }

    private RequestRefundActivity openRequest() {
        tapRefund("申请退款");
        return PersonalTab.next(orders, RequestRefundActivity.class);
    }

    @Test
    public void aTapOnAnOrderOfTheBillTabSelectsItForTheInvoice() {
        orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orders.vpOrder.setCurrentItem(4, false);
        ServerRule.waitFor(() -> PersonalTab.shows(orders, "NO1001"));
        // the member taps the order where its number shows; the sum below counts it
        ((View) PersonalTab.find(orders.getWindow().getDecorView(), "NO1001").getParent()).performClick();

        View page = orders.pagerAdapter.getItem(4).getView();
        // One selected order gives a count of 1 and a sum of 12.50, written with ￥ and two
        // decimals.
        assertEquals("1", ((TextView) page.findViewById(R.id.tvOrderNumValue)).getText().toString());
        assertEquals("￥12.50", ((TextView) page.findViewById(R.id.tvOrderPriceValue)).getText().toString());
    }

    @Test
    public void aRefundWithItsReasonPutsTheItemUnderReview() {
        RequestRefundActivity request = openRequest();
        // the reason field under its key, the submit below it
        assertTrue(PersonalTab.shows(request, "*退款原因："));
        MeetingProcess.field(request, request.getString(R.string.refund_reason_hint)).setText("Bought twice");
        PersonalTab.press(request, request.getString(R.string.submit));
        // The screen finishing marks the request as done, and the item map is read only after
        // that.
        ServerRule.waitFor(request::isFinishing);

        // The server moved refundState from 1 to 2 and saved the reason on the same map object.
        assertEquals(2, item.get("refundState"));
        assertEquals("Bought twice", item.get("refundReason"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCustomPricedItemsRefundAmountIsChangedWithinItsRange() {
        // This is set before openRequest, so the item the server hands out already carries it.
        item.put("allowCustomPrice", 1);
        RequestRefundActivity request = openRequest();
        // the amount beside its key, changed by the labelled button on its row
        assertTrue(PersonalTab.shows(request, request.getString(R.string.refund_amount_key)));
        PersonalTab.press(request, request.getString(R.string.refund_modify_amount));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.editText);
        // 20 is above the 12.50 upper bound, so the dialog stays open and shows the range from
        // 0.01 to 12.50.
        amount.setText("20");
        dialog.findViewById(R.id.buttonPayModify).performClick();
        TextView error = dialog.findViewById(R.id.error_text);
        assertEquals("请输入0.01-12.50的金额", error.getText().toString());
        assertTrue(error.isShown());

        // 5.5 lies within the range, so the dialog closes and the amount shows as typed, without
        // padding to two decimals.
        amount.setText("5.5");
        dialog.findViewById(R.id.buttonPayModify).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("5.5", ((TextView) request.findViewById(R.id.tvRefundAmount)).getText().toString());
    }

    @Test
    public void aLonePointLeftInTheRefundAmountGetsTheRangeMessage() {
        item.put("allowCustomPrice", 1);
        RequestRefundActivity request = openRequest();
        PersonalTab.press(request, request.getString(R.string.refund_modify_amount));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.editText);
        amount.setText("5.");
        // the member deletes the digit before the point
        amount.getText().delete(0, 1);
        dialog.findViewById(R.id.buttonPayModify).performClick();

        TextView error = dialog.findViewById(R.id.error_text);
        assertEquals("请输入0.01-12.50的金额", error.getText().toString());
        assertTrue(error.isShown() && dialog.isShowing());
    }

    @Test
    public void aRefundWithoutReasonIsRefusedWithTheAppsMessage() {
        RequestRefundActivity request = openRequest();
        // With the reason left empty, the toast appears and refundState stays 1, so the item was
        // not put under review.
        PersonalTab.press(request, request.getString(R.string.submit));
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals(1, item.get("refundState"));
    }

    @Test
    public void theServersRefusalIsShownAndTheScreenStays() {
        RequestRefundActivity request = openRequest();
        // State 3 is set after the screen has loaded, so only the server sees it when the submit
        // arrives, and it answers with a refusal.
        item.put("refundState", 3);
        MeetingProcess.field(request, request.getString(R.string.refund_reason_hint)).setText("Bought twice");
        PersonalTab.press(request, request.getString(R.string.submit));
        ServerRule.waitFor(() -> "该商品不能退款".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals("该商品不能退款", ShadowToast.getTextOfLatestToast());
        // Unlike a success, a refusal leaves the request screen open.
        assertTrue(!request.isFinishing());
    }

    @Test
    public void aRefundUnderReviewShowsItsStateAndReason() {
        item.put("refundState", 2);
        item.put("refundReason", "Bought twice");
        // State 2 adds (待处理) to the button's label, which is the text tapped here.
        tapRefund("申请退款 (待处理)");
        // The state dialog is added under its tag to page 4's child fragment manager, not to the
        // activity's, so the lookup goes there.
        ServerRule.waitFor(() -> orders.pagerAdapter.getItem(4).getChildFragmentManager().findFragmentByTag("ApplyRefundStateDialog") != null);
        ApplyRefundStateDialog state = (ApplyRefundStateDialog) orders.pagerAdapter.getItem(4).getChildFragmentManager().findFragmentByTag("ApplyRefundStateDialog");
        // The dialog's view is created after the fragment is added, so the view is awaited
        // separately.
        ServerRule.waitFor(() -> state.getView() != null);

        assertEquals("Bought twice", ((TextView) state.getView().findViewById(R.id.tvRefundReasonValue)).getText().toString());
        // startsWith allows for text after the 待处理 state word.
        assertTrue(((TextView) state.getView().findViewById(R.id.tvApplyStateValue)).getText().toString().startsWith("待处理"));
    }
}
