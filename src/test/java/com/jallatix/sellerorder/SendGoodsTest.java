/*
 * Drives the send-express screen directly with an order id and a receiver id. The first test
 * checks that the first package's number field and the send button lie inside the window, and that
 * sending with an empty number is refused with a toast. The second test adds a package, numbers
 * both packages and deletes the first. It then checks that the remaining package keeps its own
 * number, both in the visible field and in its submit data. The fixed window qualifiers make the
 * in-window checks measure against the same screen size on every run.
 */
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

    /**
     * Runs after each test to clear the static uuid, so a signed-in state does not carry into
     * later tests in the same process.
     */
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
        // The wait needs a nonzero height as well as the view, because a field that has not been
        // laid out would fail the window checks below.
        Screens.runUntil(() -> activity.findViewById(R.id.seller_edit_number) != null
                && activity.findViewById(R.id.seller_edit_number).getHeight() > 0);

        View number = activity.findViewById(R.id.seller_edit_number);
        assertTrue(Screens.inWindow(number));
        View send = activity.findViewById(R.id.send_kuaidi_btn);
        assertTrue(Screens.inWindow(send));
        // With the number field still empty, tapping send must stop at the check and show the
        // toast.
        Screens.tap(send);
        assertEquals("请输入正确的快递单号！", ShadowToast.getTextOfLatestToast());
    }

    /** With two packages numbered, deleting 包裹1 leaves the other package with its own number. */
    @Test
    public void deletingTheFirstPackageKeepsTheNextOnesNumber() {
        TestBackend.get();
        User.uuid = "u-send";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendExpressActivity.class)
                .putExtra("orderId", "o-77").putExtra("receiverId", "1");
        SendExpressActivity activity = Robolectric.buildActivity(SendExpressActivity.class, intent).setup().get();
        assertTrue(Screens.runUntil(() -> activity.findViewById(R.id.seller_edit_number) != null
                && activity.findViewById(R.id.seller_edit_number).getHeight() > 0));
        // The + tab adds a second package page to the pager.
        Screens.tap(activity, "+");
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewPager);
        duobaoguo_send_express_fragment.MyViewPager packages = (duobaoguo_send_express_fragment.MyViewPager) pager.getAdapter();
        // Text is typed only once the adapter counts two pages and the new fragment's field
        // exists; before that, getItem(1) has no field to write into.
        assertTrue(Screens.runUntil(() -> packages.getCount() == 2 && ((DuoBaoGuoFragment) packages.getItem(1)).seller_EditTextSl != null));
        ((DuoBaoGuoFragment) packages.getItem(0)).seller_EditTextSl.setText("SF1000001");
        ((DuoBaoGuoFragment) packages.getItem(1)).seller_EditTextSl.setText("YT2000002");

        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Deleting a tab goes through a confirmation dialog, and clicking its sure button is what
        // removes the package; the tab count then drops from 2 to 1.
        Screens.tap(tabs.getTabAt(0).getCustomView().findViewById(R.id.iv_delete));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alterDialog_sureButton).performClick();
        Screens.runUntil(() -> tabs.getTabCount() == 1);

        assertEquals(1, packages.getCount());
        // After the removal, index 0 holds the former second package. Both the visible field and
        // the first entry of getAllSubmitData must read YT2000002, not the deleted SF1000001.
        assertEquals("YT2000002", ((android.widget.EditText) activity.findViewById(R.id.seller_edit_number)).getText().toString());
        assertEquals("YT2000002", ((DuoBaoGuoFragment) packages.getItem(0)).getAllSubmitData().get(0));
    }
}
