package com.jallatix.kuaidi100;

import static org.junit.Assert.assertEquals;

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
import java.util.concurrent.TimeUnit;

/** Parcel tracking asks the API for a number's events and lists them under the courier's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ParcelTrackingTest {

    static ApiStandIn api;

    @BeforeClass
    public static void startApi() throws Exception {
        Path root = Files.createTempDirectory("api");
        Path info = root.resolve("api.tradehub.example/app/orderapi/wireless/getLogisticsInformation.html");
        Files.createDirectories(info.getParent());
        Files.write(info, ("{\"code\":0,\"data\":{\"expTextName\":\"顺丰速运\",\"logisticsInformation\":["
                + "{\"context\":\"已签收\",\"time\":\"2024-01-02 10:00\",\"mark\":\"\"},"
                + "{\"context\":\"已揽收\",\"time\":\"2024-01-01 09:00\",\"mark\":\"\"}]}}").getBytes(StandardCharsets.UTF_8));
        api = new ApiStandIn(root, 0);
        System.setProperty("shop.api", api.base());
    }

    @AfterClass
    public static void stopApi() {
        System.clearProperty("shop.api");
        api.stop();
    }

    @Test
    public void listsTheEvents() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        com.jallatix.utils.User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KuaidiSearchActivity.class).putExtra("postid", "SF1");
        KuaidiSearchActivity activity = Robolectric.buildActivity(KuaidiSearchActivity.class, intent).setup().get();
        TextView company = activity.findViewById(R.id.kuadi_from);
        for (int i = 0; i < 100 && !"顺丰速运".equals(company.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("顺丰速运", company.getText().toString());
        assertEquals("SF1", ((TextView) activity.findViewById(R.id.kuadi_code)).getText().toString());
        assertEquals("SF1", api.requests().get(0).params.get("no"));
        RecyclerView events = activity.findViewById(R.id.list_order_logistics);
        assertEquals(2, events.getAdapter().getItemCount());
    }
}
