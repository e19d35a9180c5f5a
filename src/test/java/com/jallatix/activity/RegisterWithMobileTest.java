package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/** Registering with a mobile number (from the login screen's register button) posts the form and returns to login with the number. */
@RunWith(RobolectricTestRunner.class)
public class RegisterWithMobileTest {

    @Test
    public void acceptedRegistrationReturnsToLogin() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        MobilePhoneReg activity = Robolectric.buildActivity(MobilePhoneReg.class,
                new Intent(RuntimeEnvironment.getApplication(), MobilePhoneReg.class)).setup().get();

        ((EditText) activity.findViewById(R.id.regMobileEditText)).setText("13812345678");
        ((EditText) activity.findViewById(R.id.regMobileConfirmEditText)).setText("246810");
        ((EditText) activity.findViewById(R.id.regPassWordEditText1)).setText("cups2026");
        ((CheckBox) activity.findViewById(R.id.services_protocol)).setChecked(true);
        activity.findViewById(R.id.nextButton).performClick();
        TestBackend.idleUntil(() -> activity.isFinishing());

        ApiStandIn.Request sent = TestBackend.last(api, before, "/app/joinmobileprocess.htm");
        assertEquals("13812345678", sent.params.get("mobile"));
        assertEquals("246810", sent.params.get("verificationCode"));
        assertEquals("cups2026", sent.params.get("password"));
        assertEquals("cups2026", sent.params.get("repassword"));
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("13812345678", shadowOf(activity).getResultIntent().getStringExtra("email"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
