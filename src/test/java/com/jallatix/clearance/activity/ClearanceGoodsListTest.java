/*
 * Covers the seller's clearance goods screen. The first test checks that a list.htm request with
 * isonsell 1 and the user's uuid went out, and that the single row shows the product's title and
 * price. The second test opens the row's 编辑 form from the recorded intent and shows that
 * submitting without freight is refused. It then picks free freight from the freight dialog,
 * submits again, and checks the insert.htm parameters and the success screen the form starts.
 */
package com.jallatix.clearance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Clearance (a member seller, from the clearance goods page): the seller's on-sale clearance goods;
 * a product edited from its row is published with 免运费 (freight is required).
 */
@RunWith(RobolectricTestRunner.class)
public class ClearanceGoodsListTest {

    /**
     * Clears the static uuid so later tests start signed out.
     */
    @After
    public void signOut() {
        User.uuid = "";
    }

    @Test
    public void listsTheOnSaleClearanceGoods() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearanceGoodsListActivity.class);
        ClearanceGoodsListActivity activity = Robolectric.buildActivity(ClearanceGoodsListActivity.class, intent).setup().get();
        // runUntil's result is not asserted here; the count assertion below reports a timeout
        // instead.
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.youxuangou_XRecyclerView)) > 0);

        RecyclerView list = activity.findViewById(R.id.youxuangou_XRecyclerView);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Cotton tote bags, end of line"));
        assertTrue(row.toString(), row.contains("价格:9.90"));
        // The scan looks at every request since before rather than the last one. Another list.htm
        // request with other parameters therefore cannot hide the on-sale one.
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/app/workapi/nologin/leftOver/list.htm") && "1".equals(r.params.get("isonsell"))
                    && "u-8".equals(r.params.get("uuid"));
        }
        // The whole log is the failure message when no matching request is found.
        assertTrue(sent.toString(), asked);
        // The off-shelf page's list and the deposit are still loading and show nothing checked here.
        TestBackend.settle();
    }

    @Test
    public void anEditedProductIsPublishedWithFreeFreight() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-8";
        ClearanceGoodsListActivity goods = Robolectric.buildActivity(ClearanceGoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClearanceGoodsListActivity.class)).setup().get();
        RecyclerView list = goods.findViewById(R.id.youxuangou_XRecyclerView);
        // The 编辑 button exists only once the list answer has been bound into a row.
        assertTrue(Screens.runUntil(() -> Screens.find(list, "编辑") != null));
        Screens.tap(Screens.find(list, "编辑"));
        // The start is recorded rather than run, so the form is built from this intent; pid 7701
        // identifies the row's product.
        Intent opened = shadowOf(goods).getNextStartedActivity();
        assertEquals(ClearanceUploadProActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7701", opened.getStringExtra("pid"));

        ClearanceUploadProActivity form = Robolectric.buildActivity(ClearanceUploadProActivity.class, opened).setup().get();
        TextView title = form.findViewById(R.id.upload_clearance_edit_pro_title);
        // The title fills once the product's data arrives; submitting earlier would test an empty
        // form.
        assertTrue(Screens.runUntil(() -> title.getText().length() > 0));
        // Taken after the form has loaded, so only requests from the submits below are considered.
        int before = api.requests().size();
        Screens.tap(form.findViewById(R.id.upload_clearance_submit_btn));
        // With no freight chosen, the submit is refused with the required-fields toast.
        assertEquals("必填项未完善！", ShadowToast.getTextOfLatestToast());

        TextView freight = form.findViewById(R.id.select_clearance_feight_pro_tv);
        Screens.tap(freight);
        // The freight dialog is a DialogFragment found by its tag, and it may be added after the
        // tap, hence the wait.
        Screens.runUntil(() -> form.getSupportFragmentManager().findFragmentByTag("SelectFreightDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("SelectFreightDialogFragment");
        assertNotNull("freight dialog not shown", dialog);
        // The exempt row lives in the dialog's own window, not in the activity's views.
        View free = dialog.getDialog().getWindow().getDecorView().findViewById(R.id.lin_dialog_freight_exempt);
        Screens.tap(free);
        assertEquals("免运费", freight.getText().toString());
        Screens.tap(form.findViewById(R.id.upload_clearance_submit_btn));
        // If insert.htm never appears, the latest toast becomes the failure message.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                Screens.runUntil(() -> TestBackend.last(api, before, "/app/workapi/nologin/leftOver/insert.htm") != null));

        ApiStandIn.Request published = TestBackend.last(api, before, "/app/workapi/nologin/leftOver/insert.htm");
        assertEquals("7701", published.params.get("id"));
        // Free freight is sent as freightTemplateIdradio 1 together with freightTemplateId -1.
        assertEquals("1", published.params.get("freightTemplateIdradio"));
        assertEquals("-1", published.params.get("freightTemplateId"));
        assertEquals("1", published.params.get("price1"));
        assertEquals("Cotton tote bags, end of line", published.params.get("title"));
        assertTrue(Screens.runUntil(form::isFinishing));
        // After publishing, the form finishes and starts a screen whose title extra is 编辑成功.
        Intent done = shadowOf(form).getNextStartedActivity();
        assertEquals("编辑成功", done.getStringExtra("title"));
    }
}
