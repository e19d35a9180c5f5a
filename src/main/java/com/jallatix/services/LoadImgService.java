/*
 * Keeps a local cache of full-screen advert images. On each intent, one of two things happens.
 * Either it reuses the ad rows in screenimg.db whose start/end range covers today's date number
 * and downloads any image missing from the cache directory, or it clears the table, fetches the
 * current ad list from the server, upserts each ad by its img name and downloads missing images.
 * The date number, preference file and database handle are set up in onCreate, and the date is
 * parsed as an integer in every comparison. The refetch path records a refresh marker in shared
 * preferences once the whole response has been processed.
 */
package com.jallatix.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.db.screen_advert;
import com.jallatix.push.JallatixApplication;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

/**
 * Work runs on the IntentService worker thread, one intent at a time. The intent's contents are
 * never read, so every intent triggers the same cache pass.
 */
public class LoadImgService extends IntentService {
    /**
     * Listing of the ad cache directory, refreshed on each cache-reuse pass and matched by
     * substring against ad img names.
     */
    List<String> screenList;
    /**
     * Ad rows active today, or an empty list when the query throws.
     */
    List<screen_advert> screenAdList;
    DbManager db;
    /**
     * Today's date as a numeric string from MyString.toDateFormat. It is set once in onCreate, so
     * one service instance keeps comparing against the value from its creation.
     */
    String newDate;
    /**
     * Number of ads in the current pass, shared by the cache-reuse branch and the server callback.
     */
    int count;
    int recordCount;
    private SharedPreferences sp;
    private SharedPreferences.Editor spedit;

    public LoadImgService() {
        this(LoadImgService.class.getName());
    }

