/*
 * Opens the registration screen, types an email and the same password into both password fields,
 * taps register, then looks up the joinprocess request sent after the test began and checks that
 * it is a POST whose parameters carry the email and the password.
 */
package com.jallatix.yiwukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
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
 * Registering by email: the email and the password typed twice are sent, the password in the
 * request's body.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailRegisterTest {

    @Test
    public void passwordGoesInTheRequestBody() {
        ApiStandIn api = TestBackend.get();
        // Requests recorded earlier are counted so that the lookup below skips them.
        int before = api.requests().size();
        RegActivity activity = Robolectric.buildActivity(RegActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegActivity.class)).setup().get();

        ((EditText) activity.findViewById(R.id.regEmailEditText)).setText("tea@example.com");
        ((EditText) activity.findViewById(R.id.regPassWordEditText1)).setText("green2024tea");
        ((EditText) activity.findViewById(R.id.regPassWordEditText2)).setText("green2024tea");
        Screens.tap(activity.findViewById(R.id.regButton));
        // Runs before the lookup so that work started by the tap has had its turn.
        TestBackend.settle();

        ApiStandIn.Request sent = TestBackend.last(api, before, "/app/joinprocess.htm");
        // On failure the message lists every recorded request, which shows what was sent instead.
        assertNotNull(api.requests().toString(), sent);
        assertEquals("POST", sent.method);
        assertEquals("tea@example.com", sent.params.get("email"));
        assertEquals("green2024tea", sent.params.get("password"));
    }
}
