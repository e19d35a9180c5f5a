package com.jallatix.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import backend.ApiStandIn;

import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.express.fragment.waitExpressFragment;
import com.jallatix.express.models.express;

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

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The parcels waiting for pickup: the express screen's second tab lists them from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExpressWaitListTest {

    static ApiStandIn api;

    @BeforeClass
    public static void startApi() throws Exception {
        Path root = Files.createTempDirectory("api");
        Path list = root.resolve("api.tradehub.example/app/login/express/expressList.htm");
        Files.createDirectories(list.getParent());
        Files.write(list, ("{\"count\":1,\"list\":[{\"id\":7,\"status\":\"8\",\"receiveName\":\"李四\",\"mobile\":\"13900000000\","
                + "\"address\":\"二号路\",\"state\":\"浙江\",\"city\":\"杭州\",\"district\":\"西湖\",\"expessCompany\":\"shunfeng\","
                + "\"expressPrice\":\"1200\",\"fee\":\"1200\",\"weight\":\"1\",\"createTime\":\"20240101090000\",\"telAppoint\":\"1\","
                + "\"commodity\":\"布\",\"senderAddress\":\"王五,1,3,101,13700000000\",\"country\":\"0\",\"payType\":\"0\",\"orderId\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        api = new ApiStandIn(root, 0);
        System.setProperty("shop.api", api.base());
    }

    @AfterClass
    public static void stopApi() {
        System.clearProperty("shop.api");
        api.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void listsTheWaitingParcels() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        com.jallatix.utils.User.uuid = "u-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressActivity.class).putExtra("which", 1);
        ExpressActivity activity = Robolectric.buildActivity(ExpressActivity.class, intent).setup().get();
        List<express.ListBean> rows = null;
        for (int i = 0; i < 100 && (rows == null || rows.isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof waitExpressFragment) {
                    Field field = waitExpressFragment.class.getDeclaredField("listWait");
                    field.setAccessible(true);
                    rows = (List<express.ListBean>) field.get(f);
                }
            }
        }
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("login/express/expressList.htm")
                && "8".equals(r.params.get("status"))));
        assertEquals(1, rows.size());
        assertEquals("李四", rows.get(0).getReceiveName());
    }
}
