package com.jallatix.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 订货通管理 (started as the seller menu's 订货通 case starts it, with no extras): each of its four
 * rows, tapped where it shows at phone size, opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VipManagementRowsTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void eachRowOpensItsScreen() {
        TestBackend.get();
        User.uuid = "u-1";
        VipMessageActivity screen = Robolectric.buildActivity(VipMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipMessageActivity.class)).setup().get();

        opens(screen, "订货列表", VipOrderActivity.class);
        opens(screen, "商品列表", VipShopsGoodsMangmentActivity.class);
        opens(screen, "发布商品", VipUploadProActivity.class);
        opens(screen, "客户管理", VipKehuMessageActivity.class);
    }

    private static void opens(VipMessageActivity screen, String row, Class<?> target) {
        Screens.tap(screen, row);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(row, target.getName(), started.getComponent().getClassName());
    }
}
