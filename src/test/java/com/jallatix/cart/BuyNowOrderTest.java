/*
 * Builds the intent the buy-now path passes to SubmitOrderCouponRightNowActivity: one shop group
 * holding two lines of the same product that differ only in property, with resultPrice 2000. After
 * setup the test waits for the freight and the coupon-adjusted total. It checks that the goods
 * row, remark field and submit button lie in the window at 360 by 780 dp, then submits. A
 * successful submit finishes the screen, shows a toast and starts NewBuyerOrderActivity. The
 * recorded orderSubmit request is then checked for its address, remark, total and properties.
 */
package com.jallatix.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * The order confirmation, started as the product page's buy-now starts it with two properties of
 * one product, shows both goods lines, the remark field and the submit button in the window at
 * phone size, and submits the order with the remark, then opens the buyer's orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class BuyNowOrderTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void confirmsAndSubmitsTheOrder() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        List<CartBean> cartList = new ArrayList<>();
        // The two lines differ only in productProperty, whose parts are joined by a comma here and
        // are sent joined by #@.
        for (String property : Arrays.asList("红色,XL", "蓝色,XL")) {
            CartBean line = new CartBean();
            line.setItemnum(2);
            line.setProductProperty(property);
            line.setItemname("Enamel mug");
            line.setItemprice(1000);
            line.setItemid(1001);
            line.setPriceType("1");
            line.setProductMode("0");
            line.setMarketCode("1");
            line.setSeller("501");
            cartList.add(line);
        }
        // Every line and the group use the same seller 501, so both lines fall in one shop group.
        orderCommit.CartGroupListBean group = new orderCommit.CartGroupListBean();
        group.setShopName("Bars Shop");
        group.setSellerId("501");
        group.setCartList(cartList);
        List<orderCommit.CartGroupListBean> groups = new ArrayList<>();
        groups.add(group);
        // Without the cast, a List matches no putExtra overload. The ArrayList is passed as
        // Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderCouponRightNowActivity.class)
                .putExtra("resultPrice", 2000L)
                .putExtra("groupList", (Serializable) groups)
                .putExtra("shopId", "77")
                .putExtra("freightTemplateId", "")
                .putExtra("productmode", "0")
                .putExtra("sellType", "1")
                .putExtra("relateOrderId", "")
                .putExtra("invoiceFlag", "0");
        SubmitOrderCouponRightNowActivity screen = Robolectric.buildActivity(SubmitOrderCouponRightNowActivity.class, intent).setup().get();
        TextView freight = screen.findViewById(R.id.feight_tv);

        // Freight arrives asynchronously. Waiting for ¥5.00 first means the total checked next
        // already includes it.
        assertTrue(Screens.runUntil(() -> "¥5.00".equals(freight.getText().toString())));
        TextView total = screen.findViewById(R.id.sell_price_all);
        // goods 20.00 and freight 5.00, less the best platform coupon (3.00)
        assertTrue(Screens.runUntil(() -> "¥22.00".equals(total.getText().toString())));
        RecyclerView shop = screen.findViewById(R.id.shop_recyclerview);
        // Row 2 of the shop list is expected to show the product name. The row's texts are the
        // failure message.
        assertTrue(Screens.row(shop, 2).toString(), Screens.row(shop, 2).contains("Enamel mug"));
        assertTrue(Screens.inWindow(shop.getLayoutManager().findViewByPosition(2)));
        EditText remark = screen.findViewById(R.id.remark_edit);
        assertTrue(Screens.inWindow(remark));
        // Typed before the submit, so it travels in the remark parameter.
        remark.setText("deliver Friday");
        assertTrue(Screens.inWindow(screen.findViewById(R.id.submit_btn)));

        Screens.tap(screen.findViewById(R.id.submit_btn));
        // Waiting until the screen finishes ensures the toast and the started intent are read only
        // after the submit has completed.
        assertTrue(Screens.runUntil(screen::isFinishing));
        assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewBuyerOrderActivity.class.getName(), orders.getComponent().getClassName());
        ApiStandIn.Request order = TestBackend.last(api, before, "/app/login/neworder/orderSubmit.htm");
        // oaid 11 is not in the intent, so it comes from data the screen fetched for itself.
        assertEquals("11", order.params.get("oaid"));
        assertEquals("deliver Friday", order.params.get("remark"));
        // alltotalorder is the shown total in cents: ¥22.00 is sent as 2200.
        assertEquals("2200", order.params.get("alltotalorder"));
        // values holds every value of a repeated parameter. Each property's comma becomes #@, so
        // 红色,XL is sent as 红色#@XL.
        assertEquals(Arrays.asList("红色#@XL", "蓝色#@XL"), order.values.get("productProperty"));
    }
}
