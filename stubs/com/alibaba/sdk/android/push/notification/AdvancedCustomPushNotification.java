/*
 * Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push, not served by any registry
 * here): a notification
 * style drawn from a custom layout (icon, title and text view ids).
 */
package com.alibaba.sdk.android.push.notification;

public class AdvancedCustomPushNotification {
    private final int layoutId;
    private final int iconViewId;
    private final int titleViewId;
    private final int textViewId;
    private int icon;
    private int statusBarDrawable;
    private boolean serverOptionFirst;

    public AdvancedCustomPushNotification(int layoutId, int iconViewId, int titleViewId, int textViewId) {
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void setStatusBarDrawable(int statusBarDrawable) {
        this.statusBarDrawable = statusBarDrawable;
    }

    public void setServerOptionFirst(boolean serverOptionFirst) {
        this.serverOptionFirst = serverOptionFirst;
    }

    public boolean isServerOptionFirst() {
        return serverOptionFirst;
    }
}
