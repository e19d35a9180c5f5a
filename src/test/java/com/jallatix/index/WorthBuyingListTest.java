/*
 * Opens ZhideMaiProListAct with the same plain intent the home screen uses and waits for two
 * article titles in its recycler view. It then checks that both rows lie inside the window, that
 * the 值得买 title shows and that the empty-content message does not. Last, it reads the article_list
 * request sent after the mark and checks its method and paging.
 */
package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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

/** The home entry 值得买: the articles of promo/article_list, first page, under its title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class WorthBuyingListTest {

    @Test
    public void listsTheArticles() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent home = new Intent(RuntimeEnvironment.getApplication(), ZhideMaiProListAct.class); // as MainIndexActivity:399
        ZhideMaiProListAct list = Robolectric.buildActivity(ZhideMaiProListAct.class, home).setup().get();
        View root = list.findViewById(R.id.youxuangou_XRecyclerView);

        // runUntil returns whether both titles appeared in time; the screen's texts are the
        // failure message.
        assertTrue(Screens.texts(root).toString(), Screens.runUntil(() -> Screens.find(root, "Spring tea sets worth buying") != null
                && Screens.find(root, "Bamboo baskets for the market") != null));
        assertTrue("first row not shown", Screens.inWindow(Screens.find(root, "Spring tea sets worth buying")));
        assertTrue("second row not shown", Screens.inWindow(Screens.find(root, "Bamboo baskets for the market")));
        assertTrue(Screens.shows(list, "值得买"));
        assertFalse(Screens.shows(list, "The content view in SmartRefreshLayout is empty"));
        // The loop overwrites asked on each match, so it keeps the last article_list request after
        // the mark; if there is none, asked stays null and the first assertEquals throws
        // NullPointerException.
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/promo/article_list/index.htm")) {
                asked = r;
            }
        }
        assertEquals("POST", asked.method);
        // The first page is "1" with "10" rows per page, both sent as strings.
        assertEquals("1", asked.params.get("currPage"));
        assertEquals("10", asked.params.get("pageSize"));
    }

    /** The visible text view under v that reads text, or null. */
}
