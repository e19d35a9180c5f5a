/*
 * Robolectric tests of the mini-program seller screens. One test opens SmallProgramActivity from
 * the more menu and checks the 已上架 rows and their prices. It also checks that the on-sale list
 * (xcx 0) and the off-sale list (xcx 1) were both asked for, then takes a good off sale through
 * the confirm dialog. The other builds SmallSujectManagerActivity directly with a topic's id and
 * name, and checks that delete with no goods chosen is refused with a toast. Each test sets
 * User.uuid and logout clears it.
 */
package com.jallatix.smallprogram.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.index.MoreMenuActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 小程序 shows in the seller menu when the shop has a mini-program; it lists the mini-program's
 * goods on sale (fen shown as yuan) and takes one off sale after a confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramShopTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsTheGoodsOnSaleAndTakesOneOff() {
        ApiStandIn api = TestBackend.get();
        // Taken before the menu is built, since both list requests go out while the screen sets
        // up.
        int before = api.requests().size();
        User.uuid = "u-1";
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "小程序");
        SmallProgramActivity shop = Robolectric.buildActivity(SmallProgramActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();

        RecyclerView onSaleList = shop.findViewById(R.id.xRecyclerView);
        assertTrue(Screens.waitForRow(onSaleList, "Mini Teapot Set")); // the 未上架 page lists the same goods from its own answer
        assertEquals(2, Screens.count(onSaleList));
        List<String> first = Screens.row(onSaleList, 0);
        // The first row shows its price and freight in yuan with two decimals.
        assertTrue(first.toString(), first.contains("价格: ¥25.50") && first.contains("运费8.00"));
        assertTrue(Screens.row(onSaleList, 1).contains("Mini Cup"));
        // the 未上架 page asks from its own OkHttp call; its request may land after the 已上架 rows show
        assertTrue(Screens.runUntil(() -> api.requests().stream().skip(before).anyMatch(
                r -> r.path.endsWith("/app/login/product/productlist.htm") && "1".equals(r.params.get("xcx")))));
        // Both flags are OR-ed over every request since before, so the order the two lists were
        // asked in does not matter.
        boolean onSale = false;
        boolean offSale = false;
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            onSale |= r.path.endsWith("/app/login/product/productlist.htm") && "0".equals(r.params.get("xcx"));
            offSale |= r.path.endsWith("/app/login/product/productlist.htm") && "1".equals(r.params.get("xcx"));
        }
        assertTrue(onSale && offSale);

        Screens.tap(shop, "下架");
        // The confirm dialog that 下架 opens is read through ShadowDialog and checked for its 确认下架
        // text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认下架", ((TextView) confirm.findViewById(R.id.alter_dialog_content)).getText().toString());
        confirm.findViewById(R.id.alterDialog_sureButton).performClick();
        // A lambda can only capture effectively final locals, so a one-element array lets it hand
        // the match back.
        ApiStandIn.Request[] down = new ApiStandIn.Request[1];
        Screens.runUntil(() -> {
            // Scans the whole log rather than from before; the off-sale path is sent only by this
            // action.
            for (ApiStandIn.Request r : api.requests()) {
                if (r.path.endsWith("/app/login/product_s/xcx/productofferdown.htm")) {
                    down[0] = r;
                }
            }
            return down[0] != null;
        });
        // p-501 is the product id of the good taken off sale.
        assertEquals("p-501", down[0].params.get("productId"));
        assertEquals("u-1", down[0].params.get("uuid"));
    }

    @Test
    public void aTopicWithoutGoodsAsksForOneBeforeDeleting() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        // as SmallSubjectFragment starts it from a topic's row; the stored answer holds no topic list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallSujectManagerActivity.class)
                .putExtra("id", "t-7").putExtra("name", "Summer");
        SmallSujectManagerActivity topic = Robolectric.buildActivity(SmallSujectManagerActivity.class, intent).setup().get();
        // The topic's goods are asked for during setup; waiting here makes the delete below act on
        // a loaded screen.
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/topic/list/getProductList.htm") != null));
        // Lets that answer be handled before the tap.
        TestBackend.settle();

        Screens.tap(topic, "删除");
        // With no goods ticked, delete is refused with this toast.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }
}
