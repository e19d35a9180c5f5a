/*
 * Registers one set of lifecycle callbacks on the Application and keeps two counters in static
 * fields. startedCount drives the foreground and background changes, and createdCount drives
 * appDestroyed. All the listener calls come from those callbacks. Because the state is static,
 * every call to track shares it, so calling track twice would count each activity twice.
 */
package com.jallatix.zhibo.stream;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app as a whole went to the foreground or the background (by counting started
 * activities) and when its last activity was destroyed.
 */
public class AppStateTracker {

    public interface AppStateChangeListener {
        void appTurnIntoForeground();

        void appTurnIntoBackGround();

        void appDestroyed();
    }

    /**
     * Both counters move by one per callback and are clamped so they never go below zero.
     */
    private static int startedCount;
    private static int createdCount;
    private static boolean foreground;

    public static void track(Application application, final AppStateChangeListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                createdCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Fires only on the change from none to one started activity. For example, when A
                // starts the count is 1 and the app turns foreground; B starting makes 2 and A
                // stopping makes 1, and neither calls the listener.
                if (startedCount == 1 && !foreground) {
                    foreground = true;
                    listener.appTurnIntoForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount = Math.max(0, startedCount - 1);
                // Background is reported once the last started activity stops. The flag stops a
                // repeated report.
                if (startedCount == 0 && foreground) {
                    foreground = false;
                    listener.appTurnIntoBackGround();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                createdCount = Math.max(0, createdCount - 1);
                // Fires whenever the created count reaches zero. A lone activity recreated on a
                // configuration change is destroyed before its successor is created, so the count
                // passes through zero then too.
                if (createdCount == 0) {
                    listener.appDestroyed();
                }
            }
        });
    }

    public static boolean isForeground() {
        // Stays false until the first activity starts after track.
        return foreground;
    }
}
