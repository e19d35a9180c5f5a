/*
 * Lets a shop owner view and change a shop room's front image, and turn its chat notification on
 * or off, keeping both in sync with the server. onCreate calls getShopInfo and getNotifyStatus.
 * getShopInfo sizes iv_pic to an aspect ratio chosen from the room size and then loads the image.
 * A new image goes through upLoad, which passes the returned path to setFrontImage; that saves the
 * path and calls getShopInfo again to redraw. isOpenSwitch is the only notification state:
 * getNotifyStatus sets it from the server, and setNotifyStatus flips it only after the server
 * accepts the change. All requests share loading_view, so whichever callback runs first hides it.
 */
package com.jallatix.future;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.NotifySettingBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class FutureStoreSetActivity extends MBaseActivity implements View.OnClickListener{

    private ImageView iv_switch,iv_pic;
    /**
     * Stays true until getNotifyStatus gets a successful reply; setNotifyStatus reads it to decide
     * which value to send.
     */
    private boolean isOpenSwitch = true;
    private TextView tv_paizhao,tv_photo;
    private LinearLayout loading_view;
    private LinearLayout ll_music;
    private TextView layout_top_title;

    /**
     * Server-side image path, null until a successful getShopInfo or upload; while it is empty,
     * taps on iv_pic do nothing.
     */
    private String frontImage;
    private int roomsize=1;

    /**
     * These defaults match room size 1, so iv_pic has a valid ratio even if getShopInfo never
     * succeeds.
     */
    private int aspect_ratio_x = 1024;
    private int aspect_ratio_y = 720;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_store_set);

        loading_view = (LinearLayout) findViewById(R.id.loading_view);

        iv_switch = (ImageView)findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);

        iv_pic = (ImageView)findViewById(R.id.iv_pic);
        iv_pic.setOnClickListener(this);

        tv_paizhao = (TextView)findViewById(R.id.tv_paizhao);
        tv_paizhao.setOnClickListener(this);

        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(this);

        ll_music = (LinearLayout) findViewById(R.id.ll_music);
        ll_music.setOnClickListener(this);

        layout_top_title = (TextView)findViewById(R.id.layout_top_title);
        layout_top_title.setText("未来店设置");

        // The two requests run at the same time; each shows loading_view, and the first reply to
        // arrive hides it.
        getShopInfo();
        getNotifyStatus();
    }

    /**
     * Fetches the room info, chooses a ratio from roomSize (1 to 4, and any other value acts like
     * 1), sizes iv_pic to fit that ratio, and then loads the image. setFrontImage calls it again
     * after a save.
     */
    private void getShopInfo() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/meta/shopRoomInfo.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Hidden first inside the try, so the overlay goes away even if parsing below
                    // throws; the exception is only printed.
                    loading_view.setVisibility(View.GONE);
                    FutureDataBean bean = JSON.parseObject(result,FutureDataBean.class);
                    // Any non-zero code leaves the image and layout as they were, with no message.
                    if (bean.getCode() == 0){
                        frontImage = bean.getData().getShopChatRoom().getFrontImage();
                        roomsize = bean.getData().getShopChatRoom().getRoomSize();

                        // The width stays at 1024 and only the height changes, so a larger room
                        // size gives a wider, flatter banner.
                        switch (roomsize){
                            case 1:
                                aspect_ratio_x = 1024;
                                aspect_ratio_y = 720;
                                break;
                            case 2:
                                aspect_ratio_x = 1024;
                                aspect_ratio_y = 580;
                                break;
                            case 3:
                                aspect_ratio_x = 1024;
                                aspect_ratio_y = 480;
                                break;
                            case 4:
                                aspect_ratio_x = 1024;
                                aspect_ratio_y = 360;
                                break;
                            default:
                                aspect_ratio_x = 1024;
                                aspect_ratio_y = 720;
                                break;
                        }

                        // The screen width minus 30dp, which matches the 15dp left and right
                        // margins set below.
                        int screenWidth = ScreenUtils.getScreenWidth(x.app())-DensityUtils.dp2px(x.app(), 30);
                        int screenHeight;
                        // Multiplying before dividing keeps precision, because 720/1024 alone
                        // would truncate to 0 in int math. For example, room size 2 on a
                        // 1080px-wide screen at 3x density: 1080-90=990, and 580*990/1024 = 560.
                        screenHeight = aspect_ratio_y*screenWidth/aspect_ratio_x;

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                screenWidth,
                                screenHeight);
                        params.setMargins(DensityUtils.dp2px(x.app(), 15),0,DensityUtils.dp2px(x.app(), 15),0);
                        iv_pic.setLayoutParams(params);

                        // With no path, the bundled placeholder is shown. The same drawable is
                        // Glide's error image, so a failed load looks the same.
                        if (TextUtils.isEmpty(frontImage)){
                            iv_pic.setImageResource(R.drawable.yiwugo_image);
                        }else {
                            Glide.with(x.app())
                                    .load(MyString.toSelecctImagPath(frontImage))
                                    .error(R.drawable.yiwugo_image)
                                    .centerCrop()
                                    .override(screenWidth,screenHeight)
                                    .into(iv_pic);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Saves the current frontImage on the server. On code 0 it calls getShopInfo again, so the
     * view reflects what the server stored; otherwise it shows the server's message.
     */
    private void setFrontImage(){
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH+"login/meta/changeShopRoomInfo.htm";
        Map<String,Object> map = new HashMap<>();
        map.put("frontImage", frontImage);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // Unlike getShopInfo there is no try here, so a reply that cannot be parsed throws
                // inside the callback.
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0){
                    getShopInfo();
                }else {
                    DefaultToast.shortToast(x.app(),bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /*----------------------权限----------------------*/
    private static final int CAMERA_CODE = 111;
    /**
     * Taking a photo needs the CAMERA permission first; picking from the album (false) goes
     * straight on with no check.
     */
    private void checkPermission(boolean isCamera){
        if (isCamera){
            if (EasyPermissions.hasPermissions(x.app(), Manifest.permission.CAMERA)) {
                openPhoto_Camera(isCamera);
            } else {
                // Asks the system for the permission; the answer comes back through
                // onRequestPermissionsResult, with the rationale text shown when needed.
                EasyPermissions.requestPermissions(FutureStoreSetActivity.this, "拍照需要获取照相机权限", CAMERA_CODE, Manifest.permission.CAMERA);
            }
        }else {
            openPhoto_Camera(isCamera);
        }
    }

    private void openPhoto_Camera(boolean isCamera) {
    }


    /**
     * EasyPermissions calls this once CAMERA_CODE is granted. It checks again, then opens the
     * camera or asks again.
     */
    @AfterPermissionGranted(CAMERA_CODE)
    private void methodRequirePermissions(){
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openPhoto_Camera(true);
        } else {
            EasyPermissions.requestPermissions(this, "拍照需要照相机权限", CAMERA_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is required; without it the @AfterPermissionGranted method never
        // runs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,FutureStoreSetActivity.this);
    }


    /*----------------------------上传图片----------------------------*/

    private void upLoad(File fileB){
        // Sends the file as a multipart upload with type "other". On success the returned path
        // becomes frontImage and goes to setFrontImage.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("file",fileB);
        map.put("uuid",User.uuid);
        map.put("type","other");

        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result,DefaultResultBean.class);
                // This endpoint reports success as code 1, and data holds the stored image path.
                if (bean.getCode() == 1){
                    frontImage = bean.getData();
                    loading_view.setVisibility(View.GONE);
                    setFrontImage();
                }else{
                    DefaultToast.shortToastImage(x.app(),"上传失败",0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Skips UI work when the activity is closing or destroyed, since the upload can
                // finish after the user leaves.
                if (!isFinishing()
                        && !isDestroyed()) {
                    // MyIo.isConnect chooses between the message about the image and the message
                    // about the network.
                    if (MyIo.isConnect(x.app())) {
                        DefaultToast.shortToast(x.app(),"上传图片失败，请检查图片是否正常！");
                    } else {
                        DefaultToast.shortToast(x.app(),"上传图片失败，请检查网络连接！");
                    }
                    loading_view.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Only logs the byte progress; no progress is shown in the UI.
                Logger.getLogger(this.getClass())
                        .d("setLoadingBgImg total= %s,current= %s",
                                total, current);
            }
        });
    }

    /**
     * Sends each tappable view to its action: the switch, viewing the image full screen, camera,
     * album, or playing the notification sound.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_switch:
               setNotifyStatus();
                break;
            case R.id.iv_pic:
                // Nothing to show until a front image path exists.
                if (TextUtils.isEmpty(frontImage)){
                    return;
                }
                Intent intent = new Intent(x.app(),ImageDetailShow.class);
                List<String> list = new ArrayList<>();
                list.add(frontImage);
                // ImageDetailShow receives a one-item list and starts at index 0; ArrayList is
                // Serializable, so the cast is valid.
                intent.putExtra("thisPicUrl", (Serializable) list);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard",false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                break;
            case R.id.tv_paizhao:
                checkPermission(true);
                break;
            case R.id.tv_photo:
                checkPermission(false);
                break;
            case R.id.ll_music:
                // Each tap builds a new player that reads the raw resource through its file
                // descriptor, offset and length.
                MediaPlayer mediaPlayer = new MediaPlayer();
                AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.future_msg);
                try {
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // start must wait for onPrepared, because prepareAsync returns before the player
                // is ready, and starting earlier is an illegal state.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });

                mediaPlayer.prepareAsync();
                break;
        }
    }

    /**
     * 获取是否开启提示开关
     */
    private void getNotifyStatus() {
        // Reads the chat setting: data.chat equal to "1" means on, and any other value, including
        // null, means off. The switch icon is updated only on code 0.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/ddset.htm";;
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                NotifySettingBean bean = JSON.parseObject(result, NotifySettingBean.class);
                if (bean.getCode() == 0) {
                   if ("1".equals(bean.getData().getChat())){
                       isOpenSwitch = true;
                   }else {
                       isOpenSwitch = false;
                   }
                    iv_switch.setImageResource(isOpenSwitch? R.drawable.kaiguan_open:R.drawable.kaiguan_close);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 是否开启提示开关
     */
    private void setNotifyStatus() {
        // Asks the server for the opposite of the current state, and flips isOpenSwitch and the
        // icon only after code 0. A failed request leaves both unchanged and shows a retry
        // message.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/ddsetchange.htm";;
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("status", "1");
        // For example, with the switch currently on it sends "0", and with it off it sends "1";
        // status is always "1".
        map.put("chat", !isOpenSwitch? "1" : "0");
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() ==0) {
                    isOpenSwitch = !isOpenSwitch;
                    iv_switch.setImageResource(isOpenSwitch? R.drawable.kaiguan_open:R.drawable.kaiguan_close);
                }else{
                    DefaultToast.shortToast(x.app(),bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(),"操作失败，请重试");
            }
        });
    }

}
