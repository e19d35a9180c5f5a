/*
 * Tests logging a computer in from a scanned code: scan() builds QRCodeScanActivity, feeds a login
 * link to onScanQRCodeSuccess and builds CodeLoginActivity from the intent that started, with the
 * link in its result extra. Logged in, the confirm screen sends scaned.htm with the link's t value
 * and the uuid, and 确认登录 sends loginconfirm.htm and opens CodeLoginSuccActivity. Logged out, it
 * prompts, starts LoginActivity and sends no scaned.htm. A product link without .htm opens the
 * goods detail instead.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.QRCodeScanActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Logging in on a computer by scanning its code: the scanned login code opens the confirm screen,
 * which tells the server the code was scanned; confirming logs the computer in.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {
    /**
     * Its t value abc123 is what both server calls are expected to carry.
     */
    private static final String CODE = "https://api.tradehub.example/app/login/qr/scaned.htm?t=abc123";

    @After
    public void logout() {
        User.uuid = "";
    }

    private static CodeLoginActivity scan() {
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeScanActivity.class)).setup().get();
        // Calls the scan callback directly, so no camera or scan view is involved.
        scanner.onScanQRCodeSuccess(CODE); // what the scan view reports
        Intent confirm = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CODE, confirm.getStringExtra("result"));
        return Robolectric.buildActivity(CodeLoginActivity.class, confirm).setup().get();
    }

    @Test
    public void confirmingLogsTheComputerIn() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-qr";
        CodeLoginActivity activity = scan();
        // Confirm is tapped only once the loading view is GONE.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);

        Screens.tap(activity, "确认登录");
        TestBackend.idleUntil(activity::isFinishing);

        ApiStandIn.Request scanned = TestBackend.last(api, before, "/app/login/qr/scaned.htm");
        assertEquals("abc123", scanned.params.get("t"));
        assertEquals("u-qr", scanned.params.get("uuid"));
        assertEquals("abc123", TestBackend.last(api, before, "/app/login/qr/loginconfirm.htm").params.get("t"));
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(CodeLoginSuccActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("登录成功！", done.getStringExtra("result"));
    }

    @Test
    public void scanningLoggedOutAsksForLogin() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = ""; // an earlier test's user stays in the static
        CodeLoginActivity activity = scan();
        // The logged-out screen finishes on its own; the toast and started screen are checked
        // after that.
        TestBackend.idleUntil(activity::isFinishing);

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(TestBackend.last(api, before, "/app/login/qr/scaned.htm"));
    }

    @Test
    public void scanningAProductLinkWithoutHtmlOpensTheGoods() {
        TestBackend.get();
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeScanActivity.class)).setup().get();
        scanner.onScanQRCodeSuccess("https://www.tradehub.example/product/detail/123");

        Intent goods = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Goods_Online_Detail_View.class.getName(), goods.getComponent().getClassName());
        // 123, the link's last path segment, is passed on as the shopid extra.
        assertEquals("123", goods.getStringExtra("shopid"));
    }
}
