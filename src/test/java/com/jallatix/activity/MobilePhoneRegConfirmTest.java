/*
 * Opens MobilePhoneRegConfirm with the extras the previous registration step supplies and points
 * the app's server path at a folder with no stored answers. It then enters a code and taps 提交. It
 * checks that the join request was still sent, that the submit button is enabled again and that
 * the waiting dialog captured right after the tap is no longer showing. The server path is a
 * static field, so @After puts back the value saved in appPath.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;
import testsupport.TestBackend;

/** The registration code page: a submit whose request fails closes the wait and lets the user submit again. */
@RunWith(RobolectricTestRunner.class)
public class MobilePhoneRegConfirmTest {

    /**
     * JUnit creates a new instance for each test, so this holds the path as it was before the test
     * changed it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void restore() {
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void aFailedSubmitLetsTheUserSubmitAgain() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // nothing is stored under unanswered/, so the stand-in answers 404
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/unanswered/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobilePhoneRegConfirm.class)
                .putExtra("authcode", "a-1").putExtra("mobile", "13812345678")
                .putExtra("password", "cups2026").putExtra("repassword", "cups2026");
        MobilePhoneRegConfirm activity = Robolectric.buildActivity(MobilePhoneRegConfirm.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.regMobileConfirmEditText)).setText("246810");
        Screens.tap(activity, "提交");
        // Read right after the tap, so this is the dialog the submit opened. The last assert
        // checks that the failure path dismissed it.
        Dialog waiting = ShadowDialog.getLatestDialog();
        // Waiting for both the request and the re-enabled button avoids asserting while the
        // failure answer is still queued.
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/unanswered/joinmobileprocess.htm") != null
                && activity.findViewById(R.id.submitButton).isEnabled());
        TestBackend.settle();

        assertNotNull(TestBackend.last(api, before, "/unanswered/joinmobileprocess.htm"));
        assertTrue(activity.findViewById(R.id.submitButton).isEnabled());
        assertFalse(waiting.isShowing());
    }
}
