package com.vivo.push.guide;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): parameters of a request that asks the push service to show the notification guide dialog.
 */
final class GuideRequestParams {
    final long delayMillis;
    final String systemInfo;
    final boolean isPermissionForeground;

    GuideRequestParams(String systemInfo, boolean isPermissionForeground) {
        this(0, systemInfo, isPermissionForeground);
    }

    GuideRequestParams(long delayMillis, String systemInfo, boolean isPermissionForeground) {
        this.delayMillis = delayMillis;
        this.systemInfo = systemInfo;
        this.isPermissionForeground = isPermissionForeground;
    }

    @Override
    public String toString() {
        return "GuideRequestParams{delay=" + delayMillis + ", system=" + systemInfo + ", foreground=" + isPermissionForeground + "}";
    }
}
