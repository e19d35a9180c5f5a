/*
 * Checks the welcome-text setting. SetWelcomeActivity opens with a signed-in uuid, the test waits
 * for the server's greeting to fill the edit field, then replaces it and submits. After the screen
 * finishes, the setReplyDefault.htm request must carry the new text, status 1 and the user's uuid.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/** The welcome-text setting shows the server's current greeting and saves the edited one. */
@RunWith(RobolectricTestRunner.class)
public class SetWelcomeTest {

    /**
     * Clears the static uuid so later tests start signed out.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void showsAndSavesTheGreeting() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-wel";
        SetWelcomeActivity activity = Robolectric.buildActivity(SetWelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetWelcomeActivity.class)).setup().get();
        EditText text = activity.findViewById(R.id.editText);
        // The field is filled from the server's answer, so the wait is on the text itself; reading
        // it earlier would see the field before the answer arrives.
        TestBackend.idleUntil(() -> "Welcome to Tea shop".equals(text.getText().toString()));
        assertEquals("Welcome to Tea shop", text.getText().toString());

        text.setText("Hello, cups ship in 2 days");
        activity.findViewById(R.id.tv_submit).performClick();
        // Waiting until the screen finishes lets the lookup below find the save request.
        TestBackend.idleUntil(activity::isFinishing);

        ApiStandIn.Request saved = TestBackend.last(api, before, "/app/login/message/setReplyDefault.htm");
        assertEquals("Hello, cups ship in 2 days", saved.params.get("contents"));
        // The test pins status to 1 for the edited greeting.
        assertEquals("1", saved.params.get("status"));
        assertEquals("u-wel", saved.params.get("uuid"));
        assertTrue(activity.isFinishing());
    }
}
