/*
 * Robolectric tests of the favourites screen, ShouCangJiaActivity, reached as a user reaches it:
 * MoreMenuActivity is built, its 收藏夹 cell is tapped, and the captured Intent builds the screen.
 * They check the goods listed and the uuid sent, the loading view after the server refuses a
 * delete, and a shop list with a null entry. Tests change the static User.uuid and
 * MyString.APP_SERVER_PATH; signOut puts both back.
 */
package com.jallatix.shoucangjia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.index.MoreMenuActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Favourites, opened from the more menu's 收藏夹 cell: the signed-in user's saved goods from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class FavouriteGoodsListTest {

    /**
     * JUnit makes a new instance for each test, so this holds the server path as it was before the
     * test changed it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void signOut() {
        User.uuid = "";
        // Restored so that a test pointing the app at another answer set does not leak it into
        // later tests.
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void listsTheSavedGoods() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-7";
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "收藏夹");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ShouCangJiaActivity activity = Robolectric.buildActivity(ShouCangJiaActivity.class, intent).setup().get();
        // Waits for both names, because the list answer is handled after setup.
        Screens.runUntil(() -> Screens.shows(activity, "Bamboo tea tray") && Screens.shows(activity, "Lacquer bowl"));

        // 48.00 is a price from the list answer; the message dumps every text on screen.
        assertTrue(Screens.texts(activity).toString(), Screens.shows(activity, "48.00"));
        // Under the 360x780dp screen set by @Config, each row must lie inside the window, not just
        // exist in the view tree.
        assertTrue("first row not shown", Screens.inWindow(Screens.find(activity.getWindow().getDecorView(), "Bamboo tea tray")));
        assertTrue("second row not shown", Screens.inWindow(Screens.find(activity.getWindow().getDecorView(), "Lacquer bowl")));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        // Only requests logged after before are searched; if the list was asked more than once,
        // the last match wins.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/login/favoliten/jsonMap_productlist.htm")) {
                asked = r;
            }
        }
        // If no list request was logged, asked stays null and this throws NullPointerException
        // instead of failing an assertion.
        assertEquals("u-7", asked.params.get("uuid"));
    }

    @Test
    public void aRefusedDeleteHidesTheLoadingView() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-7";
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "收藏夹");
        ShouCangJiaActivity activity = Robolectric.buildActivity(ShouCangJiaActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        Screens.runUntil(() -> Screens.shows(activity, "Bamboo tea tray"));
        // The loading view is found through the list's parent, as a sibling of the list.
        View loading = ((View) activity.findViewById(R.id.goods_shoucang_list).getParent()).findViewById(R.id.loading_view);
        // Waits until the first load has hidden it, so the check at the end reflects the delete
        // alone.
        Screens.runUntil(() -> loading.getVisibility() == View.GONE);
        int before = api.requests().size();

        Screens.tap(activity.findViewById(R.id.shouCangItemDeleteButton));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only the confirm button in the dialog sends the delete.
        confirm.findViewById(R.id.alterDialog_sureButton).performClick();
        // the stored answer is "false": the favourite is not deleted
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/favoliten/json_favolitenalldelete.htm") != null));
        TestBackend.settle();

        // fids carries the favourite's id, 31 for the first saved good.
        assertEquals("31", TestBackend.last(api, before, "/app/login/favoliten/json_favolitenalldelete.htm").params.get("fids"));
        // Hidden again even though the answer refused the delete.
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** A saved shop that the answer gives as null leaves its row empty; the other shop shows. */
    @Test
    public void aNullShopLeavesTheOthersShown() {
        TestBackend.get();
        User.uuid = "u-7";
        // Points the app at an answer set whose shop list holds a null entry; signOut restores the
        // path.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/h57-nullshop/");
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "收藏夹");
        ShouCangJiaActivity activity = Robolectric.buildActivity(ShouCangJiaActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // Switches to the shops tab, which asks for the saved shops.
        Screens.tap(activity, "商铺");

        assertTrue(Screens.texts(activity).toString(), Screens.runUntil(() -> Screens.shows(activity, "Willow Crafts")));
        // Lets pending answers finish inside this test, so they do not reach the next one.
        TestBackend.settle();
    }
}
