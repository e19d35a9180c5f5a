package com.jallatix.newserach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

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
        Screens.runUntil(() -> Screens.count(list) > 0);

        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), Screens.contains(row, "Porcelain teapot"));
        assertTrue(row.toString(), row.contains("Blue Kiln Store"));
        assertTrue(row.toString(), Screens.contains(row, "25.50"));
        assertTrue(Screens.texts(activity).contains("商品(1)"));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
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
        assertTrue("the sort bar is not above the list", bar[1] + sort.getHeight() <= rows[1]);

        // 销量 in the bar asks again, sorted by sales (st=5)
        int beforeSort = api.requests().size();
        Screens.tap(activity, "销量");
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, beforeSort, "/app/search/s.htm") != null));
        assertEquals("5", TestBackend.last(api, beforeSort, "/app/search/s.htm").params.get("st"));
    }
}
