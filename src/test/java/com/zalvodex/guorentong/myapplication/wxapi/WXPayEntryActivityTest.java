/*
 * Drives the pay screens WXPayEntryActivity and WXPayEntryActivity2 against the test server held
 * by ServerRule, whose store holds orders, pay configs and pay channels. storeUnpaid puts an
 * unpaid order with its products in the store, logs its member in and binds a count-down service
 * for the screen; openUnpaid then opens the screen as the app does and builds it from the started
 * intent. Since the screens answer asynchronously, each test waits with ServerRule.waitFor before
 * asserting. Some tests change the order map after storing it so that the next answer reads a new
 * trade status; toasts, started activities and shown text are what they check.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderCheckViewModel;
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.CommonUtils;
import server.Store;

/** The pay screen of an order and WeChat's pay callback into it: the order check decides. */
@RunWith(RobolectricTestRunner.class)
// the SDK's classes carry no stack maps; instrumenting them has Robolectric write them
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class WXPayEntryActivityTest {
    /**
     * Runs the test server around each test; its store is where every test puts its data.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** An unpaid order of a logged-in member, of tenant t1, with one product; its pay screen opened as the app opens it. */
    private WXPayEntryActivity openUnpaid(Map<String, Object> order, String dataId, String productName) {
        // One product, whose dataId later comes back as the result screen's extra.
        storeUnpaid(order, Map.of("dataId", dataId, "productName", productName, "productType", 2));
        Application app = RuntimeEnvironment.getApplication();
        // Opens the order page as the app does; the intent it starts is taken from the
        // application's shadow below, so the screen gets the app's own extras.
        CommonUtils.openOrderPage(app, (String) order.get("id"), false);
        return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Stores the order, unpaid, of tenant t1 with the product, for a member who is logged in. */
    @SafeVarargs
    private void storeUnpaid(Map<String, Object> order, Map<String, Object>... products) {
        Store store = serverRule.server.store;
        // The member's id becomes the order's userId, so the order belongs to whoever holds the
        // token stored at the end.
        Store.Account member = store.addAccount("member", "secret", "13800000000");
        order.put("userId", member.id);
        order.put("tenantId", "t1");
        // 0 is unpaid here; tests later set 1 to have the next check answer paid.
        order.put("tradeStatus", 0);
        // made now: it may be paid for the fifteen minutes an order waits, which the screen's count-down service counts
        order.putIfAbsent("endTime", System.currentTimeMillis() + 15 * 60 * 1000L);
        Application app = RuntimeEnvironment.getApplication();
        // 900_000 ms is fifteen minutes (15 × 60 × 1000), counted in 1000 ms steps, so 900 ticks.
        Intent countDown = new Intent().putExtra("totalMillSec", 900_000L).putExtra("countDownMillStep", 1000L);
        ComponentName counter = new ComponentName(app, CountDownTimerService.class);
        // Tells Robolectric which component and binder to hand back when this intent is bound, so
        // the screen's bind to the count-down service gets a binder from a service created here
        // with the same extras.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(countDown).setComponent(counter), counter,
                Robolectric.buildService(CountDownTimerService.class, countDown).create().get().onBind(countDown));
        // List.of over the varargs array keeps the products in the order given.
        order.put("orderList", List.of(products));
        store.list("mine.orders").add(order);
        // The token issued for the member is stored as the app's login, so the screen's requests
        // go out as that member.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(member));
    }

    @Test
    public void weChatsCallbackOpensTheResultOnlyOnceTheOrderIsPaid() {
        // A LinkedHashMap copy, because Map.of is immutable and storeUnpaid and the test put
        // fields into it.
        Map<String, Object> order = new LinkedHashMap<>(Map.of("id", "o1", "orderNo", "NO1001", "salePrice", "99.00"));
        WXPayEntryActivity screen = openUnpaid(order, "c7", "Java 入门");
        TextView amount = screen.findViewById(R.id.tvPayableAmount);
        // The amount appears only after the server's order detail arrives, so the other fields are
        // read after waiting for it.
        ServerRule.waitFor(() -> "99.00".contentEquals(amount.getText()));
        assertEquals("NO1001", ((TextView) screen.findViewById(R.id.tvOrderId)).getText().toString());
        assertEquals("Java 入门", ((TextView) screen.findViewById(R.id.tvCommodityName)).getText().toString());

        // WeChat calls back, but nobody paid: the check answers unpaid and the screen stays. The
        // screen checks the order on resume too: two answers in all (a counted one is handed to a
        // new observer at once).
        int[] checks = {0};
        // Asking the screen's own ViewModelStore gives the OrderCheckViewModel the screen already
        // keeps there, so this observer counts the screen's own checks.
        new ViewModelProvider(screen, new ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel.class)
                .getOrderCheck().observeForever(answer -> checks[0]++);
        screen.onResp(new PayResp());
        ServerRule.waitFor(() -> checks[0] == 2);
        assertEquals(2, checks[0]);
        // getNextStartedActivity also takes the intent off the queue, so null here means nothing
        // was started since the screen opened.
        assertNull(shadowOf(screen).getNextStartedActivity());

        order.put("tradeStatus", 1);
        screen.onResp(new PayResp());
        // peek leaves the intent in place for the get on the next line.
        ServerRule.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen receives the product's dataId, c7, as its dataID extra.
        assertEquals("c7", result.getStringExtra("dataID"));
    }

    @Test
    public void payingAnOrderThatIsPaidAlreadyGetsTheAppsMessage() {
        Store store = serverRule.server.store;
        // A union config (payforType 4) and a channel whose ctype 3 equals the order's cType 3,
        // which is how the order picks this channel before any tap.
        store.list("pay.configs").add(new LinkedHashMap<>(Map.of("tenantId", "t1", "id", "u", "payforType", 4, "payforName", "银联")));
        store.list("pay.channels").add(new LinkedHashMap<>(Map.of("tenantId", "t1", "id", "u3", "payforType", 4, "ctype", 3)));
        Map<String, Object> order = new LinkedHashMap<>(Map.of("id", "o2", "orderNo", "NO1002", "salePrice", "10.00", "cType", 3));
        WXPayEntryActivity screen = openUnpaid(order, "c8", "课程");
        View pay = screen.findViewById(R.id.loadingButtonPay);
        // The pay button shows only once the screen has loaded, so clicking earlier would hit a
        // hidden view.
        ServerRule.waitFor(() -> pay.getVisibility() == View.VISIBLE);

        // paid meanwhile (in another window): the union channel preselected by the order is refused
        order.put("tradeStatus", 1);
        pay.findViewById(R.id.btnConfirm).performClick();
        ServerRule.waitFor(() -> screen.getString(R.string.order_payed_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.order_payed_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWeChatChannelThatTheOrderPreselectsPaysWithItsOwnAppId() {
        Store store = serverRule.server.store;
        store.list("pay.configs").add(new LinkedHashMap<>(Map.of("tenantId", "t1", "id", "u", "payforType", 4, "payforName", "银联")));
        // The channel carries its own wxAppId, and its ctype 1 equals the order's cType 1.
        store.list("pay.channels").add(new LinkedHashMap<>(Map.of("tenantId", "t1", "id", "u1", "payforType", 4, "ctype", 1, "wxAppId", "wx42")));
        Map<String, Object> order = new LinkedHashMap<>(Map.of("id", "o8", "orderNo", "NO1008", "salePrice", "10.00", "cType", 1));
        WXPayEntryActivity screen = openUnpaid(order, "c8", "课程");
        TextView confirm = screen.findViewById(R.id.loadingButtonPay).findViewById(R.id.btnConfirm);
        ServerRule.waitFor(() -> confirm.isShown() && confirm.isEnabled());
        // the server's pay request names no app id, so the channel's own is taken; this device lacks WeChat
        PersonalTab.press(screen, screen.getString(R.string.pay_now));
        // The Robolectric device has no WeChat installed, so reaching this toast means the request
        // got as far as launching WeChat.
        ServerRule.waitFor(() -> screen.getString(R.string.no_install_wechat).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.no_install_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderPastItsDeadlineIsNotPaid() {
        Store store = serverRule.server.store;
        store.list("pay.configs").add(new LinkedHashMap<>(Map.of("tenantId", "t1", "id", "u", "payforType", 4, "payforName", "银联")));
        store.list("pay.channels").add(new LinkedHashMap<>(Map.of("tenantId", "t1", "id", "u3", "payforType", 4, "ctype", 3)));
        // endTime one second in the past; storeUnpaid's putIfAbsent keeps it instead of the
        // fifteen-minute default.
        Map<String, Object> order = new LinkedHashMap<>(Map.of("id", "o5", "orderNo", "NO1005", "salePrice", "10.00", "cType", 3,
                "endTime", System.currentTimeMillis() - 1000));
        WXPayEntryActivity screen = openUnpaid(order, "c5", "课程");
        TextView confirm = screen.findViewById(R.id.loadingButtonPay).findViewById(R.id.btnConfirm);
        ServerRule.waitFor(() -> confirm.isShown() && confirm.isEnabled());
        // no time left to count down: the title reads plain, and the server refuses the payment
        assertTrue(PersonalTab.shows(screen, "结算"));
        PersonalTab.press(screen, screen.getString(R.string.pay_now));
        ServerRule.waitFor(() -> "订单已过期自动关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单已过期自动关闭", ShadowToast.getTextOfLatestToast());
        // The refused payment leaves the stored order unpaid, at 0.
        assertEquals(0, order.get("tradeStatus"));
    }

    @Test
    public void aPayMethodIsChosenByTappingItsRow() {
        Store store = serverRule.server.store;
        // Two configs, payforType 0 and 1, and no channels, so nothing is chosen before a tap.
        store.list("pay.configs").add(new LinkedHashMap<>(Map.of("tenantId", "t1", "id", "w", "payforType", 0, "payforName", "微信支付")));
        store.list("pay.configs").add(new LinkedHashMap<>(Map.of("tenantId", "t1", "id", "a", "payforType", 1, "payforName", "支付宝")));
        WXPayEntryActivity screen = openUnpaid(new LinkedHashMap<>(Map.of("id", "o4", "orderNo", "NO1004", "salePrice", "20.00")), "c4", "课程");
        ServerRule.waitFor(() -> PersonalTab.shows(screen, "支付宝"));
        // the order under its labels, each method's row under 支付方式, and the pay button below them
        for (String shown : new String[] {"订单编号", "NO1004", "课程", "应付金额", "20.00", "支付方式", "微信支付", "支付宝"}) {
            assertTrue(shown, PersonalTab.shows(screen, shown));
        }
        PersonalTab.press(screen, screen.getString(R.string.pay_now));
        // With no method chosen, the press only asks for one.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // the row holds the method's name: tapping it chooses Alipay, which this device lacks
        View row = PersonalTab.shown(screen.getWindow().getDecorView(), "支付宝");
        // Walks up from the name's view to the row with id rlPay, so the name must lie inside such
        // a row.
        while (row.getId() != R.id.rlPay) {
            row = (View) row.getParent();
        }
        // A height above 0 shows the row was laid out, so the click lands on a real row.
        assertTrue(row.isShown() && row.isEnabled() && row.getHeight() > 0);
        row.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a tap, not a double tap
        PersonalTab.press(screen, screen.getString(R.string.pay_now));
        assertEquals(screen.getString(R.string.no_install_alipay), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderOfTwoProductsListsThemOnItsLabelledSpread() {
        // Two products of 10.00 and 20.00, which add up to the order's 30.00.
        storeUnpaid(new LinkedHashMap<>(Map.of("id", "o6", "orderNo", "NO1006", "salePrice", "30.00")),
                Map.of("dataId", "f1", "productName", "三月党费", "productType", 3, "salePrice", "10.00"),
                Map.of("dataId", "f2", "productName", "四月党费", "productType", 3, "salePrice", "20.00"));
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.openOrderPage(app, "o6", false);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The product count, two, shows once the order detail has loaded.
        ServerRule.waitFor(() -> PersonalTab.shows(screen, "商品：x2"));
        PersonalTab.press(screen, screen.getString(R.string.pay_spread));
        // Runs the queued fragment transaction so the sheet's dialog exists before it is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog sheet = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog();
        View products = sheet.getWindow().getDecorView();
        // a row each, under the product's name (after its type's tag), with its price
        assertTrue(PersonalTab.shown(products, "￥10.00") != null && PersonalTab.shown(products, "￥20.00") != null);
        java.util.ArrayList<View> names = new java.util.ArrayList<>();
        products.findViewsWithText(names, "四月党费", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the second product's name, so it is listed once.
        assertEquals(1, names.size());
        PersonalTab.shown(products, screen.getString(R.string.cancle)).performClick();
        // The cancel button dismisses the sheet.
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void aCourseSoldWithoutItsStudyPeriodShowsTheLabelAlone() {
        // studyTimeConfig 2 and no daysExpire, unlike the older screen's test with 1 and 30.
        storeUnpaid(new LinkedHashMap<>(Map.of("id", "o7", "orderNo", "NO1007", "salePrice", "15.00")),
                Map.of("dataId", "c11", "productName", "Kotlin 入门", "productType", 0, "studyTimeConfig", 2));
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.openOrderPage(app, "o7", false);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> PersonalTab.shows(screen, "Kotlin 入门"));
        // The study-time label is shown even though it has no value after it.
        assertTrue(PersonalTab.shows(screen, screen.getString(R.string.study_time_colon)));
    }

    @Test
    public void theOlderPayScreenShowsTheCoursesStudyPeriodAndName() throws InterruptedException {
        storeUnpaid(new LinkedHashMap<>(Map.of("id", "o3", "orderNo", "NO1003", "salePrice", "99.00")),
                Map.of("dataId", "c9", "productName", "Java 入门", "productType", 0, "studyTimeConfig", 1, "daysExpire", "30"));
        // The older screen is opened directly with the product's dataId, c9, not through the order
        // page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity2.class).putExtra("dataID", "c9");
        WXPayEntryActivity2 screen = Robolectric.buildActivity(WXPayEntryActivity2.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_product_name);
        ServerRule.waitFor(() -> "Java 入门".contentEquals(name.getText()));
        TextView date = screen.findViewById(R.id.tv_date);
        assertEquals(View.VISIBLE, date.getVisibility());
        // The study period is the days string, 30, formatted into the order's study-time text.
        assertEquals(screen.getString(R.string.study_time_days_order, "30"), date.getText().toString());
        assertEquals("¥99.00", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        // the pay ways under their labels and the labelled submit: without a way chosen it asks for one, WeChat chosen it asks for the app
        assertTrue(PersonalTab.shows(screen, "支付宝") && PersonalTab.shows(screen, "¥99.00"));
        PersonalTab.press(screen, "提交订单");
        assertEquals(screen.getString(R.string.select_pay_method), ShadowToast.getTextOfLatestToast());
        View weChat = PersonalTab.shown(screen.getWindow().getDecorView(), "微信支付");
        // The tappable row is the parent of the name's text; a height above 0 shows it was laid
        // out.
        assertTrue(((View) weChat.getParent()).getHeight() > 0);
        ((View) weChat.getParent()).performClick();
        Thread.sleep(650); // taps closer than 600 ms to the last one count as one
        PersonalTab.press(screen, "提交订单");
        assertEquals(screen.getString(R.string.no_install_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOlderPayScreenOfAProductNoOrderHoldsOffersItsRetry() {
        storeUnpaid(new LinkedHashMap<>(Map.of("id", "o9", "orderNo", "NO1009", "salePrice", "5.00")),
                Map.of("dataId", "c12", "productName", "Go 入门", "productType", 0));
        // c13 names no stored product (the stored one is c12), so the server refuses the detail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity2.class).putExtra("dataID", "c13");
        WXPayEntryActivity2 screen = Robolectric.buildActivity(WXPayEntryActivity2.class, intent).setup().get();
        // the server refuses the detail: the page says so and offers its refresh
        ServerRule.waitFor(() -> PersonalTab.shows(screen, screen.getString(R.string.net_abnormal)));
        // The refresh offered here is the page's way to retry the refused request.
        assertTrue(PersonalTab.shows(screen, screen.getString(R.string.refresh)));
    }
}
