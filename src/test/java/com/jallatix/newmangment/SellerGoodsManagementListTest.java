/*
 * One test that opens ShopsGoodsMangmentActivity as user "u-3", waits for the goods list to fill
 * and checks its single row and the productlist.htm request that fetched it. The request check
 * scans only requests sent after the count taken at the start and accepts any one request that
 * matches. User.uuid is cleared after the test.
 */
package com.jallatix.newmangment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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

import testsupport.Screens;
import testsupport.TestBackend;

/** Goods management (from the system messages): the seller's on-shelf goods from the API. */
@RunWith(RobolectricTestRunner.class)
public class SellerGoodsManagementListTest {

    @After
    public void signOut() {
        User.uuid = "";
    }

    @Test
    public void listsTheOnShelfGoods() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopsGoodsMangmentActivity.class);
        ShopsGoodsMangmentActivity activity = Robolectric.buildActivity(ShopsGoodsMangmentActivity.class, intent).setup().get();
        // The list fills only after the answer arrives, so its row count is polled rather than
        // read once.
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.youxuangou_XRecyclerView)) > 0);

        RecyclerView list = activity.findViewById(R.id.youxuangou_XRecyclerView);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Linen table runner"));
        assertTrue(row.toString(), row.contains("¥：33.00"));
        boolean onShelfAsked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/workapi/public/product/productlist.htm")) {
                // |= keeps true once any request matches; sellFlag "1", this uuid and page "1"
                // must all be on the same request.
                onShelfAsked |= "1".equals(r.params.get("sellFlag")) && "u-3".equals(r.params.get("uuid"))
                        && "1".equals(r.params.get("cpage"));
            }
        }
        assertTrue(sent.toString(), onShelfAsked);
        // Lets work the screen started finish within this test.
        TestBackend.settle();
    }
}
