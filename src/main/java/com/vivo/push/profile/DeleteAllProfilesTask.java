package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.PushLogger;

/**
 * Runnable that logs and then asks ProfileRequestManager.performRequest to delete every profile
 * id, using request code 3. Since no single id applies, it passes an empty string where the other
 * tasks pass a profile id.
 */
final class DeleteAllProfilesTask implements Runnable {

    final ProfileRequestManager manager;

    /**
     * 请求回调
     */
    final IPushRequestCallback callback;

    /**
     * @param manager  标签请求管理器
     * @param callback 请求回调
     */
    DeleteAllProfilesTask(ProfileRequestManager manager, IPushRequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PushLogger.log("delete all profileIds");
        // Code 3 is what marks this request as covering all ids; the empty string only fills the
        // id argument.
        ProfileRequestManager.performRequest(manager, "", callback, 3);
    }
}
