/*
 * Robolectric tests of bank cards that go from the balance screen to card management and then to
 * the add-card form, checking each Intent passed along and the requests TestBackend records. The
 * first test follows the whole path: it drains the activities the balance screen started on its
 * own, taps the card count, checks the listed cards, picks the first bank in the dialog, submits
 * the form and checks the add request's fields together with the card list being asked for again.
 * The second test submits a form with no bank picked and expects a toast and no requests. The
 * @After method clears the static uuid and userType.
 */
package com.jallatix.newAmount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.balance.BuyerBalance;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Bank cards, from the balance screen's card entry: card management lists the bound cards, and its
 * add entry opens the personal add-card screen, whose form (the bank picked from the enabled banks)
 * goes with the add request; a form with no bank picked is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    @After
    public void logout() {
        // Both fields are static and set by each test, so they are cleared here so they do not
        // carry over into another test.
        User.uuid = "";
        User.userType = "";
    }

    @Test
    public void listsTheCardsAndAddsOne() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        User.userType = "1";
        // The balance screen as MoreMenuActivity's 账户资金 entry opens it.
        BuyerBalance balance = Robolectric.buildActivity(BuyerBalance.class).setup().get();
        TextView cardCount = balance.findViewById(R.id.bindsize);
        // The count shows once the account has loaded (the screen's content starts hidden).
        Screens.runUntil(() -> "2张".contentEquals(cardCount.getText()) && cardCount.isShown());
        // The balance screen may start activities while it loads, and emptying the queue makes the
        // next getNextStartedActivity return the one the tap starts.
        while (shadowOf(balance).getNextStartedActivity() != null) {
        }
        Screens.tap(cardCount);
        Intent opened = shadowOf(balance).getNextStartedActivity();
        assertEquals(NewBankMangeActivity.class.getName(), opened.getComponent().getClassName());
        // With two cards bound, the balance screen tells card management that a card is already
        // bound.
        assertTrue(opened.getBooleanExtra("haveBind", false));

        // Requests made after this point belong to card management, but the balance screen's own
        // late requests can still land, so the path is filtered below.
        int before = api.requests().size();
        NewBankMangeActivity manage = Robolectric.buildActivity(NewBankMangeActivity.class, opened).setup().get();
        RecyclerView cards = manage.findViewById(R.id.bank_list_rv);
        Screens.runUntil(() -> Screens.count(cards) == 2);
        assertEquals(2, Screens.count(cards));
        // Each row shows the bank code with the card number in parentheses, and the rows keep the
        // order the server gives them.
        assertTrue(Screens.row(cards, 0).toString(), Screens.row(cards, 0).contains("ICBC(6222021234567890)"));
        assertTrue(Screens.row(cards, 1).toString(), Screens.row(cards, 1).contains("ABC(6228480012345678)"));
        // (the balance screen's own requests may still arrive meanwhile)
        ApiStandIn.Request listed = TestBackend.since(api, before).stream()
                .filter(r -> r.path.equals("/cashier.shop.example/settlement/card/info")).findFirst().orElse(null);
        assertNotNull(listed);
        assertEquals("u-1", listed.params.get("uuid"));

        Screens.tap(manage, "添加个人银行卡");
        Intent add = shadowOf(manage).getNextStartedActivity();
        assertEquals(NewBankAddActivity.class.getName(), add.getComponent().getClassName());
        // The personal add entry passes settlementType 1 to the form.
        assertEquals(1, add.getIntExtra("settlementType", 0));

        NewBankAddActivity form = Robolectric.buildActivity(NewBankAddActivity.class, add).setup().get();
        // The form fills the holder's ID number from the loaded account, so waiting for it means
        // that data has arrived.
        assertTrue(Screens.texts(form).toString(), Screens.runUntil(() -> Screens.shows(form, "330100199001011234")));
        assertTrue(Screens.shows(form, "添加个人银行卡"));
        // This view opens the bank picker, a DialogFragment added under the tag
        // "bankSelectFragment".
        Screens.tap(form.findViewById(R.id.textView274));
        Screens.runUntil(() -> form.getSupportFragmentManager().findFragmentByTag("bankSelectFragment") != null);
        DialogFragment banks = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("bankSelectFragment");
        RecyclerView bankList = banks.getDialog().findViewById(R.id.new_bank_select_rv);
        // The dialog's list is laid out first so that child 0 exists before it is clicked.
        Screens.laidOut(bankList);
        // Picking the first enabled bank is what later sends bankType "ICBC".
        bankList.getChildAt(0).performClick();
        ((EditText) form.findViewById(R.id.bank_add_kahao_et)).setText("6228480099998888");
        ((EditText) form.findViewById(R.id.editTextText3)).setText("13900000001");
        ((EditText) form.findViewById(R.id.bank_add_shouji_et)).setText("123456");
        // before is reassigned here, so it is no longer effectively final and lambdas below use a
        // copy.
        before = api.requests().size();
        Screens.tap(form, "提交");
        // The form finishes itself after a successful add, which marks the end of the submit.
        Screens.runUntil(form::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // card management asks for the cards again on the add broadcast, and xUtils sends it from its own thread
        int from = before;
        // from is a final copy of before that the lambda can capture, and the wait lasts until the
        // card list request sent in reply to the add broadcast has been recorded.
        assertTrue(Screens.runUntil(() -> api.requests().stream().skip(from)
                .anyMatch(r -> r.path.equals("/cashier.shop.example/settlement/card/info"))));
        List<ApiStandIn.Request> sent = TestBackend.since(api, before);
        // The add goes to a different host from the card list request, so it is matched by its
        // full path.
        ApiStandIn.Request added = sent.stream().filter(r -> r.path.equals("/cashier.market.example/settlement/card/add")).findFirst().orElse(null);
        assertNotNull(sent.toString(), added);
        assertEquals("ICBC", added.params.get("bankType"));
        assertEquals("1", added.params.get("cardType"));
        assertEquals("6228480099998888", added.params.get("cardNo"));
        // The account name and ID number were not typed into the form, so they come from the
        // account data the form loaded.
        assertEquals("Li Si", added.params.get("accName"));
        assertEquals("330100199001011234", added.params.get("idNo"));
        assertEquals("13900000001", added.params.get("mobile"));
        assertEquals("123456", added.params.get("validateCode"));
        // The add broadcast has card management list the cards again.
        assertTrue(sent.toString(), sent.stream().anyMatch(r -> r.path.equals("/cashier.shop.example/settlement/card/info")));
    }

    @Test
    public void noBankPickedIsRefused() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        // As card management's add entry opens it for a personal account.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), NewBankAddActivity.class).putExtra("settlementType", 1);
        NewBankAddActivity form = Robolectric.buildActivity(NewBankAddActivity.class, add).setup().get();
        // Waiting for the prefilled ID number makes sure the form's start-up requests are done
        // before the count is taken.
        Screens.runUntil(() -> Screens.shows(form, "330100199001011234"));
        ((EditText) form.findViewById(R.id.bank_add_kahao_et)).setText("6228480099998888");
        int before = api.requests().size();
        Thread.sleep(1100);
        // The button is clicked directly, with only the card number filled in and no bank picked.
        form.findViewById(R.id.bank_add_submit_btn).performClick();
        Thread.sleep(500);

        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        // An unchanged count means the refusal happened before anything was sent, not even a check
        // request.
        assertEquals(before, api.requests().size());
    }
}
