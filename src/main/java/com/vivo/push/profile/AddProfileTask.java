/*
 * Runnable that logs and then sends one profile add request through
 * ProfileRequestManager.performRequest, passing the manager, the profile id and the callback it
 * was built with. The request code 1 separates it from the delete tasks, which pass 2 and 3.
 */
package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.PushLogger;

final class AddProfileTask implements Runnable {

    final ProfileRequestManager manager;

    /**
     * 添加的标签ID
     */
    final String profileId;

    /**
     * 请求回调
     */
    final IPushRequestCallback callback;

    /**
     * @param manager   标签请求管理器
     * @param profileId 添加的标签ID
     * @param callback  请求回调
     */
    AddProfileTask(ProfileRequestManager manager, String profileId, IPushRequestCallback callback) {
        this.manager = manager;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PushLogger.log("add profileId");
        // Calls the static performRequest with this task's manager, so the manager instance is
        // passed explicitly rather than used as the receiver.
        ProfileRequestManager.performRequest(manager, profileId, callback, 1);
    }
}
