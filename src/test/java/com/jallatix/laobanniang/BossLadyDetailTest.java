package com.jallatix.laobanniang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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

/** A candidate's page (a row of the boss-lady vote): her profile, the comments left for her, and the 留言 and 投票 buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class BossLadyDetailTest {

    @Test
    public void showsTheCommentsAndTheButtons() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent row = new Intent(RuntimeEnvironment.getApplication(), LaoBanNiangDetail.class)
                .putExtra("userId", "201"); // as LaoBanNiangActivity:523 starts it for a row
        LaoBanNiangDetail page = Robolectric.buildActivity(LaoBanNiangDetail.class, row).setup().get();
        View list = page.findViewById(R.id.laobanniang_list);

        assertTrue(Screens.texts(page).toString(), Screens.runUntil(() -> Screens.find(list, "Lovely cups, fast delivery") != null
                && Screens.find(list, "Kind and patient") != null && Screens.shows(page, "Fair prices")));
        assertTrue("first comment not shown", Screens.inWindow(Screens.find(list, "Lovely cups, fast delivery")));
        assertTrue("second comment not shown", Screens.inWindow(Screens.find(list, "Kind and patient")));
        assertTrue("留言 not reachable", Screens.inWindow(page.findViewById(R.id.laobanniang_send)));
        assertTrue("comment box not reachable", Screens.inWindow(page.findViewById(R.id.laobanniang_edit)));
        assertTrue("投票 not reachable", Screens.inWindow(page.findViewById(R.id.toutayipiao)));
        assertTrue("关注 not reachable", Screens.inWindow(page.findViewById(R.id.layout_top_compalin)));
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/beauty/comments_list.htm")) {
                asked = r;
            }
        }
        assertEquals("201", asked.params.get("toUserId"));
    }

    /** The visible text view under v that reads text, or null. */
}
