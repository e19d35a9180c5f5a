/*
 * Lists two crowdfunding orders, checks their progress texts and the list request, then taps 去付款
 * on the unpaid one. The recorded start of ChangeOnlinePay must carry order Z1 and price 5.00.
 * paysEachWayUnpaid then builds the payment screen from that intent and tries balance, Alipay,
 * WeChat and bank card in turn on the same screen. Each way looks up its requests from its own
 * snapshot of the log. markOf reads which radio image a row shows, and sent finds a request by
 * exact path.
 */
package com.jallatix.crowdfunding.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * My crowdfunding orders (started as the seller menu's 众筹订单 case starts it) list each order's
 * progress (fen shown as yuan); an unpaid order's 去付款 hands it to the payment screen, where each
 * way is chosen by its row as it shows at phone size and none pays: the balance (3.00元) is short,
 * Alipay's stand-in never pays, WeChat goes on to the WeChat payment screen with the order, and the
 * bank card gets no trade number.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdfundingOrdersTest {

    /**
     * Clears the static uuid so later tests start signed out.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsTheOrdersAndPaysAnUnpaidOne() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhongchouOrderListActivity.class).putExtra("ismore", true);
        ZhongchouOrderListActivity screen = Robolectric.buildActivity(ZhongchouOrderListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.xRecyclerView);

        // == 2 keeps waiting until both orders are listed, not just the first.
        assertTrue(Screens.runUntil(() -> Screens.count(list) == 2));
        List<String> lamp = Screens.row(list, 0);
        assertTrue(lamp.toString(), lamp.containsAll(Arrays.asList("Solar lamp", "众筹中", "50.00%", "已筹：¥0.50元", "0.10", "去付款")));
        assertTrue(Screens.row(list, 1).toString(), Screens.row(list, 1).containsAll(Arrays.asList("Paper fan", "众筹完成", "查看详情")));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/crowdfunding/order/list.htm");
        assertEquals("1", asked.params.get("cpage"));
        assertEquals("u-1", asked.params.get("uuid"));

        // Only the unpaid order shows 去付款 (the other shows 查看详情), so the tap reaches order Z1.
        Screens.tap(screen, "去付款");
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeOnlinePay.class.getName(), pay.getComponent().getClassName());
        assertEquals("Z1", pay.getStringExtra("orderid"));
        // payprice travels as a two-decimal yuan string.
        assertEquals("5.00", pay.getStringExtra("payprice"));

        paysEachWayUnpaid(api, pay);
    }

    /**
     * Each later step reuses the same screen, so a way's choice changes the radio marks left by
     * the previous way.
     */
    private static void paysEachWayUnpaid(ApiStandIn api, Intent intent) {
        int before = api.requests().size();
        ChangeOnlinePay pay = Robolectric.buildActivity(ChangeOnlinePay.class, intent).setup().get();
        // The account.htm request must go out before the balance row is chosen.
        assertTrue(Screens.runUntil(() -> sent(api, before, "/api.tradehub.example/app/login/neworder/account.htm") != null));
        Screens.tap(pay, "余额支付");
        // the balance is account.htm's answer (ChangeOnlinePay.getYuE's callback), not only its request
        assertTrue(Screens.runUntil(() -> Screens.shows(pay, "(3.00元)")));
        Screens.tap(pay, "支付");
        // The shown balance of 3.00 is below the 5.00 price, hence the refusal toast.
        assertEquals("余额不足，无法支付", ShadowToast.getTextOfLatestToast());

        // A new snapshot, so Alipay's requests are not confused with earlier ones.
        int alipay = api.requests().size();
        Screens.tap(pay, "支付宝支付");
        // The selected row's radio is identified by the drawable resource its image was created
        // from.
        assertEquals(R.drawable.radio_sel_ju, markOf(pay, R.id.waimai_online_pay_zhifubao_r));
        Screens.tap(pay, "支付");
        assertTrue(Screens.runUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        ApiStandIn.Request tradeNo = sent(api, alipay, "/account.market.example/wireless/tradeno.html");
        assertEquals("Z1", tradeNo.params.get("id"));
        assertEquals("telalipay", tradeNo.params.get("pay_gateway"));
        assertEquals("zhongchou", tradeNo.params.get("pay_type"));
        // The order-info request carries the trade number T-Z1.
        assertEquals("T-Z1", sent(api, alipay, "/account.market.example/wireless/alipay-api/order-info/zhongchou.html").params.get("tradeNo"));

        Screens.tap(pay, "微信支付");
        assertEquals(R.drawable.radio_sel_ju, markOf(pay, R.id.waimai_online_pay_weixin_r));
        // Choosing WeChat clears the Alipay mark, so only one way is marked at a time.
        assertEquals(R.drawable.radio_nor_ju, markOf(pay, R.id.waimai_online_pay_zhifubao_r));
        Screens.tap(pay, "支付");
        // peek waits without consuming, so getNextStartedActivity can then take the same intent.
        assertTrue(Screens.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent weixin = shadowOf(pay).getNextStartedActivity();
        assertEquals(OnlinePayActivity.class.getName(), weixin.getComponent().getClassName());
        assertEquals("Z1", weixin.getStringExtra("orderid"));
        assertEquals("zhongchou", weixin.getStringExtra("payType"));

        // A fresh snapshot again, so only the bank card's requests are searched.
        int card = api.requests().size();
        Screens.tap(pay, "银行卡支付");
        assertEquals(R.drawable.radio_sel_ju, markOf(pay, R.id.waimai_online_pay_yinhangka_r));
        Screens.tap(pay, "支付");
        assertTrue(Screens.runUntil(() -> "支付失败，请重试或选择其他支付方式".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("Z1", sent(api, card, "/account.market.example/appnotify/getTradeNo/zc/ipspay.html").params.get("orderId"));
        // After all four ways fail, the screen stays open.
        assertFalse(pay.isFinishing());
    }

    /**
     * Uses Robolectric's drawable shadow to return the resource id the ImageView's image was
     * created from, so selected and unselected marks compare as ids.
     */
    private static int markOf(ChangeOnlinePay pay, int id) {
        return shadowOf(((ImageView) pay.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the first request since index from whose path equals path exactly, or null if none
     * does. Unlike the endsWith matching elsewhere, the whole path must match.
     */
    private static ApiStandIn.Request sent(ApiStandIn api, int from, String path) {
        for (ApiStandIn.Request r : TestBackend.since(api, from)) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }
}
