/*
 * Tests the app's shared HTTP helpers. initXutils.Get and Post send a request, and the test waits
 * for the XutilsCallBack subclass to hear back. The GET case checks the echoed body, that the
 * callback ran on the main looper's thread, and the recorded request's path and parameters,
 * including appid and sign, which the test never set. The POST case uses a path with no stored
 * answer and expects onError. The last case passes a missing-session message straight to
 * onSuccess(String, Activity) and expects LoginActivity to start.
 */
package com.jallatix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.ApiStandIn;

import com.jallatix.getpassword.activitys.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestBackend;

/** The shared HTTP path: initXutils sends to the API, XutilsCallBack hands the answer back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpPathTest {

    @Test
    public void getSendsTheParametersAndAnswersOnTheMainThread() {
        ApiStandIn server = TestBackend.get();
        AtomicReference<String> answer = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", "cup");
        initXutils.Get(MyString.APP_SERVER_PATH + "test/echo.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Calls the base onSuccess first, so its own handling also runs on this path.
                super.onSuccess(result);
                answer.set(result);
                thread.set(Thread.currentThread());
            }
        });
        TestBackend.idleUntil(() -> answer.get() != null);

        assertEquals("{\"code\":0,\"message\":\"echo\"}", answer.get().trim());
        // assertSame compares Thread objects, so this passes only when the callback ran on the
        // main looper's own thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        List<ApiStandIn.Request> sent = server.requests();
        ApiStandIn.Request last = sent.get(sent.size() - 1);
        assertEquals("/api.tradehub.example/app/test/echo.htm", last.path);
        assertEquals("cup", last.params.get("keyword"));
        // Only keyword was put in params, so appid "2" and sign were both added by initXutils.
        assertEquals("2", last.params.get("appid"));
        assertNotNull(last.params.get("sign"));
    }

    @Test
    public void aMissingAnswerReachesOnError() {
        TestBackend.get();
        AtomicReference<Throwable> error = new AtomicReference<>();
        initXutils.Post(MyString.APP_SERVER_PATH + "test/nothing-stored.htm", new HashMap<String, Object>(), new XutilsCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                error.set(ex);
            }
        });
        TestBackend.idleUntil(() -> error.get() != null);
        assertNotNull(error.get());
    }

    @Test
    public void aSessionAnswerOpensLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Calls the two-argument onSuccess directly with a body whose message reports a missing
        // sessionId; no request is involved.
        new XutilsCallBack<String>().onSuccess("{\"message\":\"缺少sessionId参数\"}", activity);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to true, so the check passes only if isFromMain was set to false.
        assertTrue(!next.getBooleanExtra("isFromMain", true));
    }
}
