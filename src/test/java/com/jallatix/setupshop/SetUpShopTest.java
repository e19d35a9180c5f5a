/*
 * Walks the industry-belt shop application from the login screen through the setup menu to the
 * shop form. It waits for the fee text the server answers, then fills the fields and picks the
 * province, city and county. After submitting, it checks the login-name check, the join request
 * and the cash-desk intent built from the join answer. A second test shows that a missing password
 * stops submission before the login name is checked. The address picker loads each level from
 * requests on their own threads, so a helper idles the main looper and also sleeps in real time.
 */
package com.jallatix.setupshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Opening an industry-belt shop account from the login screen (开通商铺账号 → 其他): the form shows
 * the fees the server answers, checks the login name, sends the application and opens the cash
 * desk for annual fee plus deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpShopTest {

    @Test
    public void applicationOpensThePayment() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFromMain", false)).setup().get();
        login.findViewById(R.id.layout_top_request_shop).performClick();
        SetUpMainActivity main = Robolectric.buildActivity(SetUpMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Screens.tap(main.findViewById(R.id.other_layout));
        SetUpShopActivity form = Robolectric.buildActivity(SetUpShopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The fee line is filled from a server answer, so the form is not used until that text
        // appears.
        Screens.runUntil(() -> Screens.shows(form, "Annual fee 1000 yuan, deposit 500 yuan"));

        type(form, R.id.login_name_edt, "barsnew01");
        type(form, R.id.et_password, "pass123x");
        type(form, R.id.shop_name_edt, "Bars Cup Shop");
        type(form, R.id.seller_name_edt, "Li Lei");
        type(form, R.id.regMobileEditText, "13900000001");
        type(form, R.id.yzm_edt, "246810");
        type(form, R.id.charct_edt, "Han Mei");
        type(form, R.id.mobile_edt, "13900000002");
        type(form, R.id.email_edt, "bars@example.com");
        // the shop address row opens the province / city / county picker; 确定 writes the three
        Screens.tap(form.findViewById(R.id.choose_adress_rel));
        // The picker dialog is looked up only once it is showing and holds its first spinner,
        // since the dialog is created after the tap.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.marathon_address_Spinner1) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.marathon_address_Spinner1, R.id.marathon_address_Spinner2, R.id.marathon_address_Spinner3}) {
            Spinner level = picker.findViewById(id);
            // Each level is waited on until its adapter holds exactly two entries, so that index 1
            // exists and the list has been filled.
            Screens.runUntil(() -> level.getAdapter() != null && level.getAdapter().getCount() == 2);
            level.setSelection(1); // 浙江, the stand-in's one area at each level
            Screens.runUntil(() -> "浙江".equals(level.getSelectedItem()));
            settle(); // the picker asks for the next level's list more than once; its last answer resets that level
        }
        Screens.tap(picker.findViewById(R.id.marathon_address_button));
        // Choosing 浙江 at all three levels and confirming joins the three names with slashes into
        // the address field.
        assertEquals("浙江/浙江/浙江", ((TextView) form.findViewById(R.id.seller_adress_edt)).getText().toString());
        type(form, R.id.seller_adressstreet_edt, "Street 5");
        Screens.tap(form.findViewById(R.id.services_protocol));
        RecyclerView mainProducts = form.findViewById(R.id.recyclerview);
        Screens.runUntil(() -> mainProducts.getChildCount() > 0);
        ((EditText) mainProducts.getChildAt(0).findViewById(R.id.et_content)).setText("cups");
        Screens.tap(form.findViewById(R.id.submit_btn));
        TestBackend.idleUntil(form::isFinishing);

        // The login name must have been checked on its own before the join request was sent.
        assertEquals("barsnew01", TestBackend.last(api, before, "/app/virtualshop/checkloginid.htm").params.get("loginId"));
        ApiStandIn.Request join = TestBackend.last(api, before, "/app/virtualshop/join.htm");
        assertEquals("barsnew01", join.params.get("loginId"));
        assertEquals("Bars Cup Shop", join.params.get("shopName"));
        assertEquals("cups", join.params.get("mainProduct"));
        // factoryAddress is the picker text with the typed street appended after another slash.
        assertEquals("浙江/浙江/浙江/Street 5", join.params.get("factoryAddress"));
        assertEquals("13900000001", join.params.get("safeMobile"));
        assertEquals("246810", join.params.get("validateCode"));
        assertEquals("apply ok", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(OnlinePayActivity.class.getName(), pay.getComponent().getClassName());
        // The order id and pay type come from the join answer and are passed on to the cash desk.
        assertEquals("VS-20261215-1", pay.getStringExtra("orderid"));
        // 1500.00 is the annual fee of 1000 plus the deposit of 500 shown at the top of the form.
        assertEquals("1500.00", pay.getStringExtra("payprice"));
        assertEquals("vshop", pay.getStringExtra("payType"));
    }

    @Test
    public void aMissingPasswordIsAskedFor() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The form is built directly, with only a login name typed.
        SetUpShopActivity form = Robolectric.buildActivity(SetUpShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetUpShopActivity.class)).setup().get();
        type(form, R.id.login_name_edt, "barsnew01");
        Screens.tap(form.findViewById(R.id.submit_btn));

        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The password check runs before the login name is sent, so no checkloginid request
        // appears after the recorded log size.
        assertEquals(null, TestBackend.last(api, before, "/app/virtualshop/checkloginid.htm"));
    }

    /** Lets the picker's requests (sent from their own threads) come back and be shown, for a second. */
    private static void settle() {
        // Twenty rounds, each advancing the main looper by 50 ms and sleeping 50 ms of real time,
        // make about one second. The sleep gives the picker's background threads time to answer,
        // and the idle runs whatever they posted back to the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared, and lets the
                // loop go on.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void type(SetUpShopActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
