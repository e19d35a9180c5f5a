/*
 * Checks the waiting-parcels tab of ExpressActivity, opened on tab index 1 through the "which"
 * extra. With the looper paused, waitTab advances time by hand until the tab's fragment exists and
 * its private listWait field, read by reflection in rows, holds data. The first test checks that
 * the list request carried status 8 and checks the single row's receiver. The second changes that
 * row's model in place to unpaid with a null fee and checks that the bound row text shows 未支付.
 */
package com.jallatix.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.express.fragment.waitExpressFragment;
import com.jallatix.express.models.express;
import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import testsupport.Screens;
import testsupport.TestBackend;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The parcels waiting for pickup: the express screen's second tab lists them from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExpressWaitListTest {

    @Test
    public void listsTheWaitingParcels() throws Exception {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The xUtils x.Ext is initialised with the application before the screen is built.
        x.Ext.init(RuntimeEnvironment.getApplication());
        com.jallatix.utils.User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressActivity.class).putExtra("which", 1);
        ExpressActivity activity = Robolectric.buildActivity(ExpressActivity.class, intent).setup().get();
        List<express.ListBean> rows = rows(waitTab(activity));
        // Only requests sent after this test began are searched, and the one for the list must ask
        // for status 8.
        assertTrue(TestBackend.since(api, before).stream().anyMatch(r -> r.path.endsWith("login/express/expressList.htm")
                && "8".equals(r.params.get("status"))));
        assertEquals(1, rows.size());
        assertEquals("李四", rows.get(0).getReceiveName());
    }

    /** An unpaid parcel whose fee the server left out still shows its row, marked 未支付. */
    @Test
    public void showsAnUnpaidParcelWithNoFee() throws Exception {
        TestBackend.get();
        x.Ext.init(RuntimeEnvironment.getApplication());
        com.jallatix.utils.User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressActivity.class).putExtra("which", 1);
        ExpressActivity activity = Robolectric.buildActivity(ExpressActivity.class, intent).setup().get();
        Fragment wait = waitTab(activity);
        List<express.ListBean> rows = rows(wait);
        assertEquals(1, rows.size());
        // The loaded row is changed in place to status 2 with no fee, the case whose row must
        // still render.
        rows.get(0).setStatus("2");
        rows.get(0).setFee(null);
        RecyclerView list = wait.getView().findViewById(R.id.xRecyclerView);
        List<String> texts = Screens.row(list, 0);
        assertTrue(texts.toString(), texts.contains("未支付"));
    }

    /** The wait tab once its list holds rows (it keeps polling for 5 s at most). */
    private static Fragment waitTab(ExpressActivity activity) throws Exception {
        Fragment wait = null;
        // Runs at most 100 rounds of 50 ms, about 5 s, and stops early once the fragment is found
        // and its list is non-empty.
        for (int i = 0; i < 100 && (wait == null || rows(wait) == null || rows(wait).isEmpty()); i++) {
            // The real sleep gives the backend's answer time to arrive; the paused main looper is
            // then advanced 50 ms so posted callbacks run.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The fragment is looked up again each round because it may be added only after setup;
            // the last waitExpressFragment found is kept.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof waitExpressFragment) {
                    wait = f;
                }
            }
        }
        // Can still be null, or hold an empty list, if the rounds run out.
        return wait;
    }

    @SuppressWarnings("unchecked")
    private static List<express.ListBean> rows(Fragment wait) throws Exception {
        // listWait is private to the fragment, so it is read by reflection; renaming the field
        // breaks this helper at run time, not at compile time.
        Field field = waitExpressFragment.class.getDeclaredField("listWait");
        field.setAccessible(true);
        return (List<express.ListBean>) field.get(wait);
    }
}
