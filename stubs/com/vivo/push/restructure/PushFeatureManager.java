package com.vivo.push.restructure;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): holds the feature flags that the push service would send (none here, so every flag is off until set)
 * and answers whether the app may post notifications.
 */
public final class PushFeatureManager {
    private static final PushFeatureManager INSTANCE = new PushFeatureManager();
    private final ConfigManager configManager = new ConfigManager();
    private final PermissionManager permissionManager = new PermissionManager();

    private PushFeatureManager() {
    }

    public static PushFeatureManager getInstance() {
        return INSTANCE;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    public static final class ConfigManager {
        private volatile int flags;

        public boolean isFlagEnabled(int flag) {
            return (flags & flag) == flag;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }
    }

    public static final class PermissionManager {
        public boolean hasPermission(Context context) {
            if (context == null) {
                return false;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager != null && manager.areNotificationsEnabled();
        }
    }
}
