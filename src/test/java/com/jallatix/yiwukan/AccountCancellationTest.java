/*
 * Builds ZhuxiaoActivity with User.uuid set, clicks tv_zhuxiao, and idles until an activity start
 * is pending. It then checks that the getUserInfo request carried that uuid, and that the started
 * confirmation screen received the mobile and userLessee extras. The wait uses
 * peekNextStartedActivity, which leaves the Intent in place for getNextStartedActivity to read.
 */
package com.jallatix.yiwukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** Account cancellation (from settings) checks the user's safe phone with the server and opens the confirmation for it. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void safePhoneLeadsToConfirmation() {
        ApiStandIn api = TestBackend.get();
        // Marked before the login and the build, so the user-info request sent after the click is
        // found.
        int before = api.requests().size();
        User.uuid = "u-close";
        ZhuxiaoActivity activity = Robolectric.buildActivity(ZhuxiaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuxiaoActivity.class)).setup().get();

        activity.findViewById(R.id.tv_zhuxiao).performClick();
        // peek does not consume the Intent. Taking it here would leave nothing for the checks
        // below.
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/getUserInfo.htm");
        assertTrue(asked.path.endsWith("/app/login/getUserInfo.htm"));
        assertEquals("u-close", asked.params.get("uuid"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmZhuxiaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("mobile"));
        // The default is false, so only an extra that is present and true passes.
        assertTrue(next.getBooleanExtra("userLessee", false));
    }
}
