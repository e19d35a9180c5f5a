package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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

import java.lang.reflect.Field;
import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Moving the shop (shop settings → 商铺地址): the market is picked from the server's market list and
 * the booth half from the fixed list; committing checks the booth number, then applies for the
 * move and opens the move records.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeShopAddressTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    private ChangeShopAddress open() {
        User.uuid = "u-move";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeShopAddress.class)
                .putExtra("shopaddress", "Market A, Street 2"); // as MyInfoActivity:909 passes the address shown
        return Robolectric.buildActivity(ChangeShopAddress.class, intent).setup().get();
    }

    @Test
    public void pickedMarketAndBoothAreApplied() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        ChangeShopAddress activity = open();
        assertTrue(Screens.texts(activity).toString(), Screens.shows(activity, "Market A, Street 2"));
        // the market row opens its list once the markets are loaded: selectMarket.htm's answer, which
        // xUtils hands back after the request is sent (ChangeShopAddress.getData fills the list then)
        assertTrue(Screens.runUntil(() -> !markets(activity).isEmpty()));
        Screens.tap(activity.findViewById(R.id.chooseAddress_liner));
        assertEquals(2, rows().getCount());
        pick(1); // Market B
        Screens.tap(activity.findViewById(R.id.chooseAB_liner));
        pick(1); // A摊
        ((EditText) activity.findViewById(R.id.input_swh_edt)).setText("12345");
        Screens.tap(activity.findViewById(R.id.commit_btn));
        TestBackend.idleUntil(activity::isFinishing);

        ApiStandIn.Request applied = TestBackend.last(api, before, "/app/login/shop/relocate/applyV2.htm");
        assertEquals("1002", applied.params.get("submarket"));
        assertEquals("1", applied.params.get("boothmodel"));
        assertEquals("12345", applied.params.get("boothno"));
        assertEquals("u-move", applied.params.get("uuid"));
        assertEquals("12345", TestBackend.last(api, before, "/app/login/shop/checkshopbooth.htm").params.get("boothno"));
        assertEquals("relocation applied", ShadowToast.getTextOfLatestToast());
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeShopAddressList.class.getName(), records.getComponent().getClassName());
        assertEquals("Market A, Street 2", records.getStringExtra("shopAddress"));
    }

    @Test
    public void anUnpickedMarketIsRefused() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        ChangeShopAddress activity = open();
        ((EditText) activity.findViewById(R.id.input_swh_edt)).setText("12345");
        Screens.tap(activity.findViewById(R.id.commit_btn));

        assertEquals("请确认填写是否完整", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.last(api, before, "/app/login/shop/checkshopbooth.htm"));
    }

    /** The markets the market row lists (ChangeShopAddress keeps them as selectMarket.htm answers). */
    private static List<?> markets(ChangeShopAddress activity) {
        try {
            Field field = ChangeShopAddress.class.getDeclaredField("shopAddressBeanList");
            field.setAccessible(true);
            return (List<?>) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ListView rows() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void pick(int position) {
        ListView rows = rows();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }
}
