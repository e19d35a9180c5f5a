/*
 * Types a runner's search text into the score screen and taps search. It waits for the
 * get_game_score request and lets its answer be handled. It then checks that the text was sent as
 * "searchStr" and that no download-certificate label is shown.
 */
package com.jallatix.marathon.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;
import testsupport.TestBackend;

/** The race result search (the marathon home's 成绩查询): a search that finds no runner offers no certificate. */
@RunWith(RobolectricTestRunner.class)
public class MarathonScoreTest {

    @Test
    public void aSearchWithoutResultsOffersNoCertificate() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // Built without an intent, so the screen has no extras.
        MarathonScoreActivity score = Robolectric.buildActivity(MarathonScoreActivity.class).setup().get();
        ((EditText) score.findViewById(R.id.marathon_score_edit_search)).setText("A1024");
        Screens.tap(score.findViewById(R.id.marathon_score_to_search_click));
        // Idles until the request is recorded, then settle() lets its answer reach the screen
        // before the screen is checked.
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/gateway/universal/marathon/get_game_score") != null);
        TestBackend.settle();

        assertEquals("A1024", TestBackend.last(api, before, "/gateway/universal/marathon/get_game_score").params.get("searchStr"));
        // On failure the message lists every text on the screen.
        assertFalse(Screens.texts(score).toString(), Screens.shows(score, "下载电子证书"));
    }
}
