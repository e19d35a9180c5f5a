/*
 * Runnable that logs and then sends one profile delete request through
 * ProfileRequestManager.performRequest with the given id and callback. It uses request code 2, in
 * contrast to 1 for add and 3 for delete-all, and the id is passed on unchanged.
 */
package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.PushLogger;

final class DeleteProfileTask implements Runnable {

    final ProfileRequestManager manager;

    /**
     * 删除的标签ID
     */
    final String profileId;

    /**
     * 请求回调
     */
    final IPushRequestCallback callback;

    /**
     * @param manager   标签请求管理器
     * @param profileId 删除的标签ID
     * @param callback  请求回调
     */
    DeleteProfileTask(ProfileRequestManager manager, String profileId, IPushRequestCallback callback) {
        this.manager = manager;
        this.profileId = profileId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PushLogger.log("delete profileId");
        // The manager, id and callback captured at construction are passed unchanged, with code 2
        // selecting the single-id delete.
        ProfileRequestManager.performRequest(manager, profileId, callback, 2);
    }
}
