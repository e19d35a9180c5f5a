/*
 * Checks the promotion centre under Robolectric. With a uuid set, the activity loads its topics,
 * and the test waits for a known topic row. It then checks the rows of the list nested inside the
 * outer one and that a zt_list.php request was recorded. Finally it clicks a topic's button and
 * inspects the started Intent. That button's row is built by calling the inner adapter directly,
 * so the click does not depend on which rows happen to be laid out.
 */
package com.jallatix.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The promotion centre (MoreMenuActivity's 推广中心, no extras): the topic list asked of the topic
 * host shows each industry's topics, and a topic's button opens its list with the topic's id and
 * title.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionCentreTest {

    /**
     * Clears the uuid set in the test so later tests start signed out.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void listsTheTopicsAndOpensOne() {
        ApiStandIn api = TestBackend.get();
        // Index of the first request this test can cause; since() returns only those after it.
        int before = api.requests().size();
        User.uuid = "u-1";
        ExtensionActivity centre = Robolectric.buildActivity(ExtensionActivity.class).setup().get();
        View list = centre.findViewById(R.id.xRecyclerView);

        // The failure message is the laid-out text, showing what the screen held if the row never
        // appears.
        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Enamel mugs"));
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).containsAll(List.of("Home goods", "更新周期:7天")));
        // Topic rows sit in a RecyclerView nested inside the outer list; the count of 2 is for
        // this inner list.
        RecyclerView topics = list.findViewById(R.id.recyclerview);
        assertEquals(2, Screens.count(topics));
        assertTrue(Screens.row(topics, 1).toString(), Screens.row(topics, 1).containsAll(List.of("Bamboo fans", "更新周期:14天")));
        List<ApiStandIn.Request> sent = TestBackend.since(api, before);
        assertTrue(sent.toString(), sent.stream().anyMatch(r -> r.path.equals("/h.market.example/api/zt/zt_list.php")));

        // The second topic's button, on its row as the adapter makes and binds it.
        RecyclerView.Adapter adapter = topics.getAdapter();
        // createViewHolder plus bindViewHolder give a row bound to position 1 whether or not it is
        // on screen, so its button carries the second topic's click handler.
        RecyclerView.ViewHolder second = adapter.createViewHolder(topics, adapter.getItemViewType(1));
        adapter.bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.extension_list_btn).performClick();
        // The started activity is only recorded, so its extras are read from the Intent: id 72 and
        // title Garden for the second topic.
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(SortListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("72", opened.getStringExtra("id"));
        assertEquals("Garden", opened.getStringExtra("name"));
    }
}
