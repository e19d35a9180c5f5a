package com.jallatix.kaipiao;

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

import testsupport.Shown;
import testsupport.TestBackend;

/** The invoice records (opened from the invoicing screen) list each invoice's buyer, goods and price. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListTest {

    @After
    public void logout() {
        User.uuid = null;
    }

    @Test
    public void listsTheInvoices() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        FaPiaoListActivity activity = Robolectric.buildActivity(FaPiaoListActivity.class).setup().get();
        View list = activity.findViewById(R.id.recyclerView);

        assertTrue(Shown.laidOut(list).toString(), Shown.waitForRow(list, "Lin Trade"));
        assertTrue(Shown.laidOut(list).toString(), Shown.laidOut(list).contains("Paper lanterns"));
        assertTrue(Shown.laidOut(list).toString(), Shown.laidOut(list).contains("¥88.00"));
        ApiStandIn.Request asked = null;
        for (ApiStandIn.Request r : api.requests().subList(before, api.requests().size())) {
            if (r.path.endsWith("/app/login/shopinvoice/invoiceList.htm")) {
                asked = r;
            }
        }
        assertEquals("u-1", asked.params.get("uuid"));
        assertEquals("1", asked.params.get("cpage"));
    }
}
