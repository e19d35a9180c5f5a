/*
 * Opens the shop detail screen with shop id 88001 and checks several things. It checks the shop
 * name and tabs from the answered detail, and that the more menu's third item opens the complaint
 * screen. It checks that a complaint whose request gets no stored answer still closes its progress
 * dialog, and that the reviews tab sends rating filters. Finally, it checks that a gallery picture
 * opens the viewer at its index. Tests that switch tabs must also drive the pager's scroll by hand
 * until the chosen page is in place, because nothing draws frames here.
 */
package com.jallatix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.ApiStandIn;

import com.jallatix.activity.ImageDetailShow;
import com.jallatix.goodsstore.ComplaintActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Shop detail, opened with a shop id (as from a product's comments): the shop the API answers. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailShowsTheShopTest {

    /**
     * Logged out, as the app starts with no saved user: an earlier test's user, or a null shop id,
     * stays in the statics (and a receiver left by another screen reads the uuid).
     */
    @Before
    public void loggedOut() {
        User.uuid = "";
        User.shopId = "";
    }

    @Test
    public void showsTheShop() {
        ApiStandIn api = TestBackend.get();
        // Requests before this count belong to earlier tests, so only later ones are searched.
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shopid", "88001");
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.shop_tv_shopname);
        // The name is filled when the detail answer arrives, so the test waits for that text.
        Screens.runUntil(() -> "Lotus Ceramics".equals(name.getText().toString()));

        assertEquals("Lotus Ceramics", name.getText().toString());
        List<String> shown = Screens.texts(activity);
        assertTrue(shown.toString(), shown.contains("商品") && shown.contains("评价"));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        // The loop keeps the last matching shop2.htm request made since the count was taken.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/shopdetail/shop2.htm")) {
                asked = r;
            }
        }
        assertEquals("88001", asked.params.get("shopId"));
    }

    @Test
    public void theMoreMenuReportsTheShop() {
        TestBackend.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shopid", "88001");
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.shop_tv_shopname);
        Screens.runUntil(() -> "Lotus Ceramics".equals(name.getText().toString()));

        Screens.tap(activity.findViewById(R.id.top_nav1_more));
        // The more button shows a PopupWindow, which the application shadow keeps as the latest
        // one.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        // The popup's content is either the list itself or a view holding android.R.id.list, and
        // both shapes are handled.
        Screens.runUntil(() -> shown.getContentView().findViewById(android.R.id.list) != null || shown.getContentView() instanceof ListView);
        ListView items = shown.getContentView() instanceof ListView ? (ListView) shown.getContentView()
                : (ListView) shown.getContentView().findViewById(android.R.id.list);
        // the code titles the third item 举报(count) and opens the complaint screen from it
        MenuItem report = (MenuItem) items.getAdapter().getItem(2);
        assertTrue(report.getTitle().toString(), report.getTitle().toString().startsWith("举报"));
        assertEquals("收藏", ((MenuItem) items.getAdapter().getItem(0)).getTitle().toString());
        // Clicking position 2 fires the same item listener a tap on the report row would.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        Intent complaint = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
    }

    @Test
    public void aReportThatFailsToSendClosesItsSpinner() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-report";
        // userId is cleared in the finally block so a failed assertion does not leave it set; uuid
        // is cleared again by loggedOut before the next test.
        User.userId = "501";
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class)
                    .putExtra("shopId", "88001").putExtra("sid", "88001");
            ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
            assertTrue(Screens.runUntil(() -> Screens.shows(activity, "假冒伪劣")));
            Screens.tap(activity, "假冒伪劣");
            ((EditText) activity.findViewById(R.id.miaoshu_edit)).setText("Fake brand labels");
            ((EditText) activity.findViewById(R.id.ts_people_num_edit)).setText("13800000000");
            Screens.tap(activity, "确定举报");
            // nothing is stored for login/shop/V2addreport.htm: the stand-in answers 404
            assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/shop/V2addreport.htm") != null));
            // The latest dialog after the request is the one taken as the progress dialog, which
            // must close once the failed answer is handled.
            Dialog spinner = ShadowDialog.getLatestDialog();
            Screens.runUntil(() -> !spinner.isShowing());
            assertFalse(spinner.isShowing());
        } finally {
            User.userId = "";
        }
    }

    /**
     * Opens shop 88001 and returns only once the name has loaded, so callers can tap its tabs at
     * once.
     */
    private static ShopDetailActivity openTheShop() {
        TestBackend.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shopid", "88001");
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.shop_tv_shopname);
        Screens.runUntil(() -> "Lotus Ceramics".equals(name.getText().toString()));
        return activity;
    }


    /** Lets the shop's pager scroll to the page its tab chose, as the frames a phone draws do. */
    private static void settle(ShopDetailActivity activity) {
        // Each pass calls computeScroll to advance the pager's scroller by one step. The pass ends
        // when scrollX equals the current page times the width; page 1 of a 1080-pixel-wide pager,
        // for example, needs scrollX 1080.
        ViewPager pager = activity.findViewById(R.id.vp_view_shop);
        Screens.runUntil(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    @Test
    public void theReviewsTabFiltersByRating() {
        ShopDetailActivity activity = openTheShop();
        // get() is called again only to hold the request log, which openTheShop does not return.
        ApiStandIn api = TestBackend.get();
        Screens.tap(activity, "评价");
        settle(activity);
        RecyclerView reviews = activity.findViewById(R.id.shop_commet_rv);
        // The reviews tab loads its first page on its own, and the test waits for two rows.
        Screens.runUntil(() -> Screens.count(reviews) == 2);
        List<String> first = Screens.row(reviews, 0);
        assertTrue(first.toString(), first.contains("Well packed, arrived quickly.") && first.contains("来自订单评价"));
        // The count is taken after the first load, so the filter requests below are not confused
        // with it.
        int before = api.requests().size();

        Screens.tap(activity, "好评");
        Screens.runUntil(() -> TestBackend.last(api, before, "/app/hu/getShopRate.htm") != null);
        ApiStandIn.Request good = TestBackend.last(api, before, "/app/hu/getShopRate.htm");
        // The 好评 filter sends ratetype 1 and restarts at page 1 for the same shop.
        assertEquals("1", good.params.get("ratetype"));
        assertEquals("88001", good.params.get("shopId"));
        assertEquals("1", good.params.get("cpage"));
        // A fresh count separates the 差评 request from the 好评 one.
        int then = api.requests().size();
        Screens.tap(activity, "差评");
        Screens.runUntil(() -> TestBackend.last(api, then, "/app/hu/getShopRate.htm") != null);
        // The 差评 filter sends ratetype 3.
        assertEquals("3", TestBackend.last(api, then, "/app/hu/getShopRate.htm").params.get("ratetype"));
    }

    @Test
    public void aGalleryPictureOpensInTheViewer() {
        ShopDetailActivity activity = openTheShop();
        Screens.tap(activity, "图库");
        settle(activity);
        // the grid is an album page, made only when the gallery's album list has answered: looked up each turn
        RecyclerView[] grid = new RecyclerView[1];
        Screens.runUntil(() -> (grid[0] = activity.findViewById(R.id.recyclerView)) != null
                && grid[0].findViewHolderForAdapterPosition(1) != null);
        // Tapping the second picture passes index 1 and the album's two paths to the viewer.
        Screens.tap(grid[0].findViewHolderForAdapterPosition(1).itemView);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailShow.class.getName(), shown.getComponent().getClassName());
        assertEquals(Arrays.asList("p/room1.jpg", "p/room2.jpg"), new ArrayList<>(shown.getStringArrayListExtra("thisPicUrl")));
        assertEquals(1, shown.getIntExtra("number", -1));

        Activity viewer = Robolectric.buildActivity(ImageDetailShow.class, shown).setup().get();
        // The viewer counts from one, so index 1 of two pictures reads 2/2.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.numberzhishi_tv)).getText().toString());
        // The back image must finish the viewer.
        Screens.tap(viewer.findViewById(R.id.backImage));
        assertTrue(viewer.isFinishing());
    }
}
