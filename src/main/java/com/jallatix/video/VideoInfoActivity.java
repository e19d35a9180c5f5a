/*
 * Shows one video's details fetched by id, plays it inline, and lets the user open the shop or
 * linked products, share it, download it, and, when opened from the image/video atlas ("tuku"),
 * delete it. onCreate reads the intent extras, setUI wires the views with the action buttons
 * disabled, and getData fetches the detail JSON into infoBean. On a success code, setData enables
 * the buttons, fills the labels and starts playback. infoBean is the state every click handler
 * reads. The accelerometer listener follows onResume/onPause, and the download-finished receiver
 * follows onCreate/onDestroy.
 */
package com.jallatix.video;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.services.LoadVideoService;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.bean.SubmitVideoResultBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xutils.x;

/**
 * Extends ShareBaseActivity, which supplies OpenSharePopWindow and goBack used by the share and
 * back icons.
 */
public class VideoInfoActivity extends ShareBaseActivity {

    private ImageView backImg,shareImg,img_delete;
    private TextView shopNameTv,videoCountTv,videoNameTv,videoDesTv;
    private JzvdStd videoplayer;
    private Button shopBtn,proBtn,loadBtn;
    /**
     * shopName, countStr and name come from the launching intent and are shown as placeholder text
     * until setData overwrites them with server values; tukuId is the id sent to both removal
     * endpoints.
     */
    private String shopName,countStr,name,tukuId;
    /**
     * Video id from the "vid" extra, 0 when absent; it is used for the detail request and for both
     * share links.
     */
    private int vid;
    LocalBroadcastManager localBroadcastManager;
    /**
     * True only when the "from" extra equals "tuku"; it decides whether the delete icon is wired
     * and which share branch runs.
     */
    private boolean isFromTuku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarAlpha(0.3f).init();
        setContentView(R.layout.activity_video_info);
        // TextUtils.equals is null-tolerant, so a missing "from" extra simply yields false.
        isFromTuku = TextUtils.equals("tuku", getIntent().getStringExtra("from"));
        tukuId = getIntent().getStringExtra("tuku_id");

        vid = getIntent().getIntExtra("vid",0);
        name = getIntent().getStringExtra("name");
        shopName = getIntent().getStringExtra("shopname");
        countStr = getIntent().getStringExtra("count");
        // setUI must run before getData because the network callback's setData writes into the
        // views found here.
        setUI();
        getData();
        // Only created here; the listener is registered in onResume, which always follows
        // onCreate, so both fields are set before use.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();

