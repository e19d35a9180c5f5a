/*
 * Tests the goods detail screen against the test backend. One test checks the minimum-order and
 * price texts and that the detail request carried the product id. The other points the server base
 * at a per-product path, opens the 联系商家 popup, confirms the add-contact dialog and checks the
 * contacts-insert intent. The static last-tap time and the server base are shared by every test in
 * the JVM, so the fixture resets both before and after each test.
 */
package com.jallatix.goodsstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Goods detail, opened with the product id in "shopid" as the goods lists do: the product's price
 * tier; a shop with phone numbers (answered under its own base, app/5204/) is added as a contact
 * from 联系商家.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailShowsTheProductTest {
    /**
     * Captures the server base when the test instance is created, so the reset can restore it
     * after the contact test has replaced it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    /** The detail drops a tap within 1.2 s of the last one, kept in a static field. */
    @Before
    @After
    public void forgetLastTap() throws Exception {
        // The field is private and static, so it is reached by reflection, and setLong gets a null
        // receiver.
        Field last = Goods_Online_Detail_View.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // Restoring the base here too keeps a base left by the contact test from leaking into the
        // next test.
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void showsThePriceAndMinimumOrder() {
        ApiStandIn api = TestBackend.get();
        // Requests sent before this point belong to earlier tests; only the ones after this index
        // are searched.
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Online_Detail_View.class)
                .putExtra("shopid", "5201");
        Goods_Online_Detail_View activity = Robolectric.buildActivity(Goods_Online_Detail_View.class, intent).setup().get();
        TextView min = activity.findViewById(R.id.yiwujia_min);
        // The 起购 text appears only once the detail answer has been applied, so waiting for it
        // waits for the load.
        Screens.runUntil(() -> min.getText().toString().contains("起购"));

        // The answer's minimum order of 2 is shown with its unit and 起购 appended, giving "2pcs起购".
        assertEquals("2pcs起购", min.getText().toString());
        TextView price = activity.findViewById(R.id.yiwujia_min_jiage);
        assertTrue(price.getText().toString(), price.getText().toString().contains("18.00"));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        // The last matching request wins; if none matches, asked stays null and the check below
        // fails with a NullPointerException.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/product/detail2.htm")) {
                asked = r;
            }
        }
        assertEquals("5201", asked.params.get("productId"));
    }

    @Test
    public void addContactOpensTheNewContactScreenWithTheShop() {
        TestBackend.get();
        // Set before the activity is built, so every request the screen sends, detail included,
        // goes under this base.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/5204/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Online_Detail_View.class)
                .putExtra("shopid", "5201");
        Goods_Online_Detail_View activity = Robolectric.buildActivity(Goods_Online_Detail_View.class, intent).setup().get();
        TextView min = activity.findViewById(R.id.yiwujia_min);
        Screens.runUntil(() -> min.getText().toString().contains("起购"));
        // Lets the backend's pending work finish before the taps, so no late answer changes the
        // screen mid-tap.
        TestBackend.settle();

        Screens.tap(activity, "联系商家");
        // The application's latest popup window is the one the 联系商家 tap just opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(popup.findViewById(R.id.btn_take_add_linkeman));
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add != null && add.isShowing());
        // The dialog comes prefilled with the shop's phone number from the answer.
        assertEquals("13800000000", ((EditText) add.findViewById(R.id.shoujiEdit)).getText().toString());
        Screens.tap(add.findViewById(R.id.sureButton));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, next.getAction());
        // The contact name joins the person and the shop, in the form "Ms Lin(小商品城)".
        assertEquals("Ms Lin(小商品城)", next.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800000000", next.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }
}
