package com.vivo.push.guide;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): request that asks the push service to show the notification guide dialog.
 */
final class GuideRequest {
    final GuideRequestParams params;

    GuideRequest(GuideRequestParams params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "GuideRequest{" + params + "}";
    }
}
