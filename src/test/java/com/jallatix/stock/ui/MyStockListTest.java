package com.jallatix.stock.ui;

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

/** Stock and purchase requests (all menu → 求购与库存): the signed-in seller's stock posts from the API. */
@RunWith(RobolectricTestRunner.class)
public class MyStockListTest {

    @After
    public void signOut() {
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void listsTheSellersStockPosts() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-5";
        User.userId = "seller-5";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekStockHomeActivity.class);
        SeekStockHomeActivity activity = Robolectric.buildActivity(SeekStockHomeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        Screens.runUntil(() -> Screens.count(list) > 0);

        assertTrue(Screens.texts(activity).contains("我的库存"));
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Surplus silk scarves, 300 pieces"));
        assertTrue(row.toString(), row.contains("Mixed colours, boxed"));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/buy/purchase/member/list.htm")) {
                asked = r;
            }
        }
        assertEquals("2", asked.params.get("type"));
        assertEquals("seller-5", asked.params.get("userId"));
    }
}
