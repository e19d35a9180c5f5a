/*
 * Follows a phone top-up from the all-entries menu through quoting, ordering and choosing a
 * payment way. The main test opens the menu and builds the recharge screen from the intent the
 * menu started. It taps the 10-yuan option and submits, then hands the intent given to
 * ChangeOnlinePay to paysEachWayUnpaid, which tries balance, Alipay, WeChat and bank card in turn.
 * The other tests check three cases: submit waits for a face value, an option tapped after the
 * activity is recreated still shows its price, and one WeChat success broadcast opens one success
 * page. User.uuid and User.mobile are static login state, set per test and cleared after each.
 */
package com.jallatix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.ApiStandIn;

import com.jallatix.index.AllMenuActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 话费充值 in the all-entries menu quotes the login mobile's top-ups (fen shown as yuan), orders the
 * chosen one and hands it to the payment screen; a number that can't be a mobile is refused. On the
 * payment screen each way is chosen by its row, as it shows at phone size, and none pays: the
 * balance isn't known for a buyer, Alipay's stand-in never pays, WeChat goes on to the WeChat
 * payment screen with the order, and the bank card gets no trade number.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

    @After
    public void logout() {
        // Both statics are cleared, because the recharge screens read the mobile to quote and
        // order against.
        User.uuid = "";
        User.mobile = "";
    }

    @Test
    public void quotesOrdersAndHandsOnToPayment() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        // This mobile is the number topped up; it comes back as accountNo in the order.
        User.mobile = "13900000001";
        AllMenuActivity menu = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
        Screens.tap(menu, "话费充值");
        // Building from the menu's started intent gives the screen exactly the extras the menu
        // passed.
        RechargeMobileActivityNew screen = Robolectric.buildActivity(RechargeMobileActivityNew.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // The call-credit tab's button (the screen's draft layout repeats the tabs' ids).
        TextView ten = screen.findViewById(R.id.input_recharge_mobile_viewPager).findViewById(R.id.haufei_price10);

        // Waits for both the quoted sale price and the button being enabled before tapping.
        assertTrue(Screens.runUntil(() -> ten.getText().toString().contains("售价:9.98元") && ten.isEnabled()));
        assertTrue(Screens.shows(screen, "Zhejiang CMCC"));
        Screens.tap(ten);
        assertEquals("实付 9.98元", ((TextView) screen.findViewById(R.id.input_recharge_mobile_real_price)).getText().toString());
        Screens.tap(screen, "充值");
        Screens.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeOnlinePay.class.getName(), pay.getComponent().getClassName());
        assertEquals("R100", pay.getStringExtra("orderid"));
        assertEquals("9.98", pay.getStringExtra("payprice"));
        ApiStandIn.Request ordered = TestBackend.last(api, before, "/app/login/recharge/mobile/order.htm");
        assertEquals("13900000001", ordered.params.get("accountNo"));
        // facePrice carries the option's face value of 10, not the 9.98 sale price.
        assertEquals("10", ordered.params.get("facePrice"));

        paysEachWayUnpaid(api, pay);

        // Counted before the bad number, so any request it caused would show as a difference.
        int sent = api.requests().size();
        ((TextView) screen.findViewById(R.id.input_recharge_mobile_edit)).setText("2");
        assertEquals("请检查手机号码是否正确", ShadowToast.getTextOfLatestToast());
        // Gives any delayed quote request time to be sent before the count is compared.
        Thread.sleep(300);
        assertEquals(sent, api.requests().size());
    }

    @Test
    public void submitWaitsForAFaceValue() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        User.mobile = "13900000001";
        RechargeMobileActivity screen = Robolectric.buildActivity(RechargeMobileActivity.class).setup().get();
        TextView ten = screen.findViewById(R.id.price10);
        assertTrue(Screens.runUntil(() -> ten.isEnabled()));
        // Submit stays disabled until a face value is tapped.
        assertFalse(screen.findViewById(R.id.input_recharge_mobile_submit).isEnabled());
        Screens.tap(ten);
        Screens.tap(screen, "充值");
        assertTrue(Screens.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals("10", TestBackend.last(api, before, "/app/login/recharge/mobile/order.htm").params.get("facePrice"));
    }

    @Test
    public void anOptionTappedAfterARotationShowsItsPrice() {
        TestBackend.get();
        User.uuid = "u-1";
        User.mobile = "13900000001";
        ActivityController<RechargeMobileActivityNew> screen = Robolectric.buildActivity(RechargeMobileActivityNew.class).setup();
        assertTrue(Screens.runUntil(() -> Screens.shows(screen.get(), "售价:9.98元")));
        // Settles the first instance's quote work before recreating, so its answer can't land in
        // the new instance.
        TestBackend.settle();
        screen.recreate();
        // Views are looked up again on screen.get(), since references from before recreate belong
        // to the destroyed instance.
        TextView ten = screen.get().findViewById(R.id.input_recharge_mobile_viewPager).findViewById(R.id.haufei_price10);
        assertTrue(Screens.runUntil(() -> ten.getText().toString().contains("售价:9.98元") && ten.isEnabled()));
        Screens.tap(ten);

        assertEquals("实付 9.98元", ((TextView) screen.get().findViewById(R.id.input_recharge_mobile_real_price)).getText().toString());
        TestBackend.settle();
    }

    @Test
    public void oneWeChatSuccessOpensOneSuccessPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeOnlinePay.class)
                .putExtra("orderid", "R100").putExtra("srcprice", "10").putExtra("payprice", "9.98")
                .putExtra("payname", "13900000001");
        ActivityController<ChangeOnlinePay> controller = Robolectric.buildActivity(ChangeOnlinePay.class, intent).setup();
        // Back from the WeChat payment screen before its success broadcast arrives.
        controller.pause().stop().restart().start().resume();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("com.jallatix.weixin.pay.succ"));
        // Runs any delayed posts from the broadcast handling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int opened = 0;
        // Drains every started intent and counts only the success page, so a second start from the
        // one broadcast fails the count of 1.
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            opened += SuccActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
        TestBackend.settle();
    }

    private static void paysEachWayUnpaid(ApiStandIn api, Intent intent) {
        // Built from the intent the recharge screen started, so it sees the same order id and
        // prices.
        ChangeOnlinePay pay = Robolectric.buildActivity(ChangeOnlinePay.class, intent).setup().get();
        assertTrue(Screens.texts(pay).toString(), Screens.shows(pay, "实付 9.98元"));
        Screens.tap(pay, "支付");
        assertEquals("请选择一个支付方式...", ShadowToast.getTextOfLatestToast());

        Screens.tap(pay, "余额支付");
        assertEquals("获取余额失败,请使用其他支付方式", ShadowToast.getTextOfLatestToast());
        // The balance row stays ticked even though the balance couldn't be fetched.
        assertEquals(R.drawable.radio_sel_ju, markOf(pay, R.id.waimai_online_pay_yue_r));

        int before = api.requests().size();
        Screens.tap(pay, "支付宝支付");
        assertEquals(R.drawable.radio_sel_ju, markOf(pay, R.id.waimai_online_pay_zhifubao_r));
        assertEquals(R.drawable.radio_nor_ju, markOf(pay, R.id.waimai_online_pay_yue_r));
        Screens.tap(pay, "支付");
        assertTrue(Screens.runUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // Alipay first asks for a trade number with gateway telalipay, then sends that number on
        // for the order info.
        ApiStandIn.Request tradeNo = sentTo(api, before, "/account.mall.example/wireless/tradeno.html");
        assertEquals("R100", tradeNo.params.get("id"));
        assertEquals("telalipay", tradeNo.params.get("pay_gateway"));
        assertEquals("recharge", tradeNo.params.get("pay_type"));
        ApiStandIn.Request order = sentTo(api, before, "/account.mall.example/wireless/alipay-api/order-info/recharge.html");
        assertEquals("T-R100", order.params.get("tradeNo"));
        // The amount goes in fen: 9.98 yuan becomes 998.
        assertEquals("998", order.params.get("totalAmount"));
        assertFalse(pay.isFinishing());

        before = api.requests().size();
        Screens.tap(pay, "微信支付");
        assertEquals(R.drawable.radio_sel_ju, markOf(pay, R.id.waimai_online_pay_weixin_r));
        Screens.tap(pay, "支付");
        // WeChat doesn't pay on this screen; it starts OnlinePayActivity with the order.
        assertTrue(Screens.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals("wxapp", sentTo(api, before, "/account.mall.example/wireless/tradeno.html").params.get("pay_gateway"));
        Intent weixin = shadowOf(pay).getNextStartedActivity();
        assertEquals(OnlinePayActivity.class.getName(), weixin.getComponent().getClassName());
        assertEquals("R100", weixin.getStringExtra("orderid"));
        assertEquals("recharge", weixin.getStringExtra("payType"));
        assertEquals("9.98", weixin.getStringExtra("payprice"));

        before = api.requests().size();
        Screens.tap(pay, "银行卡支付");
        assertEquals(R.drawable.radio_sel_ju, markOf(pay, R.id.waimai_online_pay_yinhangka_r));
        assertEquals(R.drawable.radio_nor_ju, markOf(pay, R.id.waimai_online_pay_weixin_r));
        Screens.tap(pay, "支付");
        assertTrue(Screens.runUntil(() -> "支付失败，请重试或选择其他支付方式".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The bank card path asks for its trade number by orderId; getting none ends in the retry
        // toast.
        assertEquals("R100", sentTo(api, before, "/account.mall.example/appnotify/getTradeNo/recharge/ipspay.html").params.get("orderId"));
        assertFalse(pay.isFinishing());
    }

    private static int markOf(ChangeOnlinePay pay, int id) {
        // Returns the drawable resource the mark was created from, which tells radio_sel_ju from
        // radio_nor_ju.
        return shadowOf(((ImageView) pay.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the first request to path sent at or after index from, or fails with every request
     * sent since then.
     */
    private static ApiStandIn.Request sentTo(ApiStandIn api, int from, String path) {
        for (ApiStandIn.Request r : TestBackend.since(api, from)) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        throw new AssertionError("nothing sent to " + path + ": " + TestBackend.since(api, from));
    }
}
