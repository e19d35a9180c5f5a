/*
 * Tests of goods search at a 360×780dp phone configuration. The first builds
 * NewGoodsSerachActivity with the keyword "teapot", waits for the result list, checks the row, the
 * 商品(1) count and the q and cpage params of s.htm, then checks where the row and the sort bar sit
 * on screen and that 销量 asks again with st=5. The other two host a GoodsFragment alone in a
 * FragmentActivity, wait for its first s.htm load, then tap 价格 twice or 销量 once and read the st
 * param that each tap sends. The request count is taken before each step so TestBackend.last sees
 * only what that step sent.
 */
package com.jallatix.newserach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.newserach.fragment.GoodsFragment;
import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Goods search: a keyword from the search page asks search/s.htm and lists the goods found; at
 * phone size the result's title shows in the window under the sort bar, whose 销量 sorts by sales.
 * The goods tabs (GoodsFragment) list their 销量 page by sales and re-sort their 价格 page each way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class GoodsSearchShowsResultsTest {

    @Test
    public void keywordListsTheGoodsFound() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsSerachActivity.class)
                .putExtra("keywords", "teapot").putExtra("searchid", 0);
        NewGoodsSerachActivity activity = Robolectric.buildActivity(NewGoodsSerachActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.search_recycle_view);
        // The list fills after the answer arrives, so the row count is polled.
        Screens.runUntil(() -> Screens.count(list) > 0);

        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), Screens.contains(row, "Porcelain teapot"));
        assertTrue(row.toString(), row.contains("Blue Kiln Store"));
        assertTrue(row.toString(), Screens.contains(row, "25.50"));
        assertTrue(Screens.texts(activity).contains("商品(1)"));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        // The loop keeps the last matching request, so if the screen asked more than once, the
        // latest one is checked.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/search/s.htm")) {
                asked = r;
            }
        }
        assertEquals("teapot", asked.params.get("q"));
        assertEquals("1", asked.params.get("cpage"));

        // at phone size the result and its title show in the window, under one sort bar
        View first = list.getLayoutManager().findViewByPosition(0);
        assertTrue("the result is not in the window", Screens.inWindow(first));
        assertTrue("its title is not in the window", Screens.inWindow(first.findViewById(R.id.news_title)));
        View sort = activity.findViewById(R.id.goodsserch_liner);
        assertTrue(Screens.inWindow(sort));
        int[] bar = new int[2];
        int[] rows = new int[2];
        sort.getLocationOnScreen(bar);
        list.getLocationOnScreen(rows);
        // getLocationOnScreen fills [x, y]; the bar's bottom, y plus its height, must not pass the
        // list's top y. For example, a bar at y=200 with height 48 ends at 248, so the list must
        // start at 248 or lower.
        assertTrue("the sort bar is not above the list", bar[1] + sort.getHeight() <= rows[1]);

        // 销量 in the bar asks again, sorted by sales (st=5)
        int beforeSort = api.requests().size();
        // Counted first, so the request this tap sends is the one that last finds.
        Screens.tap(activity, "销量");
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, beforeSort, "/app/search/s.htm") != null));
        assertEquals("5", TestBackend.last(api, beforeSort, "/app/search/s.htm").params.get("st"));
    }

    @Test
    public void priceOfTheGoodsTabsSortsTheListEachWay() {
        ApiStandIn api = TestBackend.get();
        int start = api.requests().size();
        // A bare FragmentActivity hosts the fragment on its own, so any s.htm request comes from
        // the fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsFragment goods = new GoodsFragment();
        // commitNow attaches the fragment at once, so getView is ready for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
        Screens.runUntil(() -> TestBackend.last(api, start, "/app/search/s.htm") != null);
        // Lets the first page's load finish before the count is taken for the sort taps.
        TestBackend.settle(); // the first page (综合) has loaded
        Button price = goods.getView().findViewById(R.id.price_btn);

        // the first tap lists the goods by price, ↓
        int before = api.requests().size();
        Screens.tap(price);
        Screens.runUntil(() -> TestBackend.last(api, before, "/app/search/s.htm") != null);
        TestBackend.settle();
        assertEquals("价格↓", price.getText().toString());
        // The first tap labels the button ↓ and sends st "3"; the next flips to ↑ with st "4".
        assertEquals("3", TestBackend.last(api, before, "/app/search/s.htm").params.get("st"));

        // the next tap lists them the other way, ↑
        int again = api.requests().size();
        Screens.tap(price);
        Screens.runUntil(() -> TestBackend.last(api, again, "/app/search/s.htm") != null);
        TestBackend.settle();
        assertEquals("价格↑", price.getText().toString());
        ApiStandIn.Request resorted = TestBackend.last(api, again, "/app/search/s.htm");
        // The message prints the whole request, and the null check turns a missing request into a
        // failed comparison instead of a NullPointerException.
        assertEquals(String.valueOf(resorted), "4", resorted == null ? null : resorted.params.get("st"));
    }

    @Test
    public void salesOfTheGoodsTabsListsBySales() {
        ApiStandIn api = TestBackend.get();
        int start = api.requests().size();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsFragment goods = new GoodsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
        Screens.runUntil(() -> TestBackend.last(api, start, "/app/search/s.htm") != null);
        TestBackend.settle(); // the first page (综合) has loaded

        int before = api.requests().size();
        // Counted before the tap, so only the request that 销量 sends can match.
        Screens.tap(goods.getView().findViewById(R.id.sale_btn));
        Screens.runUntil(() -> TestBackend.last(api, before, "/app/search/s.htm") != null);
        TestBackend.settle();
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/search/s.htm");
        assertEquals(String.valueOf(asked), "5", asked == null ? null : asked.params.get("st"));
    }
}
