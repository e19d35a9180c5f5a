/*
 * Opens CouponListActivity with a signed-in uuid and reads the coupon RecyclerView from the
 * activity's first fragment. It waits for a coupon row, checks the condition text, and checks that
 * buyercouponlist.htm was requested for page 1 with the user's uuid.
 */
package com.jallatix.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;
import testsupport.TestBackend;

/** The buyer's coupon list asks for the first page of coupons and shows each coupon's name, amount and condition. */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    /**
     * Clears the static uuid so later tests start signed out.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsTheBuyersCoupons() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        // The list lives in the fragment that setup added, so it is looked up in that fragment's
        // view rather than the activity's.
        View list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.coupon_recyclerview);

        // The list's laid-out texts are the failure message, showing what did appear when the row
        // never shows.
        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Spring coupon"));
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("满100.00可用"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "coupon/login/buyercouponlist.htm");
        assertTrue(asked.path.endsWith("coupon/login/buyercouponlist.htm"));
        assertEquals("u-1", asked.params.get("uuid"));
        // currPage 1 asks for the first page.
        assertEquals("1", asked.params.get("currPage"));
    }
}
