/*
 * Tests the VIP goods list, which opens from the all-entries menu's vip采购 cell. The test builds it
 * from the intent that tap started and waits for two rows. The first row, "Vip Cup", shows a
 * minimum order of 10 and both the VIP price and the usual price. The second row shows 价格联系商家
 * instead of a price. It also checks that the first request asks for page 1 with 20 goods per
 * page.
 */
package com.jallatix.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.index.AllMenuActivity;
import com.jallatix.shopapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;
import testsupport.TestBackend;

/** vip采购 in the all-entries menu lists the VIP goods with the VIP price beside the usual one (fen shown as yuan). */
@RunWith(RobolectricTestRunner.class)
public class VipGoodsListTest {

    @Test
    public void listsTheVipGoodsWithTheirPrices() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        AllMenuActivity menu = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
        Screens.tap(menu, "vip采购");
        Intent started = shadowOf(menu).getNextStartedActivity();
        GoodsVipListActivity screen = Robolectric.buildActivity(GoodsVipListActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.vip_recycle_view);

        // Two goods come back, so the rows are checked only after both are bound.
        assertTrue(Screens.runUntil(() -> Screens.count(list) == 2));
        List<String> cup = Screens.row(list, 0);
        assertTrue(cup.toString(), cup.contains("Vip Cup") && cup.contains("10个起购"));
        // Screens.contains is used for the price parts rather than exact matches, since each part
        // can sit inside a longer text.
        assertTrue(cup.toString(), Screens.contains(cup, "VIP价格：") && Screens.contains(cup, "8.00") && Screens.contains(cup, "10.00"));
        // The second product shows 价格联系商家 in place of a price.
        assertTrue(Screens.row(list, 1).toString(), Screens.row(list, 1).contains("价格联系商家"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/special/vip/product/list.htm");
        assertEquals("1", asked.params.get("cpage"));
        assertEquals("20", asked.params.get("pageSize"));
        // Lets the remaining answers finish within this test.
        TestBackend.settle();
    }
}
