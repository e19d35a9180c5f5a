package com.jallatix.czcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import backend.ApiStandIn;

import com.jallatix.balance.BuyerBalance;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The cash desk, through the balance screen's gate: a signed account (code 200) opens the desk,
 * which looks up the account's merchant id and hands it, with the chosen type (扫一扫 0, 收款码 1),
 * to the amount screen; there the way is chosen by its row (支付宝, then 微信) and 确定 asks for the
 * trade with the amount in fen and the chosen way, and opens the code screen. Rows are tapped where
 * they show at phone size.
 */
@RunWith(RobolectricTestRunner.class)
public class CashDeskTest {

    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
        User.userType = "";
    }

    @Test
    public void opensTheDeskWithTheMerchantId() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        User.userId = "501";
        User.userType = "1";
        BuyerBalance balance = Robolectric.buildActivity(BuyerBalance.class).setup().get();
        while (shadowOf(balance).getNextStartedActivity() != null) {
        }
        int before = api.requests().size();
        // The entry that withToPay is bound to; the balance screen keeps it hidden (BuyerBalance:114).
        balance.findViewById(R.id.with_to_pay_layout).performClick();
        Screens.runUntil(() -> shadowOf(balance).peekNextStartedActivity() != null);
        Intent opened = shadowOf(balance).getNextStartedActivity();
        assertEquals(CashDeskActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(TestBackend.since(api, before).stream().anyMatch(r ->
                r.path.equals("/account.mall.example/wireless/czcbapp/checkczcard.html") && "501".equals(r.params.get("userId"))));

        before = api.requests().size();
        CashDeskActivity desk = Robolectric.buildActivity(CashDeskActivity.class, opened).setup().get();
        View collect = desk.findViewById(R.id.cash_desk_shou_layout);
        Screens.runUntil(collect::isClickable);
        assertTrue(Screens.shows(desk, "收款"));
        // the desk's own requests: the balance screen's loads (BuyerBalance.onCreate) may still land after the mark
        List<ApiStandIn.Request> sent = TestBackend.since(api, before);
        List<ApiStandIn.Request> ofDesk = sent.stream()
                .filter(r -> r.path.startsWith("/account.market.example/wireless/czcbapp/")).collect(Collectors.toList());
        assertEquals(sent.toString(), "/account.market.example/wireless/czcbapp/mchtquerydetailuserid.html",
                ofDesk.isEmpty() ? null : ofDesk.get(0).path);
        assertEquals("501", ofDesk.get(0).params.get("userId"));

        Screens.tap(desk, "扫一扫");
        Intent scan = shadowOf(desk).getNextStartedActivity();
        assertEquals(CashEditActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("0", scan.getStringExtra("type"));
        Screens.tap(desk, "收款码");
        Intent edit = shadowOf(desk).getNextStartedActivity();
        assertEquals(CashEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("type"));
        assertEquals("M-501", edit.getStringExtra("mchtId"));

        CashEditActivity amount = Robolectric.buildActivity(CashEditActivity.class, edit).setup().get();
        ((EditText) amount.findViewById(R.id.cash_edit_price)).setText("12.50");
        Screens.tap(amount, "支付宝");
        assertEquals(R.drawable.sex_sel, markOf(amount, R.id.cash_edit_alipay_select));
        Screens.tap(amount, "微信");
        assertEquals(R.drawable.sex_sel, markOf(amount, R.id.cash_edit_wechat_select));
        assertEquals(R.drawable.sex_nor, markOf(amount, R.id.cash_edit_alipay_select));
        before = api.requests().size();
        Screens.tap(amount, "确定");
        Screens.runUntil(() -> shadowOf(amount).peekNextStartedActivity() != null);
        Intent code = shadowOf(amount).getNextStartedActivity();
        assertEquals(CashSureActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("CZ-1", code.getStringExtra("txnOrderId"));
        ApiStandIn.Request trade = TestBackend.since(api, before).stream()
                .filter(r -> r.path.equals("/account.market.example/wireless/czcbapp/microcreatetradeno.html")).findFirst().orElse(null);
        assertEquals("02", trade.params.get("txnAccType"));
        assertEquals("1250", trade.params.get("txnAmt"));
        assertEquals("M-501", trade.params.get("secMerId"));
    }

    private static int markOf(CashEditActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
