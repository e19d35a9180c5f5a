/*
 * The first test builds shop 501 with a title extra and waits for two goods rows. It checks the
 * shop description and the second row's name, that the top block and second row lie in the window
 * at the configured size, and that page 1 of the shop was requested. The second test builds shop
 * 503, waits for its three goods, taps Filter and builds the category screen from the started
 * intent. That screen must list three rows with All Products (3) first, and tapping Jars must
 * start the same category screen at position 1 with isFromShop false.
 */
package com.jallatix.enyiwugou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The English shop page, opened as the English product page's supplier link opens it, shows the
 * shop under its poster and its goods, both rows in the window at phone size; a shop with goods
 * categories offers Filter beside All Products, which lists the categories, and a category opens
 * the shop's goods at its tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class EnglishShopListsGoodsTest {

    @Test
    public void listsTheShopsGoods() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Context app = RuntimeEnvironment.getApplication();
        // The version name has to be installed before the activity sends its requests.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent intent = new Intent(app, ShopDetailActivity.class)
                .putExtra("shopId", "501")
                .putExtra("title", "Harbor Mug Shop");
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // Waiting on the count means the row read below is already bound; runUntil's result makes
        // the test fail here if the two entries never arrive.
        assertTrue(Screens.runUntil(() -> Screens.count(list) == 2));
        assertTrue(Screens.shows(activity, "Enamel mugs, ceramic cups"));
        List<String> row = Screens.row(list, 1);
        assertTrue(row.toString(), row.contains("Ceramic coffee cup with lid"));
        assertTrue(Screens.inWindow(activity.findViewById(R.id.rl_top)));
        // findViewByPosition gives a view only for a row that is laid out, so this checks the
        // second row was placed in the window and not just counted.
        assertTrue(Screens.inWindow(list.getLayoutManager().findViewByPosition(1)));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            // The path carries the shop id 501 and page 1; endsWith ignores the host.
            asked |= r.path.endsWith("/enapp.tradesite.example/shopdetailforapp/1/501_1.html");
        }
        assertTrue(sent.toString(), asked);
        TestBackend.settle();
    }

    @Test
    public void filterListsTheShopsCategories() {
        TestBackend.get();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent intent = new Intent(app, ShopDetailActivity.class)
                .putExtra("shopId", "503")
                .putExtra("title", "Lantern Glass Shop");
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        RecyclerView goods = shop.findViewById(R.id.recyclerview);
        // The goods have to be loaded before Filter is tapped.
        assertTrue(Screens.runUntil(() -> Screens.count(goods) == 3));

        Screens.tap(shop, "Filter");
        Intent filter = shadowOf(shop).getNextStartedActivity();
        assertNotNull(filter);
        assertEquals(EnglishGoodsStoreSortActivity.class.getName(), filter.getComponent().getClassName());
        // The category screen gets the shop id under the lowercase key shopid, while the shop page
        // itself was opened with shopId.
        assertEquals("503", filter.getStringExtra("shopid"));
        EnglishGoodsStoreSortActivity sorts = Robolectric.buildActivity(EnglishGoodsStoreSortActivity.class, filter).setup().get();
        RecyclerView categories = sorts.findViewById(R.id.shop_sort_recy);
        assertTrue(Screens.runUntil(() -> Screens.count(categories) == 3));
        assertTrue(Screens.row(categories, 0).toString(), Screens.row(categories, 0).contains("All Products"));
        // (3) is the All Products count, the same as the three goods on the shop page.
        assertTrue(Screens.row(categories, 0).toString(), Screens.row(categories, 0).contains("(3)"));

        Screens.tap(sorts, "Jars");
        Intent tab = shadowOf(sorts).getNextStartedActivity();
        assertNotNull(tab);
        assertEquals(EnglishGoodsStoreSortActivity.class.getName(), tab.getComponent().getClassName());
        // Jars is expected at position 1, just after All Products at 0; the -1 default of
        // getIntExtra and the true default of getBooleanExtra make a missing extra fail.
        assertEquals(1, tab.getIntExtra("sortPosition", -1));
        assertFalse(tab.getBooleanExtra("isFromShop", true));
    }
}
