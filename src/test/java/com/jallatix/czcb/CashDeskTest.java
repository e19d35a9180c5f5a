package com.jallatix.czcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.balance.BuyerBalance;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The cash desk, through the balance screen's gate: a signed account (code 200) opens the desk,
 * which looks up the account's merchant id and hands it, with the chosen type, to the amount
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CashDeskTest {

    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
        User.userType = "";
    }

    @Test
    public void opensTheDeskWithTheMerchantId() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        User.userId = "501";
        User.userType = "1";
        BuyerBalance balance = Robolectric.buildActivity(BuyerBalance.class).setup().get();
        while (shadowOf(balance).getNextStartedActivity() != null) {
        }
        int before = api.requests().size();
        // The entry that withToPay is bound to; the balance screen keeps it hidden (BuyerBalance:114).
        balance.findViewById(R.id.with_to_pay_layout).performClick();
        Screens.runUntil(() -> shadowOf(balance).peekNextStartedActivity() != null);
        Intent opened = shadowOf(balance).getNextStartedActivity();
        assertEquals(CashDeskActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(api.requests().subList(before, api.requests().size()).stream().anyMatch(r ->
                r.path.equals("/account.mall.example/wireless/czcbapp/checkczcard.html") && "501".equals(r.params.get("userId"))));

        before = api.requests().size();
        CashDeskActivity desk = Robolectric.buildActivity(CashDeskActivity.class, opened).setup().get();
        View collect = desk.findViewById(R.id.cash_desk_shou_layout);
        Screens.runUntil(collect::isClickable);
        assertTrue(Screens.shows(desk, "收款"));
        List<ApiStandIn.Request> sent = api.requests().subList(before, api.requests().size());
        assertEquals(sent.toString(), "/account.market.example/wireless/czcbapp/mchtquerydetailuserid.html", sent.get(0).path);
        assertEquals("501", sent.get(0).params.get("userId"));

        Thread.sleep(1100); // the rows ignore a tap within a second of the last one
        collect.performClick();
        Intent edit = shadowOf(desk).getNextStartedActivity();
        assertEquals(CashEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("type"));
        assertEquals("M-501", edit.getStringExtra("mchtId"));
    }
}
