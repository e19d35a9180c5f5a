package com.jallatix.balance.fapiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.util.ReflectionHelpers;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Electronic invoices (the balance screen's 电子发票, BuyerBalance:666): the payments the server
 * lists show as rows in the window, and a row's 开具发票 opens the invoice form, where a personal
 * invoice (个人, name, phone) is issued with 提交 and the success page offers 查看发票.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ElectronicInvoicesTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsThePaymentsAndOpensTheForm() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-inv";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaPiaoActivity.class);
        FaPiaoActivity activity = Robolectric.buildActivity(FaPiaoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Screens.runUntil(() -> list.getChildCount() == 2);

        assertEquals(2, list.getChildCount());
        assertTrue(Screens.inWindow(list.getChildAt(1)));
        assertTrue(Screens.texts(list.getChildAt(0)).toString(), Screens.texts(list.getChildAt(0)).contains("Shop promotion"));
        assertTrue(Screens.texts(list.getChildAt(1)).toString(), Screens.texts(list.getChildAt(1)).contains("已开票"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/invoice/queryAdLiaison.htm");
        assertEquals("u-inv", asked.params.get("uuid"));

        TextView issue = list.getChildAt(0).findViewById(R.id.tv_kaipiao);
        assertEquals("开具发票", issue.getText().toString());
        assertTrue(Screens.inWindow(issue));
        Screens.tap(issue);
        assertEquals("填写开票信息", ((TextView) activity.findViewById(R.id.top_nav1_title)).getText().toString());

        // a personal invoice: 个人, the name and phone its checks ask for, then 提交
        Screens.tap(activity, "个人");
        EditText name = activity.findViewById(R.id.et_head_name);
        assertEquals("填写姓名（必填项）", name.getHint().toString());
        name.setText("李四");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000002");
        before = api.requests().size();
        Screens.tap(activity, "提交");
        assertTrue(Screens.runUntil(() -> Screens.shows(activity, "查看发票")));
        // the success page then asks for the invoice's file (queryElectricInvoice.htm) and keeps it for 查看发票
        Fragment success = activity.getSupportFragmentManager().findFragmentByTag("kaiPiaoSuccessFragment");
        assertTrue(Screens.runUntil(() -> ReflectionHelpers.getField(success, "data") != null));
        ApiStandIn.Request sent = TestBackend.last(api, before, "/app/login/invoice/getElectronicInvoice.htm");
        assertEquals("李四", sent.params.get("buyername"));
        assertEquals("13900000002", sent.params.get("telephone"));
        assertNull(sent.params.get("taxnum"));
    }
}
