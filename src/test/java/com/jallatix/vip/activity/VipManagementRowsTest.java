/*
 * Drives VipMessageActivity and VipUploadProActivity under Robolectric, with TestBackend answering
 * their requests. The helper opens taps a row by its text and compares the class of the next
 * started Intent with the expected screen. The brand test records the request count before each
 * submit, so TestBackend.last only sees the insert sent by that tap. The static User.uuid acts as
 * the login and is cleared after every test.
 */
package com.jallatix.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 订货通管理 (started as the seller menu's 订货通 case starts it, with no extras): each of its four
 * rows, tapped where it shows at phone size, opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VipManagementRowsTest {

    @After
    public void logout() {
        // User.uuid is static and shared by every test in the run, so it is cleared here to keep
        // one test's login from reaching the next.
        User.uuid = "";
    }

    @Test
    public void eachRowOpensItsScreen() {
        // The backend is set up before the screen is built; this test needs no access to its
        // request log, so the return value is dropped.
        TestBackend.get();
        User.uuid = "u-1";
        VipMessageActivity screen = Robolectric.buildActivity(VipMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipMessageActivity.class)).setup().get();

        // All four rows are checked on one screen. opens consumes each started Intent with
        // getNextStartedActivity, so each check sees only its own row's start.
        opens(screen, "订货列表", VipOrderActivity.class);
        opens(screen, "商品列表", VipShopsGoodsMangmentActivity.class);
        opens(screen, "发布商品", VipUploadProActivity.class);
        opens(screen, "客户管理", VipKehuMessageActivity.class);
    }

    /** A goods' edit sent again after its brand was cleared sends no brand (the first, failed send had one). */
    @Test
    public void aClearedBrandIsNotSentAgain() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), VipUploadProActivity.class).putExtra("pid", "P1");
        VipUploadProActivity screen = Robolectric.buildActivity(VipUploadProActivity.class, edit).setup().get();
        EditText brand = screen.findViewById(R.id.upload_vip_edit_pro_pingpai);
        // The goods P1 loads asynchronously. Waiting until the brand field shows "Acme" makes sure
        // the first submit goes out with the loaded form and not an empty one.
        assertTrue(Screens.runUntil(() -> "Acme".equals(brand.getText().toString())));
        TestBackend.settle();

        // Marks the log size so last(api, before, path) finds the insert sent by the next tap, not
        // the requests made while loading.
        int before = api.requests().size();
        Screens.tap(screen.findViewById(R.id.upload_vip_submit_btn));
        TestBackend.settle();
        assertEquals("Acme", TestBackend.last(api, before, "/workapi/nologin/vipproductinsert.htm").params.get("brand"));

        before = api.requests().size();
        brand.setText("");
        Screens.tap(screen.findViewById(R.id.upload_vip_submit_btn));
        TestBackend.settle();
        ApiStandIn.Request again = TestBackend.last(api, before, "/workapi/nologin/vipproductinsert.htm");
        // The id P1 shows that the second send is an edit of the same goods, not a new product.
        assertEquals("P1", again.params.get("id"));
        // The params string is the failure message, so a brand that is still sent shows together
        // with everything else in the request.
        assertFalse(again.params.toString(), again.params.containsKey("brand"));
    }

    /**
     * The row text is also the assertion message, so a failure names the row that opened the wrong
     * screen.
     */
    private static void opens(VipMessageActivity screen, String row, Class<?> target) {
        Screens.tap(screen, row);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(row, target.getName(), started.getComponent().getClassName());
    }
}
