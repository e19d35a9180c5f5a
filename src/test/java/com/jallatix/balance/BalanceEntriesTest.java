package com.jallatix.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jallatix.CrashWebActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
