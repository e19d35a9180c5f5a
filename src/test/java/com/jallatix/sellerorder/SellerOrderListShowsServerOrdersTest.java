package com.jallatix.sellerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;

import backend.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import testsupport.TestBackend;

import java.lang.reflect.Field;
import java.util.List;

/** The seller's order list asks the API for a page of orders and hands them to its adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SellerOrderListShowsServerOrdersTest {

    @SuppressWarnings("unchecked")
    @Test
    public void listsTheOrders() throws Exception {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        x.Ext.init(RuntimeEnvironment.getApplication());
        com.jallatix.utils.User.uuid = "u-1";
        SellerOrderActivity activity = Robolectric.buildActivity(SellerOrderActivity.class).setup().get();
        SellerOrderFragment first = null;
        List<SellerDingDanModel.ResultlistBean> rows = null;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SellerOrderFragment && f.isResumed()) {
                    first = (SellerOrderFragment) f;
                }
            }
            if (first != null) {
                Field field = SellerOrderFragment.class.getDeclaredField("list");
                field.setAccessible(true);
                rows = (List<SellerDingDanModel.ResultlistBean>) field.get(first);
                if (rows != null && !rows.isEmpty()) break;
            }
        }
        assertTrue(TestBackend.since(api, before).stream().anyMatch(r -> r.path.endsWith("orderapi/wireless/order/seller/index.html")));
        assertEquals(1, rows.size());
        assertEquals("S1", rows.get(0).getOrderId());
    }
}
