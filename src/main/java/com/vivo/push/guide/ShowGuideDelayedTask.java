/*
 * Background job queued by tryShowGuideDialog that re-runs the pre-checks and, if they pass, asks
 * the push service to show the guide dialog after delayMillis. A non-zero pre-check code goes
 * straight to the listener and ends the task. Otherwise it sends a GuideRequest of the delay,
 * system info and foreground state, with a ShowGuideDelayedCallback holding this task, and a
 * timeout of 3000.
 */
package com.vivo.push.guide;

import android.app.Activity;

import com.vivo.push.IPushActionListener;
import com.vivo.push.restructure.request.PushRequest;
import com.vivo.push.restructure.request.PushRequestDispatcher;
import com.vivo.push.util.ActivityUtils;
import com.vivo.push.util.SystemInfoUtils;

final class ShowGuideDelayedTask implements Runnable {

    final GuideDialogManager manager;

    /**
     * 通知激活弹窗的启动ActivityContext
     */
    final Activity activity;

    /**
     * Never null in practice, because tryShowGuideDialog returns before creating a task when the
     * listener is null.
     */
    final IPushActionListener listener;

    /**
     * 延后拉起时长
     */
    final long delayMillis;

    /**
     * @param manager     弹窗管理器
     * @param activity    通知激活弹窗的启动ActivityContext
     * @param listener    激活结果返回回调，必传。不传未响应
     * @param delayMillis 延后拉起时长
     */
    ShowGuideDelayedTask(GuideDialogManager manager, Activity activity, IPushActionListener listener, long delayMillis) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        int stateCode = GuideDialogManager.checkBeforeShowGuideDialog(activity);
        if (stateCode != 0) {
            listener.onStateChanged(stateCode);
            return;
        }
        // Foreground state is read when the task runs on the background thread, not when it was
        // queued.
        boolean isPermissionForeground = ActivityUtils.isForeground(activity);
        GuideRequest request = new GuideRequest(
                new GuideRequestParams(delayMillis, SystemInfoUtils.getSystemInfo(), isPermissionForeground));
        // The callback receives this task so it can reach listener and the other fields when the
        // request completes.
        ShowGuideDelayedCallback callback = new ShowGuideDelayedCallback(this);
        long timeOut = 3000;
        PushRequest<?> pushRequest = new PushRequest<>(request, callback, timeOut);
        PushRequestDispatcher.getInstance().dispatch(pushRequest);
    }
}
