/*
 * Exercises the balance product's overview, YiWuBao, and its transfer-out path under Robolectric.
 * One test waits for loading to finish and checks that 转入 opens InputMoney. The other walks 转出
 * through OutputMoney, the destination picker YiwubaoSelectPay and the password screen.
 * Robolectric only records started activities and returned results, so each intent and result is
 * handed on by hand through the shadows. The static BaseActivity.payPassword flag is set for the
 * transfer and reset in @After along with the uuid.
 */
package com.jallatix.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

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
 * Transfer out of the balance product, from its overview's 转出 entry: the screen shows what can
 * be transferred, and the amount, the destination chosen on the way screen (its 账户余额 row) and
 * the pay password go with the transfer request. Entries are tapped where they show at phone size.
 */
@RunWith(RobolectricTestRunner.class)
public class YiWuBaoTransferOutTest {

    @After
    public void logout() {
        User.uuid = "";
        BaseActivity.payPassword = false;
    }

    @Test
    public void transferInTakesTapsOnceLoaded() {
        TestBackend.get();
        User.uuid = "u-1";
        YiWuBao overview = Robolectric.buildActivity(YiWuBao.class).setup().get();
        // The loading layout stays visible until data arrives. Waiting for it to be GONE makes the
        // taps land on the loaded screen, which the enabled check confirms.
        Screens.runUntil(() -> overview.findViewById(R.id.balance_load_layout).getVisibility() == View.GONE);
        assertTrue(overview.findViewById(R.id.financingIn).isEnabled());
        Screens.tap(overview, "转入");
        assertEquals(InputMoney.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transfersTheAmountToTheBalance() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        // Set before any screen is built. With it true, 确认转出 starts PassDialogActivity, as
        // asserted below.
        BaseActivity.payPassword = true;
        YiWuBao overview = Robolectric.buildActivity(YiWuBao.class).setup().get();
        Screens.runUntil(() -> overview.findViewById(R.id.balance_load_layout).getVisibility() == View.GONE);
        Screens.tap(overview, "转出");
        Intent opened = shadowOf(overview).getNextStartedActivity();
        assertEquals(OutputMoney.class.getName(), opened.getComponent().getClassName());

        OutputMoney out = Robolectric.buildActivity(OutputMoney.class, opened).setup().get();
        // The available amount appears only once the transfer screen's data has loaded. All shown
        // texts form the failure message.
        assertTrue(Screens.texts(out).toString(), Screens.runUntil(() -> Screens.shows(out, "可转出金额 12.50元")));
        ((EditText) out.findViewById(R.id.output_money_amount)).setText("5.00");
        Screens.tap(out, "请选择转出到");
        Intent chooseWay = shadowOf(out).getNextStartedActivity();
        YiwubaoSelectPay way = Robolectric.buildActivity(YiwubaoSelectPay.class, chooseWay).setup().get();
        Screens.tap(way, "账户余额");
        // Tapping 账户余额 finishes the way screen with result code 100899. That code and its intent
        // are then passed to the transfer screen, because results are not delivered between
        // activities automatically.
        assertEquals(100899, shadowOf(way).getResultCode());
        shadowOf(out).receiveResult(chooseWay, 100899, shadowOf(way).getResultIntent());
        Screens.tap(out, "确认转出");
        Intent askPassword = shadowOf(out).getNextStartedActivity();
        assertEquals(PassDialogActivity.class.getName(), askPassword.getComponent().getClassName());
        // Counted just before the password answer, so the last request logged after it should be
        // the transfer.
        int before = api.requests().size();
        // Returns the password screen's answer, request code 111111 with the payPassword extra,
        // which sends the transfer request.
        shadowOf(out).receiveResult(askPassword, 111111, new Intent().putExtra("payPassword", "246810"));
        Screens.runUntil(out::isFinishing);

        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        List<ApiStandIn.Request> sent = api.requests();
        ApiStandIn.Request transfer = sent.get(sent.size() - 1);
        assertTrue(sent.subList(before, sent.size()).toString(), transfer.path.endsWith("/app/login/yiwubao/list/out.htm"));
        // The amount is sent in cents: the typed 5.00 becomes 500.
        assertEquals("500", transfer.params.get("amount"));
        // Choosing the balance as destination sends an empty aid.
        assertEquals("", transfer.params.get("aid"));
        assertEquals("246810", transfer.params.get("payPassword"));
        assertEquals("u-1", transfer.params.get("uuid"));
    }
}
