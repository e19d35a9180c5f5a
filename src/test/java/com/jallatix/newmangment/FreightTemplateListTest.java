/*
 * Robolectric tests of the freight template list and the edit screen, using server data chosen
 * through the static MyString.APP_SERVER_PATH and the signed-in User.uuid and User.userId. The
 * tests wait for rows with Screens.runUntil, then check row texts, the confirm dialog, the delete
 * and list requests, and the fee table opened by a row's unfold arrow. Two tests add the
 * "fee-tables/" folder to the server path and put it back in a finally block, because signOut only
 * clears the user fields.
 */
package com.jallatix.newmangment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Freight templates (more menu → 运费模板): the seller's templates from the API, kind, name and origin. */
@RunWith(RobolectricTestRunner.class)
public class FreightTemplateListTest {

    @After
    public void signOut() {
        // userId has to be cleared as well, because a leftover seller id would make other tests'
        // templates count as the seller's own.
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void listsTheTemplates() {
        ApiStandIn api = TestBackend.get();
        // The count is taken before the screen is built, so the list request it sends on start-up
        // is among the requests checked.
        int before = api.requests().size();
        User.uuid = "u-9";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeightMouldActivity.class);
        FeightMouldActivity activity = Robolectric.buildActivity(FeightMouldActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view_feight);
        // Waiting only until a row appears, then asserting exactly one, lets a wrong count fail
        // with a clear message.
        Screens.runUntil(() -> Screens.count(list) > 0);

        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        // The row text puts the kind in front of the name, here a weight template, and the origin
        // follows "发货地：".
        assertTrue(row.toString(), row.contains("按重量模板：Zhejiang standard"));
        assertTrue(row.toString(), row.contains("发货地：Yiwu"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        // The flag is ORed over every request since before, so it ends true if any one of them
        // matches the path, the user's uuid and page 1; endsWith is used because the path's prefix
        // comes from the server path.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/app/workapi/nologin/latest/express/list.htm") && "u-9".equals(r.params.get("uuid"))
                    && "1".equals(r.params.get("cpage"));
        }
        assertTrue(sent.toString(), asked);
    }

    /** The seller's own template row offers 编辑 / 删除 (not 查看); 删除 asks first, then removes it on the server and from the list. */
    @Test
    public void ownTemplateIsDeletedFromItsRow() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-9";
        // Setting the seller id is what makes the listed template the seller's own, so its row
        // offers 编辑 and 删除.
        User.userId = "s-9";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeightMouldActivity.class);
        FeightMouldActivity activity = Robolectric.buildActivity(FeightMouldActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view_feight);
        Screens.runUntil(() -> Screens.count(list) > 0);
        assertTrue(Screens.shows(activity, "编辑"));
        assertTrue(!Screens.shows(activity, "查看"));
        int before = api.requests().size();

        // Tapping 删除 only opens the confirm dialog, and nothing is sent until its sure button is
        // clicked.
        Screens.tap(activity, "删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除此模板吗？", ((TextView) confirm.findViewById(R.id.alter_dialog_content)).getText().toString());
        confirm.findViewById(R.id.alterDialog_sureButton).performClick();

        // An empty list shows that the row was removed from the screen as well as on the server.
        assertTrue(Screens.runUntil(() -> Screens.count(list) == 0));
        ApiStandIn.Request removed = null;
        List<ApiStandIn.Request> sent = api.requests();
        // The loop keeps the last matching request, in case the delete was sent more than once.
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith("/app/workapi/nologin/latest/express/removeExpress.htm")) {
                removed = r;
            }
        }
        assertTrue(sent.toString(), removed != null);
        // The template id the server gave the row is sent as templateNameId.
        assertEquals("t-9", removed.params.get("templateNameId"));
        assertEquals("u-9", removed.params.get("uuid"));
    }

    /** 编辑 on a weight template whose default row the server lists last still shows the default row first. */
    @Test
    public void editShowsTheSavedDefaultRowFirst() {
        TestBackend.get();
        User.uuid = "u-9";
        User.userId = "s-9";
        FeightMouldActivity activity = Robolectric.buildActivity(FeightMouldActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeightMouldActivity.class)).setup().get();
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.recycle_view_feight)) > 0);
        Screens.tap(activity, "编辑");
        // The 编辑 tap only records an Intent, which is then used to build the editor screen.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        EditMouldActivity editor = Robolectric.buildActivity(EditMouldActivity.class, edit).setup().get();
        RecyclerView rows = editor.findViewById(R.id.recycle_view_feight);
        assertTrue(Screens.runUntil(() -> Screens.count(rows) == 2));

        // The server lists the default row last, but the editor has to show it first, with the
        // Beijing row after it.
        assertTrue(Screens.row(rows, 0).toString(), Screens.row(rows, 0).contains("默认运费"));
        assertTrue(Screens.row(rows, 1).toString(), Screens.row(rows, 1).contains("Beijing"));
        TestBackend.settle();
    }

    /** The unfold arrow on a template row opens its fee table: a row per destination under its header. */
    @Test
    public void theUnfoldArrowShowsTheFeeTable() {
        TestBackend.get();
        String served = MyString.APP_SERVER_PATH;
        // Adding this folder makes the server answer from a data set that includes fee tables.
        MyString.APP_SERVER_PATH = served + "fee-tables/";
        // The finally block restores the path even when an assertion fails, because signOut does
        // not restore it.
        try {
            User.uuid = "u-9";
            FeightMouldActivity activity = Robolectric.buildActivity(FeightMouldActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FeightMouldActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycle_view_feight);
            assertTrue(Screens.runUntil(() -> Screens.find(list, "按重量模板：Zhejiang standard") != null));

            // findViewById returns the first arrow found in the list's view tree.
            Screens.tap(list.findViewById(R.id.image_freight_moudle_unfold_pick));

            assertTrue(Screens.texts(list).toString(), Screens.runUntil(() -> Screens.find(list, "Beijing") != null));
            // The table's header, with its first-weight column in kilograms, has to show above the
            // destination rows.
            assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("首重(KG)"));
        } finally {
            MyString.APP_SERVER_PATH = served;
        }
    }

    /** After the seller deletes a template, the unfold arrow of the row that moved up opens that row's own table. */
    @Test
    public void afterADeleteTheArrowOpensItsOwnRow() {
        TestBackend.get();
        String served = MyString.APP_SERVER_PATH;
        MyString.APP_SERVER_PATH = served + "fee-tables/";
        try {
            User.uuid = "u-9";
            User.userId = "s-9";
            FeightMouldActivity activity = Robolectric.buildActivity(FeightMouldActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FeightMouldActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycle_view_feight);
            // Waiting for the quantity template's row makes sure both templates are listed before
            // one is deleted.
            assertTrue(Screens.runUntil(() -> Screens.find(list, "按数量模板：Shanghai parcels") != null));
            // The tap by text hits the first 删除 found on the screen, and the confirm dialog is
            // accepted at once.
            Screens.tap(activity, "删除");
            ShadowDialog.getLatestDialog().findViewById(R.id.alterDialog_sureButton).performClick();
            assertTrue(Screens.runUntil(() -> Screens.count(list) == 1));

            // After the delete, the only arrow left belongs to the row that moved up.
            Screens.tap(list.findViewById(R.id.image_freight_moudle_unfold_pick));

            // Seeing Shanghai shows that the arrow opened the remaining template's own table and
            // not the deleted one's.
            assertTrue(Screens.texts(list).toString(), Screens.runUntil(() -> Screens.find(list, "Shanghai") != null));
        } finally {
            MyString.APP_SERVER_PATH = served;
        }
    }
}
