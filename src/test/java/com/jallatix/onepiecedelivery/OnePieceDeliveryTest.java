/*
 * One test of the drop-shipping flow: with User.isDropShipping set, 一件代发 in MoreMenuActivity
 * starts DeliveryGoodsActivity, whose two rows are checked along with the productlist.htm request.
 * The first row's edit starts SettingDeliveryGoods for product P501, which loads its price 18.50
 * and the regions it is not sold to. An empty price is refused with a toast and no save; 15.80 is
 * then saved through ajax_insert.htm and the screen finishes. logout clears the static uuid and
 * the drop-shipping flag.
 */
package com.jallatix.onepiecedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.index.MoreMenuActivity;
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
 * 一件代发 in the seller menu (for shops that drop-ship) lists the drop-shipped goods; a row's edit
 * sets its delivered price, refusing an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class OnePieceDeliveryTest {

    @After
    public void logout() {
        User.uuid = "";
        User.isDropShipping = false;
    }

    @Test
    public void listsTheGoodsAndSetsAPrice() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        // Both static fields are set before the menu is built, so they are already in place when
        // the menu is set up.
        User.isDropShipping = true;
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "一件代发");
        DeliveryGoodsActivity goods = Robolectric.buildActivity(DeliveryGoodsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView list = goods.findViewById(R.id.recy_delivery_goods_list);

        assertTrue(Screens.runUntil(() -> Screens.count(list) == 2));
        assertTrue(Screens.row(list, 0).toString(), Screens.row(list, 0).contains("批发价: 12.00-15.00    代发包邮价: 18.50"));
        assertTrue(Screens.row(list, 1).toString(), Screens.row(list, 1).contains("状态：下架"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/workapi/public/product_shipping/productlist.htm");
        assertEquals("1", asked.params.get("cpage"));
        assertEquals("u-1", asked.params.get("uuid"));

        // laidOut makes the rows exist as child views, so getChildAt(0) is the first row.
        Screens.laidOut(list);
        list.getChildAt(0).findViewById(R.id.btn_delivery_good_edit).performClick();
        Intent edit = shadowOf(goods).getNextStartedActivity();
        assertEquals("P501", edit.getStringExtra("pid"));
        SettingDeliveryGoods setting = Robolectric.buildActivity(SettingDeliveryGoods.class, edit).setup().get();
        EditText price = setting.findViewById(R.id.edit_delivery_drop_num_price);
        // The price field is filled from the server's answer, so its text is polled.
        assertTrue(Screens.runUntil(() -> "18.50".equals(price.getText().toString())));
        assertTrue(Screens.shows(setting, "新疆、西藏"));

        price.setText("");
        // Counted before the first submit, so both the refused and the accepted attempt are
        // checked from the same point.
        int sent = api.requests().size();
        setting.findViewById(R.id.tv_delivery_drop_submit).performClick();
        assertEquals("请填写代发包邮价格", ShadowToast.getTextOfLatestToast());
        // The pause gives a save that should not have been sent time to arrive before its absence
        // is checked.
        Thread.sleep(300);
        // the screen's own start-up requests (getstate.htm) may still land: no save was sent
        assertNull(TestBackend.last(api, sent, "/app/workapi/public/product_shipping/ajax_insert.htm"));

        price.setText("15.80");
        setting.findViewById(R.id.tv_delivery_drop_submit).performClick();
        assertTrue(Screens.runUntil(setting::isFinishing));
        ApiStandIn.Request saved = TestBackend.last(api, sent, "/app/workapi/public/product_shipping/ajax_insert.htm");
        assertEquals("15.80", saved.params.get("sellPrice"));
        assertEquals("P501", saved.params.get("id"));
        // The regions shown on the screen as 新疆、西藏 go with the save as nonSellingRegions "26,31",
        // next to the new price and the product id.
        assertEquals("26,31", saved.params.get("nonSellingRegions"));
        assertEquals("设置一件代发成功", ShadowToast.getTextOfLatestToast());
        // the save's broadcast reloads the list behind: its answer is awaited so that it lands here
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, sent, "/app/workapi/public/product_shipping/productlist.htm") != null));
        TestBackend.settle();
    }
}
