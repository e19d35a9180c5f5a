/*
 * Tests the 经侦 credit screens while logged in: each test sets User.uuid, and the @After clears it
 * again. The first test starts at MoreMenuActivity and follows the screens in turn. Each next
 * activity is built by Robolectric from the intent the previous one started, because Robolectric
 * records started intents but does not launch them. The search must refuse an empty name, list two
 * companies for 义乌 and open one record with its complaints. The second test opens a record by id
 * and checks that a written comment reaches the API.
 */
package com.jallatix.jingzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.index.MoreMenuActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 经侦 in the seller menu searches the market's credit records by company name and opens a found
 * company with its complaints; an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class CreditSearchTest {

    @After
    public void logout() {
        // User.uuid is static, so clearing it keeps later tests in the same run from starting
        // logged in.
        User.uuid = "";
    }

    @Test
    public void searchesACompanyAndOpensItsRecord() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "经侦");
        // The intent recorded by the 经侦 tap is the one the menu would have started.
        JingZhenActivity home = Robolectric.buildActivity(JingZhenActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();

        home.findViewById(R.id.tv_search).performClick();
        // With the input empty, the search shows this toast and starts no screen.
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((EditText) home.findViewById(R.id.edt_input)).setText("义乌");
        home.findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        // The typed text reaches the results screen as the "content" extra.
        assertEquals("义乌", search.getStringExtra("content"));
        JingZhenSearchActivity found = Robolectric.buildActivity(JingZhenSearchActivity.class, search).setup().get();
        RecyclerView rows = found.findViewById(com.jallatix.base.R.id.recycler);
        assertTrue(Screens.runUntil(() -> Screens.count(rows) == 2));
        assertTrue(Screens.row(rows, 1).toString(), Screens.row(rows, 1).contains("义乌乙商行"));
        // The result is not asserted; the wait only lets both rows become children before
        // getChildAt(1) reads the second.
        Screens.runUntil(() -> rows.getChildCount() == 2);
        assertTrue(Screens.inWindow(rows.getChildAt(1)));
        assertFalse(Screens.shows(found, "content view in SmartRefreshLayout is empty"));
        // The paged credit search must carry the typed text and ask for page "1".
        ApiStandIn.Request asked = TestBackend.last(api, before, "/wrp/marketcredit/page");
        assertEquals("义乌", asked.params.get("marketCreditSearch"));
        assertEquals("1", asked.params.get("currentPage"));

        Screens.tap(found, "义乌甲贸易有限公司");
        Intent company = shadowOf(found).getNextStartedActivity();
        // Tapping the first company passes its id "c1" to the record screen.
        assertEquals("c1", company.getStringExtra("id"));
        JingZhenCompanyActivity record = Robolectric.buildActivity(JingZhenCompanyActivity.class, company).setup().get();
        RecyclerView complaints = record.findViewById(R.id.recycler_buyer);
        assertTrue(Screens.runUntil(() -> Screens.count(complaints) == 2));
        // The address shows once the record has loaded, and the complaint list holds two rows.
        assertTrue(Screens.shows(record, "义乌市福田路1号"));
        assertTrue(Screens.row(complaints, 0).toString(), Screens.row(complaints, 0).contains("Goods never sent"));
    }

    @Test
    public void sendsTheWrittenComment() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        // Opens the record directly with id "433" instead of through the search.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JingZhenCompanyActivity.class).putExtra("id", "433");
        JingZhenCompanyActivity record = Robolectric.buildActivity(JingZhenCompanyActivity.class, open).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(record, "义乌市福田路1号")));
        // The mark is taken after the record has loaded, so only requests sent from the comment
        // tap on are searched.
        int before = api.requests().size();

        ((EditText) record.findViewById(R.id.edt_input)).setText("发货很快");
        Screens.tap(record.findViewById(R.id.tv_comment));
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/wrp/marketcredit") != null));
        ApiStandIn.Request sent = TestBackend.last(api, before, "/wrp/marketcredit");
        // the comment goes as a JSON body, which the stand-in records as one field name
        assertTrue(sent.values.toString(), sent.values.keySet().stream().anyMatch(k -> k.contains("\"content\":\"发货很快\"")));
    }
}
