package com.jallatix.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.crowdfunding.model.address;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The order confirmation, opened from the cart tab: two cart lines ticked, 结算 opens it with the
 * cart's confirmed order. It shows the default address, the freight and the best platform coupon off
 * the total (fen shown as yuan); the platform coupon row opens the coupon sheet, where the other
 * coupon is chosen by its row; the order is submitted with it, then the buyer's orders open. At
 * phone size its goods, the coupon rows and the submit button show in the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class SubmitOrderTest {
    private ActivityController<MainIndexActivity> mainScreen;

    /**
     * The cart tab listens for "refresh_cart" until its screen is destroyed; left open, it would
     * reload the cart (against another test's server base) when a later test adds to the cart.
     */
    @After
    public void logout() {
        mainScreen.pause().stop().destroy();
        User.uuid = "";
        User.userId = "";
        User.userType = "";
    }

    /** Opens the cart tab as buyer u-1; returns its list once the lines show. */
    private RecyclerView openCart() {
        User.uuid = "u-1";
        User.userId = "31";
        User.userType = "2";
        mainScreen = Robolectric.buildActivity(MainIndexActivity.class).setup();
        MainIndexActivity main = mainScreen.get();
        Screens.find(main.getWindow().getDecorView(), "进货单").performClick();
        assertTrue(Screens.runUntil(() -> Screens.shows(main, "Blue Vase")));
        return main.findViewById(R.id.xRecyclerView);
    }

    /** The cart row of a line, once the cart's answers are in. */
    private static View cartRow(RecyclerView cart, String line) {
        // the cart answers more than once as the tab opens; its rows are rebuilt, so each line is
        // found once the answers are in
        long quiet = System.currentTimeMillis() + 1500;
        Screens.runUntil(() -> System.currentTimeMillis() > quiet);
        View row = Screens.find(cart, line);
        while (row.findViewById(R.id.cart_pro_item_memo) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Ticks both cart lines and opens the order confirmation with 结算. */
    private SubmitOrderCouponActivity confirmCart(ApiStandIn api) {
        RecyclerView cart = openCart();
        MainIndexActivity main = mainScreen.get();
        for (String line : Arrays.asList("Red Cup", "Blue Vase")) {
            View row = cartRow(cart, line);
            int asked = api.requests().size();
            Screens.tap(row.findViewById(R.id.cart_pro_item_check));
            assertTrue(Screens.runUntil(() -> TestBackend.since(api, asked).stream()
                    .anyMatch(r -> r.path.endsWith("/app/login/shoppingcart/orderConfirm.htm"))));
        }
        View settle = main.findViewById(R.id.settle_accounts_new);
        assertTrue(Screens.runUntil(settle::isEnabled));
        Screens.tap(main, "结算");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubmitOrderCouponActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SubmitOrderCouponActivity.class, intent).setup().get();
    }

    @Test
    public void confirmsAndSubmitsTheOrder() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        SubmitOrderCouponActivity screen = confirmCart(api);
        View settle = mainScreen.get().findViewById(R.id.settle_accounts_new);
        TextView total = screen.findViewById(R.id.sell_price_all);

        assertTrue(Screens.runUntil(() -> "¥52.00".equals(total.getText().toString())));
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).containsAll(Arrays.asList("订单确认", "Li Wei", "Return dock 3", "¥5.00", "省3.00元,满20.00元可用")));
        RecyclerView shop = screen.findViewById(R.id.shop_recyclerview);
        assertTrue(Screens.row(shop, 0).contains("Bars Shop"));
        assertTrue(Screens.row(shop, 2).toString(), Screens.row(shop, 2).containsAll(Arrays.asList("Blue Vase", "数量：1", "单价：¥20.00")));
        assertTrue(Screens.row(shop, 3).toString(), Screens.row(shop, 3).contains("共3件商品"));
        assertTrue(Screens.inWindow(shop.getLayoutManager().findViewByPosition(2)));
        assertTrue(Screens.inWindow(screen.findViewById(R.id.submit_btn)));
        ApiStandIn.Request freight = TestBackend.last(api, before, "/app/login/shoppingcart/changeFeight.htm");
        assertEquals("11", freight.params.get("stateid"));
        assertEquals("11,12", freight.params.get("cartidstr"));

        // the platform coupon row opens the coupon sheet; its second row (满10可用) is chosen
        Screens.tap(screen, "省3.00元,满20.00元可用");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView coupons = sheet.findViewById(R.id.alterdialog_coupon_layout_list);
        assertTrue(Screens.runUntil(() -> coupons.getChildCount() == 2));
        View second = coupons.getChildAt(1);
        assertTrue(Screens.texts(second).toString(), Screens.texts(second).contains("满10可用"));
        assertTrue(Screens.inWindow(second));
        coupons.performItemClick(second, 1, coupons.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.shows(screen, "省1.00元,满10.00元可用"));
        assertEquals("¥54.00", total.getText().toString());

        Screens.tap(screen.findViewById(R.id.submit_btn));
        assertTrue(Screens.runUntil(screen::isFinishing));
        assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewBuyerOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("index", -1));
        ApiStandIn.Request order = TestBackend.last(api, before, "/app/login/shoppingcart/orderSubmit.htm");
        assertEquals("11", order.params.get("oaid"));
        assertEquals("8", order.params.get("platformCouponId"));
        assertEquals("501", order.params.get("shopUserId"));
        // the order's refresh_cart reloads the cart tab, whose answer clears the ticked lines
        assertTrue(Screens.runUntil(() -> !settle.isEnabled()));
    }

    @Test
    public void anAddressChosenAgainAfterAnotherFailedGetsItsFreight() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        SubmitOrderCouponActivity screen = confirmCart(api);
        View submit = screen.findViewById(R.id.submit_btn);
        assertTrue(Screens.runUntil(submit::isEnabled));

        // the address row opens the address list, which answers with Wang Fang's address; its
        // freight is not answered
        Screens.tap(screen, "Li Wei");
        Intent addresses = shadowOf(screen).getNextStartedActivity();
        String served = MyString.APP_SERVER_PATH;
        MyString.APP_SERVER_PATH = served + "unanswered/";
        try {
            shadowOf(screen).receiveResult(addresses, 1001, new Intent().putExtra("address", address("12", "Wang Fang", "13900000002")));
            assertTrue(Screens.runUntil(() -> !submit.isEnabled()));
        } finally {
            MyString.APP_SERVER_PATH = served;
        }

        // then Li Wei's address again
        Thread.sleep(1100); // the address row ignores a tap within a second of the last one
        Screens.tap(screen, "Wang Fang");
        int asked = api.requests().size();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 1001, new Intent().putExtra("address", address("11", "Li Wei", "13900000001")));
        assertTrue(Screens.runUntil(submit::isEnabled));
        assertEquals("11", TestBackend.last(api, asked, "/app/login/shoppingcart/changeFeight.htm").params.get("stateid"));
        TestBackend.settle();
    }

    @Test
    public void aPlatformCouponNoLongerUsableIsNotSubmitted() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        SubmitOrderCouponActivity screen = confirmCart(api);
        assertTrue(Screens.runUntil(() -> Screens.shows(screen, "省3.00元,满20.00元可用")));

        // another address, whose freight changes the total; for the new total no platform coupon is usable
        Screens.tap(screen, "Li Wei");
        Intent addresses = shadowOf(screen).getNextStartedActivity();
        String served = MyString.APP_SERVER_PATH;
        MyString.APP_SERVER_PATH = served + "gd55-nocoupon/";
        try {
            int asked = api.requests().size();
            shadowOf(screen).receiveResult(addresses, 1001, new Intent().putExtra("address", address("12", "Wang Fang", "13900000002")));
            assertTrue(Screens.runUntil(() -> TestBackend.last(api, asked, "/login/getthebestcoupon.htm") != null));
            TestBackend.settle();
        } finally {
            MyString.APP_SERVER_PATH = served;
        }
        assertFalse(Screens.texts(screen).toString(), Screens.shows(screen, "省3.00元,满20.00元可用"));

        Screens.tap(screen.findViewById(R.id.submit_btn));
        assertTrue(Screens.runUntil(screen::isFinishing));
        ApiStandIn.Request order = TestBackend.last(api, before, "/app/login/shoppingcart/orderSubmit.htm");
        assertEquals("12", order.params.get("oaid"));
        assertNull(order.params.get("platformCouponId"));
        TestBackend.settle();
    }

    @Test
    public void aMemoTypedAfterTheCountWasEmptiedIsSaved() {
        ApiStandIn api = TestBackend.get();
        View row = cartRow(openCart(), "Red Cup");
        EditText count = row.findViewById(R.id.cart_pro_item_count);
        EditText memo = row.findViewById(R.id.cart_pro_item_memo);
        // the count emptied, then the memo field taken: the count stays empty
        count.requestFocus();
        count.setText("");
        memo.requestFocus();
        memo.setText("gift wrap");
        int asked = api.requests().size();
        Screens.tap(row.findViewById(R.id.cart_pro_item_memo_save));

        assertTrue(Screens.runUntil(() -> TestBackend.last(api, asked, "/app/login/shoppingcart/updateCart.htm") != null));
        ApiStandIn.Request saved = TestBackend.last(api, asked, "/app/login/shoppingcart/updateCart.htm");
        assertEquals("11", saved.params.get("cartid"));
        assertEquals("2", saved.params.get("pronum"));
        assertEquals("gift wrap", saved.params.get("remark"));
        TestBackend.settle();
    }

    private static address address(String aid, String name, String mobile) {
        address a = new address();
        a.setAid(aid);
        a.setReceiveName(name);
        a.setMobile(mobile);
        return a;
    }
}
