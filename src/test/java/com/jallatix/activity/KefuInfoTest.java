/*
 * Starts KefuInfoActivity with relatedName set to 专属客服 and checks which of two contact endpoints
 * it calls. myCustomer.htm must be requested and myCustomerShop.htm must not. Requests are read
 * only past a count taken at the start, so calls left by earlier tests in the shared ApiStandIn
 * are ignored.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import backend.ApiStandIn;

import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/**
 * The customer service card (the menu's 专属客服, MoreMenuActivity:1135): opened under that title it
 * asks for the account's own service contact, not the shop's.
 */
@RunWith(RobolectricTestRunner.class)
public class KefuInfoTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void theDedicatedServiceAsksForTheAccountsOwnContact() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-kf";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KefuInfoActivity.class)
                .putExtra("relatedName", "专属客服"); // as the menu passes it
        Robolectric.buildActivity(KefuInfoActivity.class, intent).setup();
        // Waits for either endpoint, so a wrong choice still ends the wait and fails on the
        // asserts below instead of running out the wait.
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/app/login/customer/myCustomer.htm") != null
                || TestBackend.last(api, before, "/app/login/customer/myCustomerShop.htm") != null);
        TestBackend.settle();

        assertNotNull(TestBackend.last(api, before, "/app/login/customer/myCustomer.htm"));
        // The assertNull can only pass if the shop endpoint was never asked after the starting
        // count.
        assertNull(TestBackend.last(api, before, "/app/login/customer/myCustomerShop.htm"));
    }
}
