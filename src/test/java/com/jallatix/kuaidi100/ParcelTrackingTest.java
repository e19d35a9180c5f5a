/*
 * Opens the parcel tracking screen for tracking number SF1 and waits for the backend's answer to
 * reach the screen. It then checks four things: the courier name, the echoed number, the request's
 * "no" parameter and the two listed events.
 */
package com.jallatix.kuaidi100;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import testsupport.TestBackend;

import java.util.concurrent.TimeUnit;

/** Parcel tracking asks the API for a number's events and lists them under the courier's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ParcelTrackingTest {

    @Test
    public void listsTheEvents() throws Exception {
        ApiStandIn api = TestBackend.get();
        // Requests are marked by count, so later lookups only consider requests made after this
        // point.
        int before = api.requests().size();
        // The test runs under a plain Application, so the app's own startup does not happen and
        // xUtils must be initialised by hand before the activity uses it.
        x.Ext.init(RuntimeEnvironment.getApplication());
        // Set before setup(), which runs the activity through its creation, where its first
        // request is sent.
        com.jallatix.utils.User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KuaidiSearchActivity.class).putExtra("postid", "SF1");
        KuaidiSearchActivity activity = Robolectric.buildActivity(KuaidiSearchActivity.class, intent).setup().get();
        TextView company = activity.findViewById(R.id.kuadi_from);
        // In paused looper mode, posted work only runs when the main looper is idled. Each pass
        // therefore sleeps 50 ms of real time for the background answer, then runs the main looper
        // 50 ms ahead. There are at most 100 passes (about 5 s), and the loop stops as soon as the
        // courier name shows.
        for (int i = 0; i < 100 && !"顺丰速运".equals(company.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("顺丰速运", company.getText().toString());
        assertEquals("SF1", ((TextView) activity.findViewById(R.id.kuadi_code)).getText().toString());
        assertEquals("SF1", TestBackend.last(api, before, "orderapi/wireless/getLogisticsInformation.html").params.get("no"));
        RecyclerView events = activity.findViewById(R.id.list_order_logistics);
        // The backend answers SF1 with two events, so the adapter holds exactly two rows.
        assertEquals(2, events.getAdapter().getItemCount());
    }
}
