package com.jallatix.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.express.activitys.AutoPayExpressActivity;
import com.jallatix.express.activitys.EditAddressActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.express.activitys.HairExpressActivity;
import com.jallatix.express.activitys.KuaidiListActivity;
import com.jallatix.express.fragment.sendExpressFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Sending a parcel (快递通, opened with no extras as the ad links open it): the 发快递 tab shows the
 * sender from senderAddress.htm; the receiver row opens the receiver editor, whose answer fills the
 * receiver card; the courier row opens the courier list, whose chosen company and estimated freight
 * show on the form; 预约取件 sends hairExpress.htm with that courier and opens the success screen. The
 * top-right menu's 余额自动支付 opens auto-pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class SendParcelTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void sendsTheParcelWithTheChosenCourier() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        ExpressActivity express = Robolectric.buildActivity(ExpressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpressActivity.class)).setup().get();
        View form = sendForm(express);
        Screens.runUntil(() -> "王五".equals(text(form, R.id.send_express_ji_name)));
        assertTrue(Screens.inWindow(form.findViewById(R.id.send_express_ji_layout)));

        // the receiver: the editor opened from the receiver row, filled in and saved
        Screens.tap(form.findViewById(R.id.send_express_set_shou_layout));
        ShadowActivity.IntentForResult toEditor = shadowOf(express).getNextStartedActivityForResult();
        assertEquals(EditAddressActivity.class.getName(), toEditor.intent.getComponent().getClassName());
        EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class, toEditor.intent).setup().get();
        ((EditText) editor.findViewById(R.id.shdzAddXm)).setText("李四");
        ((EditText) editor.findViewById(R.id.shdzAddSj)).setText("13900000002");
        choose(editor, R.id.shdzAddSpinner1, R.id.setSheng);
        choose(editor, R.id.shdzAddSpinner2, R.id.setShi);
        choose(editor, R.id.shdzAddSpinner3, R.id.setXian);
        ((EditText) editor.findViewById(R.id.shdzAddDz)).setText("稠城街道1号");
        Screens.tap(editor.findViewById(R.id.shdzAddSubmit));
        assertTrue(ShadowToast.getTextOfLatestToast(), editor.isFinishing());
        shadowOf(express).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("李四", text(form, R.id.send_express_shou_name));
        assertTrue(Screens.inWindow(form.findViewById(R.id.send_express_shou_layout)));

        // the courier, chosen from the list that the courier row opens
        ((EditText) form.findViewById(R.id.send_express_weight)).setText("2");
        Screens.tap(form.findViewById(R.id.send_express_set_kuaidi_layout));
        ShadowActivity.IntentForResult toCouriers = shadowOf(express).getNextStartedActivityForResult();
        assertEquals(KuaidiListActivity.class.getName(), toCouriers.intent.getComponent().getClassName());
        KuaidiListActivity couriers = Robolectric.buildActivity(KuaidiListActivity.class, toCouriers.intent).setup().get();
        RecyclerView list = couriers.findViewById(R.id.xRecyclerView);
        Screens.runUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(Screens.texts(first).toString(), Screens.texts(first).contains("中通快递"));
        Screens.tap(first);
        assertTrue(ShadowToast.getTextOfLatestToast(), couriers.isFinishing());
        shadowOf(express).receiveResult(toCouriers.intent, shadowOf(couriers).getResultCode(), shadowOf(couriers).getResultIntent());
        assertEquals("中通快递", text(form, R.id.send_express_kuaidi_name));
        Screens.runUntil(() -> text(form, R.id.send_express_kuaidi_area).contains("12.00"));
        assertTrue(Screens.inWindow(form.findViewById(R.id.send_express_kuaidi_layout)));

        ((EditText) form.findViewById(R.id.send_express_commodity)).setText("衣服");
        Screens.tap(form.findViewById(R.id.express_services_protocol));
        int before = api.requests().size();
        Screens.tap(form.findViewById(R.id.send_express_submit));
        Screens.runUntil(() -> sent(api, before) != null);
        ApiStandIn.Request order = sent(api, before);
        assertNotNull(api.requests().toString(), order);
        assertEquals("zhongtong", order.params.get("expessCompany"));
        assertEquals("李四", order.params.get("receiveName"));
        assertEquals("1200", order.params.get("expressPrice"));
        assertEquals("衣服", order.params.get("commodity"));
        // the success screen opens from hairExpress.htm's answer; the courier list and the editor opened
        // above are still on the record (the latest shows first), so wait for the success screen itself
        Screens.runUntil(() -> shadowOf(express).peekNextStartedActivity() != null && HairExpressActivity.class.getName()
                .equals(shadowOf(express).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals(HairExpressActivity.class.getName(),
                shadowOf(express).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A receiver picked from the address book in 义乌市 with no town (the list hands back a null town
     * id): the courier row asks for the town instead of failing.
     */
    @Test
    public void aYiwuReceiverWithoutATownIsAskedForTheTown() {
        TestBackend.get();
        User.uuid = "u-1";
        ExpressActivity express = Robolectric.buildActivity(ExpressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpressActivity.class)).setup().get();
        View form = sendForm(express);
        Screens.runUntil(() -> "王五".equals(text(form, R.id.send_express_ji_name)));
        Screens.tap(form.findViewById(R.id.send_express_set_shou_layout));
        ShadowActivity.IntentForResult toEditor = shadowOf(express).getNextStartedActivityForResult();
        // what the address book's pick leaves for the form, as ShouAddrListActivity sets it
        ExpressActivity.spaceType = 0;
        ExpressActivity.ShouName = "李四";
        ExpressActivity.ShouPhone = "13900000002";
        ExpressActivity.ShouSheng = "浙江省";
        ExpressActivity.ShouShi = "金华市";
        ExpressActivity.ShouXian = "义乌市";
        ExpressActivity.ShouShengId = "330000";
        ExpressActivity.ShouTownId = null;
        ExpressActivity.ShouAddress = "稠城街道1号";
        try {
            shadowOf(express).receiveResult(toEditor.intent, 9999, new Intent());
            assertEquals("李四", text(form, R.id.send_express_shou_name));
            ((EditText) form.findViewById(R.id.send_express_weight)).setText("2");
            Screens.tap(form.findViewById(R.id.send_express_set_kuaidi_layout));
            assertEquals("请选择收件人乡镇", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(express).getNextStartedActivityForResult());
        } finally {
            ExpressActivity.ShouXian = "";
        }
    }

    @Test
    public void autoPayOpensFromTheTopRightMenu() {
        TestBackend.get();
        User.uuid = "u-1";
        ExpressActivity express = Robolectric.buildActivity(ExpressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpressActivity.class)).setup().get();
        assertTrue(Screens.shows(express, "发快递"));
        Screens.tap(express.findViewById(R.id.layout_top_right_1));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        ListView items = (ListView) menu.getContentView();
        ListAdapter adapter = items.getAdapter();
        int pay = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> t = Screens.texts(adapter.getView(i, null, items));
            if (t.contains("余额自动支付")) {
                pay = i;
            }
        }
        assertTrue(pay >= 0);
        items.performItemClick(adapter.getView(pay, null, items), pay, adapter.getItemId(pay));
        Intent next = shadowOf(express).getNextStartedActivity();
        assertEquals(AutoPayExpressActivity.class.getName(), next.getComponent().getClassName());
    }

    private static View sendForm(ExpressActivity express) {
        Screens.runUntil(() -> formOf(express) != null);
        return formOf(express);
    }

    private static View formOf(ExpressActivity express) {
        for (Fragment f : express.getSupportFragmentManager().getFragments()) {
            if (f instanceof sendExpressFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Picks the first real entry (after the prompt) of a spinner once its row shows with it, and
     * again if a list answer arriving late gives the spinner a new list.
     */
    private static void choose(EditAddressActivity editor, int spinnerId, int rowId) {
        Spinner spinner = editor.findViewById(spinnerId);
        Screens.runUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1
                && editor.findViewById(rowId).getVisibility() == View.VISIBLE);
        assertTrue(Screens.inWindow(spinner));
        for (int i = 0; i < 5 && spinner.getSelectedItemPosition() != 1; i++) {
            spinner.setSelection(1);
            settle();
        }
        assertEquals(1, spinner.getSelectedItemPosition());
    }

    /** Lets the looper and the stand-in's answers run for a while. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        Screens.runUntil(() -> System.currentTimeMillis() > end);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ApiStandIn.Request sent(ApiStandIn api, int from) {
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(from, sent.size())) {
            if (r.path.endsWith("/login/express/hairExpress.htm")) {
                return r;
            }
        }
        return null;
    }
}
