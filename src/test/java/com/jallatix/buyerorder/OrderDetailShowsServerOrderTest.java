package com.jallatix.buyerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The buyer's order detail asks the API for the order and shows its number, receiver and goods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderDetailShowsServerOrderTest {

    static ApiStandIn api;

    @BeforeClass
    public static void startApi() throws Exception {
        Path root = Files.createTempDirectory("api");
        Path detail = root.resolve("api.tradehub.example/app/orderapi/wireless/order/detail.html");
        Files.createDirectories(detail.getParent());
        Files.write(detail, ("{\"code\":0,\"data\":{"
                + "\"serverTime\":\"1700000000000\",\"countdown\":3600,\"shipArea\":\"浙江 金华\","
                + "\"order\":{\"orderId\":\"A1001\",\"status\":\"1\",\"payStatus\":\"1\",\"totalSellFee\":12000,"
                + "\"freight\":1000,\"createTime\":1700000000000,\"goodsPayTime\":\"\",\"payTime\":\"\",\"sendTime\":\"\",\"queTime\":\"\",\"enorderFlag\":\"0\",\"shipType\":\"0\",\"orderRemark\":\"\",\"complains\":[],\"orderTypeInfo\":{\"enShipOrder\":false,\"freightTBDOrder\":false},\"freightFee\":\"1000\","
                + "\"details\":[{\"productId\":\"p1\",\"productName\":\"布袋\",\"quantity\":\"2\",\"sellUnitPrice\":\"5500\",\"productImage\":\"\"}]},"
                + "\"ship\":{\"receiverId\":\"1\",\"receiverName\":\"张三\",\"receiverMobile\":\"13800000000\",\"receiverAddress\":\"一号路\"}"
                + "}}").getBytes(StandardCharsets.UTF_8));
        api = new ApiStandIn(root, 0);
        System.setProperty("shop.api", api.base());
    }

    @AfterClass
    public static void stopApi() {
        System.clearProperty("shop.api");
        api.stop();
    }

    @Test
    public void showsTheOrder() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        com.jallatix.utils.User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDingDanDetailActivity.class)
                .putExtra("orderId", "A1001");
        NewDingDanDetailActivity activity = Robolectric.buildActivity(NewDingDanDetailActivity.class, intent).setup().get();
        TextView number = activity.findViewById(R.id.dingdannum_tv);
        for (int i = 0; i < 100 && !"A1001".equals(number.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("A1001", number.getText().toString());
        assertTrue(api.requests().get(0).path.endsWith("orderapi/wireless/order/detail.html"));
        assertEquals("A1001", api.requests().get(0).params.get("id"));
        TextView buyer = activity.findViewById(R.id.buyername_tv);
        assertTrue(buyer.getText().toString(), buyer.getText().toString().contains("张三"));
        RecyclerView goods = activity.findViewById(R.id.goods_list);
        assertEquals(1, goods.getAdapter().getItemCount());
    }
}
