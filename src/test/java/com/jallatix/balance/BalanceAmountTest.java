package com.jallatix.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestBackend;

/** The balance screen shows the amount that the cashier host answers, asked for with the user's uuid. */
@RunWith(RobolectricTestRunner.class)
public class BalanceAmountTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void showsTheBalanceFromTheCashier() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        BuyerBalance activity = Robolectric.buildActivity(BuyerBalance.class).setup().get();
        TextView amount = activity.findViewById(R.id.moeny_show);

        TestBackend.idleUntil(() -> "1234.56".equals(amount.getText().toString()));
        assertEquals("1234.56", amount.getText().toString());
        // the bank card count (settlement/card/info) loads alongside; awaited so that it lands in this test
        TextView cards = activity.findViewById(R.id.bindsize);
        TestBackend.idleUntil(() -> "2张".equals(cards.getText().toString()));
        assertEquals("2张", cards.getText().toString());
        ApiStandIn.Request asked = null;
        // Every funds request since the count is scanned and the last one kept, so a repeated call
        // is judged by its latest parameters.
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            if (r.path.equals("/cashier.mall.example/funds/all")) {
                asked = r;
            }
        }
        // The whole request log is the failure message, so a missing funds call shows what was
        // sent instead.
        assertTrue(api.requests().toString(), asked != null);
        assertEquals("u-1", asked.params.get("uuid"));
    }
}
