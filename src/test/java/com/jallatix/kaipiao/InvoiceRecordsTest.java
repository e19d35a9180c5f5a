/*
 * Builds FaPiaoListActivity under a plain Application with a paused looper and waits until its
 * list shows invoices. It then checks that an invoiceList request for page 1 was sent and that the
 * list holds one invoice.
 */
package com.jallatix.kaipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.xutils.x;

import java.util.List;

import testsupport.TestBackend;

/** The invoice records ask the API for the shop's invoices and list them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InvoiceRecordsTest {

    @Test
    public void listsTheInvoices() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // With the plain Application set in @Config, the app's own start-up does not run, so
        // xUtils is set up here before the activity is built.
        x.Ext.init(RuntimeEnvironment.getApplication());
        com.jallatix.utils.User.uuid = "u-1";
        FaPiaoListActivity activity = Robolectric.buildActivity(FaPiaoListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The paused looper does not run queued work by itself, so the wait goes through
        // TestBackend.idleUntil until the adapter has at least one item.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // found by path: a request an earlier test left in flight may land after the mark, first
        List<ApiStandIn.Request> sent = TestBackend.since(api, before);
        // Takes the first matching request after the mark, or null, and the assert below prints
        // every request sent since the mark.
        ApiStandIn.Request asked = sent.stream()
                .filter(r -> r.path.endsWith("login/shopinvoice/invoiceList.htm")).findFirst().orElse(null);
        assertNotNull(sent.toString(), asked);
        assertEquals("1", asked.params.get("cpage"));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
