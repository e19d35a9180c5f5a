/*
 * Walks the feedback flow at phone size. The entry screen's 我要反馈 tap yields an Intent that builds
 * the submit form, the text is typed and 提交 tapped. TestBackend.idleUntil then runs until the
 * latest dialog's content reads THANKS. The insertFankui request is then picked from those
 * recorded after the starting count, and its path, content and userId are checked. dialogText
 * reads the latest Robolectric dialog and returns null while there is none or it lacks the content
 * view, so the wait condition never throws.
 */
package com.jallatix.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Feedback (意见反馈 → 我要反馈, at phone size): the form's 提交 shows from the start; submitting posts
 * the text with the user's id and thanks the user when the server accepts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class SubmitFeedbackTest {

    @After
    public void logout() {
        // Resets both static login fields the test sets.
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void textIsPostedAndThanked() {
        ApiStandIn api = TestBackend.get();
        // Starting index into the recorded requests; only requests after it are searched.
        int before = api.requests().size();
        User.uuid = "u-fb";
        User.userId = "501";
        FeedbackActivity entry = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        Screens.tap(entry, "我要反馈");
        Intent form = shadowOf(entry).getNextStartedActivity();
        assertEquals(ToSubmitFeedBack.class.getName(), form.getComponent().getClassName());
        ToSubmitFeedBack activity = Robolectric.buildActivity(ToSubmitFeedBack.class, form).setup().get();

        EditText text = activity.findViewById(R.id.fkEditText);
        // Fails if the field lies outside the window at this size.
        assertTrue(Screens.inWindow(text));
        text.setText("The search is slow");
        Screens.tap(activity, "提交");
        // THANKS.equals is used rather than dialogText().equals because dialogText returns null
        // until the dialog is up.
        TestBackend.idleUntil(() -> THANKS.equals(dialogText()));

        // other screens' requests, sent from xUtils' threads, may land in the record before this one
        ApiStandIn.Request sent = TestBackend.since(api, before).stream()
                .filter(r -> r.path.endsWith("/insertFankui.htm")).findFirst().orElse(null);
        assertNotNull(api.requests().toString(), sent);
        assertEquals("/h.feedback-portal.example/insertFankui.htm", sent.path);
        // Only the prefix is fixed: after the typed text come two <br/> and an opening
        // parenthesis, and the rest is not checked.
        assertTrue(sent.params.get("content"), sent.params.get("content").startsWith("The search is slow<br/><br/>("));
        assertEquals("501", sent.params.get("userId"));
        assertEquals(THANKS, dialogText());
        // The thank-you dialog must still be showing, not merely have been created.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static final String THANKS = "您的反馈已收到,非常感谢您的反馈";

    /**
     * Returns null when no dialog has been shown or the latest one has no alter_dialog_content
     * view; otherwise its text.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null ? null : d.findViewById(R.id.alter_dialog_content);
        return content == null ? null : content.getText().toString();
    }
}
