/*
 * Tests the stock screens at a phone-sized screen set by @Config, so the checks on what is visible
 * in the window are made at that size. The list tests wait for the backend's two posts and then
 * check their layout, or pick a category from the popup and check the request it sends. The form
 * test opens the publish form from the list's button and fills every text field but leaves the
 * category unset. It then checks that submit stops at the category before any save or picture
 * upload is requested.
 */
package com.jallatix.stock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Stock (库存): the list of stock posts, opened as the publish form opens it after a post, shows
 * each post with its picture and asks for a category's posts; its publish button opens the form,
 * whose picture grid and submit button show at phone size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class StockPublishTest {

    /**
     * Clears the static login that openTheList sets, so other tests start logged out.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
    }

    /**
     * Logs in as "u-stock-01"/"31" before building the list, since it reads User when it starts.
     */
    private static StockHomeActivity openTheList() {
        User.uuid = "u-stock-01";
        User.userId = "31";
        // as StockReleaseActivity starts it after a post without placement: no extras
        return Robolectric.buildActivity(StockHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockHomeActivity.class)).setup().get();
    }

    @Test
    public void theListShowsThePostsWithTheirPicture() {
        StockHomeActivity home = openTheList();
        RecyclerView list = home.findViewById(R.id.xRecyclerView);
        // The second post's title is used as the sign that the list has loaded. If the wait fails,
        // the message lists every text the list shows.
        assertTrue(Screens.texts(list).toString(), Screens.runUntil(
                () -> Screens.find(list, "Wanted: glass jars, 2000 pieces") != null));

        View first = Screens.find(list, "Surplus cotton towels, 500 pieces");
        // The title's parent is the post's row, and the row holds that post's own picture grid.
        // Searching the whole list would find another post's grid.
        RecyclerView pictures = ((View) first.getParent()).findViewById(R.id.image_show_recyclerView);
        View picture = pictures.getChildAt(0).findViewById(R.id.image);
        assertTrue("the post's picture not shown", Screens.inWindow(picture));
        // a single picture fills the cell the adapter sizes: half of (1080 px - 20dp)
        assertEquals(510, picture.getHeight());
        assertTrue("first post not shown", Screens.inWindow(first));
        assertTrue("second post not shown", Screens.inWindow(Screens.find(list, "Wanted: glass jars, 2000 pieces")));
    }

    @Test
    public void aCategoryAsksForItsPosts() {
        ApiStandIn api = TestBackend.get();
        StockHomeActivity home = openTheList();
        RecyclerView list = home.findViewById(R.id.xRecyclerView);
        Screens.runUntil(() -> Screens.find(list, "Wanted: glass jars, 2000 pieces") != null);
        View categories = home.findViewById(R.id.fenlei_liner);
        assertTrue("category button not shown", Screens.inWindow(categories));
        Screens.tap(categories);
        // The category button shows its menu as a PopupWindow, and Robolectric's application
        // shadow records the latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Taken after the popup opens, so only the request made by the category tap is counted.
        int before = api.requests().size();
        Screens.tap(Screens.find(popup.getContentView(), "玩具"));
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/buy/purchase/list.htm") != null));

        // The test expects a tap on 玩具 to send category "3".
        assertEquals("3", TestBackend.last(api, before, "/app/buy/purchase/list.htm").params.get("category"));
        assertTrue("posts not shown", Screens.runUntil(() -> Screens.find(list, "Surplus cotton towels, 500 pieces") != null)
                && Screens.inWindow(Screens.find(list, "Surplus cotton towels, 500 pieces")));
    }

    @Test
    public void theFormAsksForTheCategoryBeforeThePictures() {
        ApiStandIn api = TestBackend.get();
        StockHomeActivity home = openTheList();
        View publish = home.findViewById(R.id.send_seek_imageBtn);
        assertTrue("publish button not shown", Screens.inWindow(publish));
        publish.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The list opens the form with the int extra "from" set to 1. The default of 0 makes a
        // missing extra fail the check.
        assertEquals(1, opened.getIntExtra("from", 0));
        StockReleaseActivity form = Robolectric.buildActivity(StockReleaseActivity.class, opened).setup().get();
        RecyclerView pictures = form.findViewById(R.id.image_show_recyclerView);
        // The empty picture grid holds only the add-picture tile, so one child means it has been
        // laid out.
        Screens.runUntil(() -> pictures.getChildCount() == 1);

        assertTrue("add-picture tile not shown", Screens.inWindow(pictures.getChildAt(0)));
        View submit = form.findViewById(R.id.submit_btn);
        assertTrue("submit button not shown", Screens.inWindow(submit));
        ((EditText) form.findViewById(R.id.stock_name_edt)).setText("Cotton towels");
        ((EditText) form.findViewById(R.id.link_number_edt)).setText("13900000001");
        ((EditText) form.findViewById(R.id.stock_info_edt)).setText("500 pieces, white");
        // Counted after the form is set up, so only requests made by the submit tap are checked.
        int before = api.requests().size();
        Screens.tap(submit);

        // Name, phone and details are all filled, so the refusal comes from the missing category
        // alone.
        assertEquals("请选择产品分类", ShadowToast.getTextOfLatestToast());
        // No save request and no picture upload means the category check runs before both of them.
        assertNull(TestBackend.last(api, before, "/purchase/insertorupdate.htm"));
        assertNull(TestBackend.last(api, before, "/upload/common_img"));
    }
}
