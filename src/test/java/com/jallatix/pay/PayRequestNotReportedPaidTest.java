package com.jallatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Online payment as the seckill permission screen opens it: the Alipay order is fetched with the
 * order's fields, and when Alipay's answer is not "paid" (its stand-in never pays) the screen
 * reports a failure and neither finishes nor hands back the paid result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRequestNotReportedPaidTest {

    @After
    public void logout() {
        User.uuid = null;
    }

    @Test
    public void alipayWithoutPaidAnswerIsNotPaid() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePayActivity.class)
                .putExtra("payprice", "30.00")
                .putExtra("payname", "开通秒杀权限")
                .putExtra("payType", "jupermission")
                .putExtra("orderid", "12");
        OnlinePayActivity activity = Robolectric.buildActivity(OnlinePayActivity.class, intent).setup().get();
        assertTrue(Screens.texts(activity).toString(), Screens.shows(activity, "30.00元"));

        activity.findViewById(R.id.waimai_online_pay_zhifubao).performClick();
        activity.findViewById(R.id.waimai_online_pay_submit).performClick();
        Screens.runUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNotEquals(OnlinePayActivity.PAY_SUCCESS_CODE, shadowOf(activity).getResultCode());
        ApiStandIn.Request asked = api.requests().get(before);
        assertEquals("/account.tradehub.example/wireless/alipay-api/v2.html", asked.path);
        assertEquals("12", asked.params.get("id"));
        assertEquals("jupermission", asked.params.get("type"));
        assertEquals("u-1", asked.params.get("uuid"));
    }
}
