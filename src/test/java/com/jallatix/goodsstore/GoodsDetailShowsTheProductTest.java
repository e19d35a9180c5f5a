package com.jallatix.goodsstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Goods detail, opened with the product id in "shopid" as the goods lists do: the product's price tier. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailShowsTheProductTest {

    @Test
    public void showsThePriceAndMinimumOrder() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Online_Detail_View.class)
                .putExtra("shopid", "5201");
        Goods_Online_Detail_View activity = Robolectric.buildActivity(Goods_Online_Detail_View.class, intent).setup().get();
        TextView min = activity.findViewById(R.id.yiwujia_min);
        Screens.runUntil(() -> min.getText().toString().contains("起购"));

        assertEquals("2pcs起购", min.getText().toString());
        TextView price = activity.findViewById(R.id.yiwujia_min_jiage);
        assertTrue(price.getText().toString(), price.getText().toString().contains("18.00"));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/product/detail2.htm")) {
                asked = r;
            }
        }
        assertEquals("5201", asked.params.get("productId"));
    }
}
