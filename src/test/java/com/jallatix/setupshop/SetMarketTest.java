/*
 * Walks the market-shop application from the login screen through the setup menu to the market
 * form, building each activity from the intent its predecessor started. The market and booth type
 * are chosen in list dialogs, and the fields are filled. The test then waits for the form to
 * finish and inspects the booth check and join requests made since the log size was taken. It also
 * checks the toast and the result screen. A second test submits an empty form to see that the
 * market is asked for first.
 */
package com.jallatix.setupshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Opening a market shop account from the login screen (开通商铺账号 → 义乌市场商铺): the market and
 * the booth are picked from their lists, the booth is checked and the application sent, and the
 * result screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SetMarketTest {

    @Test
    public void pickedMarketAndBoothAreApplied() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // isFromMain is false, so the login screen is opened as it would be from outside the main
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFromMain", false)).setup().get();
        login.findViewById(R.id.layout_top_request_shop).performClick();
        // Building each screen from getNextStartedActivity keeps the chain on the app's own
        // navigation, including whatever extras each screen adds.
        SetUpMainActivity main = Robolectric.buildActivity(SetUpMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Screens.tap(main.findViewById(R.id.market_layout));
        SetMarketActivity form = Robolectric.buildActivity(SetMarketActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the market picker lists what the answer to getsubmarket.htm holds (xUtils delivers it later)
        assertTrue(Screens.runUntil(() -> form.getMarketNames().contains("Market B")));

        // The address row opens a list dialog; pick(1) selects its second row, which must put
        // Market B into the address field.
        Screens.tap(form.findViewById(R.id.choose_adress_rel));
        pick(1); // Market B
        assertEquals("Market B", ((TextView) form.findViewById(R.id.seller_adress_edt)).getText().toString());
        type(form, R.id.login_name_edt, "12345");
        // The booth row opens another list dialog; index 1 there must give A摊.
        Screens.tap(form.findViewById(R.id.choose_adress_ab));
        pick(1); // A摊
        assertEquals("A摊", ((TextView) form.findViewById(R.id.seller__ab_edt)).getText().toString());
        type(form, R.id.shop_name_edt, "Bars Cup Shop");
        type(form, R.id.seller_name_edt, "Li Lei");
        type(form, R.id.regMobileEditText, "13900000001");
        type(form, R.id.yzm_edt, "246810");
        type(form, R.id.charct_edt, "Han Mei");
        type(form, R.id.mobile_edt, "13900000002");
        type(form, R.id.email_edt, "bars@example.com");
        Screens.tap(form.findViewById(R.id.services_protocol));
        RecyclerView mainProducts = form.findViewById(R.id.recyclerview);
        // Typing into the first main-product row needs that row to exist, so the test waits until
        // the list has a child.
        Screens.runUntil(() -> mainProducts.getChildCount() > 0);
        ((EditText) mainProducts.getChildAt(0).findViewById(R.id.et_content)).setText("cups");
        Screens.tap(form.findViewById(R.id.submit_btn));
        // Waiting until the form is finishing means the booth check and join calls have been made,
        // so the requests can be looked up afterwards.
        Screens.runUntil(form::isFinishing);

        ApiStandIn.Request booth = TestBackend.last(api, before, "/app/checkbooth.htm");
        // Choosing Market B must send 1002 as subMarket in both the booth check and the join
        // request.
        assertEquals("1002", booth.params.get("subMarket"));
        // boothModel 1 and boothNo 12345 come from the booth type at index 1 and the typed booth
        // number.
        assertEquals("1", booth.params.get("boothModel"));
        assertEquals("12345", booth.params.get("boothNo"));
        ApiStandIn.Request join = TestBackend.last(api, before, "/app/shop/join.htm");
        assertEquals("1002", join.params.get("subMarket"));
        assertEquals("Bars Cup Shop", join.params.get("shopName"));
        assertEquals("cups", join.params.get("mainProduct"));
        assertEquals("13900000001", join.params.get("safeMobile"));
        assertEquals("246810", join.params.get("validateCode"));
        assertEquals("market shop applied", ShadowToast.getTextOfLatestToast());
        Intent done = shadowOf(form).getNextStartedActivity();
        assertEquals(SetPaySuccessActivity.class.getName(), done.getComponent().getClassName());
        // The result screen is told it follows a market application through the isMarket extra,
        // which defaults to false when absent.
        assertTrue(done.getBooleanExtra("isMarket", false));
    }

    @Test
    public void anUnpickedMarketIsAskedFor() {
        // Built directly with nothing chosen, the form's submit must stop at the market check
        // before any other field is looked at.
        SetMarketActivity form = Robolectric.buildActivity(SetMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetMarketActivity.class)).setup().get();
        Screens.tap(form.findViewById(R.id.submit_btn));
        assertEquals("请选择您所在的市场", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks a row of the most recent AlertDialog. It builds that row's view from the adapter and
     * passes it to performItemClick, which fires the list's item listener as a tap would. The
     * position is zero-based, and the same number is passed as the row id; the dialog must be
     * showing, or the assertion fails.
     */
    private static void pick(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView rows = dialog.getListView();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /**
     * Sets a field's text directly, without simulating key presses.
     */
    private static void type(SetMarketActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