    public LoadImgService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Opens the private preference file that holds the ad refresh marker; the editor is kept
        // for the write made in the server callback.
        sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
        spedit = sp.edit();
        newDate = MyString.toDateFormat();
        // Database of screen_advert rows; both the date-range query and the upsert from the server
        // response use this one handle.
        db = initXutils.initDB("screenimg.db");

    }


    @Override
    protected void onHandleIntent(Intent intent) {


        // Re-creates the date and preferences if they are unset, so loadScreenImg can rely on both
        // being non-null.
        if (newDate == null) {
            newDate = MyString.toDateFormat();
        }
        if (sp == null) {
            sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
            spedit = sp.edit();
        }

        loadScreenImg();

    }

    //广告缓存
    private void loadScreenImg() {

        Logger.getLogger(getClass()).d("缓存全屏广告的时间 advert_screen_ad_time=%s", sp.getString("advert_screen_ad_time", "0"));

        // The cache-reuse branch runs when the stored preference value, parsed as an integer, is
        // at least today's number. With the default "0" and a positive date number the test fails
        // and the server refetch runs instead. Both strings must parse as integers, or
        // Integer.valueOf throws.
        if (Integer.valueOf(sp.getString("advert_screen_ad_time111111", "0")) >= Integer.valueOf(newDate)) {
            screenList = Fchlutils.getImagPath(MyString.SCREEN_AD_CACHE_PATH, new ArrayList<String>());


            //数据库中的不在当前日期之内，过滤掉
            try {
                // Keeps only ads whose range covers today: an ad with starttime 5 and endtime 9 is
                // kept on day 7 and dropped on day 10. A failed query falls back to an empty list,
                // so no downloads start.
                screenAdList = db.selector(screen_advert.class).where("starttime", "<=", Integer.valueOf(newDate)).and(WhereBuilder.b("endtime", ">=", Integer.valueOf(newDate))).findAll();
            } catch (Exception e) {
                screenAdList = new ArrayList<screen_advert>();
            }
            // Guards a null result from findAll; an empty list simply skips the loop below.
            if (screenAdList == null) {
                return;
            }
            count = screenAdList.size();

            recordCount = 0;
            for (int i = 0; i < count; i++) {

                String scr = screenAdList.get(i).getImg();
                boolean isLoad = false;
                for (int j = 0; j < screenList.size(); j++) {
                    // An ad counts as cached when its img string contains any entry of the cache
                    // listing, and the first match ends the scan.
                    if (scr.contains(screenList.get(j))) {
                        isLoad = true;
                        recordCount++;
                        break;
                    }
                }
                if (!isLoad) {
                    // Missing images go to the cache path joined with the img name, the same
                    // destination the refetch branch builds.
                    toloadScreenImg(scr,  MyString.SCREEN_AD_CACHE_PATH+ scr);
                }

            }


        } else {

            try {
                // Clears every cached ad row before refetching. A delete failure is ignored, and
                // rows are then matched and updated in place by img below.
                db.delete(screen_advert.class);
            } catch (Exception e) {

            }

            String szUrl = MyString.APP_SERVER_PATH + "shouye_app.htm";
            Map<String, Object> para = new HashMap<String, Object>();
            // The request carries the current user id as its only parameter.
            para.put("userId", User.userId);

            XUtilsHttp.Get(szUrl, para, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        // The response must be a JSON array of ad objects. A parse failure or any
                        // missing key jumps to the catch, which abandons the remaining ads and
                        // skips the preference write.
                        JSONArray array = new JSONArray(result);
                        // Creates the cache directory before any download targets it.
                        Fchlutils.creatSDDir(MyString.SCREEN_AD_CACHE_PATH);
                        count = array.length();
                        recordCount = 0;
                        for (int i = 0; i < count; i++) {

                            JSONObject jb = array.getJSONObject(i);
                            screen_advert ad = new screen_advert();
                            // The img name is the androidPicture value with ".img" appended;
                            // toloadScreenImg removes ".img" again to build the download URL.
                            ad.setImg(jb.getString("androidPicture") + ".img");
                            ad.setTargetid(jb.getString("targetid"));
                            ad.setType(jb.getString("type"));
                            ad.setStarttime(jb.getString("starttime"));
                            ad.setEndtime(jb.getString("endtime"));

                            String dst = MyString.SCREEN_AD_CACHE_PATH + ad.getImg();

                            // Upsert keyed on img: an existing row lends its id so update
                            // overwrites it, otherwise saveBindingId inserts the ad and binds the
                            // new id. Duplicate img values in one response therefore end up as one
                            // row holding the last entry's fields.
                            screen_advert myAd = db.selector(screen_advert.class).where("img", "=", ad.getImg()).findFirst();

                            if (myAd != null) {
                                ad.setId(myAd.getId());
                                db.update(ad);
                            } else {
                                db.saveBindingId(ad);
                            }

                            // Only images not already on disk at dst are downloaded; an existing
                            // file is reused whatever its age.
                            boolean isFileExist = Fchlutils.isFileExist(dst);
                            if (isFileExist) {
                                recordCount++;
                            } else {
                                toloadScreenImg(ad.getImg(), dst);
                            }

                        }

                        // Stores the toDateFormatByNDate(1) result as the refresh marker. It is
                        // reached only when every ad in the response was processed without an
                        // exception, and apply writes it asynchronously.
                        spedit.putString("advert_screen_ad_time", MyString.toDateFormatByNDate(1));
                        spedit.apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });


        }
    }

    /**
     * The success callback is empty, so a finished download shows up only as the file being
     * present at dst on a later pass.
     */
    private void toloadScreenImg(final String src, final String dst) {
        Logger.getLogger(getClass()).d("开始下载图片 ---loadScreenImg-screenAdList-src = %s  ,dst ==%s", src, dst);

        // Builds the remote path by removing ".img", resolving the rest through toSelecctImagPath
        // and passing "800" to replaceImgSize.
        String newSrc = MyString.replaceImgSize(MyString.toSelecctImagPath(src.replace(".img", "")), "800");
        initXutils.DownLoadFile(newSrc, dst, new XutilsCallBack<File>() {
            @Override
            public void onSuccess(File result) {

            }


        });

    }


    private void getTinker() {
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("t", "1");
        initXutils.Get("https://patches.example/fix/shop/tinker.htm", para, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result) && result.startsWith("[")) {
                    List<TinkerBean> list = JSON.parseArray(result, TinkerBean.class);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            TinkerBean bean = list.get(i);
                            if (bean != null) {
                                String vname = bean.getVname();
                                String tinker = bean.getTinker();
                                String url = bean.getUrl();
                                if ("4.3.9".equals(vname)) {

                                    if (MyString.isNumeric2(tinker)) {
                                        int tinkerId = (Integer) SPUtils.get(x.app(), "tinkerId", 0);
                                        int mytinkerId = Double.valueOf(tinker).intValue();
                                        if (tinkerId < mytinkerId) {
                                            SPUtils.put(x.app(), "force", bean.isForce());
                                            toloadTinkerPatch(mytinkerId, url);
                                        }
                                    }


                                    return;
                                }
                            }
                        }


                    }
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Plain bean with getters and setters for vname, tinker, url and force, shaped for binding
     * JSON objects field by field.
     */
    public static class TinkerBean {
        private String vname;
        private String tinker;
        private String url;
        private boolean force;

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }

        public String getTinker() {
            return tinker;
        }

        public void setTinker(String tinker) {
            this.tinker = tinker;
        }
    }

    private void toloadTinkerPatch(final int tikerId, String url) {

        if (url == null) {
            url = "https://patches.example/fix/shop/patch_signed_7zip.apk";
        }
        String dst = MyString.getBasePath() + "/patch_signed_7zip.apk";
        Logger.getLogger(getClass()).d("开始下载apk 补丁 ---toloadTinkerPatch-screenAdList-src = %s  ,dst ==%s", url, dst);

        initXutils.DownLoadFile(url, dst, new XutilsCallBack<File>() {
            @Override
            public void onSuccess(File result) {


                Intent intent = new Intent();
                intent.setAction("load_apk_patch");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                JallatixApplication.tinkerId = tikerId;


            }


        });

    }


}
