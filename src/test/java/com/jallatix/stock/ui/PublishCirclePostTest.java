/*
 * Checks publishing a text post to the stock circle. Both tests log in through the shared helper,
 * which opens the circle home, taps its + button and builds the publish form from the intent that
 * tap started. One test follows a filled-in post: it checks the publish request's fields, the
 * success toast and the user's own circle page that opens next. The other submits an empty post
 * and checks that it is refused without a request.
 */
package com.jallatix.stock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowToast;


import testsupport.Screens;
import testsupport.TestBackend;

/** Posting to the stock circle (圈子 → +): a text post is published and the user's own circle page opens. */
@RunWith(RobolectricTestRunner.class)
public class PublishCirclePostTest {

    @After
    public void logout() {
        // User.uuid and User.userId are static, so clearing them keeps one test's login out of the
        // next.
        User.uuid = "";
        User.userId = "";
    }

    /**
     * Logs in as user "9", whose id the successful post later passes on to the own-circle page.
     * The form is built from the intent the + tap recorded, so it gets whatever extras the circle
     * home adds.
     */
    private static PublishingDynamicsActivity openFromTheCircle() {
        User.uuid = "u-circle-01";
        User.userId = "9";
        QZHomeActivity circle = Robolectric.buildActivity(QZHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QZHomeActivity.class)).setup().get();
        circle.findViewById(R.id.send_seek_imageBtn1).performClick();
        return Robolectric.buildActivity(PublishingDynamicsActivity.class, shadowOf(circle).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTextPostIsPublished() {
        ApiStandIn api = TestBackend.get();
        // Counting the requests first lets TestBackend.last look only at requests sent after this
        // point.
        int before = api.requests().size();
        PublishingDynamicsActivity activity = openFromTheCircle();
        ((EditText) activity.findViewById(R.id.publishdy_edt)).setText("Leftover enamel mugs, 800 pcs");
        activity.findViewById(R.id.submit_btn).performClick();
        // The form finishes itself once the publish answer arrives, so waiting for isFinishing
        // lets the request, toast and next intent all happen first.
        TestBackend.idleUntil(activity::isFinishing);

        ApiStandIn.Request posted = TestBackend.last(api, before, "/app/login/circle/publishcirclemessage.htm");
        assertEquals("Leftover enamel mugs, 800 pcs", posted.params.get("title"));
        assertEquals("u-circle-01", posted.params.get("uuid"));
        // showedToast searches every toast shown, not just the latest one, so a later toast cannot
        // make this check fail.
        assertTrue(ShadowToast.showedToast("发布成功!")); // a late answer of an earlier screen may toast after it
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneSelfCirActivity.class.getName(), own.getComponent().getClassName());
        // "9" is the User.userId set by openFromTheCircle, passed on so the page opens the
        // poster's own circle.
        assertEquals("9", own.getStringExtra("userId"));
    }

    @Test
    public void anEmptyPostIsRefused() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        PublishingDynamicsActivity activity = openFromTheCircle();
        activity.findViewById(R.id.submit_btn).performClick();

        // Nothing was typed, so submit stops at the empty-text check; the toast asks for text and
        // no publish request is recorded.
        assertEquals("请填写动态", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.last(api, before, "/app/login/circle/publishcirclemessage.htm"));
        // the add-picture tile's icon comes from Glide's threads: awaited, so that it lands in this test
        RecyclerView pictures = activity.findViewById(R.id.image_show_recyclerView);
        // The tile is the only item in the picture grid, and its icon counts as loaded once the
        // ImageView has a drawable.
        assertTrue(Screens.runUntil(() -> pictures.getChildCount() == 1
                && ((ImageView) pictures.getChildAt(0).findViewById(R.id.image)).getDrawable() != null));
    }
}
