package com.jallatix.newarea;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;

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
}
