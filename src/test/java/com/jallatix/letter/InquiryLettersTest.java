/*
 * Signs in as "u-letters" and opens my inquiries from the English home. It waits for two letters
 * and checks their texts and that the list request carried the uuid. It then binds the first
 * letter's row by hand and opens its feedback dialog. Submitting with nothing answered must show a
 * toast and send nothing. Answering both questions and submitting sends them with the letter's id
 * and shows the thanks. The test ends by waiting for the reload that follows.
 */
package com.jallatix.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.enyiwugou.Activity.EnglishMianActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The English site's inquiries (English home → my inquiries): the buyers' letters, each with its
 * date and country; the feedback on a letter needs both questions answered, and is then sent.
 */
@RunWith(RobolectricTestRunner.class)
public class InquiryLettersTest {

    /**
     * Runs after each test, pass or fail, so the signed-in uuid never carries into other tests.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsTheLettersAndChecksTheFeedback() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // Set before the home is built, because the letters request reads it.
        User.uuid = "u-letters";
        EnglishMianActivity home = Robolectric.buildActivity(EnglishMianActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnglishMianActivity.class)).setup().get();
        home.findViewById(R.id.index_my_inquiry).performClick();
        // The click only records the started intent; the letters activity is built here from it.
        LetterActivity activity = Robolectric.buildActivity(LetterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.en_letter_rv);
        // The result is not asserted; the row checks below fail with the texts found if fewer than
        // two rows arrive.
        Screens.runUntil(() -> Screens.count(list) == 2);

        assertTrue(Screens.shows(activity, "English Station Inquiry"));
        // Row 0 holds the name, the date followed by the country code, the product, the message
        // and the mail address.
        assertTrue(Screens.row(list, 0).toString(), Screens.row(list, 0).containsAll(
                List.of("John", "2026-12-14 US", "Zipper 5cm", "Need 5000 pcs", "j@x.example")));
        assertTrue(Screens.row(list, 1).toString(), Screens.row(list, 1).containsAll(List.of("Maria", "2026-12-13 ES")));
        ApiStandIn.Request asked = null;
        // Keeps the last request since the mark whose path equals the list path exactly.
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            if (r.path.equals("/enapp.tradesite.example/leaveword/v2/list/1.html")) {
                asked = r;
            }
        }
        assertEquals("u-letters", asked.params.get("uuid"));

        // A holder is created for view type 0 and bound to position 0 by hand, giving a row view
        // whose feedback button can be clicked directly.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        Thread.sleep(1100); // the feedback buttons ignore a tap within a second of the last one
        first.itemView.findViewById(R.id.chat_list_adapter_item_feedback).performClick();
        Thread.sleep(1100);
        // The count before any submit, used to prove the unanswered submit sends nothing.
        int sent = api.requests().size();
        Dialog feedback = ShadowDialog.getLatestDialog();
        View submit = feedback.findViewById(R.id.feed_back_yes);
        assertEquals("提交", ((TextView) submit).getText().toString());
        Screens.tap(submit);
        assertEquals("请勾选以上问题", ShadowToast.getTextOfLatestToast());
        // An unchanged count means no request was sent.
        assertEquals(sent, api.requests().size());

        // answered: replied 是, valid 否; 提交 sends both with the letter's id and shows the thanks
        Screens.tap(feedback.findViewById(R.id.answer_radio_yes));
        Screens.tap(feedback.findViewById(R.id.useful_radio_no));
        Screens.tap(submit);
        // The thanks layout is shown only once the feedback answer is handled, so the test waits
        // for it.
        assertTrue(Screens.runUntil(() -> feedback.findViewById(R.id.enyiwugoLinearlayout).isShown()));
        assertTrue(Screens.texts(feedback.getWindow().getDecorView()).toString(),
                Screens.contains(Screens.texts(feedback.getWindow().getDecorView()), "反馈成功"));
        ApiStandIn.Request fed = null;
        for (ApiStandIn.Request r : TestBackend.since(api, sent)) {
            if (r.path.equals("/enapp.tradesite.example/leaveword/v2/seller/submit_feedback.html")) {
                fed = r;
            }
        }
        // "l1" is the first letter's id. isReply "1" is the 是 answer and isEffective "0" is the 否
        // answer.
        assertEquals("l1", fed.params.get("id"));
        assertEquals("1", fed.params.get("isReply"));
        assertEquals("0", fed.params.get("isEffective"));
        // the thanks comes with a reload of the letters, awaited so that it lands in this test
        assertTrue(Screens.runUntil(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE));
    }
}
