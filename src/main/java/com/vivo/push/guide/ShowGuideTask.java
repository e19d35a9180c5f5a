/*
 * Background job queued by checkAndShowGuideDialog, with no delay and no rate limit. It reports a
 * non-zero code from checkBeforeShowGuideDialog to the listener and stops. Otherwise it dispatches
 * a GuideRequest of system info and foreground state, with a ShowGuideCallback holding this task
 * and a timeout of 3000.
 */
package com.vivo.push.guide;

import android.app.Activity;

import com.vivo.push.IPushActionListener;
import com.vivo.push.restructure.request.PushRequest;
import com.vivo.push.restructure.request.PushRequestDispatcher;
import com.vivo.push.util.ActivityUtils;
import com.vivo.push.util.SystemInfoUtils;

final class ShowGuideTask implements Runnable {

    final GuideDialogManager manager;

    /**
     * 通知激活弹窗的启动ActivityContext
     */
    final Activity activity;

    final IPushActionListener listener;

    /**
     * @param manager  弹窗管理器
     * @param activity 通知激活弹窗的启动ActivityContext
     * @param listener 激活结果返回回调，必传。不传未响应
     */
    ShowGuideTask(GuideDialogManager manager, Activity activity, IPushActionListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Pre-checks run again on the background thread, since the activity may have changed state
        // after the call that queued this task.
        int stateCode = GuideDialogManager.checkBeforeShowGuideDialog(activity);
        if (stateCode != 0) {
            listener.onStateChanged(stateCode);
            return;
        }
        boolean isPermissionForeground = ActivityUtils.isForeground(activity);
        GuideRequest request = new GuideRequest(
                new GuideRequestParams(SystemInfoUtils.getSystemInfo(), isPermissionForeground));
        // The callback holds this task to reach listener when the request finishes.
        ShowGuideCallback callback = new ShowGuideCallback(this);
        long timeOut = 3000;
        PushRequest<?> pushRequest = new PushRequest<>(request, callback, timeOut);
        PushRequestDispatcher.getInstance().dispatch(pushRequest);
    }
}
