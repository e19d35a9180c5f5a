/*
 * Opens the boss-lady vote list and waits until both candidates' names appear in the list. It then
 * checks their shop names, vote counts and the totals header, and the POST to vote/index.htm for
 * the first page. A second test presses search with the box empty and expects a toast and no
 * searchUser.htm request. It then waits for the list and totals so their answers do not leak into
 * the next test. The private text() helper finds a visible view by exact text.
 */
package com.jallatix.laobanniang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** The boss-lady vote (a "#zuimei" link in a web page): the totals and the candidates with their votes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class BossLadyListTest {

    /**
     * Builds the list activity from a bare intent and drives it through setup(), which sends the
     * first page and totals requests.
     */
    private static LaoBanNiangActivity open() {
        return Robolectric.buildActivity(LaoBanNiangActivity.class, // as AdvertWebView:1093 starts it
                new Intent(RuntimeEnvironment.getApplication(), LaoBanNiangActivity.class)).setup().get();
    }

    @Test
    public void listsTheCandidatesAndTotals() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        LaoBanNiangActivity activity = open();
        View list = activity.findViewById(R.id.id_stickynavlayout_cycleview);

        // The names are matched by the local text() helper, which needs an exact full-text match
        // on a visible view.
        assertTrue(Screens.texts(list).toString(), Screens.runUntil(() -> text(list, "王老板娘") != null
                && text(list, "陈老板娘") != null));
        List<String> shown = Screens.texts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Wang Cups", "Chen Fans", "12票", "8票")));
        assertTrue("first candidate not shown", Screens.inWindow(text(list, "王老板娘")));
        assertTrue("second candidate not shown", Screens.inWindow(text(list, "陈老板娘")));
        // The totals arrive separately from the rows, so they are waited for on their own. 累积投票 20
        // is 12 + 8 votes, and 候选总人数 2 is the two candidates.
        assertTrue(Screens.runUntil(() -> Screens.shows(activity, "累积投票 20")));
        assertTrue(Screens.shows(activity, "候选总人数 2"));
        assertTrue("totals not in the list's header", Screens.inWindow(activity.findViewById(R.id.laobannian_toupiao)));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/vote/index.htm");
        // The list is fetched by POST, first page ("cpage" 1), with "orderflag" 1.
        assertEquals("POST", asked.method);
        assertEquals("1", asked.params.get("cpage"));
        assertEquals("1", asked.params.get("orderflag"));
    }

    @Test
    public void anEmptySearchIsRefused() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        LaoBanNiangActivity activity = open();
        ((EditText) activity.findViewById(R.id.activity_laobanniang_edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The search box starts empty, so the search action is refused with this toast.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // A null lookup means no search request was sent after the mark.
        assertNull(TestBackend.last(api, before, "/app/searchUser.htm"));
        // the list's first page and totals, asked for on opening, else land in the next test
        View list = activity.findViewById(R.id.id_stickynavlayout_cycleview);
        assertTrue(Screens.runUntil(() -> text(list, "陈老板娘") != null && Screens.shows(activity, "累积投票 20")));
    }

    /** The visible text view under v that reads text, or null. */
    private static View text(View v, String text) {
        // A view whose own visibility is not VISIBLE hides its whole subtree, so the search stops
        // there.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match: for example, "王老板娘" does not match a view reading "王老板娘 12票".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, returning the first match found.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
