/*
 * Runs the host side of a camera live broadcast. onCreate reads the LiveInfoBean from the intent,
 * gets camera, audio and image-read permissions, and then init builds a MediaStreamingManager from
 * a StreamingProfile and CameraStreamingSetting. The SDK's READY state starts the push to the
 * bean's publish URL. Chat, viewer join/leave and product-recommend events arrive as local
 * broadcasts filtered by the shop-id tag, which the device also binds on the cloud push service. A
 * main-thread Handler debounces the join/leave banner and turns a SHUTDOWN state into the quit
 * dialog. XUtilsHttp calls start a broadcast, post live status, send tagged messages and load the
 * product list.
 */
package com.jallatix.zhibo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.config.SelectMimeType;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;
import com.jallatix.zhibo.stream.ui.CameraPreviewFrameView;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Host screen that owns the streaming manager, the three-page overlay and the push-tag binding. It
 * is the callback target for the streaming SDK (state, status, audio, session) and for the
 * comment, product-select and product-recommend dialog fragments.
 */
@Deprecated
public class StreamingByCameraActivity extends AppCompatActivity implements StreamingStateChangedListener, StreamStatusCallback, AudioSourceCallback, StreamingSessionListener, DialogFragmentDataCallback, SelectProductFragment.DialogFragmentSelectCallback, DialogFragmentRecommendCallback {
    /**
     * Same value as the literal 1000 passed to requestPermissions in onCreate;
     * onRequestPermissionsResult only runs init or the settings dialog for this code.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;
    private String TAG = "StreamingByCameraActivity";
    /**
     * Stays null until init runs after permissions are granted, so onResume, onPause, the
     * start/stop threads and the camera button check it before use.
     */
    private MediaStreamingManager mMediaStreamingManager;
    /**
     * Created in init. statusPreLive later puts the new publish URL on this same object and hands
     * it back to the manager with setStreamingProfile.
     */
    private StreamingProfile mProfile;
    CameraPreviewFrameView mCameraPreviewSurfaceView;
    /**
     * Last live status string sent to the server: "1" when an already-started live is opened, "2"
     * when the host quits.
     */
    String statusLive;
    private ViewPager pager;
    ImageView sendMsg;
    /**
     * Obtained when the activity is constructed. It binds the liveTag in initALiPush and unbinds
     * it in onDestroy.
     */
    CloudPushService mPushService = PushServiceFactory.getCloudPushService();
    private List<View> viewList = new ArrayList<>();
    private ViewAdapter viewAdapter;
    private LayoutInflater inflater;
    /**
     * Starts as the intent extra. statusPreLive replaces it with the live info from the server
     * after a successful doBroadcast call and forces its status to 1.
     */
    private LiveInfoBean liveBean;
    /**
     * The shop id. It is used as the push tag, as the filter for incoming broadcasts and as the
     * fallback content in sendMsgToTag.
     */
    private String liveTag;
    private TextView userLiveCountTv, userComeTv, pricetuijian, titletuijian, tuijianCount;
    private ImageView imgtuijian;
    /**
     * Beauty-filter flag. init reads it only when it first builds camerasetting; after that the
     * beauty button flips it and applies the matching filter to the running manager.
     */
    private boolean mIsNeedFB = true;
    /**
     * Built once and reused, because init can run more than once (from the permission fragment's
     * onAccess and from onRequestPermissionsResult).
     */
    private CameraStreamingSetting camerasetting;
    private RecyclerView msgRecyclerView;
    private MessageAdapter messageAdapter;
    /**
     * Set just before streaming starts after doBroadcast. It is cleared on the first STREAMING
     * state so the "startlive" message goes out only once per start.
     */
    boolean isPrepareStream;
    BroadcastReceiver broadcastReceiver;
    /**
     * Main-thread handler from initHandle. What codes: 0 shows the join banner, 1 shows the leave
     * banner, 11 opens the interruption dialog.
     */
    private Handler mHandler;
    /**
     * Token attached to the banner-hide runnables, so removeCallbacksAndMessages(bannerToken)
     * cancels only those runnables and leaves other queued work alone.
     */
    private final Object bannerToken = new Object();
    /**
     * Card on the overlay page that shows the product most recently recommended through a type "3"
     * message.
     */
    private RelativeLayout tuijianLayout;

