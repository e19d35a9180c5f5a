/*
 * Drives MainIndexActivity through its 分类 tab and checks both the requests it sends and the
 * screens it leads to. The test waits for the category column and the sub-category grid, then
 * notes the request count as a mark and taps 玩具. From that mark, asked finds the first listforapp
 * request that carries uppertype. The test then waits for the grid to get a new adapter, clicks
 * the third cell and scans the started intents for the search screen. grid looks the view up again
 * on each call because it is null until the tab's layout is attached.
 */
package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import backend.ApiStandIn;

import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The main screen's 分类 tab at phone size: the categories from the API fill the left column and
 * their sub-categories the list beside it, with no reload button over them; tapping a category
 * asks for its sub-categories, and tapping a sub-category searches for its keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class SortTabTest {

    @Test
    public void categoryLeadsToItsSubCategoriesAndTheirSearch() {
        ApiStandIn api = TestBackend.get();
        MainIndexActivity activity = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        Screens.find(activity.getWindow().getDecorView(), "分类").performClick();
        View column = activity.findViewById(R.id.fragment_sort_linearlayout);
        // The id is looked up again inside the lambda, not taken from column, because the column
        // may only exist once the tab has loaded; the wait ends when its texts include 玩具.
        assertTrue(Screens.runUntil(() -> activity.findViewById(R.id.fragment_sort_linearlayout) != null
                && Screens.contains(Screens.texts(activity.findViewById(R.id.fragment_sort_linearlayout)), "玩具")));
        // At least one child means the first category's sub-categories have been drawn, so the
        // reload check below runs against a loaded list.
        assertTrue(Screens.runUntil(() -> grid(activity) != null && grid(activity).getChildCount() > 0));
        // Passes when the reload text is absent, or present but not visible.
        assertTrue("reload shows over the loaded list", Screens.find(activity.getWindow().getDecorView(), "重新加载") == null
                || !Screens.find(activity.getWindow().getDecorView(), "重新加载").isShown());

        // asked only scans requests from this index on, so requests sent while the screen started
        // up never match.
        int before = api.requests().size();
        // Kept so the wait below can tell when the answer for 玩具 has replaced the adapter; a new
        // adapter is the only sign of that.
        ListAdapter first = grid(activity).getAdapter();
        Screens.tap(activity, "玩具");
        assertTrue(Screens.runUntil(() -> asked(api, before) != null));
        // The request for 玩具 must carry uppertype "12".
        assertEquals("12", asked(api, before).params.get("uppertype"));

        // the first category's cells show until OkHttp's answer for 玩具 gives the grid a new adapter
        assertTrue(Screens.runUntil(() -> grid(activity) != null && grid(activity).getAdapter() != first
                && grid(activity).getChildCount() > 2));
        GridView grid = grid(activity);
        // Child 2 is the third visible cell, and it must read 文具 and lie inside the window before
        // it is clicked.
        View cell = grid.getChildAt(2);
        assertTrue(Screens.texts(cell).toString(), Screens.contains(Screens.texts(cell), "文具"));
        assertTrue("sub-category not in the window", Screens.inWindow(cell));
        // performItemClick passes the cell, its position and its item id to the grid's item click
        // listener, as a real tap would.
        grid.performItemClick(cell, 2, grid.getItemIdAtPosition(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes one started intent on each call, so this loop skips other
        // screens until it reaches NewGoodsSerachActivity; if none is found, next ends as null and
        // the assert fails.
        while (next != null && !NewGoodsSerachActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("文具", next.getStringExtra("keywords"));
    }

    private static GridView grid(MainIndexActivity activity) {
        return activity.findViewById(R.id.sort_gridView);
    }

    /**
     * Scans only the requests after before and returns the first listforapp request that has an
     * uppertype, or null; before must not exceed the current request count, or subList throws.
     */
    private static ApiStandIn.Request asked(ApiStandIn api, int before) {
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/en/producttype/listforapp.html") && r.params.get("uppertype") != null) {
                return r;
            }
        }
        return null;
    }
}
