/*
 * Signs in as "u-1" and opens the marathon home with the "flash" extra. It waits for a news row
 * and checks that the news request carried the uuid and asked for page 1.
 */
package com.jallatix.marathon.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The marathon home (as the sign-up success screen opens it) lists the marathon news that the server answers. */
@RunWith(RobolectricTestRunner.class)
public class MarathonNewsTest {

    /**
     * Clears the static uuid after each test, pass or fail.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsTheMarathonNews() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        // Opened with "flash" set to "1", as the sign-up success screen opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarathonActivity.class).putExtra("flash", "1");
        MarathonActivity activity = Robolectric.buildActivity(MarathonActivity.class, intent).setup().get();
        View list = activity.findViewById(R.id.xRecyclerView);

        // waitForRow's result is asserted, and on failure the message lists the rows that were
        // laid out.
        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Route map for the 10 km run"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/gateway/universal/marathon/news");
        assertEquals("u-1", asked.params.get("uuid"));
        // The first load asks for page 1.
        assertEquals("1", asked.params.get("currPage"));
    }
}
