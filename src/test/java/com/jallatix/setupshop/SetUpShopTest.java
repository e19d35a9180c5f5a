package com.jallatix.setupshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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
        main.findViewById(R.id.other_layout).performClick();
        SetUpShopActivity form = Robolectric.buildActivity(SetUpShopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Screens.runUntil(() -> Screens.shows(form, "Annual fee 1000 yuan, deposit 500 yuan"));

        type(form, R.id.login_name_edt, "barsnew01");
        type(form, R.id.et_password, "pass123x");
        type(form, R.id.shop_name_edt, "Bars Cup Shop");
        type(form, R.id.seller_name_edt, "Li Lei");
        type(form, R.id.regMobileEditText, "13900000001");
        type(form, R.id.charct_edt, "Han Mei");
        type(form, R.id.mobile_edt, "13900000002");
        type(form, R.id.email_edt, "bars@example.com");
        ((TextView) form.findViewById(R.id.seller_adress_edt)).setText("Zhejiang/Jinhua/Yiwu"); // what the area picker writes
        type(form, R.id.seller_adressstreet_edt, "Street 5");
        ((CheckBox) form.findViewById(R.id.services_protocol)).setChecked(true);
        View submit = form.findViewById(R.id.submit_btn); // before the main-product rows exist: their layout repeats the form's ids
        RecyclerView mainProducts = form.findViewById(R.id.recyclerview);
        Screens.laidOut(form.getWindow().getDecorView());
        ((EditText) mainProducts.getChildAt(0).findViewById(R.id.et_content)).setText("cups");
        submit.performClick();
        TestBackend.idleUntil(form::isFinishing);

        assertEquals("barsnew01", find(api, before, "/app/virtualshop/checkloginid.htm").params.get("loginId"));
        ApiStandIn.Request join = find(api, before, "/app/virtualshop/join.htm");
        assertEquals("barsnew01", join.params.get("loginId"));
        assertEquals("Bars Cup Shop", join.params.get("shopName"));
        assertEquals("cups", join.params.get("mainProduct"));
        assertEquals("Zhejiang/Jinhua/Yiwu/Street 5", join.params.get("factoryAddress"));
        assertEquals("13900000001", join.params.get("safeMobile"));
        assertEquals("apply ok", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(OnlinePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("VS-20261215-1", pay.getStringExtra("orderid"));
        assertEquals("1500.00", pay.getStringExtra("payprice"));
        assertEquals("vshop", pay.getStringExtra("payType"));
    }

    @Test
    public void aMissingPasswordIsAskedFor() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        SetUpShopActivity form = Robolectric.buildActivity(SetUpShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetUpShopActivity.class)).setup().get();
        type(form, R.id.login_name_edt, "barsnew01");
        form.findViewById(R.id.submit_btn).performClick();

        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, find(api, before, "/app/virtualshop/checkloginid.htm"));
    }

    private static void type(SetUpShopActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static ApiStandIn.Request find(ApiStandIn api, int before, String path) {
        List<ApiStandIn.Request> sent = api.requests();
        ApiStandIn.Request found = null;
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith(path)) {
                found = r;
            }
        }
        return found;
    }
}
