/*
 * Reaches a run shop's home the way a user does: it logs in as an operator, waits for the shop
 * list, taps its first row and builds DyyShopActivity from the intent that tap started. Once the
 * shop's menus load, it checks that the order and general menus are filled and on screen and that
 * the order-menu cover is gone. It then checks that each order counter starts SellerOrderActivity
 * on its tab, or RefundActivity for 退款中. Last, it checks that the product cover is as tall as the
 * product menu and that tapping it shows the explanation dialog. The @Config qualifier fixes a
 * 360×780 dp phone screen for the inWindow checks.
 */
package com.jallatix.dyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.sellerorder.RefundActivity;
import com.jallatix.sellerorder.SellerOrderActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A run shop's home, opened from the operator's shop list: once the switch to the shop answers
 * (orders allowed, products not), the order and general menus show in the window, and the grey
 * overlay covers only the product menu, whose tap explains the missing right; the order counters
 * (待付款, 待发货, 退款中, 全部订单) open the seller's orders on their tab and the refunds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class SecondShopHomeTest {

    /**
     * Blanks the static login fields and the shop id that the list tap writes, so none of them
     * carry into other tests.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
        User.dyy = "";
        User.userType = "";
        User.dyyCurrentId = "";
    }

    @Test
    public void showsTheMenusTheShopAllows() {
        TestBackend.get();
        User.uuid = "u-dyy";
        User.userId = "9";
        User.userType = "0";
        User.dyy = "1";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DyyIndexActivity.class);
        DyyIndexActivity index = Robolectric.buildActivity(DyyIndexActivity.class, start).setup().get();
        RecyclerView shops = index.findViewById(R.id.dyy_shop_list_rv);
        Screens.runUntil(() -> Screens.count(shops) == 2);
        // The shop rows must be laid out before the first one can be clicked.
        Screens.laidOut(shops);
        shops.getChildAt(0).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        DyyShopActivity activity = Robolectric.buildActivity(DyyShopActivity.class, intent).setup().get();

        RecyclerView orderMenu = activity.findViewById(R.id.dyy_seller_rv);
        RecyclerView normalMenu = activity.findViewById(R.id.dyy_normal_rv);
        View productCover = activity.findViewById(R.id.dyy_product_error_bg);
        // The menus fill after the shop's answers arrive; the wait ends when the order menu has
        // four child views and the general menu two, which also needs every item laid out on this
        // screen size.
        Screens.runUntil(() -> orderMenu.getChildCount() == 4 && normalMenu.getChildCount() == 2);
        assertEquals(4, orderMenu.getChildCount());
        assertTrue(Screens.texts(orderMenu.getChildAt(0)).toString(), Screens.texts(orderMenu.getChildAt(0)).contains("订单管理"));
        assertTrue(Screens.inWindow(orderMenu.getChildAt(0)));
        assertTrue(Screens.texts(normalMenu.getChildAt(1)).contains("退货地址"));
        assertTrue(Screens.inWindow(normalMenu.getChildAt(1)));
        assertEquals(View.GONE, activity.findViewById(R.id.dyy_order_menu_error_bg).getVisibility());

        // counters and tabs are parallel arrays: 待付款 goes to tab 1, 待发货 to 2, 全部订单 to 0; the -1
        // default of getIntExtra makes a missing index fail, with the counter's label as the
        // message.
        String[] counters = {"待付款", "待发货", "全部订单"};
        int[] tabs = {1, 2, 0};
        for (int i = 0; i < counters.length; i++) {
            Screens.tap(activity, counters[i]);
            Intent orders = shadowOf(activity).getNextStartedActivity();
            assertEquals(SellerOrderActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(counters[i], tabs[i], orders.getIntExtra("index", -1));
        }
        // 退款中 is checked on its own because it opens RefundActivity rather than a tab of the order
        // screen.
        Screens.tap(activity, "退款中");
        assertEquals(RefundActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View productMenu = activity.findViewById(R.id.dyy_pro_rv);
        assertTrue(Screens.inWindow(productCover));
        // Equal heights tie the grey cover to the product menu it lies over, while the order menu
        // has no cover.
        assertEquals(productMenu.getHeight(), productCover.getHeight());
        // The cover itself is tapped, so the explanation has to come from the overlay and not from
        // the menu under it.
        Screens.tap(productCover);
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号没有商品管理权限，如需开通请联系商家",
                ((TextView) told.findViewById(android.R.id.message)).getText().toString());
    }
}
