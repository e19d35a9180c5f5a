package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import backend.ApiStandIn;

import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The main screen's cart tab, opened by a logged-in buyer, asks for the cart and lists its lines
 * under their shop; its 管理 button asks for a line to delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {
    private ActivityController<MainIndexActivity> main;

    /**
     * The cart tab listens for "refresh_cart" until its screen is destroyed; left open, it would
     * reload the cart (against another test's server base) when a later test adds to the cart.
     */
    @After
    public void logout() {
        main.pause().stop().destroy();
        User.uuid = "";
        User.userId = "";
        User.userType = "";
    }

    @Test
    public void cartTabListsTheCartLines() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-cart";
        User.userId = "31";
        User.userType = "2";
        main = Robolectric.buildActivity(MainIndexActivity.class).setup();
        MainIndexActivity activity = main.get();

        Screens.find(activity.getWindow().getDecorView(), "进货单").performClick();

        assertTrue(Screens.runUntil(() -> Screens.shows(activity, "Blue Vase")));
        assertTrue(Screens.shows(activity, "Bars Shop"));
        assertTrue(Screens.shows(activity, "Red Cup"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/shoppingcart/orderCartConfirm.htm");
        assertEquals("u-cart", asked.params.get("uuid"));

        // 管理 deletes the checked lines: with none checked it asks for one
        Screens.tap(activity, "管理");
        assertEquals("请先选择要删除的商品", ShadowToast.getTextOfLatestToast());
    }
}
