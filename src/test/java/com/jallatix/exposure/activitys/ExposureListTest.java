/*
 * Signs in a user through the static User.uuid, opens the exposure board and checks its single row
 * against the backend's exposure, including the content line with its 曝光内容： prefix. It then
 * searches only the requests sent after the activity started for the exposure index call carrying
 * that uuid and page 1. @After clears the uuid.
 */
package com.jallatix.exposure.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** The exposure board (more menu → 曝光台): exposed buyers from the API, title, name and content. */
@RunWith(RobolectricTestRunner.class)
public class ExposureListTest {

    @After
    public void signOut() {
        User.uuid = "";
    }

    @Test
    public void listsTheExposures() {
        ApiStandIn api = TestBackend.get();
        // Requests logged before this point belong to other tests and are skipped by the subList
        // below.
        int before = api.requests().size();
        User.uuid = "u-2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExposureActivity.class);
        ExposureActivity activity = Robolectric.buildActivity(ExposureActivity.class, intent).setup().get();
        // The list is looked up inside the lambda because the local variable for it is declared
        // only after the wait.
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.xRecyclerView)) > 0);

        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Buyer never paid the balance"));
        assertTrue(row.toString(), row.contains("Mr Roe"));
        assertTrue(row.toString(), row.contains("曝光内容：Ordered 500 lamps, paid deposit only"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            // All three conditions must hold in the same request; a request for another page or
            // user does not count.
            asked |= r.path.endsWith("/app/gateway/universal/login/exposure/index") && "u-2".equals(r.params.get("uuid"))
                    && "1".equals(r.params.get("currPage"));
        }
        assertTrue(sent.toString(), asked);
    }
}
