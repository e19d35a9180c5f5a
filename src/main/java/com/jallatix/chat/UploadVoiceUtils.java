package com.jallatix.chat;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Object storage helpers for chat files, voices and images: the OSS client uploads go through, fresh
 * object names, and the full address of a stored object key.
 */
public class UploadVoiceUtils {

    /** Host of the bucket the chat files are stored in; an object key appended to it is its address. */
    private static final String DOMAIN = "http://wechat-jallatix.oss-cn-hangzhou.aliyuncs.com/";
    private static final String ENDPOINT = "http://oss-cn-hangzhou.aliyuncs.com";

    private static OSS oss;

    private UploadVoiceUtils() {
    }

    public static String getDomain() {
        return DOMAIN;
    }

    /**
     * The address of a stored chat file. A value that is already an address (holds "http") is
     * returned as it is; null gives "".
     */
    public static String getChatFilePath(String path) {
        if (path == null) {
            return "";
        }
        if (path.contains("http")) {
            return path;
        }
        return DOMAIN + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The address of a stored voice, by the same rule as getChatFilePath. */
    public static String getAllPathFile(String path) {
        return getChatFilePath(path);
    }

    /** A new object key for an uploaded image: chat/yyyyMMdd/random.jpg. */
    public static String getImgName() {
        return "chat/" + day() + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /** A new object key for a feedback image: feedback/yyyyMMdd/random.jpg. */
    public static String getImgNameFK() {
        return "feedback/" + day() + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    private static String day() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The shared OSS client. The app holds no storage key, so the server refuses its uploads and the
     * callers' failure callbacks run.
     */
    public static synchronized OSS getOSSImg(Context context) {
        if (oss == null) {
            OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider("", "");
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxErrorRetry(0);
            oss = new OSSClient(context.getApplicationContext(), ENDPOINT, provider, conf);
        }
        return oss;
    }
}
