package com.jallatix.sellerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The seller's order list (订单管理) asks the API for a page of orders and shows them; a paid
 * order's 发货, tapped where it lies in the window, checks that the order can ship and opens the
 * shipping form for it; another's 取消订单, confirmed in its dialog, cancels that order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class SellerOrderListShowsServerOrdersTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsTheOrdersShipsOneAndCancelsAnother() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        SellerOrderActivity activity = Robolectric.buildActivity(SellerOrderActivity.class).setup().get();
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.DingDanxRecyclerView);
        assertTrue(Screens.runUntil(() -> Screens.find(list, "S1") != null));
        assertTrue(TestBackend.since(api, before).stream().anyMatch(r -> r.path.endsWith("orderapi/wireless/order/seller/index.html")));

        Screens.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fahuo_image));
        Screens.runUntil(() -> TestBackend.last(api, before, "orderapi/wireless/order/canshipping.html") != null);
        assertEquals("S1", TestBackend.last(api, before, "orderapi/wireless/order/canshipping.html").params.get("orderId"));
        Screens.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendExpressActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("S1", opened.getStringExtra("orderId"));

        // S2's 取消订单 asks for the prompt, and the dialog's 确定 cancels S2
        Screens.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cancel_image));
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("S2", TestBackend.last(api, before, "orderapi/wireless/order/getprompt.html").params.get("orderId"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Screens.runUntil(() -> TestBackend.last(api, before, "cashier.market.example/order/refund/cancel") != null);
        assertEquals("S2", TestBackend.last(api, before, "cashier.market.example/order/refund/cancel").params.get("orderId"));
    }

    /** Logged out, the tab asks to sign in; back from signing in there, it loads the orders. */
    @Test
    public void signingInFromTheTabLoadsTheOrders() {
        TestBackend.get();
        User.uuid = "";
        ActivityController<SellerOrderActivity> screen = Robolectric.buildActivity(SellerOrderActivity.class).setup();
        SellerOrderActivity activity = screen.get();
        Screens.tap(activity, "请先登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User.uuid = "u-1";
        screen.pause().stop().restart().start().resume();
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.DingDanxRecyclerView);
        assertTrue(Screens.runUntil(() -> Screens.find(list, "S1") != null));
        TestBackend.settle();
    }
}
