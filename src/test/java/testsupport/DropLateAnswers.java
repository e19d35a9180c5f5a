package testsupport;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Before each test sets up (a Robolectric plugin, META-INF/services): waits until the xUtils,
 * OkHttp and Glide work that the last test left in flight has ended, then drops what it posted to
 * the main looper, as Robolectric's reset dropped what was queued when that test ended. Else those
 * answers run in this test, on the last test's screens.
 */
public class DropLateAnswers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return;
        }
        TestBackend.waitUntil(TestBackend.noWorkInFlight(), () -> { });
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }
}
