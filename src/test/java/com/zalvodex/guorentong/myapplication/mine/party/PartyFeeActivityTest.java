package com.zalvodex.guorentong.myapplication.mine.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelpay.PayResp;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayInfoViewModel;
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.DoubleClickGuard;
import app.util.EventBusUtils;

/**
 * Party dues: a unit whose party organisation takes dues offers them on the party page; the fee
 * list shows the member's fees of this year, the year picked in the filter reloads it, and paying
 * a fee puts it in the shopping cart, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
// the pay screen's WeChat SDK classes carry no stack maps; instrumenting them has Robolectric write them
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class PartyFeeActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private PersonalTab tab;

    @After
    public void forgetTheYear() {
        // The list screen posts the picked year as a sticky event, which would outlive the test.
        EventBusUtils.removeStickyEvent();
    }

    /** A member with an unpaid fee of this year and one of last year opens the fee list from the party page. */
    private PartyFeeActivity openFees() {
        tab = new PersonalTab(platform);
        tab.returningToUnitOfCategory("c1");
        tab.add("mine.partyFunctions", "categoryId", "c1", "commyDuesEnableState", 1, "commyLifeEnableState", 0);
        tab.add("mine.partyFees", "userId", tab.member.id, "id", "f1", "duePayMonth", year + "-03", "duePay", "12.50",
                "payState", Collections.singletonMap("code", 1), "tenantId", "t1", "orgName", "第一党支部");
        tab.add("mine.partyFees", "userId", tab.member.id, "id", "f2", "duePayMonth", (year - 1) + "-05", "duePay", "8.00",
                "payState", Collections.singletonMap("code", 1));
        tab.open();
        String party = tab.main.getString(R.string.apply_party_organization);
        ServerRule.waitFor(() -> tab.fragment().getUnitInfoItems().stream().anyMatch(item -> party.equals(item.getTitle())));
        PartyActivity services = tab.tap(party, PartyActivity.class);
        ServerRule.waitFor(() -> services.findViewById(R.id.clPartyMembershipDues).getVisibility() == View.VISIBLE);
        services.findViewById(R.id.clPartyMembershipDues).performClick();
        PartyFeeActivity fees = PersonalTab.next(services, PartyFeeActivity.class);
        ServerRule.waitFor(() -> rows(fees, year + "-03") == 2);
        return fees;
    }

    /**
     * How many rows show the fee of this month once laid out. Each page of the list loads on its
     * own answer; a fee not paid yet stands on the unpaid page and on the page of all fees.
     */
    private static int rows(PartyFeeActivity fees, String month) {
        PersonalTab.shows(fees, "");
        return count(fees.getWindow().getDecorView(), "应缴月份：" + month);
    }

    private static int count(View view, String text) {
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void theFeeListShowsThisYearsFeesAndTheFilteredYears() {
        PartyFeeActivity fees = openFees();
        assertTrue(PersonalTab.shows(fees, "￥12.50"));
        assertEquals(0, rows(fees, (year - 1) + "-05"));

        fees.findViewById(R.id.flRight).performClick();
        PartyFeeFilterActivity filter = PersonalTab.next(fees, PartyFeeFilterActivity.class);
        RecyclerView years = filter.findViewById(R.id.rvYear);
        years.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        years.layout(0, 0, 1080, 1920);
        // The grid runs from five years ahead down, so last year is the seventh entry.
        years.findViewHolderForAdapterPosition(6).itemView.performClick();
        filter.findViewById(R.id.btnFilter).performClick();
        assertTrue(filter.isFinishing());
        Intent picked = shadowOf(filter).getResultIntent();
        shadowOf(fees).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), picked);

        ServerRule.waitFor(() -> rows(fees, (year - 1) + "-05") == 2 && rows(fees, year + "-03") == 0);
        assertTrue(PersonalTab.shows(fees, "￥8.00"));
        assertEquals(0, rows(fees, year + "-03"));
    }

    /** Taps "pay" on this year's March fee and returns the shopping cart that opens. */
    private ShoppingCartActivity payTheMarchFee() {
        PartyFeeActivity fees = openFees();
        View row = PersonalTab.find(fees.getWindow().getDecorView(), "应缴月份：" + year + "-03");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the row is as high as its fee, not the screen, and its pay button says what it does
        assertTrue(row.getHeight() < ((View) row.getParent()).getHeight() / 2);
        TextView pay = PersonalTab.find(row, fees.getString(R.string.party_fee_pay));
        assertEquals(R.id.tvPay, pay.getId());
        pay.performClick();
        return PersonalTab.next(fees, ShoppingCartActivity.class);
    }

    @Test
    public void payingAFeePutsItInTheShoppingCart() {
        ShoppingCartActivity cart = payTheMarchFee();
        assertEquals("f1", tab.store.list("mine.cart").get(0).get("dataId"));
        // the cart shows the fee with its amount
        ServerRule.waitFor(() -> PersonalTab.shows(cart, "￥12.50"));
        assertTrue(PersonalTab.shows(cart, "￥12.50"));
        // its row holds its select tick, a picture, its delete control labelled, and the seller's foot follows it
        assertTrue(PersonalTab.shows(cart, cart.getString(R.string.shopping_cart_delete)));
        assertTrue(PersonalTab.shows(cart, "去结算(0)"));
        ImageView tick = cart.findViewById(R.id.ivSelect);
        assertTrue(tick.isShown() && tick.getDrawable() != null && tick.getWidth() > 0);
        assertTrue(String.valueOf(((TextView) cart.findViewById(R.id.tvCommodityName)).getText()).contains(year + "-03"));
    }

    @Test
    public void settlingTheSelectedFeeOpensItsOrderUnpaidUntilItsDeadline() {
        // the fee's unit takes WeChat; WeChat is on the device
        platform.server.store.list("pay.configs").add(new LinkedHashMap<>(Map.of("tenantId", "t1", "id", "w", "payforType", 0, "payforName", "微信支付")));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        bindTheCountDown();
        ShoppingCartActivity cart = payTheMarchFee();
        ServerRule.waitFor(() -> PersonalTab.shows(cart, "去结算(0)"));
        // the tick beside the fee selects it
        cart.findViewById(R.id.flSelect).performClick();
        assertTrue(PersonalTab.shows(cart, "去结算(1)"));
        PersonalTab.press(cart, "去结算(1)");

        WXPayEntryActivity pay = PersonalTab.next(cart, WXPayEntryActivity.class);
        TextView amount = pay.findViewById(R.id.tvPayableAmount);
        ServerRule.waitFor(() -> "12.50".contentEquals(amount.getText()));
        assertEquals(year + "-03", ((TextView) pay.findViewById(R.id.tvCommodityName)).getText().toString());
        // the billing stand-in pays nothing: the order waits unpaid
        Map<String, Object> order = tab.store.list("mine.orders").get(0);
        assertEquals(0, order.get("tradeStatus"));
        assertEquals("f1", ((List<Map<String, Object>>) order.get("orderList")).get(0).get("dataId"));

        // the title counts down the fifteen minutes the order waits, and the pay button is enabled
        // below the unit's pay methods
        String countingDown = "结算 00:1[45]:\\d\\d";
        ServerRule.waitFor(() -> title(pay).matches(countingDown) && PersonalTab.find(pay.getWindow().getDecorView(), "微信支付") != null);
        // WeChat chosen and paid with: WeChat calls back unpaid, and the screen stays on the order
        View weChat = PersonalTab.find(pay.getWindow().getDecorView(), "微信支付");
        while (weChat.getId() != R.id.rlPay) {
            weChat = (View) weChat.getParent();
        }
        weChat.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PersonalTab.press(pay, pay.getString(R.string.pay_now));
        ServerRule.waitFor(() -> payRequestAnswered(pay));
        pay.onResp(new PayResp());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, order.get("tradeStatus"));
        assertTrue(title(pay).matches(countingDown) && PersonalTab.shows(pay, title(pay)));

        // the fee is in the order now, no longer in the cart the member comes back to
        assertTrue(PersonalTab.shows(cart, "￥12.50"));
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(cart);
        instrumentation.callActivityOnResume(cart);
        ServerRule.waitFor(() -> !PersonalTab.shows(cart, "￥12.50"));
        assertTrue(tab.store.list("mine.cart").isEmpty());
        assertFalse(PersonalTab.shows(cart, "￥12.50"));

        // 我的订单 lists the order under its seller, as it lists an order of one product
        DoubleClickGuard.lastClickTime = 0;
        OrderActivity orders = tab.tap(tab.main.getString(R.string.account_order), OrderActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(orders, "第一党支部"));
        assertTrue(PersonalTab.shows(orders, "第一党支部"));
    }

    /** The pay screen's title as it reads. */
    private static String title(WXPayEntryActivity pay) {
        return ((TextView) pay.findViewById(R.id.baseTitleTv)).getText().toString();
    }

    /** Whether the server answered the screen's request to pay. */
    private static boolean payRequestAnswered(WXPayEntryActivity pay) {
        return new ViewModelProvider(pay, new ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel.class).getResponse().getValue() != null;
    }

    /** An app of that package, signed. */
    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature(new byte[] {1})};
        return info;
    }

    /** The pay screen binds its count-down service; the sandbox hands over one that counts fifteen minutes. */
    private static void bindTheCountDown() {
        Application app = RuntimeEnvironment.getApplication();
        Intent countDown = new Intent().putExtra("totalMillSec", 900_000L).putExtra("countDownMillStep", 1000L);
        ComponentName counter = new ComponentName(app, CountDownTimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(countDown).setComponent(counter), counter,
                Robolectric.buildService(CountDownTimerService.class, countDown).create().get().onBind(countDown));
    }

    @Test
    public void deletingTheFeeEmptiesTheCart() {
        ShoppingCartActivity cart = payTheMarchFee();
        ServerRule.waitFor(() -> PersonalTab.shows(cart, "￥12.50"));
        PersonalTab.press(cart, cart.getString(R.string.shopping_cart_delete));

        ServerRule.waitFor(() -> tab.store.list("mine.cart").isEmpty() && !PersonalTab.shows(cart, "去结算(0)"));
        assertTrue(tab.store.list("mine.cart").isEmpty());
        // the empty cart says so
        assertTrue(PersonalTab.shows(cart, "暂无内容"));
    }
}
