package com.jallatix.enyiwugou.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The English shop page, opened as the English product page's supplier link opens it, shows the
 * shop under its poster and its goods, both rows in the window at phone size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class EnglishShopListsGoodsTest {

    @Test
    public void listsTheShopsGoods() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        Intent intent = new Intent(app, ShopDetailActivity.class)
                .putExtra("shopId", "501")
                .putExtra("title", "Harbor Mug Shop");
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        assertTrue(Screens.runUntil(() -> Screens.count(list) == 2));
        assertTrue(Screens.shows(activity, "Enamel mugs, ceramic cups"));
        List<String> row = Screens.row(list, 1);
        assertTrue(row.toString(), row.contains("Ceramic coffee cup with lid"));
        assertTrue(Screens.inWindow(activity.findViewById(R.id.rl_top)));
        assertTrue(Screens.inWindow(list.getLayoutManager().findViewByPosition(1)));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/enapp.tradesite.example/shopdetailforapp/1/501_1.html");
        }
        assertTrue(sent.toString(), asked);
    }
}
