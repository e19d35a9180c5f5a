package com.jallatix.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The product picker of a shop (ShopSelectActivity): opened to pick a product for stock
 * ("isStock" true, as the stock screens pass it to their picker), a tapped row goes back to the
 * caller instead of opening the product's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSelectTest {

    @Test
    public void aTappedRowGoesBackToTheStockCaller() {
        TestBackend.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSelectActivity.class)
                .putExtra("isStock", true)
                .putExtra("shopid", "s-1");
        ShopSelectActivity picker = Robolectric.buildActivity(ShopSelectActivity.class, intent).setup().get();
        View list = picker.findViewById(R.id.recycler_view_sort);
        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Cotton apron"));

        View row = Screens.find(list, "Cotton apron");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        TestBackend.settle();

        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(10000, shadowOf(picker).getResultCode());
        shop_product_bean.ProductdetaillistBean chosen = (shop_product_bean.ProductdetaillistBean)
                shadowOf(picker).getResultIntent().getSerializableExtra("dataBean");
        assertEquals("p-102", chosen.getId());
        assertTrue(picker.isFinishing());
    }
}
