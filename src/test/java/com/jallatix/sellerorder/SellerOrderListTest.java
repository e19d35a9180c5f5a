package com.jallatix.sellerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Shown;
import testsupport.TestBackend;

/** The seller's order list (opened from the "订单管理" menu) asks for the seller's orders and lists them. */
@RunWith(RobolectricTestRunner.class)
public class SellerOrderListTest {

    @After
    public void logout() {
        User.uuid = null;
    }

    @Test
    public void listsTheSellersOrders() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerOrderActivity.class);
        SellerOrderActivity activity = Robolectric.buildActivity(SellerOrderActivity.class, intent).setup().get();

        SellerOrderFragment all = (SellerOrderFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View list = all.getView().findViewById(R.id.DingDanxRecyclerView);
        assertTrue(Shown.laidOut(list).toString(), Shown.waitForRow(list, "S2001"));
        assertTrue(Shown.laidOut(list).toString(), Shown.contains(Shown.laidOut(list), "Bamboo basket"));
        List<ApiStandIn.Request> sent = api.requests().subList(before, api.requests().size());
        ApiStandIn.Request asked = null;
        for (ApiStandIn.Request r : sent) {
            if (r.path.endsWith("orderapi/wireless/order/seller/index.html")) {
                asked = r;
            }
        }
        assertEquals("u-1", asked.params.get("uuid"));
        assertEquals("1", asked.params.get("cpage"));
    }
}
