package com.jallatix.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The order confirmation, started as the cart's submit starts it, shows the default address, the
 * freight and the best platform coupon off the total (fen shown as yuan), and submits the order
 * with them, then opens the buyer's orders; at phone size its goods and the submit button show in the
 * window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class SubmitOrderTest {

    /** The cart's order confirmation answer: one shop, two cart lines (prices in fen). */
    private static final String CONFIRMED = "{\"cartidstr\":\"11,12\",\"alltotal\":3500,\"allfeight\":500,\"cartGroupList\":[{\"sellerId\":\"501\","
            + "\"shopName\":\"Bars Shop\",\"haveCoupon\":false,\"cartList\":["
            + "{\"cartId\":11,\"itemid\":1001,\"itemname\":\"Red mug\",\"itemnum\":2,\"itemprice\":1000,\"salemoney\":2000,\"seller\":\"501\",\"priceType\":\"1\"},"
            + "{\"cartId\":12,\"itemid\":1002,\"itemname\":\"Green cup\",\"itemnum\":1,\"itemprice\":1000,\"salemoney\":1000,\"seller\":\"501\",\"priceType\":\"1\"}]}]}";

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void confirmsAndSubmitsTheOrder() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        orderCommit cmt = JSON.parseObject(CONFIRMED, orderCommit.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderCouponActivity.class)
                .putExtra("resultPrice", cmt.getAlltotal() - cmt.getAllfeight())
                .putExtra("cartidstr", cmt.getCartidstr())
                .putExtra("groupList", (Serializable) cmt.getCartGroupList());
        SubmitOrderCouponActivity screen = Robolectric.buildActivity(SubmitOrderCouponActivity.class, intent).setup().get();
        TextView total = screen.findViewById(R.id.sell_price_all);

        assertTrue(Screens.runUntil(() -> "¥32.00".equals(total.getText().toString())));
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).containsAll(Arrays.asList("订单确认", "Li Wei", "Return dock 3", "¥5.00", "省3.00元,满20.00元可用")));
        RecyclerView shop = screen.findViewById(R.id.shop_recyclerview);
        assertTrue(Screens.row(shop, 0).contains("Bars Shop"));
        assertTrue(Screens.row(shop, 2).toString(), Screens.row(shop, 2).containsAll(Arrays.asList("Green cup", "数量：1", "单价：¥10.00")));
        assertTrue(Screens.row(shop, 3).toString(), Screens.row(shop, 3).contains("共3件商品"));
        assertTrue(Screens.inWindow(shop.getLayoutManager().findViewByPosition(2)));
        assertTrue(Screens.inWindow(screen.findViewById(R.id.submit_btn)));
        ApiStandIn.Request freight = null;
        for (ApiStandIn.Request r : api.requests().subList(before, api.requests().size())) {
            if (r.path.endsWith("/app/login/shoppingcart/changeFeight.htm")) {
                freight = r;
            }
        }
        assertEquals("11", freight.params.get("stateid"));
        assertEquals("11,12", freight.params.get("cartidstr"));

        Screens.tap(screen.findViewById(R.id.submit_btn));
        assertTrue(Screens.runUntil(screen::isFinishing));
        assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewBuyerOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("index", -1));
        ApiStandIn.Request order = null;
        for (ApiStandIn.Request r : api.requests().subList(before, api.requests().size())) {
            if (r.path.endsWith("/app/login/shoppingcart/orderSubmit.htm")) {
                order = r;
            }
        }
        assertEquals("11", order.params.get("oaid"));
        assertEquals("7", order.params.get("platformCouponId"));
        assertEquals("501", order.params.get("shopUserId"));
    }
}
