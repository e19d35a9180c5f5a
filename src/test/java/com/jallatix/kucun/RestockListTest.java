/*
 * Opens the restock home screen and checks the two requests it shows once the buy/purchase/list
 * answer arrives. It also checks the category label and that request's parameters. A second test
 * types a search into the home screen's search box and presses search. It then builds the started
 * results activity from its intent and checks the same two rows there and the keyword sent.
 * Request counts taken before each step separate the home list's request from the search's, both
 * sent to the same path.
 */
package com.jallatix.kucun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.stock.newEdition.SeekStockHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Restock (the all menu's 求购与库存): the 全部 tab lists the requests of buy/purchase/list, and a
 * search opens the results for the typed words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class RestockListTest {

    @Test
    public void listsTheRequests() {
        // The count is taken before opening, so the home list's own request falls after the mark.
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        SeekStockHomeActivity home = open();
        View pager = home.findViewById(R.id.kucun_weihuo_vp2);

        // runUntil's boolean is asserted, so if the rows never appear, the failure message lists
        // every text under the pager.
        assertTrue(Screens.texts(pager).toString(), Screens.runUntil(() -> Screens.find(pager, "Surplus cotton towels, 500 pieces") != null
                && Screens.find(pager, "Wanted: glass jars, 2000 pieces") != null));
        // inWindow checks that the row lies within the window at the configured 360x780 dp phone
        // size, not merely that it exists in the tree.
        assertTrue("first request not shown", Screens.inWindow(Screens.find(pager, "Surplus cotton towels, 500 pieces")));
        assertTrue("second request not shown", Screens.inWindow(Screens.find(pager, "Wanted: glass jars, 2000 pieces")));
        assertTrue(Screens.shows(home, "Textiles"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/buy/purchase/list.htm");
        // The 全部 tab asks with type "2", an empty category and the first page ("cpage" 1).
        assertEquals("2", asked.params.get("type"));
        assertEquals("", asked.params.get("category"));
        assertEquals("1", asked.params.get("cpage"));
        // Lets pending backend work finish before this test ends.
        TestBackend.settle();
    }

    @Test
    public void aSearchListsItsResults() {
        ApiStandIn api = TestBackend.get();
        int start = api.requests().size();
        SeekStockHomeActivity home = open();
        // the home list's own request lands before the search's mark
        Screens.runUntil(() -> TestBackend.last(api, start, "/app/buy/purchase/list.htm") != null);
        // The search box must be visible at phone size before it is used.
        EditText search = home.findViewById(R.id.kucun_weihuo_top_edit);
        assertTrue("search box not shown", Screens.inWindow(search));
        search.setText("towels");
        // This fires the box's editor action as the keyboard's search key would, with the typed
        // words already in place.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Robolectric records the started intent but does not start the activity. The results
        // screen is therefore built below from that same intent, extras included.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(KucunWeihuoSearchActivity.class.getName(), opened.getComponent().getClassName());

        // A new mark after the home list's request, so the lookup below finds the search's request
        // and not the home list's request.
        int before = api.requests().size();
        KucunWeihuoSearchActivity found = Robolectric.buildActivity(KucunWeihuoSearchActivity.class, opened).setup().get();
        View list = found.findViewById(R.id.kucun_weihuo_rv);
        assertTrue(Screens.texts(list).toString(), Screens.runUntil(() -> Screens.find(list, "Surplus cotton towels, 500 pieces") != null
                && Screens.find(list, "Wanted: glass jars, 2000 pieces") != null));
        assertTrue("first result not shown", Screens.inWindow(Screens.find(list, "Surplus cotton towels, 500 pieces")));
        assertTrue("second result not shown", Screens.inWindow(Screens.find(list, "Wanted: glass jars, 2000 pieces")));
        assertTrue(Screens.shows(found, "towels"));
        // This is SmartRefreshLayout's placeholder text when its content view is empty; it must
        // not appear once results are listed.
        assertFalse(Screens.shows(found, "The content view in SmartRefreshLayout is empty"));
        assertEquals("towels", TestBackend.last(api, before, "/app/buy/purchase/list.htm").params.get("keyword"));
    }

    /**
     * Builds the restock home screen from a bare intent, without extras, and drives it through
     * setup().
     */
    private static SeekStockHomeActivity open() {
        return Robolectric.buildActivity(SeekStockHomeActivity.class, // as AllMenuActivity:203 starts it
                new Intent(RuntimeEnvironment.getApplication(), SeekStockHomeActivity.class)).setup().get();
    }
}
