package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.restructure.request.PushRequest;
import com.vivo.push.restructure.request.PushRequestDispatcher;
import com.vivo.push.util.BackgroundExecutor;
import com.vivo.push.util.PushLogger;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): adds and deletes the profile ids (user tags) that the push service keeps for this app.
 * Type 1 adds, 2 deletes one id, 3 deletes all.
 */
public final class ProfileRequestManager {
    /** Error given when an id is missing for an add or a delete. */
    public static final int ERROR_EMPTY_ID = 8002;
    private static final ProfileRequestManager INSTANCE = new ProfileRequestManager();

    private ProfileRequestManager() {
    }

    public static ProfileRequestManager getInstance() {
        return INSTANCE;
    }

    public void addProfileId(String profileId, IPushRequestCallback callback) {
        BackgroundExecutor.getExecutor().execute(new AddProfileTask(this, profileId, callback));
    }

    public void deleteProfileId(String profileId, IPushRequestCallback callback) {
        BackgroundExecutor.getExecutor().execute(new DeleteProfileTask(this, profileId, callback));
    }

    public void deleteAllProfileIds(IPushRequestCallback callback) {
        BackgroundExecutor.getExecutor().execute(new DeleteAllProfilesTask(this, callback));
    }

    @SuppressWarnings("unchecked")
    static void performRequest(ProfileRequestManager manager, String profileId, IPushRequestCallback callback, int type) {
        if (type != 3 && (profileId == null || profileId.length() == 0)) {
            PushLogger.log("profileId is empty");
            if (callback != null) {
                callback.onError(ERROR_EMPTY_ID);
            }
            return;
        }
        PushRequestDispatcher.getInstance().dispatch(new PushRequest<Object>("profile type=" + type + " id=" + profileId, callback, 3000));
    }
}
