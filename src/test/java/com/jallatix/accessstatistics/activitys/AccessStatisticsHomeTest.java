package com.jallatix.accessstatistics.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The shop's access statistics home (opened from the seller menu) shows today's page views and
 * visitors that the server counts, and the traffic rows (page views, visitors, IPs) in the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class AccessStatisticsHomeTest {

    @After
    public void logout() {
        User.uuid = null;
    }

    @Test
    public void showsTodaysPageViewsAndVisitors() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        // The build gives the app a version name (sent as the appVersion header); the manifest here has none.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent intent = new Intent(app, AccesstatsticsHomeActivity.class).putExtra("canChatRoom", false);
        AccesstatsticsHomeActivity activity = Robolectric.buildActivity(AccesstatsticsHomeActivity.class, intent).setup().get();
        TextView pv = activity.findViewById(R.id.today_pv);
        TextView uv = activity.findViewById(R.id.today_uv);

        Screens.runUntil(() -> "1234".equals(pv.getText().toString()));
        assertEquals("1234", pv.getText().toString());
        assertEquals("567", uv.getText().toString());
        RecyclerView chart = activity.findViewById(R.id.chart_recyclerView);
        Screens.runUntil(() -> chart.getChildCount() == 3);
        assertEquals(3, chart.getChildCount());
        assertTrue(Screens.texts(chart.getChildAt(0)).toString(), Screens.texts(chart.getChildAt(0)).contains("1234"));
        assertTrue(Screens.inWindow(chart.getChildAt(2)));
        boolean asked = false;
        for (ApiStandIn.Request r : api.requests().subList(before, api.requests().size())) {
            asked |= r.path.endsWith("/app/login/locate/getgeneralanalysis.htm") && "u-1".equals(r.params.get("uuid"));
        }
        assertTrue(asked);
    }
}
