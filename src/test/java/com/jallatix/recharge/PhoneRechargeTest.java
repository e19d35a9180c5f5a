package com.jallatix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.index.AllMenuActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 话费充值 in the all-entries menu quotes the login mobile's top-ups (fen shown as yuan), orders the
 * chosen one and hands it to the payment screen; a number that can't be a mobile is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

    @After
    public void logout() {
        User.uuid = "";
        User.mobile = "";
    }

    @Test
    public void quotesOrdersAndHandsOnToPayment() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        User.mobile = "13900000001";
        AllMenuActivity menu = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
        Screens.tap(menu, "话费充值");
        RechargeMobileActivityNew screen = Robolectric.buildActivity(RechargeMobileActivityNew.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // The call-credit tab's button (the screen's draft layout repeats the tabs' ids).
        TextView ten = screen.findViewById(R.id.input_recharge_mobile_viewPager).findViewById(R.id.haufei_price10);

        assertTrue(Screens.runUntil(() -> ten.getText().toString().contains("售价:9.98元") && ten.isEnabled()));
        assertTrue(Screens.shows(screen, "Zhejiang CMCC"));
        ten.performClick();
        assertEquals("实付 9.98元", ((TextView) screen.findViewById(R.id.input_recharge_mobile_real_price)).getText().toString());
        screen.findViewById(R.id.input_recharge_mobile_submit).performClick();
        Screens.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeOnlinePay.class.getName(), pay.getComponent().getClassName());
        assertEquals("R100", pay.getStringExtra("orderid"));
        assertEquals("9.98", pay.getStringExtra("payprice"));
        ApiStandIn.Request ordered = null;
        for (ApiStandIn.Request r : api.requests().subList(before, api.requests().size())) {
            if (r.path.endsWith("/app/login/recharge/mobile/order.htm")) {
                ordered = r;
            }
        }
        assertEquals("13900000001", ordered.params.get("accountNo"));
        assertEquals("10", ordered.params.get("facePrice"));

        int sent = api.requests().size();
        ((TextView) screen.findViewById(R.id.input_recharge_mobile_edit)).setText("2");
        assertEquals("请检查手机号码是否正确", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(sent, api.requests().size());
    }
}
