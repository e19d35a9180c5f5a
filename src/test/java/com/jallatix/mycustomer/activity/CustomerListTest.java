package com.jallatix.mycustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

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

/** My customers, the paying customers' page (position 1 of the customer screen): each buyer with the total paid. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    @After
    public void logout() {
        User.uuid = null;
    }

    @Test
    public void listsThePayingCustomers() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        // The build gives the app a version name (sent as the appVersion header); the manifest here has none.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent intent = new Intent(app, CustomerDetailActivity.class).putExtra("position", 1);
        CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
        Screens.runUntil(() -> activity.findViewById(R.id.recyclerview) != null);
        View list = activity.findViewById(R.id.recyclerview);

        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Buyer Chen"));
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("总成交金额：128.00"));
        ApiStandIn.Request asked = null;
        for (ApiStandIn.Request r : api.requests().subList(before, api.requests().size())) {
            if (r.path.endsWith("/app/login/seller/ordered.htm")) {
                asked = r;
            }
        }
        assertEquals("u-1", asked.params.get("uuid"));
        assertEquals("1", asked.params.get("cpage"));
    }
}
