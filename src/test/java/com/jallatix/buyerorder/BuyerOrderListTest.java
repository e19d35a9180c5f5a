package com.jallatix.buyerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The buyer's order list, opened as the order confirmation opens it after a submit (index 0),
 * asks for the buyer's orders and shows them; a finished order offers 评价 only until it is rated;
 * tapped in the window, a paid order's refund button opens the refund before shipping for that
 * order, a shipped order's the refund after shipping, and 评价 the review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class BuyerOrderListTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsTheBuyersOrdersAndOpensTheRefund() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBuyerOrderActivity.class).putExtra("index", 0);
        NewBuyerOrderActivity activity = Robolectric.buildActivity(NewBuyerOrderActivity.class, intent).setup().get();
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rows = page.findViewById(R.id.DingDanxRecyclerView);
        // at phone size the orders show in the window, in the page's pager
        Screens.runUntil(() -> rows.getChildCount() > 2);
        assertTrue(Screens.inWindow(rows.getChildAt(2)));

        assertTrue(Screens.laidOut(page).toString(), Screens.waitForRow(page, "B2002"));
        assertTrue(Screens.laidOut(page).toString(), Screens.laidOut(page).contains("B2001"));
        assertTrue(Screens.laidOut(page).toString(), Screens.laidOut(page).contains("待发货"));
        assertTrue(Screens.laidOut(page).toString(), Screens.laidOut(page).contains("交易成功"));
        ApiStandIn.Request asked = TestBackend.since(api, before).stream().filter(r -> r.path.endsWith("orderapi/wireless/order/buyer/index.html")).findFirst().get();
        assertTrue(asked.path, asked.path.endsWith("orderapi/wireless/order/buyer/index.html"));
        assertEquals("u-1", asked.params.get("uuid"));
        assertFalse(asked.params.containsKey("status"));

        RecyclerView list = page.findViewById(R.id.DingDanxRecyclerView);
        // A finished order offers 评价 until it is rated: B2003's goods carry their rating time.
        assertTrue(Screens.laidOut(page).contains("B2003"));
        View rate = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cancel_image);
        assertEquals("评价", ((TextView) rate).getText().toString());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cancel_image).getVisibility());
        // the buttons are tapped where they lie in the window
        Screens.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cancel_image));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancelOrderBeforeShipActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("B2001", opened.getStringExtra("orderId"));
        Screens.tap(rate);
        assertEquals(EvaluateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a shipped order's refund button opens the refund after shipping for it
        list.scrollToPosition(4);
        Screens.runUntil(() -> list.findViewHolderForAdapterPosition(4) != null);
        Screens.tap(list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.cancel_image));
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancelOrderAfterShipActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("B2004", opened.getStringExtra("orderId"));
    }
}
