/*
 * Plays one video whose URL comes in the launching intent and, when the intent allows it, lets the
 * user save or share it. onCreate reads the extras, sets up and starts the Jzvd player, wires the
 * back, save and share controls, and registers a local receiver that shows a toast on the
 * "load_video_succ" action; onDestroy releases the player and unregisters that receiver. Saving
 * runs checkVideoSave, then an explanation dialog and the system permission request if needed,
 * then onRequestPermissionsResult, then saveVideo, which starts LoadVideoService with the URL. The
 * accelerometer listener is registered in onResume and removed in onPause, so it only gets events
 * while the activity is in the foreground.
 */
package com.jallatix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.services.LoadVideoService;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;

import org.xutils.x;

public class VideoPlayActivity extends ShareBaseActivity{
    /**
     * Read from the "showShareAndSave" extra and defaults to false when absent, which hides both
     * the save button and the share icon.
     */
    private boolean showShareAndSave;
    /**
     * Used only as an argument to the share popup.
     */
    private String videoFace;
    /**
     * The same URL is played, shared, and sent to the download service under the "loadUrl" extra.
     */
    private String videoUrl;
    private JzvdStd videoplayer;
    SensorManager mSensorManager;
    /**
     * Created once in onCreate; the same instance must be passed to both registerListener and
     * unregisterListener for the pause to actually detach it.
     */
    Jzvd.JZAutoFullscreenListener mSensorEventListener;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Built on the first denial in showPermissionDialog and reused afterwards, so repeated denials
     * show one dialog rather than stacking new ones.
     */
    public  AlertDialog openAppDetDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.1f)
                .init();
        setContentView(R.layout.activity_video_chat_paly);
        showShareAndSave = getIntent().getBooleanExtra("showShareAndSave",false);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoFace = getIntent().getStringExtra("videoFace");
        //初始化JZie播放器控件，让它支持手机横向旋转
        videoplayer = (JzvdStd)findViewById(R.id.jz_video);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();

        ImageView back = (ImageView)findViewById(R.id.imageView37);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        Jzvd.setVideoImageDisplayType(0);
        videoplayer.setUp(videoUrl, "", 0);
        // These orientation fields are static on JzvdStd, so setting them here affects every
        // JzvdStd in the process. Both are landscape, so normal and fullscreen modes request the
        // same orientation.
        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        videoplayer.fullscreenButton.setVisibility(View.GONE);
        // Playback starts immediately, so setUp must already have been given the URL above.
        videoplayer.startVideo();


        final Button loadBtn = (Button)findViewById(R.id.chat_load_video_btn);
        loadBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkVideoSave();
            }
        });
        ImageView share = (ImageView)findViewById(R.id.chat_img_share);
        share.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                OpenSharePopWindow(v,videoUrl,"video","视频","",videoFace,null,false);
            }
        });
        // One flag controls both controls together; their click listeners stay attached even when
        // they are hidden.
        if(showShareAndSave){
            loadBtn.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
        }else{
           loadBtn.setVisibility(View.GONE);
           share.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy, so the toast can appear for as long as
        // this activity exists.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("load_video_succ");
        localBroadcastManager.registerReceiver(broadcastReceiver,filter);
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits this action, so this check guards against any other intent
            // reaching the receiver.
            if("load_video_succ".equals(intent.getAction())){
                DefaultToast.shortToast(x.app(),"视频下载完成");
            }
        }
    };

    private void saveVideo(){
        // On a mobile network the download waits for confirmation, and cancelling does nothing. On
        // any other network it starts immediately with the same toast and service intent.
        boolean isMobile = MyIo.isMobileNet(x.app());
        if(isMobile){
            new android.app.AlertDialog.Builder(VideoPlayActivity.this)
                    .setTitle("下载提示")
                    .setMessage("当前为非WIFI网络，是否继续下载？")
                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DefaultToast.shortToast(x.app(),"视频开始下载...");
                            // Only the URL is passed. The finish toast depends on a
                            // "load_video_succ" local broadcast reaching the receiver registered
                            // in onCreate.
                            Intent LoadVideoService = new Intent(VideoPlayActivity.this, LoadVideoService.class);
                            LoadVideoService.putExtra("loadUrl",videoUrl);
                            startService(LoadVideoService);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }else{
            DefaultToast.shortToast(x.app(),"视频开始下载...");
            Intent LoadVideoService = new Intent(VideoPlayActivity.this, LoadVideoService.class);
            LoadVideoService.putExtra("loadUrl",videoUrl);
            startService(LoadVideoService);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener,
                accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the sensor stops delivering events while the
        // activity is paused.
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press itself, the activity stays open. Only otherwise
        // does back close the activity.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player before the receiver goes away; after this, a late "load_video_succ"
        // broadcast no longer reaches this activity.
        Jzvd.releaseAllVideos();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Builds the permission array for the image media type and checks all of it. When the check
     * fails, the system request is made only after the user submits the explanation dialog, and
     * its result returns through PERMISSION_REQUEST_CODE to onRequestPermissionsResult. When it
     * passes, saving starts at once.
     */
    public void checkVideoSave(){
        String[] permission =  PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        boolean isGranted = PermissionUtils.checkPermissionsGroup(VideoPlayActivity.this, permission);
        if (!isGranted) {
            DialogPermissionUtils.permissionDialog(VideoPlayActivity.this,"义乌购商户版需要申请存储权限","义乌购商户版需要申请存储权限以便能存储视频到您的相册。拒绝或取消授权不影响使用其他服务",new DialogPermissionUtils.DialogCallback() {
                @Override
                public void onSubmit() {
                    PermissionUtils.requestPermissions(VideoPlayActivity.this,permission, PERMISSION_REQUEST_CODE);
                }
            });
        }else{
            saveVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Every entry must be PERMISSION_GRANTED. An empty grantResults array leaves this
                // true, which leads straight to saveVideo.
                boolean isGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                if (isGranted) {
                    saveVideo();
                } else {
                    // A denial does not retry the request; it offers the app settings screen
                    // instead.
                    showPermissionDialog();
                }
                break;
        }
    }

    //用户配置硬件打开权限
    public void showPermissionDialog() {
        // The dialog cannot be cancelled, so the user must pick a button. The positive button
        // opens this app's details page in system settings as a new task kept out of history and
        // recents. The negative button closes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问   \"外部存储器\",否则无法保存图片, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        final Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        VideoPlayActivity.this.finish();
                    }
                });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        // Avoids calling show again on the shared instance while it is already on screen.
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }
}
