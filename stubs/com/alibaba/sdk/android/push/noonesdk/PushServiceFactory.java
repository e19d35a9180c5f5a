/*
 * Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push, not served by any registry
 * here): gives the one
 * CloudPushService of the app (a local stand-in that talks to no server).
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

/**
 * Here init is empty, whereas the Aliyun SDK sets up its push channel in it; on the one shared
 * service the setters are ignored, and a null callback is skipped rather than answered.
 */
public class PushServiceFactory {

    private static final LocalPushService SERVICE = new LocalPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    /** Answers each call with onSuccess(""), posted to the main thread. */
    private static final class LocalPushService implements CloudPushService {
        private final Handler handler = new Handler(Looper.getMainLooper());

        private void ok(final CommonCallback callback) {
            if (callback == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("");
                }
            });
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            ok(callback);
        }

        @Override
        public void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass) {
        }

        @Override
        public void setDebug(boolean debug) {
        }

        @Override
        public void setNotificationSoundFilePath(String filePath) {
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            ok(callback);
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            ok(callback);
        }

        @Override
        public void listAliases(CommonCallback callback) {
            ok(callback);
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            ok(callback);
        }

        @Override
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            ok(callback);
        }

        @Override
        public void listTags(int target, CommonCallback callback) {
            ok(callback);
        }
    }
}
