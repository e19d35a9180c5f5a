package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.ApiStandIn;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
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

    /**
     * For a test that runs in a sandbox of its own (native graphics): its classes don't see the
     * stand-in that the other tests' sandbox started, which answers alike from the same folder.
     * Returns null while that one holds the port, else a stand-in started here, to stop after the test.
     */
    public static ApiStandIn serveHere() {
        int port = URI.create(System.getProperty("shop.api")).getPort();
        try (Socket answering = new Socket(InetAddress.getLoopbackAddress(), port)) {
            return null;
        } catch (IOException free) {
            try {
                return new ApiStandIn(Paths.get("src/test/resources/api"), port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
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
