package com.jallatix.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
 * Footprints, opened as the search screens open them (no extras): empty before any product is
 * seen, then the two product details opened since, under the day's date, in the window at phone size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class FootPrintListTest {

    @After
    public void signOut() {
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void listsTheProductsSeen() {
        TestBackend.get();
        User.uuid = "u-32";
        User.userId = "fp32";
        FootPrintActivity empty = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        View none = empty.findViewById(R.id.recycler_view_empty);
        Screens.runUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());

        seeProduct("5201");
        seeProduct("5202");
        FootPrintActivity activity = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.foot_recyclerview);
        Screens.runUntil(() -> Screens.count(list) == 3);
        // the rows are added on xUtils' task thread and laid out only once its message reaches the main
        // thread (FootPrintActivity's handler), so wait for the rows read below to be laid out
        assertTrue(Screens.runUntil(() -> list.getLayoutManager().findViewByPosition(0) != null
                && list.getLayoutManager().findViewByPosition(1) != null));

        assertEquals(3, Screens.count(list)); // the day's header and two products
        String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
        assertEquals(List.of(today), Screens.row(list, 0));
        // at phone size the day's header is a line over its products, which show in the window
        View header = list.getLayoutManager().findViewByPosition(0);
        View first = list.getLayoutManager().findViewByPosition(1);
        assertTrue(Screens.inWindow(header));
        assertTrue("the product is not in the window under its date", Screens.inWindow(first));
        assertTrue(first.getTop() >= header.getBottom());
        assertTrue(Screens.texts(first).toString(), Screens.texts(first).contains("Glazed celadon bowl"));
        assertTrue(Screens.row(list, 1).toString(), Screens.row(list, 1).contains("Glazed celadon bowl"));
        assertTrue(Screens.row(list, 2).toString(), Screens.row(list, 2).contains("¥18.00"));
    }

    private static void seeProduct(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Online_Detail_View.class)
                .putExtra("shopid", id);
        Goods_Online_Detail_View detail = Robolectric.buildActivity(Goods_Online_Detail_View.class, intent).setup().get();
        TextView min = detail.findViewById(R.id.yiwujia_min);
        Screens.runUntil(() -> min.getText().toString().contains("起购"));
    }
}
