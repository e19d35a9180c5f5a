package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.ApiStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The API stand-in for tests: started once, on the port that the shop.api setting (surefire's
 * system properties) names, answering from src/test/resources/api.
 */
public final class TestBackend {
    private static ApiStandIn server;

    private TestBackend() {
    }

    public static synchronized ApiStandIn get() {
        if (server == null) {
            try {
                server = new ApiStandIn(Paths.get("src/test/resources/api"), URI.create(System.getProperty("shop.api")).getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The requests received since the first {@code before}, from one copy of the record. */
    public static List<ApiStandIn.Request> since(ApiStandIn api, int before) {
        List<ApiStandIn.Request> sent = api.requests();
        return sent.subList(before, sent.size());
    }

    /** The last request received since the first {@code before} whose path ends with path, or null. */
    public static ApiStandIn.Request last(ApiStandIn api, int before, String path) {
        ApiStandIn.Request found = null;
        for (ApiStandIn.Request r : since(api, before)) {
            if (r.path.endsWith(path)) {
                found = r;
            }
        }
        return found;
    }
}
