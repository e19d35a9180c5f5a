package com.jallatix.shop;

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

/** Shop detail, opened with a shop id (as from a product's comments): the shop the API answers. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailShowsTheShopTest {

    @Test
    public void showsTheShop() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shopid", "88001");
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.shop_tv_shopname);
        Screens.runUntil(() -> "Lotus Ceramics".equals(name.getText().toString()));

        assertEquals("Lotus Ceramics", name.getText().toString());
        List<String> shown = Screens.texts(activity);
        assertTrue(shown.toString(), shown.contains("商品") && shown.contains("评价"));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/shopdetail/shop2.htm")) {
                asked = r;
            }
        }
        assertEquals("88001", asked.params.get("shopId"));
    }
}
