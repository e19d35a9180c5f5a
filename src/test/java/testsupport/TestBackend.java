package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.ApiStandIn;

import com.bumptech.glide.Glide;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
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

    /** Runs the main looper until done holds, for at most ten seconds; whether it holds. */
    public static boolean idleUntil(BooleanSupplier done) {
        boolean held = waitUntil(done, () -> shadowOf(Looper.getMainLooper()).idle());
        shadowOf(Looper.getMainLooper()).idle();
        return held;
    }

    /** Runs step every 10 ms until done holds, for at most ten seconds; whether it holds. */
    static boolean waitUntil(BooleanSupplier done, Runnable step) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            step.run();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the main looper until no xUtils, OkHttp or Glide work is in flight and the main looper
     * has nothing left to run, so that no answer of this test lands after it, in the next one.
     */
    public static void settle() {
        BooleanSupplier quiet = noWorkInFlight();
        if (!idleUntil(() -> quiet.getAsBoolean() && shadowOf(Looper.getMainLooper()).isIdle())) {
            throw new AssertionError("requests or image loads still in flight after ten seconds");
        }
    }

    /**
     * Whether no xUtils, OkHttp or Glide work is in flight (their pools as they stand now), on this
     * read and the one before: a pool reads idle for a moment while a worker takes its next task.
     */
    static BooleanSupplier noWorkInFlight() {
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        pools.add(((PriorityExecutor) ReflectionHelpers.getStaticField(HttpTask.class, "HTTP_EXECUTOR")).getThreadPoolExecutor());
        Object glide = ReflectionHelpers.getStaticField(Glide.class, "glide");
        if (glide != null) {
            Object jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "engineJobFactory");
            for (String executor : new String[] {"diskCacheExecutor", "sourceExecutor", "sourceUnlimitedExecutor", "animationExecutor"}) {
                pools.add(ReflectionHelpers.getField(ReflectionHelpers.getField(jobs, executor), "delegate"));
            }
        }
        Object okHttp = ReflectionHelpers.getStaticField(OkHttpRequestManager.class, "mInstance");
        Dispatcher calls = okHttp == null ? null : ((OkHttpClient) ReflectionHelpers.getField(okHttp, "mOkHttpClient")).dispatcher();
        int[] calm = {0};
        return () -> (calm[0] = pools.stream().allMatch(p -> p.getActiveCount() == 0 && p.getQueue().isEmpty())
                && (calls == null || calls.runningCallsCount() == 0) ? calm[0] + 1 : 0) >= 2;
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
