/*
 * Signs a shop in, opens its complaint list as a push would, and waits for the first page to load.
 * It checks that the request carried the shop id and page 1. It then binds the two rows and checks
 * the type text, the reply link, the status texts and the hidden delete button. The signed-in
 * statics are cleared after each test.
 */
package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

import java.time.Duration;

import testsupport.Screens;
import testsupport.TestBackend;

/** The shop's complaint list (opened from a "report" push) shows the server's complaints and their states. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ComplaintListTest {

    /**
     * User fields are static, so they are cleared to keep later tests from running signed in as
     * this shop.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.shopId = "";
    }

    @Test
    public void listsTheShopsComplaints() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-ts";
        // This shop id is the one the list request must carry, as checked below.
        User.shopId = "77";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTousuActivity.class).putExtra("notify", true);
        MyTousuActivity activity = Robolectric.buildActivity(MyTousuActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.jallatix.base.R.id.recycler);
        // the list's pull-to-refresh starts the first load after its animation: let time pass
        TestBackend.idleUntil(() -> {
            // Each poll moves the main looper's clock 100 ms forward so the delayed first load can
            // start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Two complaints are expected; the poll ends as soon as both are in the adapter.
            return list.getAdapter().getItemCount() >= 2;
        });

        // The latest v2 list request sent since the count was taken.
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/report/v2list.htm");
        assertEquals("77", asked.params.get("shopId"));
        assertEquals("1", asked.params.get("cpage"));
        assertEquals(2, list.getAdapter().getItemCount());
        // The row is bound directly through the adapter, so its texts can be checked whether or
        // not it has been laid out.
        View open = row(list, 0);
        // The type text joins the category and the reason, here "Goods" and "Wrong size".
        assertEquals("GoodsWrong size", ((TextView) open.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_jieshi).getVisibility());
        View replied = row(list, 1);
        assertEquals("已答复", ((TextView) replied.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已删除", ((TextView) replied.findViewById(R.id.tv_status_delete)).getText().toString());
        // Any state other than VISIBLE passes, so INVISIBLE and GONE both count as hidden.
        assertTrue(replied.findViewById(R.id.tv_delete).getVisibility() != View.VISIBLE);
        // at phone size both rows show in the window, in the refresh layout
        Screens.runUntil(() -> list.getChildCount() == 2);
        // The second laid-out child being in the window means both rows fit at this screen size.
        assertTrue(Screens.inWindow(list.getChildAt(1)));
        assertFalse(Screens.shows(activity, "content view in SmartRefreshLayout is empty"));
    }

    /** The row the list shows at position, bound by the screen's adapter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView list, int position) {
        // Each call creates and binds a new holder; the view is not attached to the list and is
        // not one of its laid-out children.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
