/*
 * Each test opens the preferred-goods list through tapToolsMenu. That helper logs in through
 * User.uuid, waits until the 推客工具 button is visible and isShare() holds, and clicks the button. It
 * then finds the popup's ListView among the window manager's root views (menuList, findList) and
 * clicks the entry whose MenuItem id matches. The Intent started by that click is used to build
 * the ranking, recommended or expand screen. That screen's requests are checked against a
 * request-count mark taken after the goods list was opened. The qualifiers fix a phone-sized
 * screen, so inWindow can check that the button lies inside the window.
 */
package com.jallatix.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import backend.ApiStandIn;

import com.jallatix.index.YouXuanGouProListAct;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Share and earn: the preferred-goods list (the home entry 优选购, type 0) shows its 推客工具 button
 * once isYxtk.htm says the logged-in user is a sharer; its menu's 排行 opens the sharers' ranking
 * and its 推荐列表 the user's recommended goods, each listing the rows that its request brings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ShareAndEarnTest {

    @After
    public void logout() {
        // tapToolsMenu sets the static User.uuid, so it is cleared after each test.
        User.uuid = "";
    }

    @Test
    public void theRankingListsTheSharers() {
        ApiStandIn api = TestBackend.get();
        Intent opened = tapToolsMenu(R.id.action_rank);
        assertEquals(ShareRankActivity.class.getName(), opened.getComponent().getClassName());

        // Taken after the goods list is built, so only requests made from here on count. The goods
        // screen can still add its own, which is why the checks below look up requests by path.
        int before = api.requests().size();
        ShareRankActivity rank = Robolectric.buildActivity(ShareRankActivity.class, opened).setup().get();
        View list = rank.findViewById(R.id.xRecyclerView);

        // waitForRow waits for the first sharer's row. If it never shows, the message lists the
        // texts the list did lay out.
        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Sharer Qian"));
        // Both sharers and both totals must be laid out. The totals show two decimals, as in
        // ¥67.00.
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).containsAll(
                List.of("Sharer Wu", "累计销售额: ¥1234.50", "累计销售额: ¥67.00")));
        assertTrue(Screens.shows(rank, "推客排行榜"));
        // found by its path: the goods screen left behind can still be loading its lists
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/api/weishang/topTrackUser.htm");
        assertNotNull(TestBackend.since(api, before).toString(), asked);
        // The backend records the host as the first path segment. Comparing the whole path
        // therefore also checks which server the ranking was asked from.
        assertEquals("/api.tradehub.example/app/api/weishang/topTrackUser.htm", asked.path);
    }

    @Test
    public void theRecommendedListShowsTheUsersGoods() {
        ApiStandIn api = TestBackend.get();
        Intent opened = tapToolsMenu(R.id.action_list);
        assertEquals(ShareAddActivity.class.getName(), opened.getComponent().getClassName());

        int before = api.requests().size();
        ShareAddActivity added = Robolectric.buildActivity(ShareAddActivity.class, opened).setup().get();
        View list = added.findViewById(R.id.xRecyclerView);

        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Shared Vase"));
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).containsAll(
                List.of("Shared Teapot", "价格:25.50元", "价格:9.00元")));
        // found by its path: the goods screen left behind can still be loading its lists
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/api/weishang/getrecommends.htm");
        assertNotNull(TestBackend.since(api, before).toString(), asked);
        assertEquals("/api.tradehub.example/app/login/api/weishang/getrecommends.htm", asked.path);
        // The uuid must be the one tapToolsMenu set, so the request is made as the logged-in user.
        assertEquals("u-1", asked.params.get("uuid"));
        // Lets the requests still in flight finish before the next test starts.
        TestBackend.settle();
    }

    @Test
    public void theExpandListsReloadAfterAnAddOnARecreatedScreen() {
        ApiStandIn api = TestBackend.get();
        Intent opened = tapToolsMenu(R.id.action_expand);
        assertEquals(ShareRecommendActivity.class.getName(), opened.getComponent().getClassName());
        // The controller is kept so that the screen can be recreated below.
        ActivityController<ShareRecommendActivity> controller = Robolectric.buildActivity(ShareRecommendActivity.class, opened).setup();
        TestBackend.settle();
        // recreate replaces the activity with a new instance. controller.get() then returns that
        // new one, so the result below reaches the recreated screen and not the one first built.
        controller.recreate();
        ShareRecommendActivity expand = controller.get();
        TestBackend.settle();

        Screens.tap(expand.findViewById(R.id.add_share_btn));
        Intent add = shadowOf(expand).getNextStartedActivity();
        assertEquals(ExpandActivity.class.getName(), add.getComponent().getClassName());
        TestBackend.settle();
        int before = api.requests().size();
        // Delivers the add screen's result to the expand screen, with code 201 and an empty
        // Intent.
        shadowOf(expand).receiveResult(add, 201, new Intent());
        TestBackend.settle();
        // Counts only the get_expands requests made after the result. Any other request from the
        // two screens is ignored.
        int reloads = 0;
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            reloads += r.path.endsWith("/app/login/api/weishang/get_expands.htm") ? 1 : 0;
        }
        // Exactly 2 reloads must follow. A recreated screen that reloads nothing fails, and so
        // does one that reloads twice as often.
        assertEquals(TestBackend.since(api, before).toString(), 2, reloads);
    }

    /**
     * Opens the preferred-goods list as the home entry does for a logged-in user, waits for its
     * 推客工具 button, taps it and then the menu item; returns the Intent that the item started.
     */
    private static Intent tapToolsMenu(int itemId) {
        User.uuid = "u-1";
        Intent home = new Intent().putExtra("type", 0);
        YouXuanGouProListAct goods = Robolectric.buildActivity(YouXuanGouProListAct.class, home).setup().get();
        View tools = goods.findViewById(R.id.top_nav1_zhongchou);
        // runUntil repeats until both the visibility and isShare() hold. The message names the
        // step that failed.
        assertTrue("推客工具 not shown", Screens.runUntil(() -> tools.getVisibility() == View.VISIBLE
                && goods.isShare()));
        // Checks the button lies inside the window at this screen size, so a tap where it shows
        // would reach it.
        assertTrue("推客工具 not in the window", Screens.inWindow(tools));
        tools.performClick();
        // The popup menu is added as its own window, so it is searched for through the window
        // manager and not in the activity's view tree.
        assertTrue("no menu shown", Screens.runUntil(() -> menuList(goods) != null));

        ListView menu = menuList(goods);
        // Scans the adapter positions in order and clicks the first one whose id matches. If none
        // matches, nothing is clicked and the returned Intent is null, so the caller fails when it
        // reads the component.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (itemIdAt(menu, i) == itemId) {
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                break;
            }
        }
        // Runs the work the click posted on the main looper, so the activity start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(goods).getNextStartedActivity();
    }

    private static int itemIdAt(ListView menu, int i) {
        Object item = menu.getAdapter().getItem(i);
        // Entries that are not MenuItems get -1, so they never match an id passed to tapToolsMenu.
        return item instanceof MenuItem ? ((MenuItem) item).getItemId() : -1;
    }

    /** The list of the popup menu that the activity's window manager shows, or null. */
    private static ListView menuList(YouXuanGouProListAct goods) {
        // getViews gives every root view this window manager holds. The first ListView found in
        // any of them is returned.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(goods.getWindowManager())).getViews()) {
            ListView found = findList(v);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A depth-first search that returns the first ListView in child order, or null if the subtree
     * has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
