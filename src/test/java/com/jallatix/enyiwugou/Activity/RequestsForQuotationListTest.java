/*
 * Opens the request-for-quotation screen against the test backend and checks both what it shows
 * and what it asked for. The request count is noted before the activity starts. Only requests sent
 * after that point are searched for page 1 of the buyer purchase list, and the screen's single row
 * must carry the request's title and details.
 */
package com.jallatix.enyiwugou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** RFQ (more menu): the buyers' requests for quotation, first page, from the English API. */
@RunWith(RobolectricTestRunner.class)
public class RequestsForQuotationListTest {

    @Test
    public void listsTheBuyersRequests() {
        ApiStandIn api = TestBackend.get();
        // The backend is shared and may already hold requests from earlier tests, so the loop
        // below slices the log from this index.
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RFQActivity.class);
        RFQActivity activity = Robolectric.buildActivity(RFQActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list fills asynchronously, so the looper runs until at least one row appears before
        // anything is asserted.
        Screens.runUntil(() -> Screens.count(list) > 0);

        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Need 2000 ceramic mugs"));
        assertTrue(row.toString(), row.contains("Logo print, delivery to Hamburg"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            // Uses OR-accumulation, so any one matching request satisfies the check; the path must
            // end in page 1.
            asked |= r.path.endsWith("/enapp.tradesite.example/buyerpurchaseforapp/list/1.html");
        }
        assertTrue(sent.toString(), asked);
    }
}
