/*
 * Checks the live screen's two start buttons after the screen loads its room. With the room's
 * preview set to status 2, each button starts PublishLiveInfoActivity with its own type extra.
 * Each form, built from that intent, must show its title and its fields in the window. The second
 * test replaces the loaded room with a refused answer that carries no data, and checks that
 * neither button starts anything.
 */
package com.jallatix.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Screens;
import testsupport.TestBackend;

/** On the live screen 立即直播 opens the create-live form (type 0) and 预告直播 the preview form (type 1). */
@RunWith(RobolectricTestRunner.class)
public class LivePrepareButtonsTest {

    @After
    public void logout() {
        User.uuid = "";
        User.shopId = "";
    }

    @Test
    public void eachButtonOpensItsForm() {
        TestBackend.get();
        User.uuid = "u-1";
        User.shopId = "77";
        YWGStreamActivity live = Robolectric.buildActivity(YWGStreamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YWGStreamActivity.class)).setup().get();
        RecyclerView preview = live.findViewById(R.id.live_per_recy);
        // The preview row arrives with the room load, so once it shows, enableLiveBean is set and
        // can be read or replaced.
        assertTrue(Screens.runUntil(() -> Screens.count(preview) == 1));
        // the stand-in's room has its preview scheduled (status 0), which refuses both buttons; here
        // that preview has been broadcast and ended (status 2), as after its live
        EnableLiveBean room = ReflectionHelpers.getField(live, "enableLiveBean");
        // The room object is changed in place, so the activity sees status 2 when a button is
        // tapped.
        room.getData().getRoomBo().setLiveStatus(2);

        Screens.tap(live, "立即直播");
        // getNextStartedActivity removes the intent it returns, so the second button's intent is
        // read on its own below.
        Intent create = shadowOf(live).getNextStartedActivity();
        assertEquals(PublishLiveInfoActivity.class.getName(), create.getComponent().getClassName());
        // A default of -1 makes a missing extra fail here instead of reading as 0.
        assertEquals(0, create.getIntExtra("type", -1));
        PublishLiveInfoActivity createForm = Robolectric.buildActivity(PublishLiveInfoActivity.class, create).setup().get();
        assertTrue(Screens.texts(createForm).toString(), Screens.shows(createForm, "创建直播"));
        // inWindow requires each view to be shown with a height and to come into the window once
        // its scroll parents are scrolled to it.
        assertTrue(Screens.inWindow(createForm.findViewById(R.id.item_live_publish_fl)));
        assertTrue(Screens.inWindow(createForm.findViewById(R.id.item_live_publish_submit)));

        Screens.tap(live, "预告直播");
        Intent trailer = shadowOf(live).getNextStartedActivity();
        assertEquals(PublishLiveInfoActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals(1, trailer.getIntExtra("type", -1));
        PublishLiveInfoActivity trailerForm = Robolectric.buildActivity(PublishLiveInfoActivity.class, trailer).setup().get();
        assertTrue(Screens.texts(trailerForm).toString(), Screens.shows(trailerForm, "发布预告"));
        assertTrue(Screens.inWindow(trailerForm.findViewById(R.id.item_live_publish_time)));
        // The label for the start time must also be visible on the preview form.
        assertTrue(Screens.shows(trailerForm, "设置直播开始时间"));
    }

    @Test
    public void aRefusedReloadLeavesBothButtonsQuiet() {
        TestBackend.get();
        User.uuid = "u-1";
        User.shopId = "77";
        YWGStreamActivity live = Robolectric.buildActivity(YWGStreamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YWGStreamActivity.class)).setup().get();
        RecyclerView preview = live.findViewById(R.id.live_per_recy);
        assertTrue(Screens.runUntil(() -> Screens.count(preview) == 1));
        // the buttons are enabled; then a reload of the room is refused: a code and a message, no data
        ReflectionHelpers.setField(live, "enableLiveBean",
                JSON.parseObject("{\"code\":1,\"message\":\"busy\"}", EnableLiveBean.class));

        Screens.tap(live, "立即直播");
        Screens.tap(live, "预告直播");
        // Neither tap left a started activity.
        assertNull(shadowOf(live).getNextStartedActivity());
    }
}
