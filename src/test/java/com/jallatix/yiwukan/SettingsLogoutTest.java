/*
 * Tests the settings screen ShezhiActivity in Robolectric. One test seeds a login (the uuid in the
 * jallatix.xml preferences and in the static User fields, brand xiaomi), taps logout and then the
 * dialog's confirm button, and waits for a logout.htm request and an empty User.uuid. It then
 * checks that the stored uuid is cleared, that the request carried the old uuid, and that the
 * login screen starts while settings finishes. The other test taps clear cache, leaves by the back
 * button, and checks that no dialog is showing once loading hides. User.userLogout runs after each
 * test.
 */
package com.jallatix.yiwukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The settings screen's logout: confirming tells the server (on a push brand), clears the login
 * state and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLogoutTest {

    @After
    public void logout() {
        User.userLogout(RuntimeEnvironment.getApplication().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE));
    }

    @Test
    public void confirmedLogoutClearsTheLoginAndOpensLogin() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Context app = RuntimeEnvironment.getApplication();
        // The uuid is seeded both in the preferences and in User.uuid, because the assertions
        // below check that each one is emptied.
        app.getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE).edit().putString("uuid", "u-set").commit();
        User.uuid = "u-set";
        User.userId = "9";
        SPUtils.put(org.xutils.x.app(), "brand", "xiaomi"); // where the screen reads it
        ShezhiActivity activity = Robolectric.buildActivity(ShezhiActivity.class, new Intent(app, ShezhiActivity.class)).setup().get();
        View logout = activity.findViewById(R.id.pre_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alterDialog_sureButton).performClick();
        // Both conditions are waited for together, because the assertions below need each and
        // nothing here makes them happen at the same moment.
        TestBackend.idleUntil(() -> logoutSent(api, before) != null && "".equals(User.uuid));

        assertEquals("", User.uuid);
        assertEquals("", app.getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE).getString("uuid", null));
        ApiStandIn.Request sent = logoutSent(api, before);
        assertEquals("u-set", sent.params.get("uuid"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the first logout.htm request recorded at or after index before, or null if there is
     * none; subList throws if before is larger than the list size.
     */
    private static ApiStandIn.Request logoutSent(ApiStandIn api, int before) {
        List<ApiStandIn.Request> all = api.requests();
        for (ApiStandIn.Request r : all.subList(before, all.size())) {
            if (r.path.endsWith("/app/logout.htm")) {
                return r;
            }
        }
        return null;
    }

    /** Clearing the cache, then leaving before it is done: the done dialog is not shown on the closed screen. */
    @Test
    public void leavingWhileTheCacheClearsShowsNoDialog() {
        ShezhiActivity activity = Robolectric.buildActivity(ShezhiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShezhiActivity.class)).setup().get();
        Screens.tap(activity, "清除缓存");
        View loading = activity.findViewById(R.id.loading_view);
        activity.findViewById(R.id.top_nav1_back).performClick();
        // runUntil returns whether its condition came true, so the test fails if loading never
        // hides.
        assertTrue(Screens.runUntil(() -> loading.getVisibility() == View.GONE));

        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever created or when the latest one is not showing.
        assertFalse(shown != null && shown.isShowing());
    }
}
