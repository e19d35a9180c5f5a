package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A seller's shop settings (the 我的 tab's avatar, MoreFragmentNew:288): the shop's rows show, the
 * page scrolls to those below the window, and the shop address row opens the move screen with the
 * address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ShopSettingsTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void addressRowOpensTheMoveScreen() {
        TestBackend.get();
        User.uuid = "u-shop";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class).putExtra("isShowEnglish", false);
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.shop_address);
        Screens.runUntil(() -> "Market A, Street 2".equals(address.getText().toString()));

        assertEquals("商铺设置", ((TextView) activity.findViewById(R.id.layout_top_title)).getText().toString());
        TextView trade = activity.findViewById(R.id.trade_tv);
        assertEquals("内销 小额批发", trade.getText().toString());
        assertTrue(Screens.inWindow(trade));
        assertTrue(Screens.inWindow(address));
        Screens.tap(activity.findViewById(R.id.shop_address_liner));
        Intent move = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeShopAddress.class.getName(), move.getComponent().getClassName());
        assertEquals("Market A, Street 2", move.getStringExtra("shopaddress"));
    }
}
