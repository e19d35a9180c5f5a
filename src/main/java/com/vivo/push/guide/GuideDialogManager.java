/*
 * Singleton entry point for showing the notification guide dialog, with each request run off the
 * calling thread on BackgroundExecutor. checkAndShowGuideDialog queues a ShowGuideTask at once,
 * while tryShowGuideDialog first rate-limits calls through CallFrequencyLimiter and lastCallTime,
 * then queues a ShowGuideDelayedTask carrying a delay. Both tasks start with
 * checkBeforeShowGuideDialog and report any non-zero code to the listener. A null listener makes
 * both entry points return without doing anything or reporting.
 */
package com.vivo.push.guide;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.vivo.push.CallFrequencyLimiter;
import com.vivo.push.IPushActionListener;
import com.vivo.push.restructure.PushFeatureManager;
import com.vivo.push.util.BackgroundExecutor;
import com.vivo.push.util.PushLogger;

public final class GuideDialogManager {
    /**
     * elapsedRealtime of the last tryShowGuideDialog call that passed the rate check; starts at 0
     * and is left unchanged by rejected calls.
     */
    private long lastCallTime = 0;

    private GuideDialogManager() {
    }

    public static GuideDialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final void checkAndShowGuideDialog(Activity activity, IPushActionListener iPushActionListener) {
        if (iPushActionListener == null) {
            return;
        }
        // Has no rate limit, unlike tryShowGuideDialog, and does not touch lastCallTime.
        BackgroundExecutor.getExecutor().execute(new ShowGuideTask(this, activity, iPushActionListener));
    }

    public final void tryShowGuideDialog(final Activity activity, final IPushActionListener iPushActionListener, final long j) {
        if (iPushActionListener == null) {
            return;
        }
        if (!CallFrequencyLimiter.getInstance().isCallAllowed(this.lastCallTime)) {
            PushLogger.logWithTag("NotifyGuideDialogManage", "tryShowGuideDialog: isCallingTooQuick, return");
            // Reports 1002 to the listener and queues nothing.
            iPushActionListener.onStateChanged(1002);
            return;
        }
        // Stamped when the call is accepted, before the task runs, so the next call's window
        // counts from this moment.
        this.lastCallTime = SystemClock.elapsedRealtime();
        BackgroundExecutor.getExecutor().execute(new ShowGuideDelayedTask(this, activity, iPushActionListener, j));
    }

    /**
     * 预检查，检查是否符合弹窗要求
     *
     * @param activity 通知激活弹窗的启动ActivityContext
     * @return 0不需要拦截；其他值为拦截的状态码
     */
    static int checkBeforeShowGuideDialog(Activity activity) {
        // The activity counts as visible only if it is non-null, not finishing, and its window's
        // decor view is VISIBLE; a finishing activity yields 8105 before any other check.
        boolean isActivityVisible = activity != null && !activity.isFinishing() && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null
                && activity.getWindow().getDecorView().getVisibility() == View.VISIBLE;
        if (!isActivityVisible) {
            return 8105;
        }
        // Feature flag 16384 must be enabled in the config manager, otherwise 8106.
        if (!PushFeatureManager.getInstance().getConfigManager().isFlagEnabled(16384)) {
            return 8106;
        }
        // If the permission manager already reports the permission as held for this activity, 8107
        // is returned and no dialog is needed.
        if (PushFeatureManager.getInstance().getPermissionManager().hasPermission(activity)) {
            return 8107;
        }
        return 0;
    }

    private static final class SingletonHolder {

        /**
         * Created once, when getInstance first loads this holder class.
         */
        private static final GuideDialogManager INSTANCE = new GuideDialogManager();
    }
}
