package com.jallatix.getpassword.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Md5;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Login with account and password at phone size: the agreement row (ll_check) ticks the agreement,
 * 登录 sends the account, and the server's answer becomes the saved login state.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWithPasswordTest {

    @After
    public void logout() {
        // The login saves through x.app(), which stays the JVM's first test application (x.Ext.init keeps the first).
        User.userLogout(x.app().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE));
        User.userType = "";
    }

    @Test
    public void accountAndPasswordLogTheSellerIn() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFromMain", false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> activity.findViewById(R.id.login_btn) != null);

        ((EditText) activity.findViewById(R.id.login_edit)).setText("teashop");
        ((EditText) activity.findViewById(R.id.pass_edit)).setText("secret1");
        CheckBox agreed = activity.findViewById(R.id.login_services_protocol);
        Screens.tap(activity, "我已阅读并同意");
        assertTrue(agreed.isChecked());
        Screens.tap(activity.findViewById(R.id.login_btn));
        TestBackend.idleUntil(() -> "uuid-login-1".equals(User.uuid));

        List<ApiStandIn.Request> sent = TestBackend.since(api, before);
        ApiStandIn.Request login = null;
        for (ApiStandIn.Request r : sent) {
            if (r.path.endsWith("/app/loginprocess.htm")) {
                login = r;
            }
        }
        assertEquals("teashop", login.params.get("userName"));
        assertEquals(Md5.md5("secret1").toLowerCase(), login.params.get("password"));
        assertEquals("uuid-login-1", User.uuid);
        assertEquals("77", User.shopId);
        SharedPreferences sp = x.app().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE); // where it saves
        assertEquals("uuid-login-1", sp.getString("uuid", null));
        assertEquals("teashop", sp.getString("loginid", null));
        assertTrue(activity.isFinishing());
        // The login also fetches the notification settings (login/ddset.htm), which show nothing.
        TestBackend.settle();
    }

    @Test
    public void codeLoginOfADyyAccountWithoutUserTypeOpensTheDyyIndex() {
        // The one account that the code check found logs in by itself; the answer
        // (public/sms/login.htm) has dyy "1" and no userType.
        TestBackend.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickLoginCompletePage.class)
                .putStringArrayListExtra("loginIdList", new ArrayList<>(Arrays.asList("dyyshop")))
                .putExtra("validateCode", "123456");
        QuickLoginCompletePage activity = Robolectric.buildActivity(QuickLoginCompletePage.class, intent).setup().get();
        Screens.runUntil(() -> "uuid-dyy-1".equals(User.uuid) && activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen opened after the login", next);
        assertEquals(DyyIndexActivity.class.getName(), next.getComponent().getClassName());
    }
}
