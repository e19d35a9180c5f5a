/*
 * Opens a candidate's page for user id "201" and waits for her profile text and two comments. It
 * checks that the comment box and the 留言, 投票 and 关注 buttons lie within the phone-sized window, and
 * that comments_list.htm was asked with toUserId "201". The second test taps 投票 and waits for the
 * message dialog. It checks the addvote.htm request, the dialog's three texts and their
 * top-to-bottom order, and that its button closes it. The static User.userId the vote needs is set
 * for that test and cleared in finally.
 */
package com.jallatix.laobanniang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A candidate's page (a row of the boss-lady vote): her profile, the comments left for her, and the
 * 留言 and 投票 buttons; a vote is confirmed by the app's message dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class BossLadyDetailTest {

    @Test
    public void showsTheCommentsAndTheButtons() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent row = new Intent(RuntimeEnvironment.getApplication(), LaoBanNiangDetail.class)
                .putExtra("userId", "201"); // as LaoBanNiangActivity:523 starts it for a row
        LaoBanNiangDetail page = Robolectric.buildActivity(LaoBanNiangDetail.class, row).setup().get();
        View list = page.findViewById(R.id.laobanniang_list);

        // The profile text "Fair prices" is checked on the whole page, and the comments only
        // inside the list.
        assertTrue(Screens.texts(page).toString(), Screens.runUntil(() -> Screens.find(list, "Lovely cups, fast delivery") != null
                && Screens.find(list, "Kind and patient") != null && Screens.shows(page, "Fair prices")));
        assertTrue("first comment not shown", Screens.inWindow(Screens.find(list, "Lovely cups, fast delivery")));
        assertTrue("second comment not shown", Screens.inWindow(Screens.find(list, "Kind and patient")));
        assertTrue("留言 not reachable", Screens.inWindow(page.findViewById(R.id.laobanniang_send)));
        assertTrue("comment box not reachable", Screens.inWindow(page.findViewById(R.id.laobanniang_edit)));
        assertTrue("投票 not reachable", Screens.inWindow(page.findViewById(R.id.toutayipiao)));
        assertTrue("关注 not reachable", Screens.inWindow(page.findViewById(R.id.layout_top_compalin)));
        // Walks the requests made since the mark and keeps the last one whose path ends with
        // comments_list.htm. If none was sent, asked stays null and the assertion below fails with
        // a NullPointerException.
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/beauty/comments_list.htm")) {
                asked = r;
            }
        }
        assertEquals("201", asked.params.get("toUserId"));
    }

    /** 投票 from her page: the app's message dialog says 投票成功, its title above the text and the button below. */
    @Test
    public void aVoteIsConfirmedByTheMessageDialog() {
        ApiStandIn api = TestBackend.get();
        // Set before the page is built and reset in finally, so a failure here cannot leave a
        // signed-in user for later tests.
        User.userId = "u-vote";
        try {
            Intent row = new Intent(RuntimeEnvironment.getApplication(), LaoBanNiangDetail.class)
                    .putExtra("userId", "201");
            LaoBanNiangDetail page = Robolectric.buildActivity(LaoBanNiangDetail.class, row).setup().get();
            // The mark comes after the page has loaded, so only the tap's requests are scanned.
            int before = api.requests().size();
            Screens.tap(page.findViewById(R.id.toutayipiao));
            // The dialog may be shown after the request's answer is handled, so the test waits
            // until the latest dialog is actually showing.
            assertTrue("no message dialog", Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()));
            ApiStandIn.Request vote = null;
            List<ApiStandIn.Request> sent = api.requests();
            for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
                if (r.path.endsWith("/app/beauty/addvote.htm")) {
                    vote = r;
                }
            }
            // The vote is cast for the page's candidate: the intent's "201" is sent as voteId.
            assertEquals("201", vote.params.get("voteId"));

            Dialog dialog = ShadowDialog.getLatestDialog();
            View title = dialog.findViewById(R.id.alter_dialog_title);
            View text = dialog.findViewById(R.id.alter_dialog_content);
            View ok = dialog.findViewById(R.id.alterDialog_sureButton);
            // Every text under the dialog's window in tree order, which the assertions below index
            // by position.
            List<String> shown = Screens.texts(dialog.getWindow().getDecorView());
            assertEquals(shown.toString(), 3, shown.size()); // the title the code gives, then text and button
            // Only positions 1 and 2 are compared, so the title's wording is left free while the
            // content and button texts are fixed.
            assertEquals(List.of("投票成功", "确定"), shown.subList(1, 3));
            assertTrue(Screens.inWindow(title) && Screens.inWindow(text) && Screens.inWindow(ok));
            // Compares screen positions: the title's bottom edge (top plus height) must not pass
            // the text's top. For example, a title at y 300 with height 60 requires the text at y
            // 360 or lower.
            assertTrue("title not above the text", screenY(title) + title.getHeight() <= screenY(text));
            assertTrue("text not above the button", screenY(text) + text.getHeight() <= screenY(ok));
            Screens.tap(ok);
            // The button's tap must dismiss the dialog straight away, with no looper run in
            // between.
            assertFalse(dialog.isShowing());
        } finally {
            User.userId = "";
        }
    }

    /**
     * getLocationOnScreen fills the array with x then y; only y, the top edge on screen, is used.
     */
    private static int screenY(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }
}
