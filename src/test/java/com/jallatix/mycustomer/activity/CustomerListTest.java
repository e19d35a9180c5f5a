/*
 * Opens the 客户管理 menu at phone size and taps each of its five entries by text. It checks that each
 * starts CustomerDetailActivity with its index as "position", then builds the paying customers'
 * page and checks the buyer, total and request. The second test points MyString.APP_SERVER_PATH at
 * other bases to make a load-more answer "log in first", then checks that loading ends and the
 * next pull-up asks for page 2 again. The server path and uuid are static, so logout() restores
 * both after each test.
 */
package com.jallatix.mycustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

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
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * My customers (客户管理): each entry, tapped where it shows at phone size, opens its list; the paying
 * customers' page (订单付款客户, position 1) lists each buyer with the total paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class CustomerListTest {

    /**
     * JUnit creates a new instance for each test, so this holds the server path as it was before
     * the test changed it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void logout() {
        // Runs after each test, pass or fail.
        User.uuid = "";
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void listsThePayingCustomers() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        // The build gives the app a version name (sent as the appVersion header); the manifest here has none.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        MyCustomerActivity menu = Robolectric.buildActivity(MyCustomerActivity.class, new Intent(app, MyCustomerActivity.class)).setup().get();
        // Each entry's index is the position its list is opened with: for example, "黑名单" gives 4.
        String[] entries = {"VIP客户", "订单付款客户", "关注本商铺的客户", "所有访客(30天内)", "黑名单"};
        for (int position = 0; position < entries.length; position++) {
            Screens.tap(menu, entries[position]);
            Intent opened = shadowOf(menu).getNextStartedActivity();
            assertEquals(CustomerDetailActivity.class.getName(), opened.getComponent().getClassName());
            // The entry's text is the failure message, naming the entry that opened the wrong
            // list.
            assertEquals(entries[position], position, opened.getIntExtra("position", -1));
        }
        // Each tap records a new intent; this one opens the paying customers' page at position 1.
        Screens.tap(menu, "订单付款客户");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
        // The list view may be inflated after setup(), so the test waits for it to exist.
        Screens.runUntil(() -> activity.findViewById(R.id.recyclerview) != null);
        View list = activity.findViewById(R.id.recyclerview);

        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Buyer Chen"));
        // The buyer's row shows the total paid with two decimals.
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("总成交金额：128.00"));
        assertTrue(Screens.shows(activity, "订单付款客户"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/seller/ordered.htm");
        assertEquals("u-1", asked.params.get("uuid"));
        // The first load asks for page 1 with the user's uuid.
        assertEquals("1", asked.params.get("cpage"));
        TestBackend.settle();
    }

    @Test
    public void followersLoadMoreAnsweredWithLoginEndsAndCanBeRetried() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/followers/"); // 20 of 45 followers
        // Position 2 is the followers page (关注本商铺的客户).
        Intent intent = new Intent(app, CustomerDetailActivity.class).putExtra("position", 2);
        CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
        // With 45 followers, the first page answers 20 rows, so the count of 20 marks page 1
        // loaded.
        Screens.runUntil(() -> activity.findViewById(R.id.recyclerview) != null
                && Screens.count((RecyclerView) activity.findViewById(R.id.recyclerview)) == 20);
        TestBackend.settle();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);

        // page 2 is answered "log in first"
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/signedout/");
        int before = api.requests().size();
        // Starts a load-more as a pull-up would, asking for page 2 from the redirected base.
        refresh.autoLoadMore();
        Screens.runUntil(() -> TestBackend.last(api, before, "/signedout/login/follow/userlistfollowmeV2.htm") != null);
        TestBackend.settle();
        // None means the load-more ended after the "log in first" answer rather than staying in
        // its loading state.
        Screens.runUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(RefreshState.None, refresh.getState());

        // the next pull-up asks for page 2 again
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/followers/");
        int again = api.requests().size();
        refresh.autoLoadMore();
        Screens.runUntil(() -> TestBackend.last(api, again, "/followers/login/follow/userlistfollowmeV2.htm") != null);
        TestBackend.settle();
        // The failed page 2 was not counted as loaded, so the retry asks for "cpage" 2 again
        // rather than 3.
        assertEquals("2", TestBackend.last(api, again, "/followers/login/follow/userlistfollowmeV2.htm").params.get("cpage"));
    }
}
