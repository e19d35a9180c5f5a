/*
 * Robolectric tests that open UploadProNewActivity for product 6401 as user "u-3", wait until the
 * form's title is filled from the product_edit.htm answer, and then drive its price and freight
 * dialogs before publishing through ajax_insert.htm. Each test takes the size of api.requests()
 * before it acts, so TestBackend.last only searches requests sent after that point. openEdited
 * signs in and builds the form; dialog waits for a DialogFragment under a tag and returns its
 * window's decor view, where the dialog's child views live. User.uuid is static, so signOut clears
 * it after every test.
 */
package com.jallatix.newmangment;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Editing a product from goods management: the upload form is filled with the product the API
 * answers, and it is published at phone size through the price row (报价方式和库存), the spec
 * dialog's quantity prices, the freight row's 免运费 and 发布商品.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductEditLoadsTheProductTest {

    @After
    public void signOut() {
        // The static uuid would otherwise carry "u-3" into whichever test runs next.
        User.uuid = "";
    }

    @Test
    public void fillsTheFormWithTheProduct() {
        ApiStandIn api = TestBackend.get();
        // Counted before the form opens, so the product_edit.htm request sent while the form is
        // set up falls inside the window that last searches.
        int before = api.requests().size();
        UploadProNewActivity activity = openEdited();

        assertEquals("Linen table runner", ((TextView) activity.findViewById(R.id.upload_edit_pro_title)).getText().toString());
        // last scans requests from index before onward for this path; here it finds the load that
        // filled the title.
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/workapi/public/product/product_edit.htm");
        // "6401" comes from the pid extra and "u-3" from User.uuid, both set in openEdited, so the
        // form passes them on unchanged.
        assertEquals("6401", asked.params.get("productId"));
        assertEquals("u-3", asked.params.get("uuid"));
    }

    @Test
    public void isPublishedWithQuantityPricesAndFreeFreight() {
        ApiStandIn api = TestBackend.get();
        UploadProNewActivity activity = openEdited();
        // Counted after openEdited, so the requests that loaded the product are excluded and only
        // the publish request can match below.
        int before = api.requests().size();

        Screens.tap(activity.findViewById(R.id.upload_price_layout));
        // The price row opens its dialog through a fragment transaction; dialog polls until it is
        // attached under this tag.
        View prices = dialog(activity, "SelectPriceDialogFragment");
        // the product is quoted by specification; the seller quotes it by quantity instead
        Screens.tap(prices.findViewById(R.id.select_price_type_1));
        ((EditText) prices.findViewById(R.id.select_price_type_2_price_0_edit_count)).setText("2");
        ((EditText) prices.findViewById(R.id.select_price_type_2_price_0_edit_price)).setText("15.5");
        // Submitting writes the chosen quote back to the form, whose price row then names the
        // quote type.
        Screens.tap(prices.findViewById(R.id.submit_price_btn));
        TextView price = activity.findViewById(R.id.select_price_tv);
        assertEquals("按数量报价", price.getText().toString());

        Screens.tap(activity.findViewById(R.id.select_feight_pro_tv));
        View freight = dialog(activity, "SelectFreightDialogFragment");
        // The exemption row followed by done sets free freight; the freight row's text confirms
        // it.
        Screens.tap(freight.findViewById(R.id.lin_dialog_freight_exempt));
        Screens.tap(freight.findViewById(R.id.select_freight_done));
        assertEquals("免运费", ((TextView) activity.findViewById(R.id.select_feight_pro_tv)).getText().toString());

        Button publish = activity.findViewById(R.id.upload_submit_btn);
        assertEquals("发布商品", publish.getText().toString());
        // The publish request is awaited with runUntil; if it never comes, the assertion message
        // carries the latest toast, which names the rule the form refused on.
        Screens.tap(publish);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                Screens.runUntil(() -> TestBackend.last(api, before, "/app/workapi/public/product/ajax_insert.htm") != null));
        ApiStandIn.Request published = TestBackend.last(api, before, "/app/workapi/public/product/ajax_insert.htm");
        assertEquals("6401", published.params.get("id"));
        assertEquals("Linen table runner", published.params.get("title"));
        // After choosing the quantity quote, priceType is "1"; price00 carries the typed count "2"
        // and price03 the typed price "15.5" of the first tier.
        assertEquals("1", published.params.get("priceType"));
        assertEquals("2", published.params.get("price00"));
        assertEquals("15.5", published.params.get("price03"));
        // Free freight reaches the server as radio "1" with template id "-1".
        assertEquals("1", published.params.get("freightTemplateIdradio"));
        assertEquals("-1", published.params.get("freightTemplateId"));
        assertEquals("1", published.params.get("onlineOrderFlag"));
        // The successful answer finishes the form and starts UploadProSuccActivity titled 编辑成功.
        assertTrue(Screens.runUntil(activity::isFinishing));
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertNotNull(done);
        assertEquals(UploadProSuccActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("编辑成功", done.getStringExtra("title"));
    }

    /** Once quoted by quantity, 报价方式和库存 opens again with the quote's first tier. */
    @Test
    public void theQuantityQuoteOpensAgain() {
        UploadProNewActivity activity = openEdited();
        Screens.tap(activity.findViewById(R.id.upload_price_layout));
        View prices = dialog(activity, "SelectPriceDialogFragment");
        Screens.tap(prices.findViewById(R.id.select_price_type_1));
        ((EditText) prices.findViewById(R.id.select_price_type_2_price_0_edit_count)).setText("2");
        ((EditText) prices.findViewById(R.id.select_price_type_2_price_0_edit_price)).setText("15.5");
        Screens.tap(prices.findViewById(R.id.submit_price_btn));
        // Waiting for the first dialog to be removed keeps dialog() below from finding the old
        // fragment under the same tag and returning its views.
        Screens.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectPriceDialogFragment") == null);

        Screens.tap(activity.findViewById(R.id.upload_price_layout));
        View again = dialog(activity, "SelectPriceDialogFragment");
        // The reopened dialog shows "2", the typed first tier, and not the quote the product was
        // loaded with.
        assertEquals("2", ((EditText) again.findViewById(R.id.select_price_type_2_price_0_edit_count)).getText().toString());
        // Gives the requests this test started time to finish here, not during the next test.
        TestBackend.settle();
    }

    /**
     * A by-weight template chosen and then replaced by 免运费 leaves no weight check behind: a
     * missing 起购量 is named as such (not 请输入商品重量), and once it is typed the product is sent.
     */
    @Test
    public void freeFreightAfterAWeightTemplateIsPublished() {
        ApiStandIn api = TestBackend.get();
        UploadProNewActivity activity = openEdited();
        int before = api.requests().size();
        TextView freightRow = activity.findViewById(R.id.select_feight_pro_tv);

        Screens.tap(freightRow);
        View templates = dialog(activity, "SelectFreightDialogFragment");
        RecyclerView list = templates.findViewById(R.id.recy_freight_tepmlate);
        // waitForRow polls until a row with this text shows; the row label adds the pricing mode
        // (按重量) to the template name, while the freight row later shows only the name.
        assertTrue(Screens.waitForRow(list, "Zhejiang standard  (按重量)"));
        // The first laid-out row is tapped; the freight row reading Zhejiang standard below
        // confirms it was that template.
        Screens.tap(list.getChildAt(0));
        Screens.tap(templates.findViewById(R.id.select_freight_done));
        assertEquals("Zhejiang standard", freightRow.getText().toString());
        // Waits for the first freight dialog to leave so the next tap opens a new one.
        Screens.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectFreightDialogFragment") == null);
        Screens.tap(freightRow);
        View freight = dialog(activity, "SelectFreightDialogFragment");
        Screens.tap(freight.findViewById(R.id.lin_dialog_freight_exempt));
        Screens.tap(freight.findViewById(R.id.select_freight_done));
        assertEquals("免运费", freightRow.getText().toString());

        EditText start = activity.findViewById(R.id.edit_upload_start_num);
        // Emptying 起购量 makes the submit fail; the expected toast is the 起购量 message, which shows
        // the replaced weight template leaves no weight check before it.
        start.setText("");
        Screens.tap(activity.findViewById(R.id.upload_submit_btn));
        assertEquals("起购量为必填", ShadowToast.getTextOfLatestToast());
        start.setText("2");
        Screens.tap(activity.findViewById(R.id.upload_submit_btn));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                Screens.runUntil(() -> TestBackend.last(api, before, "/app/workapi/public/product/ajax_insert.htm") != null));
        ApiStandIn.Request published = TestBackend.last(api, before, "/app/workapi/public/product/ajax_insert.htm");
        assertEquals("1", published.params.get("freightTemplateIdradio"));
        // priceType "5" is the product's own quote, kept because this test never opens the price
        // dialog, unlike the "1" sent after choosing a quantity quote.
        assertEquals("5", published.params.get("priceType"));
        // the answer closes the form; awaited so that it lands in this test
        assertTrue(Screens.runUntil(activity::isFinishing));
    }

    /** The upload form opened from goods management's edit for product 6401, once it is filled. */
    private static UploadProNewActivity openEdited() {
        // Set before the activity is built, so the load request already carries this uuid.
        User.uuid = "u-3";
        // pid selects the product to load; sellFlag and fTid are passed as extras on the same
        // launch intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadProNewActivity.class)
                .putExtra("pid", "6401").putExtra("sellFlag", "1").putExtra("fTid", "0");
        // setup drives the activity through create, start and resume, which starts the product
        // load.
        UploadProNewActivity activity = Robolectric.buildActivity(UploadProNewActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.upload_edit_pro_title);
        // A non-empty title is the sign that the load answer has been applied; returning earlier
        // would let tests tap rows of an empty form.
        Screens.runUntil(() -> title.getText().length() > 0);
        return activity;
    }

    /** The content of the dialog fragment the form shows under tag, once it shows. */
    private static View dialog(UploadProNewActivity activity, String tag) {
        // Showing a DialogFragment commits asynchronously, so the tag lookup is repeated until it
        // succeeds.
        Screens.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", shown);
        // The dialog has its own window, so its views are reached through that window's decor view
        // and not through the activity.
        return shown.getDialog().getWindow().getDecorView();
    }
}
