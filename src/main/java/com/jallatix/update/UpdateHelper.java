/*
 * Fetches a remote JSON description of the latest app version and opens UploadAppActivity when the
 * installed version code is lower. init records the current minute in shared preferences before
 * checking. checkNewVersion instead opens the activity in its checking mode, which performs its
 * own request. All work goes through static methods.
 */
package com.jallatix.update;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.AppUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateHelper {
    /**
     * Version info endpoint, also used by UploadAppActivity.checkAppCode.
     */
    public final static String checkUrl = "https://h.update-host.example/app_update/hz_shop.html";
    private static UpdateHelper mInstance = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return mInstance;
    }

    public static void init(Context mContext) {
        // Stored as a minute stamp in yyyyMMddHHmm form; the default "0" never equals a real
        // stamp, so the first run stores one.
        String checkUpdateTime = (String) SPUtils.get(mContext, "checkUpdateTime", "0");
        String dateFormat = MyString.toDateFormat("yyyyMMddHHmm");//开始检测更新的时间
        // The stamp is rewritten unless it already equals the current minute and no forced check
        // is flagged; the check runs on both paths.
        if (dateFormat.equals(checkUpdateTime) && !(boolean) SPUtils.get(mContext, "checkUpdateForce", false)) {
            checkAppCode(mContext, false);
        } else {
            SPUtils.put(mContext, "checkUpdateTime", dateFormat);
            checkAppCode(mContext, false);
        }
    }
    public static void checkNewVersion(Context mContext) {
        UploadAppActivity.Instance(mContext, true);
    }

    private static void checkAppCode(final Context mContext, final boolean isCheck) {
        Map<String, String> params = new HashMap<>();
        XUtilsHttp.Get(checkUrl, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CheckAppBean checkAppBean = JSON.parseObject(result, CheckAppBean.class);

                // A missing or non-numeric app code ends the check quietly, which also keeps
                // parseInt below from throwing.
                if (!MyString.isNumeric(checkAppBean.getAppCode())) {
                    return;
                }
                int verCode = AppUtils.getVersionCode(mContext);
                if (verCode < Integer.parseInt(checkAppBean.getAppCode())) {//是否需要更新
                    // Example: installed 5, server code 8, minimum 6; since 5 < 6 the update
                    // becomes forced and shows the minimum-version message. If the server already
                    // forces, its own text is kept.
                    boolean b1 = verCode < checkAppBean.getMinVerCode();// 低于最低版本时强制更新
                    if(!checkAppBean.isForceUpdate() && b1){
                        checkAppBean.setForceUpdate(true);
                        checkAppBean.setInfo(checkAppBean.getMinVerMsg());
                    }
                    UploadAppActivity.Instance(mContext, checkAppBean.getInfo(), checkAppBean.getAppName(), checkAppBean.getAppCode(), checkAppBean.getDownUrl(), checkAppBean.isForceUpdate());
                } else {
                    // When no newer version exists, the folder for downloaded APKs is removed.
                    File file = new File(Fchlutils.SDPATH + MyString.UPLOAD);//删除下载的apk
                    Fchlutils.deleteDirectory(file);

                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }
}
