package com.jallatix.salesbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Sales bills (more menu → 销货单): the seller's quotations from the API, customer and total. */
@RunWith(RobolectricTestRunner.class)
public class SalesBillListTest {

    @After
    public void signOut() {
        User.uuid = "";
    }

    @Test
    public void listsTheQuotations() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The OkHttp requests of this screen send the installed version as a header; the manifest
        // names none yet, so the test installs one as a build would.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        User.uuid = "u-6";
        Intent intent = new Intent(app, SalesBillActivity.class);
        SalesBillActivity activity = Robolectric.buildActivity(SalesBillActivity.class, intent).setup().get();
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.xRecyclerView)) > 0);

        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Harbor Imports"));
        assertTrue(row.toString(), row.contains("Woven storage basket"));
        assertTrue(row.toString(), row.contains("总金额: 1250.00"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/app/minpro/quotation/list.html") && "u-6".equals(r.params.get("appuuid"))
                    && "1".equals(r.params.get("currPage"));
        }
        assertTrue(sent.toString(), asked);
    }

    @Test
    public void listsTheCustomersWhenOneHasNoCompanyName() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        User.uuid = "u-6";
        SalesBillActivity activity = Robolectric.buildActivity(SalesBillActivity.class, new Intent(app, SalesBillActivity.class)).setup().get();

        // The 我的客户 tab. Robolectric's TabHost shadow keeps the tab items out of the TabWidget, so
        // a tap on one selects nothing here; the tab is selected as the TabWidget's click would.
        ((TabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(1);
        // The stored customer list holds Harbor Imports and a customer whose company is empty.
        Screens.runUntil(() -> TestBackend.last(api, before, "/app/minpro/quotation/customer/list.html") != null);
        TestBackend.settle();

        View list = activity.findViewById(R.id.list_view);
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("Harbor Imports"));
    }
}
