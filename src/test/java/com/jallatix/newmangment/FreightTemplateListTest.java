package com.jallatix.newmangment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Freight templates (more menu → 运费模板): the seller's templates from the API, kind, name and origin. */
@RunWith(RobolectricTestRunner.class)
public class FreightTemplateListTest {

    @After
    public void signOut() {
        User.uuid = "";
    }

    @Test
    public void listsTheTemplates() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-9";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeightMouldActivity.class);
        FeightMouldActivity activity = Robolectric.buildActivity(FeightMouldActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view_feight);
        Screens.runUntil(() -> Screens.count(list) > 0);

        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("按数量模板：Zhejiang standard"));
        assertTrue(row.toString(), row.contains("发货地：Yiwu"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/app/workapi/nologin/latest/express/list.htm") && "u-9".equals(r.params.get("uuid"))
                    && "1".equals(r.params.get("cpage"));
        }
        assertTrue(sent.toString(), asked);
    }
}
