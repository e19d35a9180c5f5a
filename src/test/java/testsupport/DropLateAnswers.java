package testsupport;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.util.function.BooleanSupplier;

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
        BooleanSupplier quiet = TestBackend.noWorkInFlight();
        long end = System.currentTimeMillis() + 10_000;
        // twice in a row: a pool reads idle for a moment while a worker takes its next task
        int calm = 0;
        while (calm < 2 && System.currentTimeMillis() < end) {
            calm = quiet.getAsBoolean() ? calm + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }
}
