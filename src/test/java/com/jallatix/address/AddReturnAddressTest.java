/*
 * Fills AddressAddActivity, opened with where set to seller_ship, with a name, phone and street.
 * It walks the area picker dialog three levels deep by tapping the first row of each level, then
 * saves. It reads the recorded requests afterwards: the areaid of each area list asked, the
 * insert's form parameters and the follow-up default call. Finally it checks that the screen
 * finished with result 100. Both button taps are preceded by a pause longer than the one-second
 * tap guard.
 */
package com.jallatix.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.TestBackend;

/**
 * Adding a return address: the area is picked level by level from the server's area lists, and
 * saving posts the form, makes the new address the default (the switch starts on) and returns to
 * the address list with result 100.
 */
@RunWith(RobolectricTestRunner.class)
public class AddReturnAddressTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void pickedAreaAndFormAreSaved() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-add";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressAddActivity.class).putExtra("where", "seller_ship");
        AddressAddActivity activity = Robolectric.buildActivity(AddressAddActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.adress_username)).setText("Li Wei");
        ((EditText) activity.findViewById(R.id.adress_phone)).setText("13900000001");
        ((EditText) activity.findViewById(R.id.adress_desc)).setText("Return dock 3");

        waitOutDoubleTapGuard();
        activity.findViewById(R.id.adress_area).performClick();
        // Both views are looked up once on the dialog the area tap opened and are reused for every
        // level.
        RecyclerView areas = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_area);
        View loading = ShadowDialog.getLatestDialog().findViewById(R.id.loading_view);
        for (int level = 1; level <= 3; level++) {
            // Copied into an effectively final local so the lambda in the wait can read it. The
            // wait needs at least level area requests, a hidden loading bar and a non-empty list.
            int asked = level;
            // this level's list has been asked for and its answer shown (the picker's loading bar is gone)
            TestBackend.idleUntil(() -> count(api, before, "/app/common/areaList.htm") >= asked
                    && loading.getVisibility() == View.GONE && areas.getAdapter().getItemCount() > 0);
            // Row 0 is picked at each level. After the third tap no further list is awaited and
            // picking is taken as done.
            clickRow(areas, 0);
        }
        waitOutDoubleTapGuard();
        activity.findViewById(R.id.adress_save_btn).performClick();
        TestBackend.idleUntil(activity::isFinishing);

        // Collects the areaid of each areaList.htm request since before, in the order they were
        // sent.
        List<String> areaAsked = new java.util.ArrayList<>();
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            if (r.path.endsWith("/app/common/areaList.htm")) {
                areaAsked.add(r.params.get("areaid"));
            }
        }
        // The first ask is for areaid "8", and 330000 must be asked later. The insert's district
        // is that same 330000.
        assertEquals("8", areaAsked.get(0)); // the provinces, then the picked area's children
        assertTrue(areaAsked.toString(), areaAsked.contains("330000"));
        ApiStandIn.Request saved = TestBackend.last(api, before, "/app/login/address/v2json_doInsert.htm");
        assertEquals("u-add", saved.params.get("uuid"));
        assertEquals("Li Wei", saved.params.get("receiveName"));
        assertEquals("13900000001", saved.params.get("mobile"));
        assertEquals("330000", saved.params.get("district"));
        assertEquals("Return dock 3", saved.params.get("address"));
        assertEquals("2", saved.params.get("shopAddressFlag"));
        // defaultFlag "1" reflects the default switch left in its starting on state.
        assertEquals("1", saved.params.get("defaultFlag"));
        ApiStandIn.Request madeDefault = TestBackend.last(api, before, "/app/login/address/json_default.htm");
        assertEquals("31", madeDefault.params.get("oaid"));
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    /** The area and save buttons ignore a tap within a second of the last one (as a user's pause). */
    private static void waitOutDoubleTapGuard() {
        try {
            // 1100 ms leaves 100 ms above the one-second guard.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it, so later code can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Clicks a row without any layout pass by creating a holder for the row's view type, binding
     * the position into it and clicking its view. That reaches whatever click listener binding
     * attaches. Raw types let this work without knowing the adapter's holder type.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void clickRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /**
     * Counts requests after index before whose path ends with path. For example, with before 5 and
     * two area asks among the requests past index 5, it returns 2.
     */
    private static int count(ApiStandIn api, int before, String path) {
        List<ApiStandIn.Request> all = api.requests();
        int n = 0;
        for (ApiStandIn.Request r : all.subList(before, all.size())) {
            if (r.path.endsWith(path)) {
                n++;
            }
        }
        return n;
    }
}
