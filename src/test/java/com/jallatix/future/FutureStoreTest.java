/*
 * Drives the seller menu into the store visitor screen under Robolectric, against the request
 * record kept by TestBackend, and checks what it shows, what it asks for and where its buttons
 * lead. The test takes the recorded request count before each phase, so only that phase's requests
 * are inspected. The static User.uuid it sets is the login the screen sends, and the @After hook
 * clears it.
 */
package com.jallatix.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.index.MoreMenuActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 未来店 in the seller menu shows the visitors of the last week by day and today's; a reversed date
 * range is refused; 今日访客 opens today's visitors, 我的未来店 the store page and 设置 the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FutureStoreTest {

    @After
    public void logout() {
        // User.uuid is static, so without this the signed-in state would carry into whichever test
        // runs next in the same JVM.
        User.uuid = "";
    }

    @Test
    public void showsTheWeeksVisitorsAndRefusesAReversedRange() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        // Earlier tests leave requests in the shared record, so only those from this index on
        // belong to this test.
        int before = api.requests().size();
        User.uuid = "u-1";
        Intent menuIntent = new Intent(RuntimeEnvironment.getApplication(), MoreMenuActivity.class).putExtra("canChatRoom", true);
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class, menuIntent).setup().get();
        Screens.tap(menu, "未来店");
        // Under Robolectric the tap only records the start intent; the store screen is built from
        // that same intent, so it gets whatever extras the menu put in it.
        Intent started = shadowOf(menu).getNextStartedActivity();
        FutureStoreActivity store = Robolectric.buildActivity(FutureStoreActivity.class, started).setup().get();
        RecyclerView days = store.findViewById(com.jallatix.base.R.id.recycler);

        TextView today = store.findViewById(R.id.tv_today_count);
        // The day rows and today's count arrive asynchronously, so the test waits for exactly two
        // rows and a non-empty count; the assertTrue fails here if runUntil gives up, rather than
        // later on a missing row.
        assertTrue(Screens.runUntil(() -> Screens.count(days) == 2 && today.length() > 0));
        // Row 1 is the second day row; the row's text list is passed as the message so a failure
        // shows what the row held.
        assertTrue(Screens.row(days, 1).toString(), Screens.row(days, 1).containsAll(Arrays.asList("2026-12-12", "3", "4", "1分15秒")));
        assertEquals("5", today.getText().toString());
        boolean askedWeek = false;
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            // A request counts only if it is metavisit.htm with startTime equal to
            // beforNumDay(-7), endTime equal to beforNumDay(-1) and the uuid set above; the |=
            // keeps the flag true once any request matches.
            askedWeek |= r.path.endsWith("/app/login/meta/metavisit.htm") && MFUtils.beforNumDay(-7).equals(r.params.get("startTime"))
                    && MFUtils.beforNumDay(-1).equals(r.params.get("endTime")) && "u-1".equals(r.params.get("uuid"));
        }
        assertTrue(askedWeek);

        // A new baseline, so the check below sees only what the search click sends.
        int sent = api.requests().size();
        ((TextView) store.findViewById(R.id.start_time_tv)).setText(MFUtils.beforNumDay(-1));
        ((TextView) store.findViewById(R.id.end_time_tv)).setText(MFUtils.beforNumDay(-7));
        // The start field now holds beforNumDay(-1) and the end field beforNumDay(-7), a reversed
        // range, so the click must only show the toast.
        store.findViewById(R.id.gotosearch_btn).performClick();
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        // The pause gives a wrongly sent search time to reach the record from a background thread
        // before the check below.
        Thread.sleep(300);
        // no search: the menu opened above still sends requests of its own from xUtils' threads, so only
        // this screen's search (metavisit.htm) counts
        assertTrue(TestBackend.since(api, sent).toString(), TestBackend.since(api, sent)
                .stream().noneMatch(r -> r.path.endsWith("/app/login/meta/metavisit.htm")));

        // getNextStartedActivity consumes the recorded intent, so each assertion sees only the
        // screen its own tap started.
        Screens.tap(store, "今日访客");
        assertEquals(RoomVisitorDetailActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(store, "我的未来店");
        assertEquals(FutureWebView.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(store, "设置");
        assertEquals(FutureStoreSetActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }
}
