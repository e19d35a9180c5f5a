package com.jallatix.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestBackend;

/** The balance screen's withdrawal-records entry, bound in its layout, opens the records screen on a tap. */
@RunWith(RobolectricTestRunner.class)
public class BalanceEntriesTest {

    @After
    public void logout() {
        User.uuid = null;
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

        View records = withText(balance.getWindow().getDecorView(), "提现记录");
        assertNotNull("no withdrawal records entry on the balance screen", records);
        records.performClick();

        Intent started = shadowOf(balance).getNextStartedActivity();
        assertNotNull("the tap started nothing", started);
        assertEquals(BuyercashRecord.class.getName(), started.getComponent().getClassName());
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
