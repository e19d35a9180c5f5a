package com.vivo.push.guide;

import com.vivo.push.restructure.request.IPushRequestCallback;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): hands the push service's answer to the listener of the ShowGuideTask.
 * The answer is the state code (0 when the dialog was shown).
 */
final class ShowGuideCallback implements IPushRequestCallback<Integer> {
    final ShowGuideTask task;

    ShowGuideCallback(ShowGuideTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Integer result) {
        task.listener.onStateChanged(result == null ? 0 : result);
    }

    @Override
    public void onError(int errorCode) {
        task.listener.onStateChanged(errorCode);
    }
}