        // Listens for the local "load_video_succ" broadcast so a finished download can be reported
        // while this screen is alive; onDestroy unregisters it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("load_video_succ");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void setUI(){
        backImg = findViewById(R.id.img_back);
        backImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                goBack(null);
            }
        });
        shareImg = findViewById(R.id.img_share);
        // Kept disabled until setData runs, because the click handler below dereferences
        // infoBean.getData() without a null check.
        shareImg.setEnabled(false);
        shareImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // From the atlas the share uses a fixed title and empty description; when the
                // cover path is empty a bundled default bitmap is passed instead of the URL.
                if (isFromTuku) {
                    String link = "https://wap.market.example/video/detail?id=" + vid;

                    String img_url =  MyString.getVideoImgPath(infoBean.getData().getVdetail().getVideoFaceUrl());
                    Bitmap dfdefaultBmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.shop_photo_share_default);
                    if (!TextUtils.isEmpty(img_url)) {
                        OpenSharePopWindow(v,link,"video","优品汇图片/视频分享","",img_url,null,false);
                    }else{
                        OpenSharePopWindow(v,link,"video","优品汇图片/视频分享","",img_url,dfdefaultBmp,false);
                    }
                }else{
                    // Outside the atlas the server's title and description are shared, and the
                    // link carries an extra query parameter.
                    String title = infoBean.getData().getVdetail().getTitle();
                    String description = infoBean.getData().getVdetail().getDescription();
                    String img_url =  MyString.getVideoImgPath(infoBean.getData().getVdetail().getVideoFaceUrl());
                    String link = "https://wap.market.example/video/detail?id=" + vid + "&tdsourcetag=s_pctim_aiomsg";
                    OpenSharePopWindow(v,link,"video",title,description,img_url,null,false);
                }
            }
        });

        img_delete = findViewById(R.id.img_delete);
        // Outside the atlas no click handler is set, so the icon keeps whatever visibility the
        // layout gives it.
        if (isFromTuku) {
            img_delete.setVisibility(View.VISIBLE);
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDialogVideo();
                }
            });
        }

        shopNameTv = findViewById(R.id.shop_name);
        videoDesTv = findViewById(R.id.video_des);
        videoCountTv = findViewById(R.id.play_count_tv);
        videoNameTv = findViewById(R.id.video_name);
        shopBtn = findViewById(R.id.show_shop_btn);
        proBtn = findViewById(R.id.show_pro_btn);
        loadBtn = findViewById(R.id.load_video_btn);

        // All three buttons stay disabled until setData confirms a successful response.
        loadBtn.setEnabled(false);
        shopBtn.setEnabled(false);
        proBtn.setEnabled(false);
        loadBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Also rejects a nonzero code, since infoBean is assigned in getData even when the
                // server reports an error.
                if (infoBean == null || infoBean.getCode() != 0) {
                    DefaultToast.shortToastImage(x.app(), "获取视频信息失败,请稍后重试",0);
                    return;
                }
                checkVideoSave();
            }
        });

        shopBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (infoBean == null) {
                    return;
                }
                Intent intent = new Intent(VideoInfoActivity.this, ShopDetailActivity.class);
                // The shop id from the parsed detail is passed under the "shopid" extra that
                // ShopDetailActivity reads.
                intent.putExtra("shopid", infoBean.getData().getVdetail().getShopId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        proBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (infoBean == null) {
                    return;
                }
                // More than one linked product opens the picker dialog, exactly one opens its
                // detail page directly (its product id travels under the "shopid" extra), and none
                // hides the button.
                int num = infoBean.getData().getVideoProductList().size();
                if (num > 1) {
                    getPopSelectSearch();
                } else if (num > 0) {
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", infoBean.getData().getVideoProductList().get(0).getProductId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                } else {
                    proBtn.setVisibility(View.GONE);
                }
            }
        });

        shopNameTv.setText(shopName);
        // The count is shown only if MyString.isNumeric accepts it, e.g. "1520" becomes "1520次播放",
        // while a non-numeric extra leaves the label blank.
        if (MyString.isNumeric(countStr)) {
            videoCountTv.setText(countStr + "次播放");

        } else {
            videoCountTv.setText("");
        }
        videoNameTv.setText(name);

        videoplayer = findViewById(R.id.videoplayer);
        // The player's own back button is hidden; navigation goes through backImg instead.
        videoplayer.backButton.setVisibility(View.GONE);

        // An empty source lets the player be set up before any data arrives; setData replaces it
        // with the real URL.
        LinkedHashMap map = new LinkedHashMap();

        jzDataSource = new JZDataSource(map);
        videoplayer.setUp(jzDataSource, JzvdStd.SCREEN_NORMAL);
    }

    /**
     * Asks the server for the confirmation text before deleting. A non-empty "message" other than
     * the literal "null" replaces the default prompt, and a parse failure or network error falls
     * back to the default, so the dialog appears once the request completes either way.
     */
    private void checkDialogVideo() {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("ids", tukuId);
        XUtilsHttp.Post("https://work.market.example/shopatlas/removetips.htm", params, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                String content = "确定删除该视频？";
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("message")) {
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
                            content = message;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialogDeleteVideo(content);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialogDeleteVideo("确定删除该视频？");
            }
        });
    }

    /**
     * Confirming runs deleteVideo; cancelling only closes the dialog.
     */
    private void dialogDeleteVideo(String content) {
        new android.app.AlertDialog.Builder(VideoInfoActivity.this).setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideo();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Checks the read permissions returned by PermissionConfigTarget33 for the image MIME type. If
     * any are missing, an explanation dialog precedes the system request, and the answer comes
     * back through onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    public void checkVideoSave(){
        String[] requestPermission = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());

        if (!PermissionUtils.checkPermissionsGroup(this, requestPermission)) {
            DialogPermissionUtils.permissionDialog(this, "优品汇商户版需要申请存储权限", "优品汇商户版需要申请存储权限以便能存储视频到您的相册。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {

                @Override
                public void onSubmit() {
                    PermissionUtils.requestPermissions(VideoInfoActivity.this, requestPermission, PERMISSION_REQUEST_CODE);
                }

            });
        } else {
            saveVideo();
        }
    }

    /**
     * Must match the code tested in onRequestPermissionsResult, or a granted request never leads
     * to saveVideo.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;

    /**
     * On a mobile network the user must confirm first; both paths start LoadVideoService with the
     * same "loadUrl" and "loadName" extras, and completion is announced through broadcastReceiver.
     */
    private void saveVideo() {
        if (MyIo.isMobileNet(x.app())) {
            new android.app.AlertDialog.Builder(VideoInfoActivity.this).setTitle("下载提示").setMessage("当前为非WIFI网络，是否继续下载？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DefaultToast.shortToast(x.app(), "视频开始下载...");
                            Intent intent = new Intent(VideoInfoActivity.this, LoadVideoService.class);
                            intent.putExtra("loadUrl",infoBean.getData().getVdetail().getVideoUrl());
                            intent.putExtra("loadName",infoBean.getData().getVdetail().getTitle());
                            startService(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } else {
            DefaultToast.shortToast(x.app(), "视频开始下载...");
            Intent intent1 = new Intent(VideoInfoActivity.this, LoadVideoService.class);
            intent1.putExtra("loadUrl",infoBean.getData().getVdetail().getVideoUrl());
            intent1.putExtra("loadName",infoBean.getData().getVdetail().getTitle());
            startService(intent1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean flag = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                saveVideo();
                return;
            }
            showPermissionDialog();
        }
    }
    /**
     * Created once and reused, and the isShowing check keeps repeated denials from stacking
     * several copies of the dialog.
     */
    public AlertDialog openAppDetDialog = null;
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问   \"外部存储器\",否则无法保存图片, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The settings screen opens in its own task and leaves no history or recents
                // entry, so returning lands back on this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // Not cancelable, so the user must pick a button; "暂不设置" closes this whole activity, not
        // just the dialog.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    @Override
    protected void onResume() {
        // Registering the accelerometer listener lets Jzvd switch to fullscreen when the device is
        // rotated; onPause removes it again.
        super.onResume();
        //加速度传感器
        Sensor gsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 注册监听器
        mSensorManager.registerListener(mSensorEventListener, gsensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        // Resumes playback that goOnPlayOnPause suspended.
        Jzvd.goOnPlayOnResume();
    }
    /**
     * Parsed detail response, null until the first successful request; the click handlers and
     * setData all read it.
     */
    VideoInfoBean infoBean;
    /**
     * Runs only after getData has seen code 0. It enables the buttons, replaces the intent
     * placeholders with server values, swaps in the real video source and cover, sizes the product
     * button, and finally enables sharing.
     */
    private void setData(){
        if (infoBean == null) {
            return;
        }
        loadBtn.setEnabled(true);
        shopBtn.setEnabled(true);
        proBtn.setEnabled(true);
        shopNameTv.setText(infoBean.getData().getVdetail().getShopName());
        videoCountTv.setText(infoBean.getData().getVdetail().getVideoPlayNum() + "次播放");
        videoNameTv.setText(infoBean.getData().getVdetail().getTitle());
        // An empty description hides the text view so no blank gap is left under the title.
        if (infoBean.getData().getVdetail().getDescription().length() > 0) {
            videoDesTv.setText(infoBean.getData().getVdetail().getDescription());
            videoDesTv.setVisibility(View.VISIBLE);
        } else {
            videoDesTv.setVisibility(View.GONE);
        }

        LinkedHashMap map = new LinkedHashMap();
        // The single entry is keyed "video", and the path goes through MyString.getVideoImgPath
        // like the cover image.
        map.put("video", MyString.getVideoImgPath(infoBean.getData().getVdetail().getVideoUrl()));
        jzDataSource = new JZDataSource(map);
        videoplayer.setUp(jzDataSource, JzvdStd.SCREEN_NORMAL);
        Glide.with(x.app()).load(MyString.getVideoImgPath(infoBean.getData().getVdetail().getVideoFaceUrl())).into(videoplayer.posterImageView);

        // With several products the count goes into the label, e.g. 3 gives "浏览商品(3)"; with one
        // the layout's label stays; with none the button is hidden.
        int num = infoBean.getData().getVideoProductList().size();
        if (num > 1) {
            proBtn.setText("浏览商品(" + num + ")");
        } else if (num <= 0) {
            proBtn.setVisibility(View.GONE);
        }

        // jzDataSource was just assigned above, so playback starts automatically once details
        // load.
        if (videoplayer.jzDataSource != null) {
            videoplayer.startVideo();
        }
        shareImg.setEnabled(true);
    }

    /**
     * Fetches the detail by vid. A null parse shows a generic failure toast, code 0 fills the
     * screen, any other code shows the server's message, and a network error shows a shorter
     * failure toast.
     */
    private void getData(){
        Map<String,Object> map = new HashMap<>();
        map.put("id",vid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "video/detail.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // Assigned before the code check, so infoBean can hold an error response; the
                // button guards depend on this.
                infoBean = JSON.parseObject(result,VideoInfoBean.class);
                 if (infoBean == null) {
                        DefaultToast.shortToastImage(x.app(),"获取视频信息失败,请稍后重试",0);
                    }else if(infoBean.getCode()==0){
                        setData();
                    }else{
                        DefaultToast.shortToastImage(x.app(),infoBean.getMessage(), 0);
                    }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(),"获取视频信息失败", 0);
            }
        });
    }

    /**
     * Adds nothing to the default behaviour; the share and back logic lives in the icons'
     * handlers.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering here stops the receiver outliving
        // the activity.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        // Releases every Jzvd player, not only this one.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor callbacks while paused, so rotation cannot trigger fullscreen on an
        // invisible screen.
        mSensorManager.unregisterListener(mSensorEventListener);
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Replaced first in setUI with an empty source and again in setData with the real one.
     */
    JZDataSource jzDataSource;
    SensorManager mSensorManager;
    Jzvd.JZAutoFullscreenListener mSensorEventListener;

    /**
     * Reacts only to "load_video_succ"; a null or other action is ignored.
     */
    BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {//视频下载完成时收到广播
            String aciton = intent.getAction();
            if (aciton != null) {
                if ("load_video_succ".equals(aciton)) {
                    DefaultToast.shortToast(x.app(), "视频下载完成");
                }
            }
        }
    };

    /**
     * Builds a bottom dialog listing the linked products. It takes the full screen width and two
     * thirds of the height, e.g. a 1080x2340 screen gives 1080x1560, and tapping a row opens that
     * product's detail page by position.
     */
    private void getPopSelectSearch() {
        // 获取底部弹窗布局
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popo_select_video_pro, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog_switch1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), (ScreenUtils.getScreenHeight(x.app()) * 2) / 3);
        // The attributes are read and written back unchanged; the visible changes come from the
        // content params and gravity below.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参值

        dialog.getWindow().setAttributes(lp);
        //将布局设置给Dialog
        dialog.setContentView(view, params);

        dialog.getWindow().setGravity(Gravity.BOTTOM);//设置弹窗的位置

        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        VideoProListAdapter orderListAdapter = new VideoProListAdapter(this);
        orderListAdapter.setDatas(infoBean.getData().getVideoProductList());
        recyclerView.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemClickListener(new VideoProListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", infoBean.getData().getVideoProductList().get(postion).getProductId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        dialog.show();
    }

    /**
     * Posts the removal of tukuId and always toasts the server message. When resultFlag is true it
     * broadcasts "refresh_tuku" so the atlas list can reload, then closes this screen. Parse
     * exceptions are caught and printed, leaving the screen open, and a network error shows a long
     * failure toast.
     */
    private void deleteVideo(){
        DefaultToast.shortToast(this, "正在删除...");
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("ids", tukuId);
        XUtilsHttp.Post("https://work.market.example/shopatlas/removeshopimagevideo.htm", params, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    SubmitVideoResultBean bean = JSON.parseObject(result,SubmitVideoResultBean.class);
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                    if (bean.isResultFlag()) {

                        Intent refreshTuku = new Intent();
                        refreshTuku.setAction("refresh_tuku");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(refreshTuku);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.longToast(x.app(), "删除视频失败！请稍后重试！");
            }
        });
    }
}
