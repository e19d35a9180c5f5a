/*
 * Opens the refund detail screen for order R1001 as a signed-in user and checks both the request
 * it sent and the total it shows. The request log's size is read first, so only calls made after
 * that point are searched. The screen's answer arrives asynchronously, so the test idles until the
 * total text contains 110 before asserting.
 */
package com.jallatix.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.xutils.x;

import testsupport.TestBackend;

/** The after-sales detail asks the API for an order's refund and shows its goods and amounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RefundDetailTest {

    @Test
    public void showsTheRefund() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // xUtils is initialised on the Robolectric application before the activity is built, so
        // anything the screen calls on it during setup finds it ready.
        x.Ext.init(RuntimeEnvironment.getApplication());
        // The static uuid must be set before setup, because the screen reads it when it is
        // created.
        com.jallatix.utils.User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundNewActivity.class).putExtra("orderId", "R1001");
        RefundNewActivity activity = Robolectric.buildActivity(RefundNewActivity.class, intent).setup().get();
        TextView priceAll = activity.findViewById(R.id.activity_new_refund_price_all_tv);
        // In PAUSED looper mode, posted results run only while the main looper is idled, so the
        // test waits on the visible total instead of asserting right after setup.
        TestBackend.idleUntil(() -> priceAll.getText().toString().contains("110"));
        assertTrue(TestBackend.last(api, before, "orderapi/wireless/order/new_refund/detail.html").path.endsWith("orderapi/wireless/order/new_refund/detail.html"));
        // The orderId parameter must carry the intent's extra unchanged.
        assertEquals("R1001", TestBackend.last(api, before, "orderapi/wireless/order/new_refund/detail.html").params.get("orderId"));
        assertTrue(priceAll.getText().toString(), priceAll.getText().toString().contains("110"));
    }
}
