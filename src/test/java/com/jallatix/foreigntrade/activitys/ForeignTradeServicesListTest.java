package com.jallatix.foreigntrade.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Foreign trade logistics (all menu → 外贸物流): the service providers the API lists. */
@RunWith(RobolectricTestRunner.class)
public class ForeignTradeServicesListTest {

    @Test
    public void listsTheServiceProviders() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The OkHttp requests of this screen send the installed version as a header; the manifest
        // names none yet, so the test installs one as a build would.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent intent = new Intent(app, ForeignTradeActivity.class);
        ForeignTradeActivity activity = Robolectric.buildActivity(ForeignTradeActivity.class, intent).setup().get();
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.xRecyclerView)) > 0);

        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Eastport Freight Co."));
        assertTrue(row.toString(), row.contains("Sea freight to Europe weekly"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/app/foreigntradeservice/list.htm") && "37".equals(r.params.get("serviceType"))
                    && "1".equals(r.params.get("cpage"));
        }
        assertTrue(sent.toString(), asked);
        assertTrue(Screens.runUntil(() -> bothPagesListed(activity)));
        TestBackend.settle(); // the rows' images
    }

    /** 外贸公司 in the switch bar turns the pager to its second page (at phone size). */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void companySwitchTurnsToTheSecondPage() {
        TestBackend.get();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ForeignTradeActivity activity = Robolectric.buildActivity(ForeignTradeActivity.class,
                new Intent(app, ForeignTradeActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.myViewPager);

        Screens.tap(activity, "外贸公司");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Screens.runUntil(() -> bothPagesListed(activity)));
        TestBackend.settle(); // the rows' images
    }

    /** Both pages load the providers; the test awaits them so no answer lands in the next test. */
    private static boolean bothPagesListed(ForeignTradeActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ForeighTradeFragment)
                .allMatch(f -> f.getView() != null && Screens.count(f.getView().findViewById(R.id.xRecyclerView)) > 0);
    }
}
