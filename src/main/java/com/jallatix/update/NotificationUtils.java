/*
 * Posts and removes the progress notification for an update download, using the application
 * context from x.app(). showNotification builds a notification, through a silent channel on
 * Android O and above, and posts it under the caller's id. Repeated calls with one id therefore
 * update a single entry until cancleNotification removes it. The NotificationManager is fetched
 * once and cached in a static field.
 */
package com.jallatix.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jallatix.shopapp.R;

import org.xutils.x;

public class NotificationUtils {
    private static NotificationManager manager;

    private static NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) x.app().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    //8.0及以上需要先创建通知渠道
    private static NotificationCompat.Builder getNotificationBuilder(String title, String content, String channelId) {
        NotificationChannel channel = new NotificationChannel(channelId, "App升级", NotificationManager.IMPORTANCE_DEFAULT);
        channel.canBypassDnd();
        channel.enableLights(false);
        channel.setLightColor(Color.RED);
        channel.canShowBadge();
        channel.enableVibration(false);
        channel.setSound(null, null);
        channel.getGroup();
        getManager().createNotificationChannel(channel);
        return new NotificationCompat.Builder(x.app(), channelId)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    /**
     * progress and maxProgress feed a determinate bar, e.g. 30 of 120 fills a quarter; releases
     * below O get a builder without a created channel and with auto-cancel off.
     */
    public static void showNotification(String title, String content, int manageId, String channelId, int progress, int maxProgress) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = getNotificationBuilder(title, content, channelId);
        } else {
            builder = new NotificationCompat.Builder(x.app(), channelId);
            builder.setAutoCancel(false)
                    .setContentTitle(title)
                    .setContentText(content);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE);
        builder.setVibrate(new long[]{0L});
        builder.setSound(null);
        builder.setProgress(maxProgress, progress, false);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        getManager().notify(manageId, builder.build());
    }

    public static void cancleNotification(int manageId) {
        getManager().cancel(manageId);
    }

    public static boolean areNotificationsEnabled() {
        // On N and below this reports true without asking the system.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            return getManager().areNotificationsEnabled();
        }
        return true;
    }
}
