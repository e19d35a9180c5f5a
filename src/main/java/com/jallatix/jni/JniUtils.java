package com.jallatix.jni;

import android.content.Context;
import android.os.SystemClock;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plain Java stand-in for the app's native-library bridge (the native library is not part of
 * this source). It gives every request a time stamp and a digest of its parameters; it holds
 * and makes no secret key, so a server that checks a keyed signature will refuse these.
 */
public class JniUtils {
    private static Context appContext;
    /** Wall-clock time at the last initTime, and the elapsed-time reading taken with it. */
    private static long baseTime = System.currentTimeMillis();
    private static long baseElapsed = SystemClock.elapsedRealtime();

    private JniUtils() {
    }

    public static void init(Context context) {
        appContext = context != null ? context.getApplicationContext() : null;
    }

    /** Takes the clock anew; the time stamps of later requests count from here. */
    public static void initTime() {
        baseTime = System.currentTimeMillis();
        baseElapsed = SystemClock.elapsedRealtime();
    }

    public static long currentTime() {
        return baseTime + (SystemClock.elapsedRealtime() - baseElapsed);
    }

    /**
     * The entries to send besides the caller's data: "timestamp" (ms) and "sign", the MD5 of the
     * data's non-null entries sorted by key ("k=v&…") followed by the time stamp. The caller's
     * map is not changed.
     */
    public static Map<String, Object> getSignMap(Map<String, Object> data) {
        Map<String, Object> result = new HashMap<>();
        String timestamp = String.valueOf(currentTime());
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            TreeMap<String, Object> sorted = new TreeMap<>();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !(e.getValue() instanceof java.io.File)) {
                    sorted.put(e.getKey(), e.getValue());
                }
            }
            for (Map.Entry<String, Object> e : sorted.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("timestamp=").append(timestamp);
        result.put("timestamp", timestamp);
        result.put("sign", md5(sb.toString()));
        return result;
    }

    private static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes(StandardCharsets.UTF_8));
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            return "";
        }
    }
}
