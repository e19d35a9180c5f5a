package com.jallatix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.goodsstore.ComplaintActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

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

    @Test
    public void theMoreMenuReportsTheShop() {
        TestBackend.get();
        User.uuid = ""; // logged out (a receiver left by another screen reads it)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shopid", "88001");
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.shop_tv_shopname);
        Screens.runUntil(() -> "Lotus Ceramics".equals(name.getText().toString()));

        Screens.tap(activity.findViewById(R.id.top_nav1_more));
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        Screens.runUntil(() -> shown.getContentView().findViewById(android.R.id.list) != null || shown.getContentView() instanceof ListView);
        ListView items = shown.getContentView() instanceof ListView ? (ListView) shown.getContentView()
                : (ListView) shown.getContentView().findViewById(android.R.id.list);
        // the code titles the third item 举报(count) and opens the complaint screen from it
        MenuItem report = (MenuItem) items.getAdapter().getItem(2);
        assertTrue(report.getTitle().toString(), report.getTitle().toString().startsWith("举报"));
        assertEquals("收藏", ((MenuItem) items.getAdapter().getItem(0)).getTitle().toString());
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        Intent complaint = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
    }
}
