/*
 * Robolectric tests of SeekStockHomeActivity's stock list and its pin dialog. The list test checks
 * the single post shown and that the list request carried type 2 and the seller's userId. The pin
 * tests tap 置顶 on the row and check which scope box starts ticked and which labels show. They then
 * tap 5天 and follow the requests: a price query with daysInfo and stickType, then, after 支付, an
 * insert with id, stickType and daysInfo whose answer starts StockZDOnlinePay. The last test ticks
 * 全部置顶 first and checks the price queries that follow.
 */
package com.jallatix.stock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Stock and purchase requests (all menu → 求购与库存): the signed-in seller's stock posts from the API;
 * a post is pinned (置顶) from its row with the type the dialog starts with and a number of days.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockListTest {

    @After
    public void signOut() {
        // Tests set both static sign-in fields, so both are cleared.
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void listsTheSellersStockPosts() {
        ApiStandIn api = TestBackend.get();
        // Taken before the activity is built, since the list is asked for during setup.
        int before = api.requests().size();
        User.uuid = "u-5";
        User.userId = "seller-5";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekStockHomeActivity.class);
        SeekStockHomeActivity activity = Robolectric.buildActivity(SeekStockHomeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        // The result of runUntil is not asserted; the count check below reports an empty list.
        Screens.runUntil(() -> Screens.count(list) > 0);

        // 我的库存 is a heading shown on the screen.
        assertTrue(Screens.texts(activity).contains("我的库存"));
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Surplus silk scarves, 300 pieces"));
        assertTrue(row.toString(), row.contains("Mixed colours, boxed"));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        // Only requests logged after before are searched; the last list request wins.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/buy/purchase/member/list.htm")) {
                asked = r;
            }
        }
        assertEquals("2", asked.params.get("type"));
        // userId is taken from User.userId as set above.
        assertEquals("seller-5", asked.params.get("userId"));
    }

    @Test
    public void aPinGoesWithItsTypeAndDays() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-5";
        User.userId = "seller-5";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekStockHomeActivity.class);
        SeekStockHomeActivity activity = Robolectric.buildActivity(SeekStockHomeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        assertTrue(Screens.runUntil(() -> Screens.find(list, "Surplus silk scarves, 300 pieces") != null));

        Screens.tap(activity, "置顶");
        Dialog pin = ShadowDialog.getLatestDialog();
        View box = pin.findViewById(R.id.leimu_checkbox);
        // In this dialog 类目置顶 starts ticked, unlike the form's dialog in PublishStockCategoryTest,
        // where 全部置顶 does.
        assertTrue("类目置顶 not checked at the start", ((CheckBox) box).isChecked());
        assertTrue(Screens.texts(box.getRootView()).toString(), Screens.texts(box.getRootView()).containsAll(
                List.of("类目置顶", "全部置顶", "1天", "3天", "5天", "7天", "15天", "30天", "支付")));
        // Counted after the dialog opens, so the price query and the insert are the only requests
        // looked at.
        int before = api.requests().size();
        Screens.tap(Screens.find(box.getRootView(), "5天"));
        // 25元 is the price the answer gives for 5 days.
        assertTrue(Screens.runUntil(() -> Screens.find(box.getRootView(), "25元") != null));
        assertTrue("5天 not ticked", Screens.inWindow(pin.findViewById(R.id.five_btn)));
        assertEquals("5", TestBackend.last(api, before, "/purchase/getpricebydays.htm").params.get("daysInfo"));
        Screens.tap(Screens.find(box.getRootView(), "支付"));
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/purchase/insertorupdate.htm") != null));

        ApiStandIn.Request pinned = TestBackend.last(api, before, "/purchase/insertorupdate.htm");
        assertEquals("s-88", pinned.params.get("id"));
        // stickType 1 goes with 类目置顶, which was ticked at the start and left so.
        assertEquals("1", pinned.params.get("stickType"));
        assertEquals("5", pinned.params.get("daysInfo"));
        // The answer opens the pin's payment.
        assertTrue(Screens.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(StockZDOnlinePay.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAllBoxAsksOnlyTheAllPrice() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-5";
        User.userId = "seller-5";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekStockHomeActivity.class);
        SeekStockHomeActivity activity = Robolectric.buildActivity(SeekStockHomeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        assertTrue(Screens.runUntil(() -> Screens.find(list, "Surplus silk scarves, 300 pieces") != null));

        Screens.tap(activity, "置顶");
        View root = ShadowDialog.getLatestDialog().findViewById(R.id.all_checkbox).getRootView();
        // The scope is switched before the count, so only price queries made under 全部置顶 are looked
        // at.
        Screens.tap(Screens.find(root, "全部置顶"));
        int before = api.requests().size();
        Screens.tap(Screens.find(root, "5天"));
        assertTrue(Screens.runUntil(() -> Screens.find(root, "25元") != null));
        TestBackend.settle();

        // Each price query after the 5天 tap must carry stickType 0, the value for 全部置顶.
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            if (r.path.endsWith("/purchase/getpricebydays.htm")) {
                assertEquals("0", r.params.get("stickType"));
            }
        }
    }
}
