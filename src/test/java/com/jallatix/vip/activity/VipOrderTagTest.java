package com.jallatix.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 订货列表 (from 订货通管理): an order paid by agreement and not yet confirmed shows 按约定付款：待付款;
 * tapping it opens the order tag dialog, where 已确认付款 is chosen and 保存 sends the confirmation
 * with that type. Tapped where it shows at phone size.
 */
@RunWith(RobolectricTestRunner.class)
public class VipOrderTagTest {
    private ActivityController<VipOrderActivity> orderList;
    private final String appPath = MyString.APP_SERVER_PATH;

    /**
     * The saved tag makes both order pages reload; the test awaits their answers, and the screen is
     * closed here.
     */
    @After
    public void logout() {
        orderList.pause().stop().destroy();
        User.uuid = "";
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void marksAnOrderPaid() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        VipMessageActivity menu = Robolectric.buildActivity(VipMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipMessageActivity.class)).setup().get();
        Screens.tap(menu, "订货列表");
        Intent started = shadowOf(menu).getNextStartedActivity();
        orderList = Robolectric.buildActivity(VipOrderActivity.class, started).setup();
        VipOrderActivity orders = orderList.get();
        assertTrue(Screens.runUntil(() -> Screens.shows(orders, "Glass jar")));

        int before = api.requests().size();
        Screens.tap(orders, "按约定付款：待付款");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("V20260301001"));
        Screens.tap(dialog.findViewById(R.id.order_tag_radioButton2));
        Screens.tap(dialog.findViewById(R.id.saveordertag));

        assertTrue(Screens.runUntil(() -> !dialog.isShowing()));
        ApiStandIn.Request sent = TestBackend.last(api, before, "/login/vip_order/seller/confirmsreceipt.htm");
        assertEquals("V20260301001", sent.params.get("orderId"));
        assertEquals("2", sent.params.get("type"));
        // The saved tag makes both order pages reload; their answers are awaited here.
        assertTrue(Screens.runUntil(() -> TestBackend.since(api, before).stream()
                .filter(r -> r.path.endsWith("/login/vip_order/seller/index.htm")).count() >= 2));
        TestBackend.settle();
    }

    /** An order line whose product has no attributes (no productProperty in the answer) shows too. */
    @Test
    public void showsALineWithoutAttributes() {
        TestBackend.get();
        User.uuid = "u-1";
        VipMessageActivity menu = Robolectric.buildActivity(VipMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipMessageActivity.class)).setup().get();
        Screens.tap(menu, "订货列表");
        orderList = Robolectric.buildActivity(VipOrderActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        VipOrderActivity orders = orderList.get();
        assertTrue(Screens.runUntil(() -> Screens.shows(orders, "Jar lid")));
        TestBackend.settle();
    }

    /** The reload after a saved tag rebinds the row: an order of an unlisted status keeps no 已发货 from before. */
    @Test
    public void aReloadedOrderOfAnotherStatusKeepsNoOldStatus() {
        TestBackend.get();
        User.uuid = "u-1";
        VipMessageActivity menu = Robolectric.buildActivity(VipMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipMessageActivity.class)).setup().get();
        Screens.tap(menu, "订货列表");
        orderList = Robolectric.buildActivity(VipOrderActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        VipOrderActivity orders = orderList.get();
        assertTrue(Screens.runUntil(() -> Screens.shows(orders, "已发货")));

        // the orders are answered from here on with the same row's order now of status "5"
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/h57-otherstatus/");
        Screens.tap(orders, "按约定付款：待付款");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.tap(dialog.findViewById(R.id.order_tag_radioButton2));
        Screens.tap(dialog.findViewById(R.id.saveordertag));
        assertTrue(Screens.runUntil(() -> Screens.shows(orders, "V20260301002") && !Screens.shows(orders, "V20260301001")));
        TestBackend.settle();

        assertFalse(Screens.texts(orders).toString(), Screens.shows(orders, "已发货"));
    }
}
