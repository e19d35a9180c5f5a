package com.jallatix.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;
import testsupport.TestBackend;

/** The forum (opened from the all-menu) shows on its first tab the topics that the forum's hot list answers. */
@RunWith(RobolectricTestRunner.class)
public class ForumListTest {

    @Test
    public void firstTabListsTheHotTopics() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        NewBbsActivity activity = Robolectric.buildActivity(NewBbsActivity.class).setup().get();
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycle_view);

        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Packing tips for glassware"));
        assertEquals(2, list.getAdapter().getItemCount());
        // One matching request since the count is enough, and |= keeps the flag true once it is
        // seen.
        boolean asked = false;
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            asked |= r.path.endsWith("/app/bbs/jiaodian.htm");
        }
        assertTrue(asked);
    }
}
