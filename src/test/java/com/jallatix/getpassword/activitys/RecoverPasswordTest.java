/*
 * Exercises the password recovery screens under Robolectric against the TestBackend request
 * record. The first test types an account into InputAccount, waits for the lookup to start
 * BindPhoneLookForPass, checks the lookup request and the extras carried over, then builds the
 * check screen from that recorded intent. The second opens BindPhoneLookForPass directly with a
 * code and a new password and checks the retrieve request. Each test takes the request count
 * first, so only its own requests are searched.
 */
package com.jallatix.getpassword.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Recovering a password: the account typed in is looked up, and its safe phone's check screen opens
 * for it, showing the account in its 账户 row, which (tapped at phone size) opens the account list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordTest {

    @Test
    public void accountLookupOpensThePhoneCheck() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        InputAccount activity = Robolectric.buildActivity(InputAccount.class,
                new Intent(RuntimeEnvironment.getApplication(), InputAccount.class)).setup().get();

        ((EditText) activity.findViewById(R.id.input_accout)).setText("teashop");
        activity.findViewById(R.id.nextStep_btn).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it; waiting on it ties the test to the lookup's answer having been handled.
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // other screens' requests, sent from xUtils' threads, may land in the record before this one
        ApiStandIn.Request asked = TestBackend.since(api, before).stream()
                .filter(r -> r.path.endsWith("/newgetUserInfo.htm")).findFirst().orElse(null);
        // All recorded requests are printed as the failure message, showing what was sent instead.
        assertNotNull(api.requests().toString(), asked);
        // The filter above matched only the short suffix; this pins the full path.
        assertEquals(true, asked.path.endsWith("/app/public/forgetpassword/newgetUserInfo.htm"));
        assertEquals("teashop", asked.params.get("userName"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneLookForPass.class.getName(), next.getComponent().getClassName());
        assertEquals("teashop", next.getStringExtra("loginId"));
        // userId and the masked mobile come from the lookup's answer, not from anything typed, so
        // they show the answer is handed on to the next screen.
        assertEquals("501", next.getStringExtra("userId"));
        assertEquals("138****0000", next.getStringExtra("mobile"));

        // Building the check screen from the intent InputAccount started means it reads exactly
        // the extras checked above.
        BindPhoneLookForPass check = Robolectric.buildActivity(BindPhoneLookForPass.class, next).setup().get();
        assertEquals("teashop", ((EditText) check.findViewById(R.id.set_accout)).getText().toString());
        Screens.tap(check, "账户");
        assertEquals(View.VISIBLE, check.findViewById(R.id.account_listview).getVisibility());
    }

    @Test
    public void newPasswordGoesInTheRequestBody() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // This test skips InputAccount, so the static flag is set by hand; being static, it stays
        // 2 for tests that run after this one.
        InputAccount.TOINTENT_FLAG = 2;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BindPhoneLookForPass.class)
                .putExtra("loginId", "teashop").putExtra("userId", "501");
        BindPhoneLookForPass check = Robolectric.buildActivity(BindPhoneLookForPass.class, open).setup().get();

        ((EditText) check.findViewById(R.id.get_yanzhenma)).setText("123456");
        ((EditText) check.findViewById(R.id.new_password)).setText("green2024tea");
        Screens.tap(check, "确认修改");
        // settle lets the request go out and its answer be handled before the record is read.
        TestBackend.settle();

        // last gives the latest matching request after the baseline, or null, which the next
        // assertion reports with the whole record.
        ApiStandIn.Request sent = TestBackend.last(api, before, "/public/forgetpwd/retrievePassword.htm");
        assertNotNull(api.requests().toString(), sent);
        // The method check is what shows the new password went in a POST body; the params check
        // alone would not.
        assertEquals("POST", sent.method);
        assertEquals("green2024tea", sent.params.get("password"));
        assertEquals("teashop", sent.params.get("userName"));
    }
}
