/*
 * Signs in through User's static fields, opens Goods_Online_Detail_View with product 5201 under
 * "shopid", and drives the cart button's spec dialog through to the add-to-cart request. The
 * dialog is the fragment tagged "android". Its SKU list is a RecyclerView whose row 1 is the White
 * SKU the request must name. The @After hook clears the three User fields, so later tests start
 * signed out.
 */
package com.jallatix.goodsstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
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

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Goods detail opened as the goods lists open it ("shopid"), signed in: the cart button's spec
 * dialog takes two of the second SKU and puts them in the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailAddToCartTest {

    @After
    public void signOut() {
        User.uuid = "";
        User.userId = "";
        User.userType = "";
    }

    @Test
    public void addsTwoOfTheChosenSkuToTheCart() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-31";
        User.userId = "31";
        User.userType = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Online_Detail_View.class)
                .putExtra("shopid", "5201");
        Goods_Online_Detail_View activity = Robolectric.buildActivity(Goods_Online_Detail_View.class, intent).setup().get();
        TextView min = activity.findViewById(R.id.yiwujia_min);
        // The detail counts as loaded once the minimum-order text containing 起购 appears.
        Screens.runUntil(() -> min.getText().toString().contains("起购"));
        // The baseline is taken after loading, so the detail's own requests are not searched.
        int before = api.requests().size();

        activity.findViewById(R.id.buyButton).performClick();
        Screens.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("android") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("android")).getView();
        RecyclerView skus = dialog.findViewById(R.id.recy_spec_one_list);
        // A row's holder stays null until the RecyclerView has laid it out, so the test waits for
        // position 1.
        Screens.runUntil(() -> skus.findViewHolderForAdapterPosition(1) != null);
        View white = skus.findViewHolderForAdapterPosition(1).itemView;
        white.findViewById(R.id.btn_sku_spec_one_num_item_add).performClick();
        // Two taps on add, starting from 0, must leave 2 in that row's count field.
        white.findViewById(R.id.btn_sku_spec_one_num_item_add).performClick();
        assertEquals("2", ((EditText) white.findViewById(R.id.edit_sku_spec_one_count)).getText().toString());
        dialog.findViewById(R.id.btn_spec_one_layout_car).performClick();
        Screens.runUntil(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        // The loop keeps the last matching request, so a repeated add would be checked by its
        // final call.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/login/shoppingcart/newAddToCart.htm")) {
                asked = r;
            }
        }
        assertNotNull(asked);
        assertEquals("5201", asked.params.get("productId"));
        // newProperty carries the name of row 1's SKU, and newquantity the count chosen in it.
        assertEquals("White", asked.params.get("newProperty"));
        assertEquals("2", asked.params.get("newquantity"));
        assertEquals("u-31", asked.params.get("uuid"));
    }
}
