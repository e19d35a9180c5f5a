/*
 * Taps the withdrawal screen's 添加微信 entry, then supplies a finished WeChat sign-in by hand. It
 * sends the app's local broadcast with an openid, a unionId and a JSON result holding the
 * nickname. The activity is built before the broadcast because LocalBroadcastManager delivers only
 * to receivers already registered. The test then waits for the bind request and checks its openId,
 * nick and uuid.
 */
package com.jallatix.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.ApiStandIn;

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
 * The withdrawal screen's 添加微信 entry: after WeChat signs the user in, its answer (sent inside the
 * app as the WeChat entry screen sends it) binds that WeChat account with the bind request.
 */
@RunWith(RobolectricTestRunner.class)
public class WithDrawCashNewTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void bindsTheWeChatAccountThatSignedIn() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        withDrawCashNew screen = Robolectric.buildActivity(withDrawCashNew.class,
                new Intent().putExtra("balance", 1250L)).setup().get();
        Screens.tap(screen, "添加微信");
        // The test environment has no WeChat app, so the tap ends at the 未安装微信 toast, and the
        // sign-in answer is broadcast below instead.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // Counted after the tap so that requests from the screen's own start-up are not mistaken
        // for the bind.
        int before = api.requests().size();
        Intent signedIn = new Intent("com.jallatix.weixin.login.succ")
                .putExtra("openid", "o-42").putExtra("unionId", "un-42")
                .putExtra("result", "{\"nickname\":\"小王\"}");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(signedIn);
        // The bind request appears only after the broadcast is handled, so the test idles until it
        // is logged, then settles the remaining work before asserting.
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/login/wireless/wechat/bind.htm") != null);
        TestBackend.settle();

        ApiStandIn.Request bind = TestBackend.last(api, before, "/login/wireless/wechat/bind.htm");
        assertNotNull(TestBackend.since(api, before).toString(), bind);
        assertEquals("o-42", bind.params.get("openId"));
        // nick is taken from the nickname inside the result JSON, not from a separate extra.
        assertEquals("小王", bind.params.get("nick"));
        assertEquals("u-1", bind.params.get("uuid"));
    }
}
