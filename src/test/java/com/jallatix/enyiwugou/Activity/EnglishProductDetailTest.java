/*
 * The first test walks from the English home to a product and on from there. It waits for the
 * grid's first cell, taps it, builds the product page from the started intent, waits for the title
 * and checks the request for product 9101. It then taps the visible Supplier label to build the
 * shop page, and taps the inquiry button to build the inquiry form. The second test opens product
 * 9103 directly, whose answer has a video and no picture, and waits for the recommended block.
 * visible() attaches each activity to a window at the phone size from @Config.
 */
package com.jallatix.enyiwugou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The English product page, opened from a cell of the English home grid: it shows the product the
 * English API answers, and its supplier and inquiry entries open the shop and the inquiry form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class EnglishProductDetailTest {

    @Test
    public void opensFromTheHomeGridAndLeadsToTheShopAndTheInquiry() {
        ApiStandIn api = TestBackend.get();
        // The home's OkHttp requests send the installed version as a header (as in EnglishHomeListsGoodsTest).
        Context app = RuntimeEnvironment.getApplication();
        // As in the home test, a version name has to be installed before the home sends its
        // requests.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        EnglishMianActivity home = Robolectric.buildActivity(EnglishMianActivity.class,
                new Intent(app, EnglishMianActivity.class)).setup().visible().get();
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition stays null until the first cell is bound and laid out,
        // so this waits for the grid's layout as well as its data.
        assertTrue(Screens.runUntil(() -> grid.findViewHolderForAdapterPosition(0) != null));
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screens.inWindow(cell));
        Screens.tap(cell);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TranslateProductDetailActivity.class.getName(), open.getComponent().getClassName());

        // The mark is taken after the home has loaded, so the detail request checked below is the
        // product page's own.
        int before = api.requests().size();
        TranslateProductDetailActivity detail = Robolectric.buildActivity(TranslateProductDetailActivity.class, open)
                .setup().visible().get();
        TextView title = detail.findViewById(R.id.product_detail_title);
        assertTrue(Screens.runUntil(() -> title.getText().toString().contains("Hand-painted silk fan")));
        assertTrue(Screens.inWindow(title));
        assertTrue(Screens.inWindow(detail.findViewById(R.id.product_detail_price_big)));
        boolean asked = false;
        // since yields only the requests logged after the mark; endsWith ignores the host.
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            asked |= r.path.endsWith("/enapp.tradesite.example/productdetailforapp/9101.html");
        }
        assertTrue(asked);

        // Supplier is searched for by exact text among visible TextViews only, so a hidden copy of
        // the label is never chosen.
        View supplier = text(detail.getWindow().getDecorView(), "Supplier");
        assertTrue(Screens.inWindow(supplier));
        Screens.tap(supplier);
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id 502 comes from the product's answer, not from the home cell.
        assertEquals("502", shop.getStringExtra("shopId"));
        ShopDetailActivity shopPage = Robolectric.buildActivity(ShopDetailActivity.class, shop).setup().visible().get();
        TextView shopTitle = shopPage.findViewById(R.id.layout_top_title);
        // the shop name comes with a zero-width space after each letter (shopDetails.getShopName)
        assertTrue(Screens.runUntil(() -> "Silk Road Crafts".equals(shopTitle.getText().toString().replace("\u200b", ""))));
        assertTrue(Screens.inWindow(shopTitle));

        // The inquiry button is taken from the product page, which stays built after the shop page
        // opens, so the test returns to it without going back.
        View inquiry = detail.findViewById(R.id.send_inquiry_btn);
        assertTrue(Screens.inWindow(inquiry));
        Screens.tap(inquiry);
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(SendInquiryActivity.class.getName(), ask.getComponent().getClassName());
        // The inquiry form gets the id of the product it was opened from, the same 9101 that was
        // requested above.
        assertEquals("9101", ask.getStringExtra("productId"));
        SendInquiryActivity form = Robolectric.buildActivity(SendInquiryActivity.class, ask).setup().visible().get();
        assertTrue(Screens.shows(form, "Send Inquiry"));
        assertTrue(Screens.shows(form, "Hand-painted silk fan"));
    }

    @Test
    public void showsAProductThatHasAVideoButNoPicture() {
        TestBackend.get();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TranslateProductDetailActivity.class);
        // No home step precedes this page, so the product id is supplied directly as the productId
        // extra.
        open.putExtra("productId", "9103");
        TranslateProductDetailActivity detail = Robolectric.buildActivity(TranslateProductDetailActivity.class, open)
                .setup().visible().get();
        // the recommended goods are filled last, after the pictures and the video
        View recommended = detail.findViewById(R.id.goods_detail_shangpushangpintuijian);
        // Waiting for the last block to show means the answer with a video and no picture went
        // through the picture and video steps without stopping the page.
        assertTrue(Screens.runUntil(() -> recommended.getVisibility() == View.VISIBLE));
        assertTrue(Screens.shows(detail, "Woven bamboo basket"));
    }

    /** The visible view of the screen that reads text. */
    private static View text(View v, String text) {
        // Depth-first search that returns the first visible TextView whose whole text equals the
        // target. A ViewGroup that is not visible is skipped together with its children, so labels
        // in hidden branches are never found. It returns null when nothing matches.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
