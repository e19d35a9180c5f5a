package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The home entry 优选购 (type 0): the first tab lists the goods of promo/product_list, and the price
 * sort asks for them again, sorted by price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class PreferredGoodsListTest {

    @Test
    public void listsTheGoodsAndSortsThemByPrice() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent home = new Intent(RuntimeEnvironment.getApplication(), YouXuanGouProListAct.class)
                .putExtra("type", 0); // as MainIndexActivity:402 starts it
        YouXuanGouProListAct goods = Robolectric.buildActivity(YouXuanGouProListAct.class, home).setup().get();
        ViewPager pager = goods.findViewById(R.id.viewPager);
        assertTrue("no tabs", Screens.runUntil(() -> pager.getAdapter() != null && page(pager) != null));
        View page = page(pager);
        assertTrue(Screens.texts(page).toString(),
                Screens.runUntil(() -> Screens.find(page, "Ceramic tea cup") != null && Screens.find(page, "Glass flower vase") != null));
        assertTrue("first row not shown", Screens.inWindow(Screens.find(page, "Ceramic tea cup")));
        assertTrue("second row not shown", Screens.inWindow(Screens.find(page, "Glass flower vase")));
        assertEquals("0", TestBackend.last(api, before, "/app/promo/product_list/index.htm").params.get("sort"));
        assertFalse(Screens.shows(goods, "The content view in SmartRefreshLayout is empty"));

        int sorted = api.requests().size();
        View price = page.findViewById(R.id.sousuo_jiage);
        assertTrue("price sort not shown", Screens.inWindow(price));
        Screens.tap(price);

        // the other tabs' pages may still be loading their own lists (sort 0)
        assertTrue("no price-sorted request", Screens.runUntil(() -> TestBackend.since(api, sorted).stream()
                .anyMatch(r -> r.path.endsWith("/app/promo/product_list/index.htm") && "4".equals(r.params.get("sort")))));
        ApiStandIn.Request asked = TestBackend.since(api, sorted).stream()
                .filter(r -> r.path.endsWith("/app/promo/product_list/index.htm") && "4".equals(r.params.get("sort"))).findFirst().get();
        assertEquals("1", asked.params.get("currPage"));
        assertEquals("价格↑", ((TextView) price).getText().toString());
        // the price-sorted list's answer hides the page's loading view: awaited, so that it lands in this test
        View loading = page.findViewById(R.id.loading_view);
        assertTrue(Screens.runUntil(() -> loading.getVisibility() == View.GONE));
    }

    /** The view of the pager's first page (全部), once its fragment has one. */
    private static View page(ViewPager pager) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
    }
}
