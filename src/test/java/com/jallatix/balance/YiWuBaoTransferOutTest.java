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
 * be transferred, and the amount, the chosen destination (the account balance) and the pay
 * password go with the transfer request.
 */
@RunWith(RobolectricTestRunner.class)
public class YiWuBaoTransferOutTest {

    @After
    public void logout() {
        User.uuid = null;
        BaseActivity.payPassword = false;
    }

    @Test
    public void transfersTheAmountToTheBalance() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        BaseActivity.payPassword = true;
        YiWuBao overview = Robolectric.buildActivity(YiWuBao.class).setup().get();
        Screens.runUntil(() -> overview.findViewById(R.id.balance_load_layout).getVisibility() == View.GONE);
        overview.findViewById(R.id.financingOut).performClick();
        Intent opened = shadowOf(overview).getNextStartedActivity();
        assertEquals(OutputMoney.class.getName(), opened.getComponent().getClassName());

        OutputMoney out = Robolectric.buildActivity(OutputMoney.class, opened).setup().get();
        assertTrue(Screens.texts(out).toString(), Screens.runUntil(() -> Screens.shows(out, "可转出金额 12.50元")));
        ((EditText) out.findViewById(R.id.output_money_amount)).setText("5.00");
        out.findViewById(R.id.output_money_way).performClick();
        shadowOf(out).receiveResult(shadowOf(out).getNextStartedActivity(), 100899, new Intent());
        out.findViewById(R.id.output_money_submit).performClick();
        Intent askPassword = shadowOf(out).getNextStartedActivity();
        assertEquals(PassDialogActivity.class.getName(), askPassword.getComponent().getClassName());
        int before = api.requests().size();
        shadowOf(out).receiveResult(askPassword, 111111, new Intent().putExtra("payPassword", "246810"));
        Screens.runUntil(out::isFinishing);

        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        List<ApiStandIn.Request> sent = api.requests();
        ApiStandIn.Request transfer = sent.get(sent.size() - 1);
        assertTrue(sent.subList(before, sent.size()).toString(), transfer.path.endsWith("/app/login/yiwubao/list/out.htm"));
        assertEquals("500", transfer.params.get("amount"));
        assertEquals("", transfer.params.get("aid"));
        assertEquals("246810", transfer.params.get("payPassword"));
        assertEquals("u-1", transfer.params.get("uuid"));
    }
}
