package com.jallatix.rankinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/** The ranking lists (opened from the goods search) show on their first tab the category ranking that the server answers. */
@RunWith(RobolectricTestRunner.class)
public class RankingListTest {

    @Test
    public void firstTabShowsTheCategoryRanking() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The build gives the app a version name (sent as the appVersion header); the manifest here has none.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xRecyclerView);

        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Christmas ornaments"));
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("980"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/top/categoryList.htm");
        assertEquals("1", asked.params.get("cpage"));
    }
}
