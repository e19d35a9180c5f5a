/*
 * Drives the add-card screen through a full credit-card entry and checks what it sends to the
 * card-pay backend. The card number is typed first, and the test waits until the looked-up bank
 * name shows. It then fills the holder fields, picks an expiry in the date dialog and taps 获取验证码.
 * Both the card lookup and the sign request are then found among the requests recorded after the
 * starting count, and the sign request's fields are checked one by one.
 */
package com.jallatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Adding a credit card: the typed number is looked up (a credit card, so its security code and
 * expiry rows show), and 获取验证码 sends the card's details to ask for the SMS code, in the
 * request's body.
 */
@RunWith(RobolectricTestRunner.class)
public class QuikPayAddBankTest {

    @After
    public void logout() {
        // User.uuid is static, so the id set by this test would otherwise carry into later tests
        // in the same process.
        User.uuid = "";
    }

    @Test
    public void cardDetailsGoInTheRequestBody() {
        ApiStandIn api = TestBackend.get();
        // Counted before the screen starts, so the searches below only see requests this test
        // caused.
        int before = api.requests().size();
        User.uuid = "u-1";
        QuikPayAddBankActivity activity = Robolectric.buildActivity(QuikPayAddBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuikPayAddBankActivity.class)).setup().get();

        ((EditText) activity.findViewById(R.id.et_bank_number)).setText("6225880012345678");
        // The bank name only arrives with the lookup's answer, so later input waits for it and
        // doesn't race the lookup.
        assertTrue(TestBackend.idleUntil(() -> "示例银行".equals(((TextView) activity.findViewById(R.id.tv_bank_name)).getText().toString())));
        ((EditText) activity.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) activity.findViewById(R.id.et_person_card)).setText("330782199001011234");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_xinyong_number)).setText("123");
        Screens.tap(activity.findViewById(R.id.iv_date));
        DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 6 of 2028 is expected back as the MMYY string
        // 0728 in the valid field.
        expiry.updateDate(2028, 6, 1);
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.tap(activity, "获取验证码");
        // Lets pending work finish so the sign request is recorded before the searches.
        TestBackend.settle();

        ApiStandIn.Request lookup = TestBackend.last(api, before, "/unicompay-api/auth/card/bin.html");
        assertNotNull(api.requests().toString(), lookup);
        assertEquals("POST", lookup.method);
        ApiStandIn.Request sent = TestBackend.last(api, before, "/unicompay-api/auth/sign.html");
        assertNotNull(api.requests().toString(), sent);
        assertEquals("POST", sent.method);
        assertEquals("6225880012345678", sent.params.get("accNo"));
        assertEquals("330782199001011234", sent.params.get("idNo"));
        assertEquals("123", sent.params.get("cvv2"));
        assertEquals("0728", sent.params.get("valid"));
    }
}
