/*
 * Tests the VIP customer screen's 设置 menu and the customer edit screen. open logs in, taps 客户管理 on
 * VipMessageActivity and builds the screen from the intent that started. choose opens the 设置
 * popup, taps one item and returns the dialog the tap shows. sent waits for a request whose path
 * ends with the given path. Each test counts requests after the screen is open, so only the
 * dialog's own requests are checked. The last test opens the edit screen directly with customerId
 * "7" and checks that saving an address sends nothing.
 */
package com.jallatix.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 客户管理 (from 订货通管理) and its 设置 menu: 密码设置 turns the VIP password on (开启, a password,
 * 确定); 等级设置 lists the saved grades and deletes one with its 删除. Controls are tapped where they
 * show at phone size.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCustomerSettingsTest {

    @After
    public void logout() {
        // Each test and helper sets only User.uuid, so only it is cleared.
        User.uuid = "";
    }

    @Test
    public void turnsThePasswordOn() {
        ApiStandIn api = TestBackend.get();
        VipKehuMessageActivity screen = open(api);
        // Counted after open, so the screen's own loading requests are left out of the check.
        int before = api.requests().size();
        Dialog dialog = choose(screen, "密码设置");

        Screens.tap(dialog.findViewById(R.id.radio_open));
        ((EditText) dialog.findViewById(R.id.ed_vip_pwd)).setText("8866");
        Screens.tap(dialog.findViewById(R.id.btn_vip_save));

        ApiStandIn.Request set = sent(api, before, "/workapi/nologin/vip/password/set.htm");
        assertEquals("1", set.params.get("productVipPwdStatus"));
        assertEquals("8866", set.params.get("productVipPwd"));
    }

    @Test
    public void deletesASavedGrade() {
        ApiStandIn api = TestBackend.get();
        VipKehuMessageActivity screen = open(api);
        int before = api.requests().size();
        Dialog dialog = choose(screen, "等级设置");
        EditText grade = dialog.findViewById(R.id.ed_vip_grade1);
        // The dialog fills row 1 with the saved grade once the grade list arrives, so the test
        // waits for 金牌会员 before deleting it.
        assertTrue(Screens.runUntil(() -> "金牌会员".equals(grade.getText().toString())));
        // The default grade field holds 普通会员.
        assertEquals("普通会员", ((EditText) dialog.findViewById(R.id.ed_vip_def_putong)).getText().toString());

        Screens.tap(dialog.findViewById(R.id.tv_vip_del1));

        // "41" is the id the backend gives the grade shown in row 1.
        assertEquals("41", sent(api, before, "/workapi/nologin/vip/level/delete.htm").params.get("levelId"));
        View row = dialog.findViewById(R.id.lin_vip1);
        // The row is hidden only after the delete answer arrives, so the test waits for it.
        assertTrue(Screens.runUntil(() -> row.getVisibility() == View.GONE));
    }

    /** With rows 1 and 2 shown, deleting 金牌会员's row 1 and tapping add shows row 1 again. */
    @Test
    public void addShowsADeletedGradeRowAgain() {
        ApiStandIn api = TestBackend.get();
        VipKehuMessageActivity screen = open(api);
        Dialog dialog = choose(screen, "等级设置");
        EditText grade = dialog.findViewById(R.id.ed_vip_grade1);
        assertTrue(Screens.runUntil(() -> "金牌会员".equals(grade.getText().toString())));
        // This first add shows row 2, so two rows are visible before row 1 is deleted.
        Screens.tap(dialog.findViewById(R.id.btn_vip_add));
        Screens.tap(dialog.findViewById(R.id.tv_vip_del1));
        View row = dialog.findViewById(R.id.lin_vip1);
        assertTrue(Screens.runUntil(() -> row.getVisibility() == View.GONE));

        Screens.tap(dialog.findViewById(R.id.btn_vip_add));
        // Checked right after the tap with no wait, so add shows the row without a request.
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    /**
     * A customer's 编辑 (as VipMyFragment:287 opens it) whose details can't be had (the stand-in keeps
     * none): 添加地址's save shows the dialog's missing-fields hint and sends nothing.
     */
    @Test
    public void anAddressSavedWithoutTheCustomerIsHeldBack() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        // As the class comment says, the backend has no details for customer "7", so the screen
        // cannot load them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipKehuEditActivity.class).putExtra("customerId", "7");
        VipKehuEditActivity screen = Robolectric.buildActivity(VipKehuEditActivity.class, intent).setup().get();
        int before = api.requests().size();
        Screens.tap(screen, "添加地址");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ed_vip_address_phone)).setText("13800000000");
        Screens.tap(dialog.findViewById(R.id.btn_vip_address_save));
        // Gives any background send time to reach the backend before the test checks that none was
        // made.
        Thread.sleep(500);

        // lin_vip_text is the dialog's missing-fields hint; only the phone was filled, and the
        // customer's details never loaded.
        assertTrue(Screens.inWindow(dialog.findViewById(R.id.lin_vip_text)));
        assertNull(TestBackend.last(api, before, "/workapi/nologin/vip/address/doinsert.htm"));
    }

    private static VipKehuMessageActivity open(ApiStandIn api) {
        User.uuid = "u-1";
        VipMessageActivity menu = Robolectric.buildActivity(VipMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipMessageActivity.class)).setup().get();
        Screens.tap(menu, "客户管理");
        Intent started = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(VipKehuMessageActivity.class, started).setup().get();
    }

    /** Taps 设置 and the item of its menu that reads title, where it shows; returns the dialog it opens. */
    private static Dialog choose(VipKehuMessageActivity screen, String title) {
        Screens.tap(screen, "设置");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View item = Screens.find(popup.getContentView(), title);
        // The menu text sits inside its row, so the loop climbs to the view whose parent is the
        // ListView. performItemClick needs that row and its position.
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        assertTrue(Screens.inWindow(item));
        list.performItemClick(item, list.getPositionForView(item), 0);
        // Runs the main looper so that the dialog opened by the item click is shown before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static ApiStandIn.Request sent(ApiStandIn api, int from, String path) {
        // runUntil's result is ignored here. If no matching request arrives, TestBackend.last
        // returns null, and the caller's .params check fails at that point.
        Screens.runUntil(() -> TestBackend.since(api, from).stream().anyMatch(r -> r.path.endsWith(path)));
        return TestBackend.last(api, from, path);
    }
}
