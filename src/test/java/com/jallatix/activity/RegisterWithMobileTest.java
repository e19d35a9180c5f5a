/*
 * Exercises MobilePhoneReg three ways. The first is a full form the backend accepts. The second
 * sends the same form to a folder with no stored answers. The third is a code request whose send
 * step has no stored answer. Each test fills the screen's fields and ticks the services checkbox
 * before acting. It then waits with TestBackend.idleUntil on a visible outcome: the screen
 * finishing, a re-enabled button or a recorded request. Tests that repoint
 * MyString.APP_SERVER_PATH rely on @After to restore the value captured in appPath.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/** Registering with a mobile number (from the login screen's register button) posts the form and returns to login with the number. */
@RunWith(RobolectricTestRunner.class)
public class RegisterWithMobileTest {

    /**
     * JUnit builds a new instance per test, so this holds the path as it was before any test
     * changed it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void restore() {
        MyString.APP_SERVER_PATH = appPath;
    }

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
        // Finishing is the success signal. The asserts below then read what the screen sent and
        // what it returned.
        TestBackend.idleUntil(() -> activity.isFinishing());

        ApiStandIn.Request sent = TestBackend.last(api, before, "/app/joinmobileprocess.htm");
        assertEquals("13812345678", sent.params.get("mobile"));
        assertEquals("246810", sent.params.get("verificationCode"));
        assertEquals("cups2026", sent.params.get("password"));
        // Only one password field is filled, and its text is sent as both password and repassword.
        assertEquals("cups2026", sent.params.get("repassword"));
        // The result carries the number under the key email. The screen also starts LoginActivity
        // itself, which the last asserts check.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("13812345678", shadowOf(activity).getResultIntent().getStringExtra("email"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedRegistrationLetsTheUserSubmitAgain() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // nothing is stored under unanswered/, so the stand-in answers 404
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/unanswered/");
        MobilePhoneReg activity = Robolectric.buildActivity(MobilePhoneReg.class,
                new Intent(RuntimeEnvironment.getApplication(), MobilePhoneReg.class)).setup().get();

        ((EditText) activity.findViewById(R.id.regMobileEditText)).setText("13812345678");
        ((EditText) activity.findViewById(R.id.regMobileConfirmEditText)).setText("246810");
        ((EditText) activity.findViewById(R.id.regPassWordEditText1)).setText("cups2026");
        ((CheckBox) activity.findViewById(R.id.services_protocol)).setChecked(true);
        activity.findViewById(R.id.nextButton).performClick();
        // The wait matches the shorter /joinmobileprocess.htm suffix. The assert below narrows it
        // to the unanswered/ folder.
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/joinmobileprocess.htm") != null
                && activity.findViewById(R.id.nextButton).isEnabled());

        assertTrue(TestBackend.last(api, before, "/unanswered/joinmobileprocess.htm") != null);
        assertTrue(activity.findViewById(R.id.nextButton).isEnabled());
    }

    @Test
    public void aFailedCodeRequestClosesTheLoadingDialog() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // the number check passes; no code sending is stored there, so the stand-in answers 404
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/72-sendcode/");
        MobilePhoneReg activity = Robolectric.buildActivity(MobilePhoneReg.class,
                new Intent(RuntimeEnvironment.getApplication(), MobilePhoneReg.class)).setup().get();

        ((EditText) activity.findViewById(R.id.regMobileEditText)).setText("13812345678");
        ((CheckBox) activity.findViewById(R.id.services_protocol)).setChecked(true);
        // Only the number and the checkbox are filled, because this tap asks for a code to be sent
        // rather than submitting one.
        activity.findViewById(R.id.getyzm_button).performClick();
        // Asserted so that a wait which ends without the request fails here, not on the dialog
        // check.
        assertTrue(TestBackend.idleUntil(() -> TestBackend.last(api, before, "/72-sendcode/sendjoinvalidatecode.htm") != null));
        TestBackend.settle();

        // The activity's progressDialog must be hidden once the failed send has been handled.
        assertFalse(activity.progressDialog.isShowing());
    }
}
