package com.jallatix.crowdfunding.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * My crowdfunding orders (started as the seller menu's 众筹订单 case starts it) list each order's
 * progress (fen shown as yuan); an unpaid order's 去付款 hands it to the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdfundingOrdersTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsTheOrdersAndPaysAnUnpaidOne() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhongchouOrderListActivity.class).putExtra("ismore", true);
        ZhongchouOrderListActivity screen = Robolectric.buildActivity(ZhongchouOrderListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.xRecyclerView);

        assertTrue(Screens.runUntil(() -> Screens.count(list) == 2));
        List<String> lamp = Screens.row(list, 0);
        assertTrue(lamp.toString(), lamp.containsAll(Arrays.asList("Solar lamp", "众筹中", "50.00%", "已筹：¥0.50元", "0.10", "去付款")));
        assertTrue(Screens.row(list, 1).toString(), Screens.row(list, 1).containsAll(Arrays.asList("Paper fan", "众筹完成", "查看详情")));
        ApiStandIn.Request asked = null;
        for (ApiStandIn.Request r : api.requests().subList(before, api.requests().size())) {
            if (r.path.endsWith("/app/login/crowdfunding/order/list.htm")) {
                asked = r;
            }
        }
        assertEquals("1", asked.params.get("cpage"));
        assertEquals("u-1", asked.params.get("uuid"));

        Screens.tap(screen, "去付款");
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeOnlinePay.class.getName(), pay.getComponent().getClassName());
        assertEquals("Z1", pay.getStringExtra("orderid"));
        assertEquals("5.00", pay.getStringExtra("payprice"));
    }
}
