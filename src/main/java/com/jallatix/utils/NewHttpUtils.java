/*
 * Builds xUtils HTTP requests for the backend and returns the library's cancelable handle, with
 * results going to the caller's callback. Each request method fills a RequestParams with
 * connection settings, headers and a Cookie made from the version name, the Fchlutils device info
 * and the cached user id. It then adds default parameters (appid, imei, dyyId) and a signature map
 * from JniUtils before handing the request to x.http(). The methods differ in where values go
 * (query, body, multipart) and in which map the signature is computed from.
 */
package com.jallatix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.jallatix.jni.JniUtils;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewHttpUtils {
    /**
     * Sent as the Referer header by UpLoadFile, and by DownLoadFile except for one host prefix. It
     * is public and non-final, so assigning it changes every later request.
     */
    public static String RefererHost = "https://app.market.example";

    /**
     * Reads the JVM-wide http.proxyHost and http.proxyPort properties; the context is not read. A
     * missing port counts as -1, so a host with no port gives false, and a non-numeric port makes
     * parseInt throw NumberFormatException.
     */
    public static boolean isWifiProxy(Context context) {
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /**
     * Delegates with a connect timeout of 0. The cast hands over the caller's own map, which is
     * then written to, so it must be modifiable.
     */
    @SuppressWarnings("unchecked")
    public static <T> Callback.Cancelable Get(String url, Map<String, ?> data, Callback.CommonCallback<T> callback) {
        return Get(0, url, (Map<String, Object>) data, callback);
    }

    /**
     * GET with every value sent in the query string. The caller's map is changed in place:
     * signature entries, appid, dyyId and imei are written into it, so reusing that map for
     * another call carries those keys over.
     */
    public static <T> Callback.Cancelable Get(int timeOut, String url, Map<String, Object> data, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(timeOut);
        params.setMaxRetryCount(0);
        params.setProxy(Proxy.NO_PROXY);
        params.addHeader("appVersion", getVerName(x.app()));
        StringBuilder sb = new StringBuilder();
        // The cookie reads uid=android<version>@@<device info>; and, when a user id is cached, is
        // followed by yiwugouid=<id>.
        sb.append("uid=android").append(getVerName(x.app())).append("@@").
                append(Fchlutils.getDeviceInfo(x.app())).append(";");
        if (YiwugoCache.userId.length() > 0) {
            sb.append(" yiwugouid=").append(YiwugoCache.userId);
        }
        // Here the cookie is attached only when the device info is longer than two characters, a
        // stricter check than the Post methods use.
        if (Fchlutils.getDeviceInfo(x.app()).length() > 2) {
            params.addHeader("Cookie", sb.toString());
        }
        
        if (data == null) {
            data = new HashMap<>();
        }
        // The signature is computed from the caller's values before appid, dyyId and imei are
        // added. Its entries are then merged into the same map, overwriting any caller key with
        // the same name.
        Map<String, Object> signParam = JniUtils.getSignMap(data);
        data.putAll(signParam);
        // appid and imei keep any value the caller supplied, while dyyId is overwritten with the
        // cached id whenever one is set.
        if (!data.containsKey("appid")) {
            data.put("appid", "2");
        }
        if (!TextUtils.isEmpty(YiwugoCache.dyyCurrentId)) {
            data.put("dyyId", YiwugoCache.dyyCurrentId);
        }
        if (!data.containsKey("imei")) {
            // URLs containing pay/default go out without an imei unless the caller supplied one.
            if (!url.contains("pay/default")) {
                data.put("imei", Fchlutils.getDeviceInfo(x.app()));
            }
        }

       
        for(Map.Entry<String, Object> entry:data.entrySet()){
            if(entry.getValue()==null)continue;
            params.addQueryStringParameter(entry.getKey(),entry.getValue().toString());
        }

       
        if (FchlLogger.showLog)
            FchlLogger.getLogger(NewHttpUtils.class).d("xutils get connect %s", params.toString());
        return x.http().get(params, callback);
    }


    @SuppressWarnings("unchecked")
    public static <T> Callback.Cancelable Post(String url, Map<String, ?> data, Callback.CommonCallback<T> callback) {
        return Post(0, url, (Map<String, Object>) data, callback);
    }

    /**
     * POST with the data as body parameters and only the signature in the query string. Unlike
     * Get, the signature is computed last, from the final map including appid, imei and dyyId, and
     * it is not merged back into that map.
     */
    public static <T> Callback.Cancelable Post(int timeOut, String url, Map<String, Object> data, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(timeOut);
        params.setMaxRetryCount(0);
        params.setProxy(Proxy.NO_PROXY);
        params.addHeader("appVersion", getVerName(x.app()));
        StringBuilder builder = new StringBuilder();//默认cookie
        // An empty device info leaves out the uid part. If the user id is also empty, no Cookie
        // header is sent at all.
        if (Fchlutils.getDeviceInfo(x.app()).length() > 0) {
            builder.append("uid=android").append(getVerName(x.app())).append("@@").append(Fchlutils.getDeviceInfo(x.app())).append(";");
        }
        if (YiwugoCache.userId.length() > 0) {
            builder.append(" yiwugouid=").append(YiwugoCache.userId);
        }
        if (builder.length() > 0) {
            params.addHeader("Cookie", builder.toString());
        }

        if (data == null) data = new HashMap<>();
        if (!data.containsKey("appid")) data.put("appid", "2");
        if (!data.containsKey("imei") && !url.contains("pay/default")) {
            data.put("imei", Fchlutils.getDeviceInfo(x.app()));
        }

        if (!TextUtils.isEmpty(YiwugoCache.dyyCurrentId)) {
            data.put("dyyId", YiwugoCache.dyyCurrentId);
        }
        
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            params.addParameter(entry.getKey(), entry.getValue());
        }
        
        for (Map.Entry<String ,Object> entry : JniUtils.getSignMap(data).entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue().toString());
        }

        if (FchlLogger.showLog)
            FchlLogger.getLogger(NewHttpUtils.class).d("xutils post connect %s", params.toString());
        return x.http().post(params, callback);
    }

    /**
     * Each list in arrayData becomes one body parameter per element under the same key, in list
     * order, so "ids" with ["3","7"] is sent as ids=3 and ids=7. The Cookie header is always sent.
     */
    public static <T> Callback.Cancelable Post(String url, Map<String, Object> data,
                                               Map<String, List<String>> arrayData,
                                               Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(0);
        params.setMaxRetryCount(0);
        params.setProxy(Proxy.NO_PROXY);
        params.addHeader("appVersion", getVerName(x.app()));

        //默认cookie
        StringBuilder builder = new StringBuilder();
        builder.append("uid=android").append(getVerName(x.app()))
                .append("@@").append(Fchlutils.getDeviceInfo(x.app()))
                .append(";");
        if (YiwugoCache.userId.length() > 0) {
            builder.append(" yiwugouid=").append(YiwugoCache.userId);
        }
        params.addHeader("Cookie", builder.toString());

        if (data == null) {
            data = new HashMap<>();
        }

        if (!data.containsKey("appid")) {
            data.put("appid", "2");
        }

        if (!TextUtils.isEmpty(YiwugoCache.dyyCurrentId)) {
            data.put("dyyId", YiwugoCache.dyyCurrentId);
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            params.addParameter(entry.getKey(), entry.getValue());
        }

        // imei is added after the body loop, so it reaches the signature input but not the body.
        if (!data.containsKey("imei")) {
            data.put("imei", Fchlutils.getDeviceInfo(x.app()));
        }

        for (Map.Entry<String, List<String>> entry : arrayData.entrySet()) {
            int count = entry.getValue().size();
            for (int i = 0; i < count; i++) {
                params.addParameter(entry.getKey(), entry.getValue().get(i));
            }
        }
        // The signature covers data only, so arrayData values play no part in it.
        for (Map.Entry<String, Object> entry : JniUtils.getSignMap(data).entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }

        return x.http().post(params, callback);
    }



    /**
     * DELETE that sends all data in the query string. No timeout or retry count is set, so the
     * library defaults apply. The signature is computed from the final map, including appid, dyyId
     * and imei.
     */
    public static <T> Callback.Cancelable delete(String url, Map<String, Object> data, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        params.addHeader("appVersion", getVerName(x.app()));

        //默认cookie
        StringBuilder builder = new StringBuilder();
        builder.append("uid=android").append(getVerName(x.app()))
                .append("@@").append(Fchlutils.getDeviceInfo(x.app()))
                .append(";");
        if (YiwugoCache.userId.length() > 0) {
            builder.append(" yiwugouid=").append(YiwugoCache.userId);
        }
        params.setProxy(Proxy.NO_PROXY);
        params.addHeader("Cookie", builder.toString());
        if (data == null) {
            data = new HashMap<>();
        }


        if (data != null) {
            if (!data.containsKey("appid")) {
                data.put("appid", "2");
            }
            if (!TextUtils.isEmpty(YiwugoCache.dyyCurrentId)) {
                data.put("dyyId", YiwugoCache.dyyCurrentId);
            }

            if (!data.containsKey("imei")) {
                data.put("imei", Fchlutils.getDeviceInfo(x.app()));
            }
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<String, Object> entry : JniUtils.getSignMap(data).entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }

        return x.http().request(HttpMethod.DELETE, params, callback);
    }


    /**
     * 自定义获得参数
     */
    public static <T> Callback.Cancelable CustomPost(int timeOut, RequestParams params, Callback.CommonCallback<T> callback) {
        // Takes a RequestParams the caller has already filled and adds the shared headers. appid 2
        // and the device imei are added without checking for values the caller already set.
        params.setConnectTimeout(timeOut);
        params.setMaxRetryCount(0);
        params.setProxy(Proxy.NO_PROXY);
        params.addHeader("appVersion", getVerName(x.app()));
        StringBuilder builder = new StringBuilder();//默认cookie
        if (Fchlutils.getDeviceInfo(x.app()).length() > 0) {
            builder.append("uid=android").append(getVerName(x.app())).append("@@").append(Fchlutils.getDeviceInfo(x.app())).append(";");
        }
        if (YiwugoCache.userId.length() > 0) {
            builder.append(" yiwugouid=").append(YiwugoCache.userId);
        }
        if (builder.length() > 0) {
            params.addHeader("Cookie", builder.toString());
        }

        params.addParameter("appid", "2");
        params.addParameter("imei", Fchlutils.getDeviceInfo(x.app()));



        
        // The signature is computed from an empty map, so it does not depend on any request value.
        Map<String, Object> data = JniUtils.getSignMap(new HashMap<String,Object>());
        for(Map.Entry<String,Object> entry: data.entrySet()){
            params.addQueryStringParameter(entry.getKey(),entry.getValue());
        }


        if (FchlLogger.showLog)
            FchlLogger.getLogger(NewHttpUtils.class).d("xutils custom post connect %s", params.toString());
        return x.http().post(params, callback);
    }

    /**
     * 上传文件的简单实现
     * 暂无对进度的实现
     */
    public static <T> Callback.Cancelable UpLoadFile(String url, Map<String, Object> data, Callback.CommonCallback<T> callback) {
        
        // Multipart POST that sends each non-null value in data as a part and adds no appid, imei
        // or dyyId. It sends no appVersion header, and the user id joins the cookie only when it
        // is longer than three characters.
        RequestParams params = new RequestParams(url);
        
        //超时或者下载之类的属性
        params.setConnectTimeout(0);
        params.setMaxRetryCount(0);
        
        //默认cookie
        StringBuilder builder = new StringBuilder();
        builder.append("uid=android").append(getVerName(x.app())).append("@@").
                append(Fchlutils.getDeviceInfo(x.app())).append(";");

        if (YiwugoCache.userId.length() > 3) {
            builder.append(" yiwugouid=").append(YiwugoCache.userId);
        }

        params.addHeader("Cookie", builder.toString());

        params.addHeader("Referer", RefererHost);

        if (data == null) {
            data = new HashMap<>();
        }

        params.setProxy(Proxy.NO_PROXY);
        
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            params.addParameter(entry.getKey(), entry.getValue());
        }
        

        Map<String, Object> signParam = JniUtils.getSignMap(new HashMap<String, Object>());
        for (Map.Entry<String, Object> entry : signParam.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        

        params.setMultipart(true);
        return x.http().post(params, callback);
    }


    /*
     * @param url            文件的下载地址
     * @param saveFilePath   下载后文件的保存的路径
     * */
    public static <T> Callback.Cancelable DownLoadFile(String url, String saveFilePath, Callback.CommonCallback<T> callback) {
       
        // Downloads to saveFilePath with a plain GET that sets no cookie, appVersion header,
        // signature or proxy override. Auto-resume lets an interrupted download continue from the
        // partial file.
        RequestParams params = new RequestParams(url);
        if (!url.startsWith("https://h.market.example/")) {
            params.addHeader("Referer", RefererHost);
        }
        //断点续传
        params.setAutoResume(true);
        params.setSaveFilePath(saveFilePath);
        return x.http().get(params, callback);
    }


    /**
     * Opens the xUtils database named by path at version 4 and enables write-ahead logging each
     * time it opens. Returns null when x.getDb throws DbException, so callers must check the
     * result.
     */
    public static DbManager initDB(String path){
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName(path).setDbVersion(4).setDbOpenListener(new DbManager.DbOpenListener() {
            @Override
            public void onDbOpened(DbManager db) {
                db.getDatabase().enableWriteAheadLogging();
            }
        }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

            }
        });
        DbManager dbManager =null;
        try {
            dbManager = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbManager;

    }


    /**
     * Works like Get: the signature is merged into the caller's map before appid, dyyId and imei
     * are added, and all values go in the query string. Unlike Get, imei is added even for
     * pay/default URLs, and the user id needs more than three characters.
     */
    public static <T> Callback.Cancelable Delete(String url, Map<String, Object> data, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(0);
        params.setMaxRetryCount(0);
        params.setProxy(Proxy.NO_PROXY);
        params.addHeader("appVersion", getVerName(x.app()));

        //默认cookie
        StringBuilder builder = new StringBuilder();
        builder.append("uid=android").append(getVerName(x.app())).append("@@").
                append(Fchlutils.getDeviceInfo(x.app())).append(";");

        if (YiwugoCache.userId.length() > 3) {
            builder.append(" yiwugouid=").append(YiwugoCache.userId);
        }

        params.addHeader("Cookie", builder.toString());

        if (data == null) {
            data = new HashMap<>();
        }
        Map<String, Object> signParam = JniUtils.getSignMap(data);

        data.putAll(signParam);

        if (!data.containsKey("appid")) {
            data.put("appid", "2");
        }

        if (!TextUtils.isEmpty(YiwugoCache.dyyCurrentId)) {
            data.put("dyyId", YiwugoCache.dyyCurrentId);
        }

        if (!data.containsKey("imei")) {
            data.put("imei", Fchlutils.getDeviceInfo(x.app()));
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // A null value makes toString throw, and the fallback then sends the text "null". So a
            // key with a null value is still sent, not skipped.
            try {
                params.addQueryStringParameter(entry.getKey(), entry.getValue().toString());
            } catch (Exception e) {
                params.addQueryStringParameter(entry.getKey(), "" + entry.getValue());
            }
        }
        if (FchlLogger.showLog) Log.d("http delete", params.toString());

        return x.http().request(HttpMethod.DELETE, params, callback);
    }

    /**
     * POST whose body content is the raw JSON string, with data (when given) added as body
     * parameters. A null data map skips the signature, appid, dyyId and imei entirely.
     */
    public static <T> Callback.Cancelable Json(String url, Map<String, Object> data, String json, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(0);
        params.setMaxRetryCount(0);
        params.setProxy(Proxy.NO_PROXY);
        params.addHeader("appVersion", getVerName(x.app()));
       
        StringBuilder builder = new StringBuilder();
        builder.append("uid=android").append(getVerName(x.app())).append("@@").
                append(Fchlutils.getDeviceInfo(x.app())).append(";");

        if (YiwugoCache.userId.length() > 3) {
            builder.append(" yiwugouid=").append(YiwugoCache.userId);
        }


        params.addHeader("Cookie", builder.toString());

        if (data != null) {
            Map<String, Object> signParam = JniUtils.getSignMap(data);
            data.putAll(signParam);

            if (!data.containsKey("appid")) {
                data.put("appid", "2");
            }

            if (!TextUtils.isEmpty(YiwugoCache.dyyCurrentId)) {
                data.put("dyyId", YiwugoCache.dyyCurrentId);
            }

            if (!data.containsKey("imei")) {
                data.put("imei", Fchlutils.getDeviceInfo(x.app()));
            }

            for (Map.Entry<String, Object> entry : data.entrySet()) {
                try {
                    params.addBodyParameter(entry.getKey(), entry.getValue().toString());
                } catch (Exception e) {
                    params.addBodyParameter(entry.getKey(), "" + entry.getValue());
                }
            }
        }

        
        params.setBodyContent(json);
        
        return x.http().post(params, callback);
    }

    /**
     * Reads versionName for the app's own package. If the lookup throws NameNotFoundException, it
     * returns an empty string.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

}
