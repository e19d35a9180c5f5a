/*
 * Loads the category screen, deletes a category through 删除 and its confirm dialog, types Plates
 * and adds it, then saves. The add makes the screen ask for the list again, so the test waits
 * until that request is logged and the loading view is gone, then checks that Cups has not come
 * back. The batch save must name id 11 only in classDel and send 12 as the only typeId.
 */
package com.jallatix.enmangment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Shop categories (the sort dialog's 分类管理): a category deleted on screen stays deleted when a new
 * one is added before saving, and 保存 sends it only as deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTypeSetTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void aDeletedCategoryStaysDeletedAfterAnAdd() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        GoodsTypeSetActivity screen = Robolectric.buildActivity(GoodsTypeSetActivity.class).setup().get();
        // runUntil returns whether its condition came true, so the assertion fails here if Bowls
        // never shows.
        assertTrue(Screens.runUntil(() -> Screens.shows(screen, "Bowls")));

        Screens.tap(screen, "删除");
        Dialog ask = ShadowDialog.getLatestDialog();
        // The deletion happens only after 确定 is tapped, and that button is searched for in the
        // dialog's own window, not the activity's.
        Screens.tap(Screens.find(ask.getWindow().getDecorView(), "确定"));
        ((EditText) screen.findViewById(R.id.et_content)).setText("Plates");
        int before = api.requests().size();
        Screens.tap(screen, "添加");
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/login/productUserSort/list.htm") != null
                && screen.findViewById(R.id.loading_view).getVisibility() == View.GONE));
        assertFalse(Screens.texts(screen).toString(), Screens.shows(screen, "Cups"));

        // A fresh mark, so the batch request found below is the save's and not one sent by the
        // add.
        int saved = api.requests().size();
        Screens.tap(screen, "保存");
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, saved, "/app/login/productUserSort/batch.htm") != null));
        ApiStandIn.Request batch = TestBackend.last(api, saved, "/app/login/productUserSort/batch.htm");
        // classDel is a comma-terminated list, here only the deleted id 11; typeId is a repeated
        // parameter, read through values, and must hold only the remaining 12.
        assertEquals("11,", batch.params.get("classDel"));
        assertEquals(List.of("12"), batch.values.get("typeId"));
    }
}
