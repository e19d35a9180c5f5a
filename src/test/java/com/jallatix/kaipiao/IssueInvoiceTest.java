/*
 * Walks the invoice flow across three activities, each built from the intent the previous one
 * started for a result. Results travel back by hand: the chooser's result intent is handed to the
 * detail screen with receiveResult, then the detail's result to KaiPiaoActivity. The company
 * form's view, found among the fragments, is reused from start to end, so it must be the same view
 * that gets the chosen line. After the form is filled, a mark is taken and sent looks for the
 * getShopInvoice request from the submit.
 */
package com.jallatix.kaipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Issuing an invoice (more menu's 开发票, no extras): the company form's 添加商品明细 opens the goods
 * detail, whose goods row opens the chooser; the line chosen there comes back through the detail
 * to the form, and submitting sends getShopInvoice.htm with that line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class IssueInvoiceTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void sendsTheInvoiceForTheChosenGoodsLine() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        KaiPiaoActivity kaipiao = Robolectric.buildActivity(KaiPiaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KaiPiaoActivity.class)).setup().get();
        // The fragments are looked up only after ll_kaipiao is visible.
        Screens.runUntil(() -> kaipiao.findViewById(R.id.ll_kaipiao).getVisibility() == View.VISIBLE);
        View form = null;
        // Keeps the view of the last CompanyKaiPiaoFragment; if there is none, form stays null and
        // the next line throws.
        for (Fragment f : kaipiao.getSupportFragmentManager().getFragments()) {
            if (f instanceof CompanyKaiPiaoFragment) {
                form = f.getView();
            }
        }
        assertTrue(Screens.inWindow(form.findViewById(R.id.tv_add_good_detail)));
        Screens.tap(form.findViewById(R.id.tv_add_good_detail));
        // The recorded IntentForResult is kept because its intent is passed back with
        // receiveResult to deliver the detail screen's result.
        ShadowActivity.IntentForResult add = shadowOf(kaipiao).getNextStartedActivityForResult();
        AddGoodDetailActivity detail = Robolectric.buildActivity(AddGoodDetailActivity.class, add.intent).setup().get();

        Screens.tap(detail.findViewById(R.id.rl_choose_good));
        ShadowActivity.IntentForResult choose = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ChooseGoodActivity.class.getName(), choose.intent.getComponent().getClassName());
        ChooseGoodActivity chooser = Robolectric.buildActivity(ChooseGoodActivity.class, choose.intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        // Adapter position 1 is the second line; its holder exists only once the chooser's list
        // has been laid out.
        Screens.runUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View secondLine = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(Screens.texts(secondLine).toString(), Screens.texts(secondLine).contains("Green cup"));
        View check = secondLine.findViewById(R.id.ll_check);
        assertTrue(Screens.inWindow(check));
        Screens.tap(check);
        // Tapping the check ends the chooser with result code 100, the code both receiveResult
        // calls pass on.
        assertTrue(chooser.isFinishing());
        assertEquals(100, shadowOf(chooser).getResultCode());
        // receiveResult delivers the chooser's result intent to the detail screen for the request
        // it started, as the platform would when the chooser closes.
        shadowOf(detail).receiveResult(choose.intent, 100, shadowOf(chooser).getResultIntent());

        assertEquals("Green cup", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(Screens.inWindow(detail.findViewById(R.id.tv_finish)));
        Screens.tap(detail.findViewById(R.id.tv_finish));
        assertEquals(100, shadowOf(detail).getResultCode());
        // Passes the detail screen's result to KaiPiaoActivity for the add request, so the chosen
        // line reaches the form.
        shadowOf(kaipiao).receiveResult(add.intent, 100, shadowOf(detail).getResultIntent());

        ((EditText) form.findViewById(R.id.et_head_name)).setText("Bars Trading Co");
        ((EditText) form.findViewById(R.id.et_nashuinumber)).setText("91330000TAX01");
        ((EditText) form.findViewById(R.id.et_verify_code)).setText("4321");
        // The mark comes after the form is filled, so sent sees only requests from the submit tap.
        int before = api.requests().size();
        assertTrue(Screens.inWindow(form.findViewById(R.id.tv_kaipiao)));
        Screens.tap(form.findViewById(R.id.tv_kaipiao));
        Screens.runUntil(() -> sent(api, before) != null);

        ApiStandIn.Request invoice = sent(api, before);
        assertNotNull(api.requests().toString(), invoice);
        assertEquals("4321", invoice.params.get("validateCode"));
        // The invoice goes as a JSON body that shows up among the parameter names, so the names
        // are joined into one string and searched.
        String body = invoice.params.keySet().toString();
        assertTrue(body, body.contains("\"goodsname\":\"Green cup\"") && body.contains("\"price\":\"8\"")
                && body.contains("\"buyername\":\"Bars Trading Co\""));
        // The body must not name Red mug, so it holds only the chosen line.
        assertFalse(body, body.contains("Red mug"));
    }

    /**
     * Returns the first getShopInvoice request at or after index from, or null; from must not
     * exceed the current request count.
     */
    private static ApiStandIn.Request sent(ApiStandIn api, int from) {
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(from, sent.size())) {
            if (r.path.endsWith("/app/login/shopinvoice/getShopInvoice.htm")) {
                return r;
            }
        }
        return null;
    }
}
