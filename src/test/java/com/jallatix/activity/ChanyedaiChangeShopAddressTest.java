/*
 * Tests ChanyedaiChangeShopAddress under Robolectric against TestBackend: the screen sends
 * beltfactory/apply.htm on start, then the province, city and county rows are each tapped and the
 * first area in their popup chosen through pick. Committing sends beltfactory/modify.htm with the
 * joined area names and typed detail, plus the old address from the shopaddress extra, after which
 * the success layout shows. The second test commits with nothing picked and expects the province
 * prompt.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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
 * An industry-belt shop's address (shop settings → 商铺地址, for submarket 1013): province, city and
 * county are picked from their lists, the detail is typed, and the new address is sent and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ChanyedaiChangeShopAddressTest {

    /**
     * Clears the static login so u-belt does not carry into other tests.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void pickedAreaAndDetailAreSent() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-belt";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChanyedaiChangeShopAddress.class)
                .putExtra("shopaddress", "Old Road 1") // as MyInfoActivity:903 passes the address shown
                .putExtra("from", "shopInfoPage");
        ChanyedaiChangeShopAddress activity = Robolectric.buildActivity(ChanyedaiChangeShopAddress.class, intent).setup().get();
        // The rows are tapped only after apply.htm has been sent at start-up.
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/shop/beltfactory/apply.htm") != null);

        pick(activity, R.id.ll_sheng, R.id.tv_sheng);
        pick(activity, R.id.ll_shi, R.id.tv_shi);
        pick(activity, R.id.ll_qu, R.id.tv_qu);
        ((EditText) activity.findViewById(R.id.et_address)).setText("Street 5");
        Screens.tap(activity.findViewById(R.id.commit_btn));
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/shop/beltfactory/modify.htm") != null);
        Screens.runUntil(() -> activity.findViewById(R.id.ll_success).isShown());

        ApiStandIn.Request sent = TestBackend.last(api, before, "/shop/beltfactory/modify.htm");
        // The address joins the three picked names and the detail with single spaces: 浙江, 浙江, 浙江
        // and Street 5 give the value checked here.
        assertEquals("浙江 浙江 浙江 Street 5", sent.params.get("factoryAddress"));
        assertEquals("Old Road 1", sent.params.get("oldFactoryAddress"));
        assertEquals("address changed", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.inWindow(activity.findViewById(R.id.tv_modify)));
    }

    @Test
    public void anUnpickedProvinceIsAskedFor() {
        TestBackend.get();
        User.uuid = "u-belt";
        // Built with no extras at all, so no shopaddress or from value reaches the screen.
        ChanyedaiChangeShopAddress activity = Robolectric.buildActivity(ChanyedaiChangeShopAddress.class,
                new Intent(RuntimeEnvironment.getApplication(), ChanyedaiChangeShopAddress.class)).setup().get();
        Screens.tap(activity.findViewById(R.id.commit_btn));
        assertEquals("请选择省份/直辖市", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row, waits for its list, and taps the list's one area (浙江, the stand-in's). */
    private static void pick(ChanyedaiChangeShopAddress activity, int row, int shown) {
        Screens.tap(activity.findViewById(row));
        // The popup's list fills asynchronously, so the wait needs a showing popup whose
        // RecyclerView already has at least one child.
        Screens.runUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && list(popup).getChildCount() > 0;
        });
        RecyclerView list = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Clicks the first laid-out child; the row's TextView must then read 浙江.
        list.getChildAt(0).performClick();
        assertEquals("浙江", ((TextView) activity.findViewById(shown)).getText().toString());
    }

    /**
     * recycle_area is looked up in the popup's content view, not in the activity.
     */
    private static RecyclerView list(PopupWindow popup) {
        return popup.getContentView().findViewById(R.id.recycle_area);
    }
}
