/*
 * Logs the current user out. quit notifies the server, flags the application and
 * MySelfListFragment to reload, and broadcasts refresh_cart. Last, it clears the stored login
 * through User.userLogout, using the SharedPreferences given to the constructor.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.MySelfListFragment;
import com.jallatix.push.JallatixApplication;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class QuitApp extends Activity{
    Context context;
    SharedPreferences sp;
    public QuitApp(Context mContext,SharedPreferences s) {
        this.context = mContext;
        this.sp = s;
    }

    public void quit(){
        // Runs first, so the logout request reads User.uuid before User.userLogout runs at the end
        // of quit.
        clearUUID();
        JallatixApplication.isChangeAccount = true;
        MySelfListFragment.isToLoad = true;
        Intent intentAction = new Intent();
        intentAction.setAction("refresh_cart");
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intentAction);
        try{
            quitPushServer();
        } catch (Exception e){

        }
        // Done last, after the logout request parameters have already taken the uuid.
        User.userLogout(sp);
    }
    /**
     * Posts the uuid, the stored device token and the brand to logout.htm, using empty strings
     * when none are saved. The callback overrides nothing, so the response is not acted on here.
     */
    private void clearUUID() {
        String url = MyString.APP_SERVER_PATH + "logout.htm";
        String token = (String) SPUtils.get(x.app(), "deviceToken", "");
        String brand = (String) SPUtils.get(x.app(), "brand", "");

        RequestParams params = new RequestParams(url);

        // 设置请求参数
        params.addParameter("uuid", User.uuid);
        params.addParameter("deviceToken", token);
        params.addParameter("brand", brand);

        XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void quitPushServer(){
    }
    private void setTag() {
    }
}
