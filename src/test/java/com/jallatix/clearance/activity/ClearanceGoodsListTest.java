package com.jallatix.clearance.activity;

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

/** Clearance (a member seller, from the clearance goods page): the seller's on-sale clearance goods. */
@RunWith(RobolectricTestRunner.class)
public class ClearanceGoodsListTest {

    @After
    public void signOut() {
        User.uuid = "";
    }

    @Test
    public void listsTheOnSaleClearanceGoods() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearanceGoodsListActivity.class);
        ClearanceGoodsListActivity activity = Robolectric.buildActivity(ClearanceGoodsListActivity.class, intent).setup().get();
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.youxuangou_XRecyclerView)) > 0);

        RecyclerView list = activity.findViewById(R.id.youxuangou_XRecyclerView);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Cotton tote bags, end of line"));
        assertTrue(row.toString(), row.contains("价格:9.90"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/app/workapi/nologin/leftOver/list.htm") && "1".equals(r.params.get("isonsell"))
                    && "u-8".equals(r.params.get("uuid"));
        }
        assertTrue(sent.toString(), asked);
    }
}
