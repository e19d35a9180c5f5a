/*
 * Builds the English goods screen with only a uuid set and waits until its on-shelf tab title
 * reads 上架商品(2). It then checks that the first fragment's list holds the two goods with their id,
 * price, update time and 下架 action. It also checks that the count request and the on-shelf list
 * request both carried the uuid, the latter with isonsell 1 and cpage 1. Last, it taps 发布 after a
 * pause and expects a toast about the missing right and no new screen.
 */
package com.jallatix.enmangment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * English product management (MoreMenuActivity's 英文商品, no extras, after login): the on-shelf tab
 * lists the goods asked for with the uuid and counts them in its title; with no publishing right
 * (publishProductCount 0) 发布 only explains why.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishGoodsManagementTest {

    /**
     * Only uuid is set by this test, so only uuid is cleared.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsTheOnShelfGoods() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        ENGoodsMangmentActivity screen = Robolectric.buildActivity(ENGoodsMangmentActivity.class).setup().get();
        Screens.runUntil(() -> Screens.shows(screen, "上架商品(2)"));
        // The on-shelf list is looked up inside the first fragment's own view; the title wait
        // above ensures that fragment has loaded.
        RecyclerView onShelf = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);

        assertTrue(Screens.texts(screen).toString(), Screens.shows(screen, "上架商品(2)"));
        // Screens.count reads the list's item count, which must match the 2 in the tab title.
        assertEquals(2, Screens.count(onShelf));
        List<String> first = Screens.row(onShelf, 0);
        assertTrue(first.toString(), first.containsAll(List.of("Enamel mug", "ID：901", "¥ 12.50/piece", "更新时间:2024-03-01 12:00:00", "下架")));
        assertTrue(Screens.row(onShelf, 1).toString(), Screens.row(onShelf, 1).contains("Bamboo fan"));
        List<ApiStandIn.Request> sent = TestBackend.since(api, before);
        assertTrue(sent.toString(), sent.stream().anyMatch(r -> r.path.equals("/work.market.example/public/product_en/productEnCount.htm")
                && "u-1".equals(r.params.get("uuid"))));
        assertTrue(sent.toString(), sent.stream().anyMatch(r -> r.path.equals("/work.shop.example/public/product_en/productlist.htm")
                && "1".equals(r.params.get("isonsell")) && "1".equals(r.params.get("cpage")) && "u-1".equals(r.params.get("uuid"))));

        Thread.sleep(1100); // 发布 ignores a tap within a second of the last one
        screen.findViewById(R.id.top_nav1_zhongchou).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("您当前暂无自行发布英文商品的权限"));
        // A null next activity shows that 发布 stopped at the toast and did not open the publishing
        // form.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
