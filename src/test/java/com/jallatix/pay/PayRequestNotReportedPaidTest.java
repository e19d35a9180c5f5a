package com.jallatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Online payment as the seckill permission screen opens it (membership and the other single-price
 * orders open it the same way): with no way chosen it asks for one; the WeChat row and the Alipay
 * row, tapped where they show at phone size, each tick their mark and fetch their signed order with
 * the order's fields, and neither pays (WeChat isn't installed; Alipay's stand-in never pays): the
 * screen reports it and neither finishes nor hands back the paid result. The balance and bank card
 * rows belong to other screens and don't show here.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRequestNotReportedPaidTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void eachPaymentRowIsChosenAndLeavesTheOrderUnpaid() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePayActivity.class)
                .putExtra("payprice", "30.00")
                .putExtra("payname", "开通秒杀权限")
                .putExtra("payType", "jupermission")
                .putExtra("orderid", "12");
        OnlinePayActivity activity = Robolectric.buildActivity(OnlinePayActivity.class, intent).setup().get();
        assertTrue(Screens.texts(activity).toString(), Screens.shows(activity, "30.00元"));
        assertFalse(Screens.inWindow(activity.findViewById(R.id.waimai_online_pay_yu_e)));
        assertFalse(Screens.inWindow(activity.findViewById(R.id.waimai_online_pay_yinhangka)));

        Screens.tap(activity, "支付");
        assertEquals("请选择一个支付方式...", ShadowToast.getTextOfLatestToast());

        int before = api.requests().size();
        Screens.tap(activity, "微信支付");
        assertTicked(activity, R.id.waimai_online_pay_weixin_r, R.id.waimai_online_pay_zhifubao_r);
        Screens.tap(activity, "支付");
        assertTrue(Screens.runUntil(() -> "请升级您的微信或选用其他支付方式.".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertOrderAsked(TestBackend.since(api, before), "/account.tradehub.example/wireless/wxpay-api/v2.html");
        assertNotPaid(activity);

        before = api.requests().size();
        Screens.tap(activity, "支付宝支付");
        assertTicked(activity, R.id.waimai_online_pay_zhifubao_r, R.id.waimai_online_pay_weixin_r);
        Screens.tap(activity, "支付");
        assertTrue(Screens.runUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertOrderAsked(TestBackend.since(api, before), "/account.tradehub.example/wireless/alipay-api/v2.html");
        assertNotPaid(activity);
    }

    private static void assertTicked(OnlinePayActivity activity, int ticked, int other) {
        assertEquals(R.drawable.radio_sel_ju, shadowOf(((ImageView) activity.findViewById(ticked)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.radio_nor_ju, shadowOf(((ImageView) activity.findViewById(other)).getDrawable()).getCreatedFromResId());
    }

    private static void assertOrderAsked(List<ApiStandIn.Request> sent, String path) {
        assertEquals(sent.toString(), 1, sent.size());
        ApiStandIn.Request asked = sent.get(0);
        assertEquals(path, asked.path);
        assertEquals("12", asked.params.get("id"));
        assertEquals("jupermission", asked.params.get("type"));
        assertEquals("u-1", asked.params.get("uuid"));
    }

    private static void assertNotPaid(OnlinePayActivity activity) {
        assertFalse(activity.isFinishing());
        assertNotEquals(OnlinePayActivity.PAY_SUCCESS_CODE, shadowOf(activity).getResultCode());
    }
}
