/*
 * Checks the logistics city list in two ways. The first test builds a PinnedHeaderAdapter over a
 * small hand-made list and checks the pinned header state for the first rows, the next section
 * position and the texts of a row and a section. The second test waits for the screen's city list
 * from the backend, types "bei" into the search box, and expects 北京 to stay and 上海 to go.
 */
package com.jallatix.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.ApiHttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.Screens;
import testsupport.TestBackend;

/** The logistics city list: lettered sections, the pinned header's states, rows without the letter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityListTest {

    @Test
    public void sectionsAndRows() {
        // The plain Application skips the app's own startup, so xUtils is initialised by hand.
        x.Ext.init(RuntimeEnvironment.getApplication());
        LogisticsCityActivity activity = Robolectric.buildActivity(LogisticsCityActivity.class).setup().get();
        // Section headers "B" and "C" sit at indexes 0 and 3, which is exactly the sections list.
        // Each row carries its section letter as a prefix.
        ArrayList<String> items = new ArrayList<>(Arrays.asList("B", "B北京", "B包头", "C", "C成都"));
        ArrayList<Integer> sections = new ArrayList<>(Arrays.asList(0, 3));
        PinnedHeaderAdapter adapter = new PinnedHeaderAdapter(activity, items, sections);

        // Position 0 is the B header itself, so no pinned header is drawn.
        assertEquals(IPinnedHeader.PINNED_HEADER_GONE, adapter.getPinnedHeaderState(0));
        // Position 1 (B北京) sits inside section B, whose next section starts at 3, so the pinned
        // header shows fully.
        assertEquals(IPinnedHeader.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(1));
        // Position 2 (B包头) is the last row before the C header at 3, so the pinned header is
        // pushed up.
        assertEquals(IPinnedHeader.PINNED_HEADER_PUSHED_UP, adapter.getPinnedHeaderState(2));
        assertEquals(3, adapter.getNextSectionPosition(0));

        View row = adapter.getView(1, null, null);
        // A row's title drops its leading section letter: "B北京" shows as "北京".
        assertEquals("北京", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        View section = adapter.getView(3, null, null);
        // A section row shows its letter unchanged.
        assertEquals("C", ((TextView) section.findViewById(R.id.row_title)).getText().toString());
    }

    /** Typing a city's spelling into the search box keeps that city's row (from the stand-in's city list). */
    @Test
    public void searchKeepsTheTypedCity() {
        x.Ext.init(RuntimeEnvironment.getApplication());
        ApiHttpManager.install();
        TestBackend.get();
        LogisticsCityActivity activity = Robolectric.buildActivity(LogisticsCityActivity.class).setup().get();
        View list = activity.findViewById(R.id.list_view);
        // 上海 appearing shows the full list has loaded, so its disappearance after typing is caused
        // by the filter.
        assertTrue(Screens.texts(activity).toString(), Screens.runUntil(() -> Screens.find(list, "上海") != null));

        ((EditText) activity.findViewById(R.id.search_view)).setText("bei");
        assertTrue(Screens.texts(activity).toString(), Screens.runUntil(() -> Screens.find(list, "北京") != null
                && Screens.find(list, "上海") == null));
    }
}
