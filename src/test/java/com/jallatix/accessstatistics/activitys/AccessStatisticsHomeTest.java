/*
 * Drives the access statistics screens under Robolectric at a phone-sized configuration, against a
 * test backend that answers the app's requests and records them. openHome logs a user in and
 * builds the home. The tests then wait for the backend's figures to show before tapping.
 * Robolectric does not launch started activities, so each next screen is built by hand from the
 * captured Intent and checked in turn. Backend traffic is checked by counting requests before an
 * action and looking only at the ones after.
 */
package com.jallatix.accessstatistics.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.accessstatistics.model.OtherLinkBean;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The shop's access statistics home (opened from the seller menu) shows today's page views and
 * visitors that the server counts, and the traffic rows (page views, visitors, IPs, bounce rate,
 * average stay) in the window;
 * its entries, tapped where they show at phone size, open goods statistics (whose count opens the
 * goods detail), peer comparison, the statistics details and the analysis screens; the access
 * sources screen's rows open their source lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class AccessStatisticsHomeTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    private AccesstatsticsHomeActivity openHome() {
        // The backend is set up before the login and the activity, so the home's first requests go
        // to it.
        TestBackend.get();
        User.uuid = "u-1";
        // The build gives the app a version name (sent as the appVersion header); the manifest here has none.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent intent = new Intent(app, AccesstatsticsHomeActivity.class).putExtra("canChatRoom", false);
        // setup runs create, start and resume, so the home has sent its first requests when this
        // returns.
        return Robolectric.buildActivity(AccesstatsticsHomeActivity.class, intent).setup().get();
    }

    /** Taps the entry that reads text and returns the screen it starts. */
    private static Intent open(Activity from, String text) {
        // Fails the test at once when a tap starts nothing, naming the text that was tapped.
        Screens.tap(from, text);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened from " + text, next);
        return next;
    }

    @Test
    public void entriesOpenGoodsStatisticsPeerComparisonAndDetails() {
        AccesstatsticsHomeActivity home = openHome();
        ApiStandIn api = TestBackend.get();
        TextView pv = home.findViewById(R.id.today_pv);
        // Waits until the backend's page view figure is shown, so the entries are tapped only
        // after the home has loaded.
        Screens.runUntil(() -> "1234".equals(pv.getText().toString()));

        Intent goods = open(home, "商铺商品访问统计");
        assertEquals(StatisticsGoodsActivity.class.getName(), goods.getComponent().getClassName());
        StatisticsGoodsActivity goodsScreen = Robolectric.buildActivity(StatisticsGoodsActivity.class, goods).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(goodsScreen, "毛绒兔子玩具")));
        // Tapping the goods count opens that product's detail, for the product id the backend
        // gives and the full period.
        Screens.tap(goodsScreen, "13");
        Intent detail = shadowOf(goodsScreen).getNextStartedActivity();
        assertEquals(StatisticsGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("productId"));
        assertEquals("all", detail.getStringExtra("type"));

        Intent peers = open(home, "同行对比");
        assertEquals(TongHangVSActivity.class.getName(), peers.getComponent().getClassName());
        TongHangVSActivity peerScreen = Robolectric.buildActivity(TongHangVSActivity.class, peers).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(peerScreen, "同行礼品店")));
        assertTrue(Screens.shows(peerScreen, "我的商铺"));
        // Looks through every recorded request, as the peer screen may have asked at any point
        // after it was built.
        boolean asked = false;
        for (ApiStandIn.Request r : api.requests()) {
            asked |= r.path.endsWith("/app/login/getpeercomparisonlist.htm");
        }
        assertTrue(asked);

        // The four figure entries open the same details screen, each with its position as the
        // index, 0 to 3.
        String[] metrics = {"浏览量", "访客数", "订单数", "销售额"};
        for (int i = 0; i < metrics.length; i++) {
            Intent details = open(home, metrics[i]);
            assertEquals(AccesstatsicsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals(i, details.getIntExtra("index", -1));
        }
        assertEquals(AccesstatsicsActivity.class.getName(), open(home, "统计详情").getComponent().getClassName());
        assertEquals(TodayAccessActivity.class.getName(), open(home, "今日实时统计").getComponent().getClassName());
        assertEquals(PagerViewActivity.class.getName(), open(home, "受访页面").getComponent().getClassName());
        assertEquals(AccessBehaviorActivity.class.getName(), open(home, "行为分析").getComponent().getClassName());
        assertEquals(AreaDistributionActivity.class.getName(), open(home, "地域分析").getComponent().getClassName());

        Intent sources = open(home, "访问来源");
        assertEquals(SessionReferrerActivity.class.getName(), sources.getComponent().getClassName());
        SessionReferrerActivity sourceScreen = Robolectric.buildActivity(SessionReferrerActivity.class, sources).setup().get();
        // Waits for the loading view to hide, so the source rows exist before they are tapped.
        Screens.runUntil(() -> sourceScreen.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
        // Each row opens the source list, with its position as the type, 0 to 2.
        String[] rows = {"内部搜索引擎 >", "外部搜索引擎 >", "站内访问 >"};
        for (int type = 0; type < rows.length; type++) {
            Intent list = open(sourceScreen, rows[type]);
            assertEquals(SessionReferrerDetailActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(type, list.getIntExtra("type", -1));
            // Only the on-site list, type 2, is built here and checked for its total page view
            // label.
            if (type == 2) {
                SessionReferrerDetailActivity onSite = Robolectric.buildActivity(SessionReferrerDetailActivity.class, list).setup().get();
                assertTrue(Screens.texts(onSite).toString(), Screens.shows(onSite, "总PV:"));
            }
        }
        // An on-site link whose product id is followed by another parameter, beside a link with no
        // count, opens the goods detail of that id.
        OtherLinkBean noCount = new OtherLinkBean();
        // The list is static and read by the detail screen when it is built. Entries are added
        // before building it and removed afterwards, so later tests do not see them.
        noCount.setLink("https://app.market-one.example/hu/getShopLiveHistory/1");
        OtherLinkBean product = new OtherLinkBean();
        product.setLink("https://app.market-one.example/productDetail.php?productID=88&from=pc");
        product.setPv("3");
        SessionReferrerActivity.otherLinkBeanList.add(noCount);
        SessionReferrerActivity.otherLinkBeanList.add(product);
        SessionReferrerDetailActivity links = Robolectric.buildActivity(SessionReferrerDetailActivity.class,
                new Intent(home, SessionReferrerDetailActivity.class).putExtra("type", 2)).setup().get();
        Intent goods88 = open(links, product.getLink());
        assertEquals(Goods_Online_Detail_View.class.getName(), goods88.getComponent().getClassName());
        // Only the value of productID goes into the extra, not the parameter after it.
        assertEquals("88", goods88.getStringExtra("shopid"));
        SessionReferrerActivity.otherLinkBeanList.removeAll(java.util.Arrays.asList(noCount, product));

        Screens.tap(sourceScreen, "来源说明");
        // The latest dialog is the one the explanation tap opened.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertTrue(Screens.contains(Screens.texts(intro.getWindow().getDecorView()), "访问来源说明"));
    }

    @Test
    public void detailsAskForTheSourceChosenOnTheHome() {
        AccesstatsticsHomeActivity home = openHome();
        ApiStandIn api = TestBackend.get();
        TextView pv = home.findViewById(R.id.today_pv);
        Screens.runUntil(() -> "1234".equals(pv.getText().toString()));
        // Choosing the PC source on the home makes the details screen receive from as 1.
        Screens.tap(home, "PC端");
        Intent details = open(home, "浏览量");
        assertEquals(1, details.getIntExtra("from", -1));

        // Counting requests first limits the check below to those the details screen sends.
        int before = api.requests().size();
        AccesstatsicsActivity detailScreen = Robolectric.buildActivity(AccesstatsicsActivity.class, details).setup().get();
        assertTrue(((CheckBox) detailScreen.findViewById(R.id.PC_checkbox)).isChecked());
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/app/login/locate/log/index.htm") != null);
        // The PC choice reaches the server as refererType "1".
        assertEquals("1", TestBackend.last(api, before, "/app/login/locate/log/index.htm").params.get("refererType"));
        TestBackend.settle();
    }

    @Test
    public void showsTodaysPageViewsAndVisitors() {
        ApiStandIn api = TestBackend.get();
        // Counting first limits the request check to those the home sends.
        int before = api.requests().size();
        AccesstatsticsHomeActivity activity = openHome();
        TextView pv = activity.findViewById(R.id.today_pv);
        TextView uv = activity.findViewById(R.id.today_uv);

        Screens.runUntil(() -> "1234".equals(pv.getText().toString()));
        assertEquals("1234", pv.getText().toString());
        assertEquals("567", uv.getText().toString());
        RecyclerView chart = activity.findViewById(R.id.chart_recyclerView);
        // Waits for all five traffic rows to be bound. The first shows the page view figure, and
        // the third is still inside the window at this screen size.
        Screens.runUntil(() -> chart.getChildCount() == 5);
        assertEquals(5, chart.getChildCount());
        assertTrue(Screens.texts(chart.getChildAt(0)).toString(), Screens.texts(chart.getChildAt(0)).contains("1234"));
        assertTrue(Screens.inWindow(chart.getChildAt(2)));
        boolean asked = false;
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            // The overview request must carry the logged-in uuid.
            asked |= r.path.endsWith("/app/login/locate/getgeneralanalysis.htm") && "u-1".equals(r.params.get("uuid"));
        }
        assertTrue(asked);
        TestBackend.settle();
    }
}
