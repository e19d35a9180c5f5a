/*
 * Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push, not served by any registry
 * here): keeps the custom
 * notification styles by id.
 */
package com.alibaba.sdk.android.push.notification;

import android.util.SparseArray;

public class CustomNotificationBuilder {

    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();
    private final SparseArray<AdvancedCustomPushNotification> notifications = new SparseArray<>();

    private CustomNotificationBuilder() {
    }

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public boolean setCustomNotification(int customNotificationId, AdvancedCustomPushNotification notification) {
        if (customNotificationId <= 0 || notification == null) {
            return false;
        }
        notifications.put(customNotificationId, notification);
        return true;
    }

    public AdvancedCustomPushNotification getCustomNotification(int customNotificationId) {
        return notifications.get(customNotificationId);
    }
}
