package com.jallatix.newserach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Goods search: a keyword from the search page asks search/s.htm and lists the goods found. */
@RunWith(RobolectricTestRunner.class)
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
    }
}
