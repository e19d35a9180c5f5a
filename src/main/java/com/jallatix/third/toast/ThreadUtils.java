/*
 * Runs work on background executors and returns results to the main thread through one handler
 * bound to the main looper. A Task's doInBackground runs on the executor, and then exactly one of
 * onSuccess or onFail is posted to the main thread, unless the task was cancelled first. Two
 * executors are created lazily and kept for the life of the process. One is a single thread, for
 * tasks that must run in order, and the other is a cached pool, for independent tasks.
 */
package com.jallatix.third.toast;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background tasks whose results come back on the main thread.
 */
public class ThreadUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static ExecutorService singlePool;
    private static ExecutorService cachedPool;

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * On the main thread the runnable runs at once, before this call returns. From any other
     * thread it is queued and runs later.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // This always posts, even from the main thread, so the runnable never runs before this
        // call returns.
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * The method is synchronized so that two threads calling it first at the same moment cannot
     * create two executors.
     */
    private static synchronized ExecutorService single() {
        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
        return singlePool;
    }

    private static synchronized ExecutorService cached() {
        if (cachedPool == null) {
            cachedPool = Executors.newCachedThreadPool();
        }
        return cachedPool;
    }

    /** Runs the task on the one shared background thread, in order. */
    public static <T> void executeBySingle(Task<T> task) {
        single().execute(task);
    }

    /** Runs the task on a pooled background thread. */
    public static <T> void executeByCached(Task<T> task) {
        cached().execute(task);
    }

    public static void cancel(Task<?> task) {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * doInBackground runs off the main thread; onSuccess, onFail or onCancel then run on the main
     * thread.
     */
    public abstract static class Task<T> implements Runnable {
        /**
         * The flag is volatile because cancel is usually called on the main thread while run reads
         * it on a worker thread.
         */
        private volatile boolean cancelled;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onCancel() {
        }

        public void onFail(Throwable t) {
        }

        /**
         * onCancel is posted every time this is called, even if the task has already finished or
         * is cancelled again.
         */
        public void cancel() {
            cancelled = true;
            HANDLER.post(this::onCancel);
        }

        public boolean isCanceled() {
            return cancelled;
        }

        @Override
        public void run() {
            // A task cancelled before a worker picks it up skips doInBackground entirely.
            if (cancelled) {
                return;
            }
            try {
                final T result = doInBackground();
                // Cancelling while doInBackground is running does not stop it. The check here only
                // drops the result, so neither onSuccess nor onFail is posted.
                if (!cancelled) {
                    HANDLER.post(() -> onSuccess(result));
                }
            } catch (final Throwable t) {
                if (!cancelled) {
                    HANDLER.post(() -> onFail(t));
                }
            }
        }
    }

    /** A Task that ignores cancel and failure unless overridden. */
    public abstract static class SimpleTask<T> extends Task<T> {
        @Override
        public void onCancel() {
        }

        @Override
        public void onFail(Throwable t) {
        }
    }
}
