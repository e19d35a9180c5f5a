/*
 * The first test enters 我的业务 from MoreMenuActivity and builds MyYeWuActivity from the Intent that
 * tap started. It waits for the promotion answer to fill the count, then checks the two status
 * labels and that the promotion request carried the user's uuid. It then taps 已开通 to open
 * TuiGuangActivity and reads its two rows. The second test builds the photo-order screen directly
 * and checks that a failed order leaves the loading view gone. Requests are looked up only after a
 * count mark, so requests from earlier tests are not counted.
 */
package com.jallatix.yewu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.index.MoreMenuActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;
import testsupport.TestBackend;

/** 我的业务 in the seller menu shows which promotions the shop bought, and its market ads list. */
@RunWith(RobolectricTestRunner.class)
public class MyBusinessTest {

    @After
    public void logout() {
        // The static login is cleared so it does not reach the next test.
        User.uuid = "";
    }

    @Test
    public void showsTheBoughtPromotionsAndListsTheMarketAds() {
        ApiStandIn api = TestBackend.get();
        // The mark is taken before the login and the screen are set up, so the promotion request
        // sent while loading is included.
        int before = api.requests().size();
        User.uuid = "u-1";
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "我的业务");
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(MyYeWuActivity.class.getName(), started.getComponent().getClassName());
        MyYeWuActivity screen = Robolectric.buildActivity(MyYeWuActivity.class, started).setup().get();
        TextView count = screen.findViewById(R.id.tv_count);

        // Waits for the answer to fill tv_count. The label checks below rely on the same answer
        // having been bound.
        assertTrue(Screens.runUntil(() -> "12".equals(count.getText().toString())));
        assertEquals("已开通", ((TextView) screen.findViewById(R.id.tv_sort)).getText().toString());
        assertEquals("未开通", ((TextView) screen.findViewById(R.id.tv_search)).getText().toString());
        // The screen's texts are the message, so a missing value shows what the screen had
        // instead.
        assertTrue(Screens.texts(screen).toString(), Screens.shows(screen, "2030"));
        boolean asked = false;
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            // The result is OR-ed over the log, so any one request passes. The path and the uuid
            // must both match on that same request.
            asked |= r.path.endsWith("/app/login/keyword/promotion.htm") && "u-1".equals(r.params.get("uuid"));
        }
        assertTrue(asked);

        // tv_sort is the label that shows 已开通. Tapping it starts the market ads list.
        Screens.tap(screen.findViewById(R.id.tv_sort));
        Intent ads = shadowOf(screen).getNextStartedActivity();
        TuiGuangActivity list = Robolectric.buildActivity(TuiGuangActivity.class, ads).setup().get();
        // This RecyclerView id comes from the base module's R class, not the app's.
        RecyclerView rows = list.findViewById(com.jallatix.base.R.id.recycler);
        assertEquals(2, Screens.count(rows));
        assertTrue(Screens.row(rows, 0).toString(), Screens.row(rows, 0).contains("Ad Teapot"));
        assertTrue(Screens.row(rows, 1).toString(), Screens.row(rows, 1).contains("Bars Shop"));
    }

    @Test
    public void aFailedPhotoOrderHidesTheLoadingView() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        // 拍照服务 of 我的业务 (shown for a shop whose promotion answer says photo) opens this screen
        YeWuPhotoActivity photo = Robolectric.buildActivity(YeWuPhotoActivity.class).setup().get();
        ((EditText) photo.findViewById(R.id.et_count)).setText("2");
        int before = api.requests().size();

        // no answer is stored for the order request, so the stand-in answers 404
        Screens.tap(photo.findViewById(R.id.tv_buy));
        // Waits until the order request is recorded. settle then lets its failed answer be handled
        // before the loading view is checked.
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/keyword/productphotopay.htm") != null));
        TestBackend.settle();
        assertEquals(View.GONE, photo.findViewById(R.id.loading_view).getVisibility());
    }
}
