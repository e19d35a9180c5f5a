/*
 * Follows the same cart flow as the single-spec detail test, but for product 5203. That product's
 * 40 property combinations make the cart button open AlterProPertyMaxDialog. Its requests go under
 * their own base, app/5203/, so the server base is switched for the test and restored afterwards
 * along with the User fields. The static lastClickTime is reset before and after each test,
 * because the detail drops taps that come too soon after the previous one.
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
 * Goods detail of a product with 5 colours × 8 sizes of properties (40, so the cart button opens
 * the paged property dialog, AlterProPertyMaxDialog), opened as the goods lists open it
 * ("shopid"), signed in: two of the first colour's second size go into the cart. Answered under
 * its own base (app/5203/), as app/product/detail2.htm is another product's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailManyPropertiesCartTest {
    /**
     * Taken at instance creation, before the test switches the base, so signOut can restore it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    /** The detail drops a tap within 1.2 s of the last one, kept in a static field. */
    @Before
    @After
    public void forgetLastTap() throws Exception {
        // The field is private and static, so it is reached by reflection and set with a null
        // target; 0 makes the last tap look long past, so the buyButton click is never dropped,
        // whatever an earlier test tapped.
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
    public void addsTwoOfTheChosenPropertyToTheCart() {
        ApiStandIn api = TestBackend.get();
        // Every request now goes under app/5203/, which is why the cart path searched below
        // contains it.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/5203/");
        User.uuid = "u-31";
        User.userId = "31";
        User.userType = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Online_Detail_View.class)
                .putExtra("shopid", "5203");
        Goods_Online_Detail_View activity = Robolectric.buildActivity(Goods_Online_Detail_View.class, intent).setup().get();
        TextView min = activity.findViewById(R.id.yiwujia_min);
        Screens.runUntil(() -> min.getText().toString().contains("起购"));
        int before = api.requests().size();

        activity.findViewById(R.id.buyButton).performClick();
        // Waiting on instanceof makes sure it is the paged dialog, not just any fragment under
        // that tag.
        Screens.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("android") instanceof AlterProPertyMaxDialog);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("android")).getView();
        // The property list is inflated after the dialog's view exists, so it is waited for
        // separately.
        Screens.runUntil(() -> dialog.findViewById(R.id.recy_frag_property_list) != null);
        RecyclerView sizes = dialog.findViewById(R.id.recy_frag_property_list);
        for (int i = 0; i < 2; i++) {
            // The holder is looked up again on each pass rather than kept, so a rebind after the
            // first click does not leave the test clicking a detached view.
            Screens.runUntil(() -> sizes.findViewHolderForAdapterPosition(1) != null);
            sizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_property_num_item_max_add).performClick();
        }
        Screens.runUntil(() -> sizes.findViewHolderForAdapterPosition(1) != null);
        assertEquals("2", ((EditText) sizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ed_property_num_max_item)).getText().toString());
        // Only one size has a count, so the dialog's total equals that row's 2.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_property_max_count)).getText().toString());
        dialog.findViewById(R.id.btn_property_max).performClick();
        Screens.runUntil(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
        ApiStandIn.Request asked = null;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/5203/login/shoppingcart/newAddToCart.htm")) {
                asked = r;
            }
        }
        assertNotNull(asked);
        assertEquals("5203", asked.params.get("productId"));
        // newProperty joins each property as name:value, separated by commas: the first colour,
        // Red, with the second size, 37.
        assertEquals("Colour:Red,Size:37", asked.params.get("newProperty"));
        assertEquals("2", asked.params.get("newquantity"));
        assertEquals("u-31", asked.params.get("uuid"));
    }
}
