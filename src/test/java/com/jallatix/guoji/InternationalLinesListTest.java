/*
 * Opens the international lines screen at phone size against the test backend and checks the one
 * listed line. It checks the row's texts, that the first laid-out child sits in the window and
 * that the refresh layout reports content. It also checks the 全部 and country tabs, and that page 1
 * of the line list was requested.
 */
package com.jallatix.guoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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

/** International lines (my page → 国际专线): a tab per line country and the lines the API lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class InternationalLinesListTest {

    @Test
    public void listsTheLines() {
        ApiStandIn api = TestBackend.get();
        // Only requests after this index belong to this test.
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuojiActivity.class);
        GuojiActivity activity = Robolectric.buildActivity(GuojiActivity.class, intent).setup().get();
        // Waits until the list's adapter has at least one row, which means the list answer has
        // arrived.
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.recyclerView)) > 0);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Exactly one line is expected; a second row would mean another answer was mixed in.
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Poland专线"));
        assertTrue(row.toString(), row.contains("Silk Rail Logistics"));
        assertTrue(row.toString(), row.contains("仓库：Yiwu West Station"));
        // The adapter can report a row before the list has laid out a child, so this waits for one
        // before the window check needs a view.
        Screens.runUntil(() -> list.getChildCount() > 0);
        assertTrue(Screens.inWindow(list.getChildAt(0)));
        assertTrue(Screens.texts(list.getChildAt(0)).contains("Poland专线"));
        // The refresh layout shows this text when it has no content view, so its absence means the
        // list is mounted inside it.
        assertFalse(Screens.shows(activity, "content view in SmartRefreshLayout is empty"));
        List<String> shown = Screens.texts(activity);
        assertTrue(shown.toString(), shown.contains("全部") && shown.contains("Poland"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            // The or-assignment keeps asked true once any request for page 1 has been seen.
            asked |= r.path.endsWith("/app/internationalline/list.htm") && "1".equals(r.params.get("cpage"));
        }
        assertTrue(sent.toString(), asked);
        // Lets remaining requests, such as images, finish so their answers don't land in the next
        // test.
        TestBackend.settle();
    }
}
