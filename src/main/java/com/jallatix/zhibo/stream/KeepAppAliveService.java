package com.jallatix.zhibo.stream;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started while the app is in the background so that its process is kept; it does no work of its
 * own and asks to be restarted if the system ends it.
 */
public class KeepAppAliveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
