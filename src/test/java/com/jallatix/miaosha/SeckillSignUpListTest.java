/*
 * Signs in as "u-4" and opens the seckill screen, waiting until its recycler holds a row. The
 * first test checks the one signed-up entry and the "全部(1)" tab label. It also checks that a
 * marketing list request with that uuid and no "status" parameter was sent. The second test taps
 * the row's 修改 button and checks that the edit screen is started for entry "44". Both reset the
 * static uuid after running.
 */
package com.jallatix.miaosha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Seckill (more menu → 限时秒杀): a seller allowed to sign up sees the count tab and the goods signed up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class SeckillSignUpListTest {

    @After
    public void signOut() {
        User.uuid = "";
    }

    @Test
    public void listsTheSignedUpGoods() {
        // TestBackend.get() comes first, before the activity sends requests.
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoshaActivity.class);
        MiaoshaActivity activity = Robolectric.buildActivity(MiaoshaActivity.class, intent).setup().get();
        // Waits on the adapter's row count before the count is asserted.
        Screens.runUntil(() -> Screens.count(activity.findViewById(com.jallatix.base.R.id.recycler)) > 0);

        RecyclerView list = activity.findViewById(com.jallatix.base.R.id.recycler);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Copper kettle seckill"));
        // The adapter may hold a row before the recycler has laid out a child, so the test waits
        // for one child view before checking its position.
        Screens.runUntil(() -> list.getChildCount() == 1);
        assertTrue(Screens.inWindow(list.getChildAt(0)));
        // This is SmartRefreshLayout's empty placeholder, which must not remain once the row has
        // loaded.
        assertFalse(Screens.shows(activity, "content view in SmartRefreshLayout is empty"));
        // The tab label carries the count of signed-up entries, one here.
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("全部(1)"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            // With |=, the flag stays true once any request matches. The match needs the list
            // path, this user's uuid and no "status" parameter, which is how the 全部 tab asks.
            asked |= r.path.endsWith("/app/workapi/public/product/marketing/list.htm") && "u-4".equals(r.params.get("uuid"))
                    && !r.params.containsKey("status");
        }
        assertTrue(sent.toString(), asked);
        TestBackend.settle();
    }

    /** A rejected row (the stand-in's status "1") offers 修改, which opens the edit screen for that entry. */
    @Test
    public void aRejectedEntryOpensTheEditScreen() {
        TestBackend.get();
        User.uuid = "u-4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoshaActivity.class);
        MiaoshaActivity activity = Robolectric.buildActivity(MiaoshaActivity.class, intent).setup().get();
        Screens.runUntil(() -> Screens.count(activity.findViewById(com.jallatix.base.R.id.recycler)) > 0);
        RecyclerView list = activity.findViewById(com.jallatix.base.R.id.recycler);
        // The tap below needs a laid-out child, so the wait is asserted.
        assertTrue(Screens.runUntil(() -> list.getChildCount() == 1));

        Screens.tap(list.getChildAt(0).findViewById(R.id.tv_modify));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiaoshaEditActivity.class.getName(), opened.getComponent().getClassName());
        // "44" is the rejected entry's id, passed to the edit screen as "miaoId".
        assertEquals("44", opened.getStringExtra("miaoId"));
        TestBackend.settle();
    }
}
