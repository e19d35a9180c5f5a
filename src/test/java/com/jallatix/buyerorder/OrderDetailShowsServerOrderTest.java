/*
 * Opens NewDingDanDetailActivity for order A1001 on a plain Application with the main looper
 * paused. It checks the detail request, the shown order number, receiver and goods list, then the
 * intents started from the goods section and from 联系卖家. With the looper paused, nothing posted to
 * the main thread runs until the test idles it, so the test polls instead of waiting once.
 */
package com.jallatix.buyerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The buyer's order detail asks the API for the order and shows its number, receiver and goods, the
 * goods in the window at phone size; the goods section opens the product and 联系卖家 the chat with
 * the shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderDetailShowsServerOrderTest {

    @Test
    public void showsTheOrder() throws Exception {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The test runs on a plain Application, so xUtils is initialised by hand before the
        // activity is started.
        x.Ext.init(RuntimeEnvironment.getApplication());
        com.jallatix.utils.User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDingDanDetailActivity.class)
                .putExtra("orderId", "A1001");
        NewDingDanDetailActivity activity = Robolectric.buildActivity(NewDingDanDetailActivity.class, intent).setup().get();
        TextView number = activity.findViewById(R.id.dingdannum_tv);
        // At most 100 rounds of 50 ms, about five seconds. The sleep gives the answer time to
        // arrive, and idling runs whatever was posted to the paused main looper.
        for (int i = 0; i < 100 && !"A1001".equals(number.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("A1001", number.getText().toString());
        // The detail request carries the order id under the id parameter.
        assertTrue(TestBackend.last(api, before, "orderapi/wireless/order/detail.html").path.endsWith("orderapi/wireless/order/detail.html"));
        assertEquals("A1001", TestBackend.last(api, before, "orderapi/wireless/order/detail.html").params.get("id"));
        TextView buyer = activity.findViewById(R.id.buyername_tv);
        assertTrue(buyer.getText().toString(), buyer.getText().toString().contains("张三"));
        RecyclerView goods = activity.findViewById(R.id.goods_list);
        assertEquals(2, goods.getAdapter().getItemCount());
        // At 360 by 780 dp the second goods row is expected to lie within the window.
        assertTrue(Screens.inWindow(goods.getLayoutManager().findViewByPosition(1)));

        // the goods section opens the first product; 联系卖家 opens the chat with the shop
        Screens.tap(activity.findViewById(R.id.goods_detail_liner));
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(Goods_Online_Detail_View.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("shopid"));
        // userId is set only here, just before the chat tap; @After clears it together with the
        // uuid.
        User.userId = "b1";
        Screens.tap(activity, "联系卖家");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s1", chat.getStringExtra("otherId"));
        assertEquals("布艺小店", chat.getStringExtra("relatedName"));
    }

    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
    }
}
