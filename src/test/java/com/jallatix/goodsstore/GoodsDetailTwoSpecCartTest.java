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
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Goods detail of a product with two spec dimensions, opened as the goods lists open it
 * ("shopid"), signed in: the cart button's two-spec dialog takes two of the second size under the
 * first glaze and puts them in the cart. That product is answered under its own base (app/5202/),
 * as app/product/detail2.htm is another product's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTwoSpecCartTest {
    private final String appPath = MyString.APP_SERVER_PATH;

    /**
     * The detail drops a tap within 1.2 s of the last one, kept in a static field that another
     * test's tap may have set (and this one's may set for the next).
     */
    @Before
    @After
    public void forgetLastTap() throws Exception {
        Field last = Goods_Online_Detail_View.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void signOut() {
        MyString.APP_SERVER_PATH = appPath;
        User.uuid = "";
        User.userId = "";
        User.userType = "";
    }

    @Test
    public void addsTwoOfTheChosenSkuToTheCart() {
        ApiStandIn api = TestBackend.get();
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/5202/");
        User.uuid = "u-31";
        User.userId = "31";
        User.userType = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Online_Detail_View.class)
                .putExtra("shopid", "5202");
        Goods_Online_Detail_View activity = Robolectric.buildActivity(Goods_Online_Detail_View.class, intent).setup().get();
        TextView min = activity.findViewById(R.id.yiwujia_min);
        Screens.runUntil(() -> min.getText().toString().contains("起购"));
        int before = api.requests().size();

        activity.findViewById(R.id.buyButton).performClick();
        Screens.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("android") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("android")).getView();
        RecyclerView skus = dialog.findViewById(R.id.recy_spec_two_second_list);
        skus.scrollToPosition(1);
        Screens.runUntil(() -> skus.findViewHolderForAdapterPosition(1) != null);
        View large = skus.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Large", ((TextView) large.findViewById(R.id.tv_spec_one_sku_property)).getText().toString());
        large.findViewById(R.id.btn_sku_spec_one_num_item_add).performClick();
        large.findViewById(R.id.btn_sku_spec_one_num_item_add).performClick();
        assertEquals("2", ((EditText) large.findViewById(R.id.edit_sku_spec_one_count)).getText().toString());
        dialog.findViewById(R.id.btn_spec_two_layout_car).performClick();
        Screens.runUntil(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/5202/login/shoppingcart/newAddToCart.htm")) {
                asked = r;
            }
        }
        assertNotNull(asked);
        assertEquals("5202", asked.params.get("productId"));
        assertEquals("Celadon,Large", asked.params.get("newProperty"));
        assertEquals("2", asked.params.get("newquantity"));
        assertEquals("u-31", asked.params.get("uuid"));
    }
}
