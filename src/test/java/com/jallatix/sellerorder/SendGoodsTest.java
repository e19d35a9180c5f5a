package com.jallatix.sellerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Sending an order's goods (a seller order's 发货, SellerOrderFragment:2089): the first package's
 * tracking-number field and the send button show in the window, and sending with no number is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class SendGoodsTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void packageFormShowsAndAsksForTheNumber() {
        TestBackend.get();
        User.uuid = "u-send";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendExpressActivity.class)
                .putExtra("orderId", "o-77").putExtra("receiverId", "1");
        SendExpressActivity activity = Robolectric.buildActivity(SendExpressActivity.class, intent).setup().get();
        Screens.runUntil(() -> activity.findViewById(R.id.seller_edit_number) != null
                && activity.findViewById(R.id.seller_edit_number).getHeight() > 0);

        View number = activity.findViewById(R.id.seller_edit_number);
        assertTrue(Screens.inWindow(number));
        View send = activity.findViewById(R.id.send_kuaidi_btn);
        assertTrue(Screens.inWindow(send));
        Screens.tap(send);
        assertEquals("请输入正确的快递单号！", ShadowToast.getTextOfLatestToast());
    }
}
