/*
 * Tests the pre-order management screen in Robolectric. One test signs in as u-9, reaches the list
 * through 预单管理 on YudanActivity, and waits for the mug and its price. It then checks that the
 * listPreOrder request carried the uuid and that 详情 starts the detail screen with preOrderId 8801.
 * The other test points MyString.APP_SERVER_PATH at a base with no stored answers and checks that
 * both the list and the detail screens hide their loading view once their requests fail.
 */
package com.jallatix.yudan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** 预单管理 (from the pre-order screen's top bar): the seller's pre-orders, each opening its detail by 详情. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderManageTest {

    /**
     * The path is captured when the test instance is built, so signOut can restore the static path
     * after a test changes it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void signOut() {
        User.uuid = "";
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void aPreOrderOpensItsDetail() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-9";
        YudanActivity create = Robolectric.buildActivity(YudanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YudanActivity.class)).setup().get();
        // The tap only records the started intent; the next statement builds the management screen
        // from it, because Robolectric does not launch started activities itself.
        Screens.tap(create, "预单管理");
        YudanManageActivity manage = Robolectric.buildActivity(YudanManageActivity.class,
                shadowOf(create).getNextStartedActivity()).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(manage, "Enamel camping mug")));
        assertTrue(Screens.shows(manage, "36.80"));
        ApiStandIn.Request listed = null;
        List<ApiStandIn.Request> sent = api.requests();
        // Keeps the last matching request sent after before; if none was sent, listed stays null
        // and the uuid check below throws.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/login/pre_order/listPreOrder.htm")) {
                listed = r;
            }
        }
        assertEquals("u-9", listed.params.get("uuid"));

        Screens.tap(manage, "详情");
        Intent detail = shadowOf(manage).getNextStartedActivity();
        assertEquals(YudanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8801", detail.getStringExtra("preOrderId"));
    }

    @Test
    public void listAndDetailThatCannotLoadHideTheirLoadingView() {
        TestBackend.get();
        User.uuid = "u-9";
        // Nothing is stored under this path, so every request of these screens fails.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/offline/");
        YudanManageActivity manage = Robolectric.buildActivity(YudanManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YudanManageActivity.class)).setup().get();
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), YudanDetailActivity.class);
        opened.putExtra("preOrderId", "8801");
        YudanDetailActivity detail = Robolectric.buildActivity(YudanDetailActivity.class, opened).setup().get();
        // One settle call serves both screens, since both were built before it.
        TestBackend.settle();

        assertEquals(View.GONE, manage.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.loading_view).getVisibility());
    }
}
