package com.jallatix.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification channels of the push messages. Android 8 and later shows a notification only on a
 * channel that exists: 1025 seller orders, 1026 chat rooms, 1027 chat messages, 1028 orders to ship,
 * 1029 the chat service running in the background.
 */
public class PushNotify {

    public static void initNotify(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        createChannel(manager, "1025", "订单消息", NotificationManager.IMPORTANCE_HIGH);
        createChannel(manager, "1026", "聊天室消息", NotificationManager.IMPORTANCE_HIGH);
        createChannel(manager, "1027", "咚咚消息", NotificationManager.IMPORTANCE_HIGH);
        createChannel(manager, "1028", "待发货提醒", NotificationManager.IMPORTANCE_HIGH);
        createChannel(manager, "1029", "咚咚后台", NotificationManager.IMPORTANCE_DEFAULT);
    }

    private static void createChannel(NotificationManager manager, String id, String name, int importance) {
        if (manager.getNotificationChannel(id) == null) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            // The app plays its own sounds for these messages.
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * True when notifications may show on the channel: it exists and the user has not turned it off.
     * Before Android 8 there are no channels, so the app-wide switch decides.
     */
    public static boolean isNotificationEnabled(Context context, String channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || manager.areNotificationsEnabled();
        }
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
