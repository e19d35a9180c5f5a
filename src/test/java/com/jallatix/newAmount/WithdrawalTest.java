package com.jallatix.newAmount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.balance.BuyerBalance;
import com.jallatix.balance.PointOperation;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Withdrawal, from the balance screen's 提现 entry: the screen shows the first card, the balance
 * that can be withdrawn and the security password box (this account doesn't withdraw by SMS code),
 * and the amount (in yuan), the card and the security password go with the apply request after the
 * precheck; an amount over the balance is refused before any request. 提现 is tapped where it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

    @After
    public void logout() {
        User.uuid = "";
        User.userType = "";
    }

    @Test
    public void withdrawsTheAmountToTheFirstCard() {
        ApiStandIn api = TestBackend.get();
        NewBankWithDrawActivity screen = openFromTheBalanceScreen();
        assertTrue(Screens.texts(screen).toString(), Screens.runUntil(() -> Screens.shows(screen, "尾号(7890)")));
        assertTrue(Screens.shows(screen, "ICBC"));
        // This account withdraws with its security password: the password box shows, the SMS code row doesn't.
        assertTrue(Screens.inWindow(screen.findViewById(R.id.draw_cash_edit_password)));
        assertFalse(Screens.inWindow(screen.findViewById(R.id.draw_cash_bank_phone)));

        ((EditText) screen.findViewById(R.id.draw_cash_edit_money)).setText("12.34");
        ((EditText) screen.findViewById(R.id.draw_cash_edit_password)).setText("246810");
        int before = api.requests().size();
        Screens.tap(screen.findViewById(R.id.draw_cash_sumit));
        Screens.runUntil(screen::isFinishing);

        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(PointOperation.class.getName(), done.getComponent().getClassName());
        assertEquals("提现", done.getStringExtra("point"));
        assertEquals(10010, shadowOf(screen).getResultCode());
        // the screen's own start-up requests (withdraw/mobile.html) may still land: count the withdrawal's
        List<ApiStandIn.Request> sent = TestBackend.since(api, before).stream()
                .filter(r -> r.path.startsWith("/cashier.paycenter.example/withdraw/")).collect(Collectors.toList());
        assertEquals(sent.toString(), 2, sent.size());
        assertEquals("/cashier.paycenter.example/withdraw/precheck", sent.get(0).path);
        ApiStandIn.Request apply = sent.get(1);
        assertEquals("/cashier.paycenter.example/withdraw/apply", apply.path);
        assertEquals("12.34", apply.params.get("amount"));
        assertEquals("c1", apply.params.get("id"));
        assertEquals("246810", apply.params.get("securePwd"));
        assertEquals("u-1", apply.params.get("uuid"));
    }

    @Test
    public void anAmountOverTheBalanceIsRefused() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        NewBankWithDrawActivity screen = openFromTheBalanceScreen();
        ((EditText) screen.findViewById(R.id.draw_cash_edit_money)).setText("50.01");
        ((EditText) screen.findViewById(R.id.draw_cash_edit_password)).setText("246810");
        int before = api.requests().size();
        Screens.tap(screen.findViewById(R.id.draw_cash_sumit));
        Thread.sleep(500);

        assertEquals("提现金额不能超过总金额", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.last(api, before, "/cashier.paycenter.example/withdraw/precheck"));
    }

    /** The balance screen as MoreMenuActivity's 账户资金 entry opens it, then a tap on its 提现 entry. */
    private static NewBankWithDrawActivity openFromTheBalanceScreen() {
        User.uuid = "u-1";
        User.userType = "1";
        BuyerBalance balance = Robolectric.buildActivity(BuyerBalance.class).setup().get();
        TextView cards = balance.findViewById(R.id.bindsize);
        Screens.runUntil(() -> "2张".contentEquals(cards.getText()));
        while (shadowOf(balance).getNextStartedActivity() != null) {
        }
        Screens.tap(balance, "提现");
        Intent opened = shadowOf(balance).getNextStartedActivity();
        assertEquals(NewBankWithDrawActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.getBooleanExtra("corporate", true));

        NewBankWithDrawActivity screen = Robolectric.buildActivity(NewBankWithDrawActivity.class, opened).setup().get();
        assertTrue(Screens.texts(screen).toString(), Screens.runUntil(() -> Screens.shows(screen, "¥50.00")));
        return screen;
    }
}
