package com.jallatix.newarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A market's page (AreaDetails, default market): each floor the server lists gets its row, an 8th
 * floor (one the shop address form offers) as well as the first.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaDetailsTest {

    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void restore() {
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void listsEveryFloorOfTheMarket() {
        TestBackend.get();
        AreaDetails market = Robolectric.buildActivity(AreaDetails.class).setup().get();
        RecyclerView floors = market.findViewById(R.id.recycler_floor);
        assertTrue(Screens.texts(market).toString(), Screens.runUntil(() -> Screens.count(floors) == 2));
        TestBackend.settle();

        assertTrue(Screens.shows(market, "District One"));
        List<String> eighth = Screens.row(floors, 1);
        assertTrue(eighth.toString(), eighth.contains("8F"));
        assertTrue(Screens.laidOut(floors).toString(), Screens.laidOut(floors).containsAll(List.of("1F", "Silk flowers", "8F", "Paper lanterns")));
    }

    @Test
    public void aFailedMarketListStillOpensTheTabs() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // nothing is stored under unanswered/, so the market list fails
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/unanswered/");
        AreaDetails market = Robolectric.buildActivity(AreaDetails.class).setup().get();
        Screens.runUntil(() -> TestBackend.last(api, before, "/unanswered/index/marketList.htm") != null);
        TestBackend.settle();
        LinearLayout tabs = market.findViewById(R.id.hsv_content_yipinpai);
        Screens.runUntil(() -> tabs.getChildCount() == 2);

        assertEquals(View.GONE, ownLoadingView(market).getVisibility());
        assertTrue(Screens.texts(market).toString(), Screens.shows(market, "商铺"));
    }

    @Test
    public void aRefusedMarketListHidesTheLoadingView() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // the market list under gc74-refused/ answers a non-zero code
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/gc74-refused/");
        AreaDetails market = Robolectric.buildActivity(AreaDetails.class).setup().get();
        LinearLayout tabs = market.findViewById(R.id.hsv_content_yipinpai);
        Screens.runUntil(() -> tabs.getChildCount() == 2);
        TestBackend.settle();

        assertTrue(TestBackend.last(api, before, "/gc74-refused/index/marketList.htm") != null);
        assertEquals(View.GONE, ownLoadingView(market).getVisibility());
    }

    /** The screen's own loading view (each list page has one of the same id, ahead of it in the tree). */
    private static View ownLoadingView(AreaDetails market) {
        ViewGroup frame = (ViewGroup) market.findViewById(R.id.viewPager).getParent().getParent();
        return frame.getChildAt(frame.getChildCount() - 1);
    }
}