    //用户名随机显示以下几种颜色
    int[] listColors = new int[]{Color.parseColor("#fcf872"),
            Color.parseColor("#fca972"), Color.parseColor("#ff94bf"),
            Color.parseColor("#87e4ff")};

    /**
     * The early return must come before everything else. The handler is created before the
     * receiver that posts to it. UI setup and tag binding run whether or not permissions are
     * granted yet; only init, which touches the camera, waits for a grant.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_streaming);
        // Keeps the display awake for the whole broadcast, because the host may not touch the
        // screen for long stretches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //解析传入的bean
        liveBean = (LiveInfoBean) getIntent().getSerializableExtra("liveBean");
        // Without the bean there is no shop id, title or stream URL, so the screen closes at once;
        // the return stops the later code from dereferencing a null bean.
        if (liveBean == null) {
            DefaultToast.shortToast(x.app(), "开启直播失败");
            finish();
            return;
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Must run before the receiver is registered and before any streaming callback, because
        // both post to mHandler.
        initHandle();
        mCameraPreviewSurfaceView = findViewById(R.id.cameraPreview_surfaceView);
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        // Adds the image-read permissions for the device's SDK level to the camera and audio
        // permissions, so one request covers all of them.
        String[] permisionList=PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        for(int i=0;i<permisionList.length;i++){
            permissionList.add(permisionList[i]);
        }
        // If any permission in the group is missing, the system request and the explanatory
        // fragment are both shown. init then runs from whichever path reports the grant.
        if (!PermissionUtils.checkPermissionsGroup(StreamingByCameraActivity.this, permissionList.toArray(new String[0]))) {
            PermissionFragment permissionFragment = new PermissionFragment("义乌购商户版需要申请摄像头权限、录音权限、存储权限", "权限用于直播功能，拒绝或取消授权不影响使用其他服务", "您拒绝了授权，将不能正常使用直播功能", permissionList.toArray(new String[0]),new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    // Each init call builds a new profile and manager but reuses camerasetting.
                    init(false);
                }

                @Override
                public void onClose() {

                }
            });
            // The request code matches PERMISSION_REQUEST_CODE, so the result is handled in
            // onRequestPermissionsResult.
            PermissionUtils.requestPermissions(this, permissionList.toArray(new String[0]), 1000);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            init(false);
        }
        //ui相关
        liveTag = liveBean.getShopId();
        // Must follow the liveTag assignment, because the tag array is built from it.
        initALiPush();
        // Builds the overlay pages. userComeTv and the message adapter exist only after this call,
        // so the receiver is registered after it.
        initView();

        // Handles the live-message broadcast. For example, a bean with tag equal to liveTag and
        // type "2" is appended to the chat list, while the same bean with another shop's tag is
        // dropped.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                // A null action is turned into an empty string so the equals check below cannot
                // throw and simply matches nothing.
                if (action == null) {
                    action = "";
                }

                if (action.equals("com.yiwugo.live.msg")) {
                    //收到消息的回调
                    Serializable messageSerializable = intent.getSerializableExtra("liveBean");
                    // A broadcast without the "liveBean" extra is ignored instead of being cast.
                    if (messageSerializable == null) {
                        return;
                    }
                    MessageLiveBean messageLiveBean = (MessageLiveBean) messageSerializable;
                    if (messageLiveBean == null) {
                        return;
                    }

                    // Only events for this shop's tag are handled; events for other tags received
                    // on the same action are dropped.
                    if (liveTag.equals(messageLiveBean.getTag())) {

                        // Type codes: "3" recommends a product, "2" is a comment, "0" is a viewer
                        // joining, "1" is a viewer leaving. Any other type does nothing here.
                        switch (messageLiveBean.getType()) {
                            // 推荐商品
                            case "3":
                                // Loads the product by id and fills the recommendation card when
                                // the request succeeds.
                                getProById(messageLiveBean.getPid());
                                break;
                            // 评论
                            case "2":
                                // The viewer count is replaced only when the count string is
                                // numeric, so a missing or non-numeric count keeps the last value
                                // shown.
                                if (MyString.isNumeric(messageLiveBean.getCount())) {
                                    userLiveCountTv.setText(messageLiveBean.getCount() + " 观看");
                                }
                                // Appends the comment, refreshes the new last row and scrolls to
                                // it so the newest message stays in view.
                                messageAdapter.addData(messageLiveBean);
                                messageAdapter.notifyItemChanged(messageAdapter.getData().size() - 1);
                                msgRecyclerView.smoothScrollToPosition(messageAdapter.getData().size() - 1);
                                break;
                            // 用户进入直播间
                            case "0":
                                if (userComeTv != null) {
                                    // Clearing pending join/leave messages makes a burst of
                                    // join/leave events show only the last one after 500 ms. This
                                    // also cancels pending banner-hide runnables.
                                    mHandler.removeMessages(0);
                                    mHandler.removeMessages(1);
                                    mHandler.removeCallbacksAndMessages(bannerToken);
                                    Message m = mHandler.obtainMessage();
                                    m.what = 0;
                                    m.obj = messageLiveBean;
                                    // Example: joins from A and then B arrive 200 ms apart. A's
                                    // pending message is removed when B arrives, so only B's
                                    // banner appears, 500 ms after B's event.
                                    mHandler.sendMessageDelayed(m, 500);
                                }
                                break;
                            // 用户离开直播间
                            case "1":
                                // Same debounce as the join case. Both what codes are cleared, so
                                // a leave arriving soon after a join also replaces the pending
                                // join banner.
                                if (userComeTv != null) {
                                    mHandler.removeMessages(0);
                                    mHandler.removeMessages(1);
                                    mHandler.removeCallbacksAndMessages(bannerToken);
                                    Message m1 = mHandler.obtainMessage();
                                    m1.what = 1;
                                    m1.obj = messageLiveBean;
                                    mHandler.sendMessageDelayed(m1, 500);
                                }
                                break;
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yiwugo.live.msg");
        // Registered on the application-context LocalBroadcastManager and removed in onDestroy, so
        // the receiver only lives as long as this activity.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Binds this device to the shop-id tag as a device-target tag. Success and failure are only
     * logged; the stream works either way.
     */
    private void initALiPush() {
        String[] tags = new String[]{liveTag};
        mPushService.bindTag(CloudPushService.DEVICE_TARGET, tags, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.getLogger(getClass()).d("bind tag " + liveTag + " success\n" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                Logger.getLogger(getClass()).d("bind tag " + s + " failed.errorCode: " + s + ", errorMsg:" + s1 + "\n");
            }
        });
    }

    /**
     * The receiver check covers the early finish in onCreate, where no receiver was created.
     * Unbinding the tag ends push delivery for this shop on the device.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        }
        unBind();
    }

    /**
     * Mirror of initALiPush with the same one-element tag array. The outcome is only logged.
     */
    private void unBind() {
        String[] tags = new String[]{liveTag};
        mPushService.unbindTag(CloudPushService.DEVICE_TARGET, tags, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.getLogger(getClass()).d("unbind tag " + s + " success\n" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                Logger.getLogger(getClass()).d("bind tag  failed.errorCode: " + s + ", errorMsg:" + s1 + "\n");
            }
        });
    }

    /**
     * Builds the profile, reuses or creates the camera setting, then creates and prepares the
     * manager and attaches this activity as every listener. A URISyntaxException from
     * setPublishUrl skips the manager creation for this call. The close button is wired after the
     * try block, so it works in either case.
     */
    private void init(boolean isPreSucc) {

        try {
            mProfile = new StreamingProfile();
            // Fixed SDK quality and encoding-size levels. The encoder favours picture quality, and
            // the bitrate is adjusted automatically as the connection changes.
            mProfile.setVideoQuality(20).setAudioQuality(11).setEncodingSizeLevel(3).setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);
            mProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);

            //摄像头
            if (camerasetting == null) {
                // Front camera, continuous focus, medium 16:9 preview, touch focus reset after
                // 3000 ms, and built-in beauty with the three given factors.
                camerasetting = new CameraStreamingSetting();
                camerasetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT).setContinuousFocusModeEnabled(true).setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM).setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9).setResetTouchFocusDelayInMs(3000).setBuiltInFaceBeautyEnabled(true).setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.6f, 0.6f, 0.8f));
                // The filter is chosen from mIsNeedFB only when the setting is first built; later
                // toggles go through setVideoFilterType on the manager.
                if (mIsNeedFB) {
                    camerasetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
                } else {
                    camerasetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                }
            }

            // A live that has already been started (status not 0) with a known URL gets its
            // publish URL now. A status-0 live gets its URL later from doBroadcast in
            // statusPreLive.
            if (liveBean.getLiveStreaming() != null && liveBean.getLiveStatus() != 0) {
                mProfile.setPublishUrl(liveBean.getLiveStreaming());
            }

            //设置推流地址
            if (isPreSucc) {
                mProfile.setPublishUrl(liveBean.getLiveStreaming());
            }

            // Uses software codecs for both video and audio.
            mMediaStreamingManager = new MediaStreamingManager(this, mCameraPreviewSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);  // soft codec
            // Prepares with the camera setting and profile; the SDK later reports READY to
            // onStateChanged, which starts the push.
            mMediaStreamingManager.prepare(camerasetting, mProfile);
            mMediaStreamingManager.setStreamingStateListener(this);
            mMediaStreamingManager.setStreamingSessionListener(this);
            mMediaStreamingManager.setStreamStatusCallback(this);
            mMediaStreamingManager.setAudioSourceCallback(this);
            mMediaStreamingManager.setNativeLoggingEnabled(false);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Closing always goes through the confirmation dialog, like the back key.
        ImageView clo = findViewById(R.id.video_view_close);
        clo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //关闭页面
                quitCamera("确定退出直播？");
            }
        });
    }

    /**
     * The log text marks this callback as running off the main thread. For that reason, UI work
     * here is posted to mHandler, and starting the push goes through startStreaming's own worker
     * thread.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        //推流状态的回调
        Log.e(TAG, "子线程中执行 streamingState = " + streamingState + "extra = " + extra);
        switch (streamingState) {
            case PREPARING:
                //初始化
                Log.e(TAG, "PREPARING");
                break;
            case READY:
                //准备就绪
                Log.e(TAG, "READY");
                // READY starts the push automatically, so no explicit start call is needed after
                // prepare.
                startStreaming();
                break;
            case CONNECTING:
                //连接中
                Log.e(TAG, "连接中");
                break;
            case STREAMING:
                //推流中
                Log.e(TAG, "推流中");
                // Only the first STREAMING state after doBroadcast sends type "5" "startlive". It
                // is posted to the main thread because the HTTP call and its callbacks touch
                // views.
                if (isPrepareStream) {
                    isPrepareStream = false;
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendMsgToTag("5", "startlive", "");
                            }
                        });
                    }
                }
                break;
            case SHUTDOWN:
                Log.e(TAG, "直播中断");
                // Sends what code 11, so the handler shows the interruption dialog on the main
                // thread.
                mHandler.sendEmptyMessage(11);
                break;
            case IOERROR:
                //网络连接失败，延迟重连
                Log.e(TAG, "网络连接失败");
                // Retries the push after 10000 ms and tells the host it is reconnecting. Each
                // IOERROR schedules its own retry.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startStreaming();
                        DefaultToast.shortToast(x.app(), "推流中断，正在尝试重连...");
                    }
                }, 10000);
                break;
            case OPEN_CAMERA_FAIL:
                Log.e(TAG, "摄像头打开失败");
                break;
            case DISCONNECTED:
                Log.e(TAG, "已经断开连接");
                break;
            case TORCH_INFO:
                Log.e(TAG, "开启闪光灯");
                break;
            default:
                break;
        }
    }

    /**
     * Starts the push on a new thread so the SDK call does not block the caller. Callers include
     * the main-thread button handlers and SDK callbacks.
     */
    protected void startStreaming() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.startStreaming();
                }
            }
        }).start();
    }

    /**
     * Stops the push on a new thread for the same reason as startStreaming; the manager is
     * null-checked inside the thread.
     */
    protected void stopStreaming() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.stopStreaming();
                }
            }
        }).start();
    }

    /**
     * Resumes the camera and stream that onPause paused. Both are skipped when init has not
     * created a manager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
        }
    }

    /**
     * Stream statistics are received but not shown.
     */
    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        // Returns -1 instead of an index into the list, so no fps range is picked here.
        return -1;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        // Returns no size, so no preview size from the list is picked here.
        return null;
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof) {
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        Log.i(TAG, "onRecordAudioFailedHandled");
        // Returns false: the recording failure is only logged and not handled here.
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        Log.i(TAG, "onRestartStreamingHandled");
        // Starts a new push attempt on a worker thread, but still returns false to the SDK.
        startStreaming();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks for the same confirmation as the close button.
        quitCamera("确定退出直播？");
    }

    /**
     * On confirm, a live broadcast (status 1) posts status "2" and sends a "quit" message. The
     * activity then finishes only when the status call succeeds. Any other status destroys the
     * manager and finishes at once. Cancel leaves everything running.
     */
    private void quitCamera(String an) {
        new android.app.AlertDialog.Builder(this)
                .setTitle("直播提示")
                .setMessage(an)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // statusLive and sendMsgToTag run as separate requests, so the quit
                        // message does not wait for the status update.
                        if (1 == liveBean.getLiveStatus()) {
                            statusLive = "2";
                            statusLive(statusLive);
                            sendMsgToTag("4", "quit", "");
                        } else {
                            if (mMediaStreamingManager != null) {
                                mMediaStreamingManager.destroy();
                            }
                            StreamingByCameraActivity.this.finish();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Inflates three overlay pages and shows the middle one, which holds the chat list, the
     * counters, the banner and every host control. It ends by loading the product count.
     */
    private void initView() {

        pager = (ViewPager) findViewById(R.id.video_view_pager);

        inflater = LayoutInflater.from(this);

        View view0 = inflater.inflate(R.layout.video_view_pager_0, null);
        View view1 = inflater.inflate(R.layout.video_view_pager_1, null);
        View view2 = inflater.inflate(R.layout.video_view_pager_3, null);

        viewList.add(view0);
        viewList.add(view1);
        viewList.add(view2);

        viewAdapter = new ViewAdapter(viewList);
        pager.setAdapter(viewAdapter);
        // Index 1 is view1, the control page, so the host can swipe to the title page or to the
        // third page.
        pager.setCurrentItem(1);

        ((TextView) view0.findViewById(R.id.zhibo_title_tv)).setText(liveBean.getTitle());
        ((TextView) view0.findViewById(R.id.zhibo_jianjie_tv)).setText(liveBean.getIntroduce());

        // Vertical chat list fed by the receiver's type "2" case.
        msgRecyclerView = view1.findViewById(R.id.user_live_recycle_message);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        msgRecyclerView.setLayoutManager(manager);
        messageAdapter = new MessageAdapter(R.layout.item_live_msg_adapter);
        msgRecyclerView.setAdapter(messageAdapter);

        tuijianLayout = view1.findViewById(R.id.user_live_tuijian_pro);
        pricetuijian = view1.findViewById(R.id.select_pro_price);
        titletuijian = view1.findViewById(R.id.select_pro_title);
        imgtuijian = view1.findViewById(R.id.select_pro_img);
        tuijianCount = view1.findViewById(R.id.user_live_btn_goods_count);

        userLiveCountTv = view1.findViewById(R.id.user_live_count);
        userComeTv = view1.findViewById(R.id.user_live_text_notify);

        ((TextView) view1.findViewById(R.id.user_live_title)).setText(liveBean.getShopName());
        ((TextView) view1.findViewById(R.id.user_live_room)).setText(liveBean.getShopId());
        ImageView avatarImage = view1.findViewById(R.id.user_live_image);
        // Loads the host avatar at size 300 through getGlideUrl, cropped to fill the view, with a
        // fallback drawable if loading fails.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(liveBean.getAvatar(), 300))
                .centerCrop()
                .error(R.drawable.userinfo_faceimg_bg)
                .into(avatarImage);

        sendMsg = view1.findViewById(R.id.user_live_btn_sendmsg);
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到评论
                CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
                commentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
            }
        });

        ImageView carmIcon = view1.findViewById(R.id.user_live_btn_carmera);
        carmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaStreamingManager != null) {
                    // Switches camera on a worker thread. The null check happens before the thread
                    // starts.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mMediaStreamingManager.switchCamera();
                        }
                    }).start();
                }
            }
        });

        final ImageView meiyanBtn = view1.findViewById(R.id.user_live_btn_meiyan);
        meiyanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and the icon together, then applies the matching filter to the
                // running manager if there is one.
                mIsNeedFB = !mIsNeedFB;
                if (mIsNeedFB) {
                    meiyanBtn.setImageResource(R.drawable.icon_meiyan_on);
                } else {
                    meiyanBtn.setImageResource(R.drawable.icon_live_meiyan);
                }
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.setVideoFilterType(mIsNeedFB ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                }
            }
        });

        ImageView shareBtn = view1.findViewById(R.id.user_live_btn_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the share text from the shop name and live id and offers it through the
                // system chooser as plain text.
                String shareContent = YWGStreamActivity.getShareContent(liveBean.getShopName(), liveBean.getId());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                Intent chooser = Intent.createChooser(intent, "义乌购分享");
                startActivity(chooser);
            }
        });

        FrameLayout tuijian = view1.findViewById(R.id.user_live_btn_goods);
        tuijian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //推荐商品列表
                RecommendProductFragment fragment = new RecommendProductFragment();
                Bundle bundle = new Bundle();
                bundle.putString("releaseLiveId", liveBean.getId());
                bundle.putSerializable("recommendProBean", recommendProBean);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "recommendProductFragment");
            }
        });

        Button refreshBtn = view1.findViewById(R.id.user_live_btn_add_goods);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择推荐商品
                showVideo = true;
                SelectProductFragment fragment = new SelectProductFragment();
                Bundle bundle = new Bundle();
                bundle.putString("releaseLiveId", liveBean.getId());
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "selectProductFragment");
            }
        });

        // A live with status 0 first asks the server to start the broadcast (statusPreLive). Any
        // other status posts status "1", starts the push and hides the button right away.
        openLiveBtn = view1.findViewById(R.id.user_live_btn_openlive);
        openLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveBean.getLiveStatus() == 0) {
                    statusPreLive();
                } else {
                    statusLive = "1";
                    statusLive(statusLive);
                    startStreaming();
                    openLiveBtn.setVisibility(View.GONE);
                }
            }
        });
        // Fills the goods-count badge when the page opens.
        getProData();
    }

    /**
     * Hidden once streaming starts. statusPreLive shows it again if applying the new stream info
     * throws.
     */
    private Button openLiveBtn;

    /**
     * Last goods list returned with code 0. It drives the count badge and is handed to the
     * recommend fragment.
     */
    private RecommendProBean recommendProBean;
    private boolean showVideo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair request 199 / result 200 clears showVideo; every result is still passed to
        // super.
        if (resultCode == 200 && requestCode == 199) {
            showVideo = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns an empty string, so no draft text is kept between openings of the comment dialog.
     */
    @Override
    public String getCommentText() {
        return "";
    }

    /**
     * Posts a tagged message to the live channel. The TreeMap sends the parameters in key order.
     * Empty content is replaced by liveTag, and type "9" messages go out with an empty pid. On
     * code 0 the viewer count comes from the response's personNum. For other codes a server
     * message is shown as a toast only for comments (type "2").
     */
    private void sendMsgToTag(final String type, String content, String pid) {
        Map<String, Object> params = new TreeMap<>();
        params.put("uuid", User.uuid);
        params.put("tag", liveTag);
        params.put("type", type);
        if (content.length() <= 0) {
            content = liveTag;
        }
        params.put("content", content);
        params.put("pid", pid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/live/sendMessageForLive.htm", params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MessageSendResultBean resultBean = JSON.parseObject(result, MessageSendResultBean.class);
                if (resultBean.getCode() == 0) {
                    if (userLiveCountTv != null) {
                        userLiveCountTv.setText(resultBean.getData().getPersonNum() + " 观看");
                    }
                } else {
                    if ("2".equals(type)) {
                        if (!TextUtils.isEmpty(resultBean.getMessage())) {
                            DefaultToast.shortToast(x.app(), resultBean.getMessage());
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
     * 推荐
     */
    @Override
    public void tuijian(RecommendProBean.DataBeanX.DataBean dataBean) {

        // Recommends only when the product id is non-empty and the product's own liveStatus is 1.
        // It then sends type "3" with the product id and posts the product status.
        if (dataBean != null && dataBean.getProductId().length() > 0 && dataBean.getLiveStatus() == 1) {
            sendMsgToTag("3", "tuijian", dataBean.getProductId());
            updateToPro(dataBean);
        }
    }

    /**
     * 删除产品
     */
    @Override
    public void deletePro() {
        // Refreshes the goods count and sends a type "9" "deletepro" message after a product is
        // removed.
        getProData();
        sendMsgToTag("9", "deletepro", "");
    }

    /**
     * 添加产品
     */
    @Override
    public void addPro() {
        // Same refresh as deletePro, but sends "addpro" after a product is added.
        getProData();
        sendMsgToTag("9", "addpro", "");
    }

    /**
     * 更新数据到产品
     */
    private void updateToPro(RecommendProBean.DataBeanX.DataBean dataBean) {
        // Without a logged-in uuid, the user is sent to login and nothing is posted. Otherwise the
        // product's liveStatus and id are posted as a JSON body, and the response code is read
        // without any further action.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("liveStatus", dataBean.getLiveStatus());
        params.put("id", dataBean.getId());
        String requestJson = JSON.toJSONString(params);
        String url = MyString.APP_SERVER_PATH + "login/live/updatelive.htm";
        // The body has already been serialized, so clearing and reusing the map leaves only uuid
        // as the query parameter.
        params.clear();
        params.put("uuid", User.uuid);
        XUtilsHttp.Json(url, params, requestJson, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                resultBean.getCode();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Does nothing when no user is logged in. Otherwise it requests page 1 with up to 20 goods for
     * this shop and live.
     */
    private void getProData() {
        if (User.uuid.length() == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("page", 1);
        params.put("pagesize", "20");
        params.put("shopId", liveBean.getShopId());
        params.put("releaseLiveId", liveBean.getId());
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/live/getgoodslist.htm", params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The marker text anywhere in the body means a session problem.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // On code 0 it stores the list and shows the count. A negative count leaves the
                // badge unchanged, and a non-zero code shows the server message.
                RecommendProBean LiveInfoBean = JSON.parseObject(result, RecommendProBean.class);
                if (LiveInfoBean.getCode() == 0) {
                    recommendProBean = LiveInfoBean;
                    if (tuijianCount != null) {
                        if (recommendProBean.getData().getCount() >= 0) {
                            tuijianCount.setText("" + recommendProBean.getData().getCount());
                        }
                    }
                } else {
                    DefaultToast.shortToast(x.app(), LiveInfoBean.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Empty text is ignored; anything else goes out as a type "2" comment.
     */
    @Override
    public void setCommentText(String commentTextTemp) {
        if (commentTextTemp.length() > 0) {
            sendMsgToTag("2", commentTextTemp, "");
        }
    }

    /**
     * Chat row adapter that shows the sender's title and the message content.
     */
    public class MessageAdapter extends BaseQuickAdapter<MessageLiveBean, BaseViewHolder> {

        public MessageAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageLiveBean item) {
            helper.setText(R.id.item_live_text_userid, item.getTitle());
            // A new random index into the four colours is picked on every bind, so a name can
            // change colour when its row is bound again, for example after notifyItemChanged.
            int rnd = new Random().nextInt(listColors.length);
            helper.setTextColor(R.id.item_live_text_userid, listColors[rnd]);
            helper.setText(R.id.item_live_text_msg, item.getContent());
        }
    }

    /**
     * Posts a live status as a JSON body, with uuid as the query parameter. Example: "2" with code
     * 0 destroys the manager and finishes; "1" with code 0 changes nothing on screen. A non-zero
     * code shows the server message, and a request error shows a failure toast.
     */
    private void statusLive(final String status) {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("liveStatus", status);
        params.put("id", liveBean.getId());
        String requestJson = JSON.toJSONString(params);
        String url = MyString.APP_SERVER_PATH + "login/live/updatelive.htm";
        params.clear();
        params.put("uuid", User.uuid);
        XUtilsHttp.Json(url, params, requestJson, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    if ("2".equals(status)) {
                        if (mMediaStreamingManager != null) {
                            mMediaStreamingManager.destroy();
                        }
                        finish();
                    }
                } else {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "操作失败！");
            }
        });
    }

    /**
     * Asks the server to start a not-yet-started live. On code 0 the same response is parsed again
     * as OpenLiveSuccBean, and its live info replaces liveBean.
     */
    private void statusPreLive() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            Intent intent = new Intent(x.app(), LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("id", liveBean.getId());
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/live/doBroadcast.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    OpenLiveSuccBean liveSuccBean = JSON.parseObject(result, OpenLiveSuccBean.class);
                    try {
                        // Any exception in this block shows the open button again and a failure
                        // toast. That includes missing data, a URL rejected by setPublishUrl, or
                        // init never having created the profile and manager.
                        liveBean = liveSuccBean.getData().getLiveInfo();
                        liveBean.setLiveStatus(1);
                        mProfile.setPublishUrl(liveBean.getLiveStreaming());
                        mMediaStreamingManager.setStreamingProfile(mProfile);
                        // Set before startStreaming, so the first STREAMING state sends the
                        // "startlive" message.
                        isPrepareStream = true;
                        startStreaming();
                        openLiveBtn.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        openLiveBtn.setVisibility(View.VISIBLE);
                        DefaultToast.shortToast(x.app(), "开启失败！");
                    }
                } else {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "开启失败！");
            }
        });
    }

    /**
     * Fetches one product for the recommendation card. The card appears only for code 0. A missing
     * title, picture2, priceType or sellPrice key makes getString throw a JSONException, which is
     * caught and printed.
     */
    private void getProById(String pid) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", pid);
        String url = MyString.APP_SERVER_PATH + "product/getBaseProduct.htm";
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 0) {
                        tuijianLayout.setVisibility(View.VISIBLE);
                        tuijianLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 20 * 1000);
                        String icon = object.optJSONObject("data").optJSONObject("product").getString("picture2");
                        // Rounds the image with radius 10 on the corners chosen by
                        // setExceptCorner, after a centre crop.
                        int round = 10;
                        GlideRoundTransform glideRoundTransform = new GlideRoundTransform(x.app(), round);
                        glideRoundTransform.setExceptCorner(false, true, false, true);
                        Glide.with(x.app())
                                .load(MyString.getGlideUrl(icon, 300))
                                .centerCrop()
                                .transform(new CenterCrop(), glideRoundTransform)
                                .placeholder(R.drawable.default_pic_loading)
                                .into(imgtuijian);
                        String title = object.optJSONObject("data").optJSONObject("product").getString("title");
                        String priceType = object.optJSONObject("data").optJSONObject("product").getString("priceType");
                        String price = object.optJSONObject("data").optJSONObject("product").getString("sellPrice");
                        titletuijian.setText(title);
                        // priceType "0" shows a contact-seller text instead of a number; any other
                        // value shows the sellPrice converted by AmountUtils.changeF2Y.
                        if ("0".equals(priceType)) {
                            pricetuijian.setText("价格联系商家");
                        } else {
                            pricetuijian.setText("¥" + AmountUtils.changeF2Y(price));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * isAllGranted starts true, so an empty result array counts as granted. The
     * "permission_change" broadcast goes out for every request code, carrying true for codes other
     * than 1000.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 检查是否全部授权
            for (int g : grantResults) {
                if (g != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                init(false);
            } else {
                showPermissionDialog();
            }
        }

        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Modal dialog, because setCancelable is false: one button opens this app's details page in
     * system settings, the other finishes the activity. The dialog is built once, cached, and not
     * shown again while it is already visible.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\",否则会影响直播功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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

    /**
     * Cached instance so repeated denials do not stack several settings dialogs.
     */
    public AlertDialog openAppDetDialog = null;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it. onCreate calls
     * this method on the main thread, so every case here can touch views.
     */
    private void initHandle() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    MessageLiveBean messageLiveBean = (MessageLiveBean) msg.obj;
                    if (messageLiveBean != null) {
                        userComeTv.setVisibility(View.VISIBLE);
                        userComeTv.setText(messageLiveBean.getTitle() + "来了");
                        // A newer join or leave event clears the banner callbacks, which cancels
                        // this hide before it runs.
                        mHandler.postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                userComeTv.setVisibility(View.GONE);
                            }
                        }, bannerToken, SystemClock.uptimeMillis() + 5 * 1000);
                        // As in the comment case, the count changes only when the incoming count
                        // is numeric.
                        if (MyString.isNumeric(messageLiveBean.getCount())) {
                            userLiveCountTv.setText(messageLiveBean.getCount() + " 观看");
                        }
                    }
                } else if (msg.what == 1) {
                    MessageLiveBean messageLiveBean = (MessageLiveBean) msg.obj;
                    if (messageLiveBean != null) {
                        userComeTv.setVisibility(View.VISIBLE);
                        userComeTv.setText(messageLiveBean.getTitle() + "离开了");
                        // The leave banner hides after 3 s and the join banner after 5 s. Both use
                        // bannerToken, so the next event cancels whichever hide is pending.
                        mHandler.postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                userComeTv.setVisibility(View.GONE);
                            }
                        }, bannerToken, SystemClock.uptimeMillis() + 3 * 1000);
                        if (MyString.isNumeric(messageLiveBean.getCount())) {
                            userLiveCountTv.setText(messageLiveBean.getCount() + " 观看");
                        }
                    }
                } else if (msg.what == 11) {
                    // Code 11 comes from the SHUTDOWN state. It reuses the quit dialog with an
                    // interruption message, so confirming still posts status "2" when the live was
                    // on.
                    quitCamera("直播已中断");
                }
            }
        };
    }
}
