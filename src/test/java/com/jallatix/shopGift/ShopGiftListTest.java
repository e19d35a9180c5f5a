/*
 * Robolectric tests drive ShopGiftActivity, the gift edit form it opens and the claim records
 * screen against the answers served through TestBackend, then check the rows shown and the
 * requests logged. Each test sets User.uuid before it builds an activity, because the list is
 * asked for during setup and the request is checked to carry that uuid. Request checks count
 * api.requests() before an action and look only at later entries, so traffic from earlier tests
 * does not count. Rows appear only once an answer has been handled, so each check first waits in
 * Screens.runUntil.
 */
package com.jallatix.shopGift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Shop gifts (MoreMenuActivity's 进店有礼, no extras): the seller's gifts asked for with the uuid,
 * each with its name, quantity and deadline; a gift opened for editing with its name emptied is
 * refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopGiftListTest {

    @After
    public void logout() {
        // User.uuid is static, so it outlives the test; clearing it makes the next test start
        // signed out.
        User.uuid = "";
    }

    @Test
    public void listsTheShopsGifts() {
        ApiStandIn api = TestBackend.get();
        // Index into the request log: TestBackend.last(api, before, path) only looks at requests
        // logged from here on.
        int before = api.requests().size();
        User.uuid = "u-1";
        ShopGiftActivity gifts = Robolectric.buildActivity(ShopGiftActivity.class).setup().get();
        RecyclerView list = gifts.findViewById(R.id.shop_gift_list_rv);
        // The result of runUntil is not asserted here; if it times out, the assertEquals below
        // reports the wrong count.
        Screens.runUntil(() -> Screens.count(list) == 2);

        assertEquals(2, Screens.count(list));
        List<String> first = Screens.row(list, 0);
        // The message is the row's own text, so a failure shows what the row held; the deadline is
        // shown with its 截止时间： prefix.
        assertTrue(first.toString(), first.containsAll(List.of("Tea cup", "20", "截止时间：2099-12-31")));
        assertTrue(Screens.row(list, 1).toString(), Screens.row(list, 1).containsAll(List.of("Tote bag", "5")));
        // Opened with no extras, the gift list hides its create button.
        assertEquals(View.GONE, gifts.findViewById(R.id.gift_create_btn).getVisibility());
        ApiStandIn.Request asked = TestBackend.last(api, before, "/work.shop.example/giftList.htm");
        assertEquals("/work.shop.example/giftList.htm", asked.path);
        assertEquals("u-1", asked.params.get("uuid"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void anEditedGiftWithNoNameIsRefused() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        ShopGiftActivity gifts = Robolectric.buildActivity(ShopGiftActivity.class).setup().get();
        RecyclerView list = gifts.findViewById(R.id.shop_gift_list_rv);
        Screens.runUntil(() -> Screens.count(list) == 2);
        // The first gift's edit button, on its row as the adapter makes and binds it.
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row is made and bound directly, outside the RecyclerView's layout pass, so the click
        // below goes to the listener the adapter sets for position 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.gift_edit_btn).performClick();
        // Robolectric does not launch the edit screen itself; the started Intent is captured with
        // its extras and used to build the form.
        Intent edit = shadowOf(gifts).getNextStartedActivity();
        assertEquals(ShopGiftCreateActivity.class.getName(), edit.getComponent().getClassName());

        // Built from the captured Intent so that the form loads the first gift: the edit title and
        // its 2099-12-31 deadline.
        ShopGiftCreateActivity form = Robolectric.buildActivity(ShopGiftCreateActivity.class, edit).setup().get();
        assertTrue(Screens.texts(form).toString(), Screens.shows(form, "编辑活动"));
        assertTrue(Screens.shows(form, "2099-12-31"));
        ((EditText) form.findViewById(R.id.gift_name_et)).setText("");
        // Counted after the form has loaded, so only requests caused by the submit tap change the
        // count.
        int before = api.requests().size();
        Thread.sleep(1100); // the submit button ignores a tap within a second of the last one
        form.findViewById(R.id.gift_submit_btn).performClick();
        // Gives any request the tap might start time to be logged before the count is compared.
        Thread.sleep(500);

        assertEquals("请填写礼品名称", ShadowToast.getTextOfLatestToast());
        // The request count is unchanged, so the empty name is refused before anything is sent.
        assertEquals(before, api.requests().size());
    }

    @Test
    public void aRecordConfirmedAfterTheSecondPageReloadsTheFirst() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        ShopGiftActivity gifts = Robolectric.buildActivity(ShopGiftActivity.class).setup().get();
        // The records screen is not launched; its Intent is taken from the shadow and built below.
        Screens.tap(gifts, "申领记录");
        ShopGiftRecordActivity records = Robolectric.buildActivity(ShopGiftRecordActivity.class, shadowOf(gifts).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.shop_gift_list_rv);
        Screens.runUntil(() -> Screens.count(list) == 2);
        ((SmartRefreshLayout) records.findViewById(R.id.shop_gift_srl)).autoLoadMore(); // the pull-up for page 2
        // Page 2 adds one record to page 1's two, so the list holds three rows.
        Screens.runUntil(() -> Screens.count(list) == 3);
        assertEquals(3, Screens.count(list));
        // Counted after both pages have loaded, so the confirm and the reload it causes are the
        // only later requests.
        int before = api.requests().size();

        Screens.tap(records, "确认领取"); // Buyer One's record, on page 1
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/work.giftshop.example/giftApplyConfirm.htm") != null));
        // 71 is the recordId of Buyer One's record in the stored first page.
        assertEquals("71", TestBackend.last(api, before, "/work.giftshop.example/giftApplyConfirm.htm").params.get("recordId"));
        // More than one request after the confirm means the reload of the list has also gone out.
        Screens.runUntil(() -> TestBackend.since(api, before).size() > 1);
        // Lets the reload's answer reach the list before the rows are counted.
        TestBackend.settle();

        assertEquals(2, Screens.count(list)); // page 1 again, not page 2 a second time
        // The reload names its page in the path, so this checks that page 1 was asked again.
        assertNotNull(TestBackend.last(api, before, "/work.giftshop.example/giftApplyList/1.htm"));
    }
}
