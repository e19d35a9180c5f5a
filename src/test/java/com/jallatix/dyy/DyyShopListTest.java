/*
 * Drives the operator home with a logged-in account whose dyy flag is "1". The first test waits
 * for the shop list to hold two rows and checks their texts. It also checks the cpage, type and
 * uuid of the shoplist request, then taps the first row and checks the shop screen it starts and
 * the id written to User.dyyCurrentId. The second test points MyString.APP_SERVER_PATH at a path
 * with nothing behind it, pulls to refresh, and checks the spinner returns to idle. Both tests set
 * static User fields before building the activity, and the @After method blanks them again.
 */
package com.jallatix.dyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.index.models.DyyShopBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The operator account's home (a non-seller login with dyy=1): it lists the shops the account
 * runs, with pending orders, unread messages and rights, and a row opens that shop.
 */
@RunWith(RobolectricTestRunner.class)
public class DyyShopListTest {

    /**
     * User's fields are static and outlive a test, so they are blanked here, including
     * dyyCurrentId, which the row tap writes.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
        User.dyy = "";
        User.userType = "";
        User.dyyCurrentId = "";
    }

    @Test
    public void listsTheRunShopsAndOpensOne() {
        ApiStandIn api = TestBackend.get();
        // The request count is taken before login and launch, so the loop below looks only at
        // requests this test caused, not at ones already recorded by the shared backend.
        int before = api.requests().size();
        User.uuid = "u-dyy";
        User.userId = "9";
        User.userType = "0";
        User.dyy = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DyyIndexActivity.class) // as RegPushServiceActivty:335
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DyyIndexActivity activity = Robolectric.buildActivity(DyyIndexActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.dyy_shop_list_rv);
        // The list fills asynchronously, so runUntil keeps driving until the adapter holds the two
        // shops the backend answers.
        Screens.runUntil(() -> Screens.count(list) == 2);

        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.containsAll(List.of("甲铺", "待发货（3）", "2", "代运营权限：订单、咚咚")));
        assertTrue(Screens.row(list, 1).toString(), Screens.row(list, 1).containsAll(List.of("乙铺", "代运营权限：发布产品")));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        // Scanning to the end keeps the last matching shoplist request, so a repeated load is
        // judged by its latest parameters; if none matches, asked stays null and the first
        // assertion below fails with a NullPointerException.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/login/dddyy/v3/shoplist.htm")) {
                asked = r;
            }
        }
        assertEquals("1", asked.params.get("cpage"));
        assertEquals("1", asked.params.get("type"));
        assertEquals("u-dyy", asked.params.get("uuid"));

        // The rows have to be laid out before getChildAt(0) gives a view to click.
        Screens.laidOut(list);
        list.getChildAt(0).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(DyyShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("甲铺", ((DyyShopBean.DataBean.ShopsBean) shop.getSerializableExtra("userInfo")).getShopName());
        // Besides starting the shop screen, the tap records the chosen shop's id "101" in the
        // static User.dyyCurrentId, which the @After method resets.
        assertEquals("101", User.dyyCurrentId);
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-dyy";
        User.userId = "9";
        User.userType = "0";
        User.dyy = "1";
        // The server path is a static shared by every screen, so its value is kept here and put
        // back in finally, even when an assertion fails.
        String appPath = MyString.APP_SERVER_PATH;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DyyIndexActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DyyIndexActivity activity = Robolectric.buildActivity(DyyIndexActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.dyy_shop_list_rv);
        Screens.runUntil(() -> Screens.count(list) == 2);
        // The initial load is settled before the path changes, so only the refresh is sent to the
        // unanswered path.
        TestBackend.settle();
        // nothing is stored under h57-unanswered/, so the stand-in answers 404
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/h57-unanswered/");
        try {
            int before = api.requests().size();
            SmartRefreshLayout refresh = activity.findViewById(R.id.dyy_shop_list_sr);
            refresh.autoRefresh();
            // Both conditions are needed: the request can be logged before its failure is handled,
            // and the refresh state goes back to None only once that failure has run.
            Screens.runUntil(() -> TestBackend.last(api, before, "/h57-unanswered/login/dddyy/v3/shoplist.htm") != null
                    && refresh.getState() == RefreshState.None);

            assertTrue(TestBackend.last(api, before, "/h57-unanswered/login/dddyy/v3/shoplist.htm") != null);
            assertEquals(RefreshState.None, refresh.getState());
            TestBackend.settle();
        } finally {
            MyString.APP_SERVER_PATH = appPath;
        }
    }
}
