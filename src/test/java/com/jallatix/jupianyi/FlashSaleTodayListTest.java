/*
 * Opens FlashSaleActivity with a plain intent and waits for its flash-sale list to fill. It checks
 * the one row's name, sale price, original price and sold amount, and that the row lies inside the
 * window. It then scans the requests sent since the mark for today's juIndex page.
 */
package com.jallatix.jupianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Flash sale (home banner #miaosha): today's sale goods, price, original price and amount sold. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class FlashSaleTodayListTest {

    @Test
    public void listsTodaysSaleGoods() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashSaleActivity.class);
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class, intent).setup().get();
        // The result of this wait is not asserted; the exact count check below reports a list that
        // never filled.
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.recycle_view_flash_sale)) > 0);

        RecyclerView list = activity.findViewById(R.id.recycle_view_flash_sale);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Stainless steel thermos"));
        assertTrue(row.toString(), row.contains("\u00A529.90"));
        assertTrue(row.toString(), row.contains("\u00A559.90"));
        assertTrue(row.toString(), row.contains("已抢50pcs"));
        // Waits until the row is laid out as a child, so getChildAt(0) is not null.
        Screens.runUntil(() -> list.getChildCount() == 1);
        assertTrue(Screens.inWindow(list.getChildAt(0)));
        assertFalse(Screens.shows(activity, "content view in SmartRefreshLayout is empty"));
        boolean todayAsked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            // The |= keeps todayAsked true once any request matches: juIndex with moduleid "0" and
            // cpage "1".
            todayAsked |= r.path.endsWith("/app/ju/juIndex.htm") && "0".equals(r.params.get("moduleid"))
                    && "1".equals(r.params.get("cpage"));
        }
        assertTrue(sent.toString(), todayAsked);
        TestBackend.settle();
    }
}
