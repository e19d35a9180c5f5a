package com.jallatix.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jallatix.CrashWebActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.pulltorefresh.pullableview.PullToRefreshLayout;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiStandIn;
import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The balance screen's record entries, tapped where they show at phone size: a seller's
 * withdrawal-records entry (提现记录) opens the records screen; a buyer's 记 录 in the bottom bar,
 * beside 提现, opens the money records.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceEntriesTest {

    @After
    public void logout() {
        User.uuid = "";
        User.userType = "";
    }

    @Test
    public void tappingWithdrawalRecordsOpensThem() {
        TestBackend.get();
        User.uuid = "u-1";
        User.userType = "1";
        // Started as MoreMenuActivity's 账户资金 entry starts it: no extras.
        BuyerBalance balance = Robolectric.buildActivity(BuyerBalance.class).setup().get();
        while (shadowOf(balance).getNextStartedActivity() != null) {
        }

        Screens.tap(balance, "提现记录");

        Intent started = shadowOf(balance).getNextStartedActivity();
        assertNotNull("the tap started nothing", started);
        assertEquals(BuyercashRecord.class.getName(), started.getComponent().getClassName());
        TestBackend.settle();
    }

    @Test
    public void aBuyersRecordsOpenFromTheBottomBar() {
        TestBackend.get();
        User.uuid = "u-1";
        User.userType = "0";
        BuyerBalance balance = Robolectric.buildActivity(BuyerBalance.class).setup().get();
        while (shadowOf(balance).getNextStartedActivity() != null) {
        }

        Screens.tap(balance, "记 录");

        Intent started = shadowOf(balance).getNextStartedActivity();
        assertNotNull("the tap started nothing", started);
        assertEquals(CrashWebActivity.class.getName(), started.getComponent().getClassName());
        // The screen's own loads (balance, then funds; card info) are awaited before the test ends.
        TextView amount = balance.findViewById(R.id.moeny_show);
        TextView cards = balance.findViewById(R.id.bindsize);
        assertTrue(Screens.runUntil(() -> "1234.56".equals(amount.getText().toString()) && "2张".equals(cards.getText().toString())));
    }

    /** A seller's 交易记录 (the balance screen's entry), pulled down while its answers say "log in first". */
    @Test
    public void aPullAnsweredWithLoginCanBePulledAgain() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        String appPath = MyString.APP_SERVER_PATH;
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/h57-expired/"); // records are answered "log in first"
        try {
            SellerBalance balance = Robolectric.buildActivity(SellerBalance.class).setup().get();
            assertTrue(Screens.runUntil(() -> Screens.shows(balance, "交易记录")));
            Screens.tap(balance, "交易记录");
            cashRecord records = Robolectric.buildActivity(cashRecord.class, shadowOf(balance).getNextStartedActivity()).setup().get();
            TestBackend.settle();
            PullToRefreshLayout refresh = records.findViewById(R.id.record_cash_refresh);
            int before = api.requests().size();
            pullDown(refresh);
            assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/h57-expired/login/trade/cashdraw/1.htm") != null));
            TestBackend.settle();

            // the failed refresh has ended, so the list can be pulled again
            int again = api.requests().size();
            pullDown(refresh);
            assertTrue(Screens.runUntil(() -> TestBackend.last(api, again, "/h57-expired/login/trade/cashdraw/1.htm") != null));
            TestBackend.settle();
        } finally {
            MyString.APP_SERVER_PATH = appPath;
        }
    }

    /** A finger drawn 800 px down the list. */
    private static void pullDown(PullToRefreshLayout refresh) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 100, 900, 0));
    }
}
