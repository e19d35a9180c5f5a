/*
 * Opens GoodsCommentActivity with a productId and shopId and checks the review list and the
 * failure path against the TestBackend record. The server base in the static
 * MyString.APP_SERVER_PATH is saved when the test instance is created and restored after each
 * test. This matters because the failure test points it at a path with nothing stored under it.
 */
package com.jallatix.goodsstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Product comments, opened from the goods detail with product and shop id: the reviews and counts. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentsListTest {

    /**
     * JUnit creates a fresh instance per test, so this holds the base as it was before the test
     * changed it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void restore() {
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void listsTheReviews() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCommentActivity.class)
                .putExtra("productId", "5201").putExtra("shopId", "88001");
        GoodsCommentActivity activity = Robolectric.buildActivity(GoodsCommentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the count is only read after rows appear.
        Screens.runUntil(() -> Screens.count(list) > 0);

        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        // The reviewer name shows masked, as the answer gives it; the row's text list is printed
        // on failure.
        assertTrue(row.toString(), row.contains("t***r"));
        assertTrue(row.toString(), row.contains("Arrived well packed, lovely glaze"));
        // The bought property shows after 已购 and two spaces.
        assertTrue(row.toString(), row.contains("已购  Blue"));
        // The good-review count sits outside the list, so it is looked up among every text on
        // screen.
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("好评(1)"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        // Only requests after the baseline are searched; the match must carry both ids passed
        // through from the intent.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/app/product/getProductRate.html") && "5201".equals(r.params.get("productId"))
                    && "88001".equals(r.params.get("shopId"));
        }
        assertTrue(sent.toString(), asked);
    }

    @Test
    public void aFailedLoadStopsTheRefreshSpinner() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // nothing is stored under unanswered/, so the stand-in answers 404
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/unanswered/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCommentActivity.class)
                .putExtra("productId", "5201").putExtra("shopId", "88001");
        GoodsCommentActivity activity = Robolectric.buildActivity(GoodsCommentActivity.class, intent).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // Both conditions are needed: checking only the request could pass before the failure is
        // handled and the spinner stops.
        Screens.runUntil(() -> TestBackend.last(api, before, "/unanswered/product/getProductRate.html") != null
                && refresh.getState() == RefreshState.None);

        assertTrue(TestBackend.last(api, before, "/unanswered/product/getProductRate.html") != null);
        // None means the failure path ended the refresh rather than leaving the spinner running.
        assertEquals(RefreshState.None, refresh.getState());
    }
}
