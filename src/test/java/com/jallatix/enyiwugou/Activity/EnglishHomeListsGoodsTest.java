/*
 * Installs a version name, builds the English home and waits until its recycler view has a row. It
 * then checks that there is exactly one row, carrying the product name, shop name and RMB price.
 * It also checks that one of the requests logged since the mark is the recommendation call for
 * page 1. The test ends with TestBackend.settle().
 */
package com.jallatix.enyiwugou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** The English shop's home (all menu → English): the goods the English API recommends. */
@RunWith(RobolectricTestRunner.class)
public class EnglishHomeListsGoodsTest {

    @Test
    public void listsTheRecommendedGoods() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The OkHttp requests of this screen send the installed version as a header; the manifest
        // names none yet, so the test installs one as a build would.
        Context app = RuntimeEnvironment.getApplication();
        // The version name is written into the package info Robolectric keeps, before the activity
        // is built, so the screen's first requests can already read it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishMianActivity.class);
        EnglishMianActivity activity = Robolectric.buildActivity(EnglishMianActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The wait is for any row, then the assertion asks for exactly one, so extra goods in the
        // answer fail the test instead of making it wait forever.
        Screens.runUntil(() -> Screens.count(list) > 0);

        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Hand-painted silk fan"));
        assertTrue(row.toString(), row.contains("Silk Road Crafts"));
        assertTrue(row.toString(), row.contains("RMB ¥ 12.50"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            // |= keeps asked true once any request matches; endsWith matches the path whatever
            // host comes before it.
            asked |= r.path.endsWith("/enapp.tradesite.example/youmaylikeforapp.html") && "1".equals(r.params.get("cpage"));
        }
        assertTrue(sent.toString(), asked);
        TestBackend.settle();
    }
}
