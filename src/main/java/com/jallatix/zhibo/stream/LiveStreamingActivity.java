/*
 * Runs the broadcaster's side of a shop's live stream. A camera preview is pushed through the
 * streaming SDK's MediaStreamingManager, under a swipeable overlay of info, controls and a WebView
 * chat page, while server calls move the broadcast between states. onCreate needs a LiveInfoBean
 * extra, builds the pager and registers a local receiver; push messages for this shop's tag are
 * debounced through mHandler into join, purchase, like and takeover notices. Going live runs
 * getLiveEnable, then openLiveNow, then statusPreLive or statusLive, which set the publish URL and
 * start streaming; onStateChanged retries after IO errors and reports recovery. Leaving goes
 * through quitCamera, which reports status 2 first when the broadcast is live.
 */
package com.jallatix.zhibo.stream;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.FrameCapturedCallback;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.av.common.PLFourCC;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.push.music.SoundPoolUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;
import com.jallatix.yiwukan.ModifyPassword;
import com.jallatix.zhibo.CommentDialogFragment;
import com.jallatix.zhibo.DialogFragmentDataCallback;
import com.jallatix.zhibo.DialogFragmentRecommendCallback;
import com.jallatix.zhibo.EnableLiveBean;
import com.jallatix.zhibo.LiveInfoBean;
import com.jallatix.zhibo.LiveUserListBean;
import com.jallatix.zhibo.MessageLiveBean;
import com.jallatix.zhibo.MessageSendResultBean;
import com.jallatix.zhibo.OpenLiveSuccBean;
import com.jallatix.zhibo.RecommendProBean;
import com.jallatix.zhibo.RecommendProductFragment;
import com.jallatix.zhibo.SelectProductFragment;
import com.jallatix.zhibo.UserListFragment;
import com.jallatix.zhibo.ViewAdapter;
import com.jallatix.zhibo.YWGStreamActivity;
import com.jallatix.zhibo.stream.like.HeartLayout;
import com.jallatix.zhibo.stream.ui.CameraPreviewFrameView;
import com.jallatix.zhibo.stream.ui.LiveViewPager;
import com.jallatix.zhibo.stream.ui.RotateLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Handles the SDK's preview, session, surface and focus/zoom callbacks itself, plus the three
 * dialog-fragment callbacks through which the comment, product-picker and recommendation dialogs
 * return results. Fields such as mProfile, mIsReady, mHandler and mIsClickOpen are inherited from
 * the StreamingBaseActivity chain.
 */
public class LiveStreamingActivity extends StreamingBaseActivity
        implements StreamingPreviewCallback, StreamingSessionListener,
        CameraPreviewFrameView.Listener, SurfaceTextureCallback, DialogFragmentDataCallback,
        SelectProductFragment.DialogFragmentSelectCallback, DialogFragmentRecommendCallback {

    private static final String TAG = "AVStreamingActivity";

    private boolean mIsTorchOn = false;
    private boolean mIsNeedMute = false;
    /**
     * Chooses between the beauty filter and no filter when the camera setting is built, and picks
     * the beauty button's icon; this class only reads it, so it keeps its initial true.
     */
    private boolean mIsNeedFB = true;
    /**
     * Both mirror flags start true to match setFrontCameraPreviewMirror and setFrontCameraMirror
     * in buildCameraStreamingSetting; every mirror handler flips a flag and passes the new value
     * straight to the manager, so flag and SDK stay in step.
     */
    private boolean mIsPreviewMirror = true;
    private boolean mIsEncodingMirror = true;
    private Button mTorchBtn;
    private Button mCaptureFrameBtn;
    private Button mMuteButton;
    /**
     * Recomputed on each pinch from mMaxZoom, which stays 0 until the READY state reads the
     * camera's maximum; onZoomValueChanged also refuses to act before READY.
     */
    private int mCurrentZoom = 0;
    private int mMaxZoom = 0;
    /**
     * Set by EncodingOrientationSwitcher before it stops streaming; the SHUTDOWN state consumes it
     * once to restart streaming in the new orientation.
     */
    private boolean mOrientationChanged = false;
    /**
     * Index that Switcher advances modulo the camera count; starting at 1, a two-camera device
     * gets 0 on the first switch, then 1, then 0 again.
     */
    private int mCurrentCamFacingIndex = 1;

    private RotateLayout mRotateLayout;

    private MediaStreamingManager mMediaStreamingManager;

    private CameraStreamingSetting mCameraStreamingSetting;

    /**
     * Each runnable is a single shared instance, so the click handlers can cancel a pending post
     * with removeCallbacks before posting again, collapsing rapid taps into one capture or one
     * switch.
     */
    private ScreenShooter mScreenShooter = new ScreenShooter();
    private final Switcher mSwitcher = new Switcher();
    private String mStatusMsgContent;

    /**
     * Face-beauty strengths on a 0 to 1 scale. They seed buildCameraStreamingSetting and the three
     * sliders, which write back progress/100 with 0 raised to 1, so after any slider move a value
     * lies between 0.01 and 1.
     */
    private float fbSettingbeauty = 0.6f;
    private float fbSettingwhiten = 0.6f;
    private float fbSettingredden = 0.6f;

    /**
     * Required intent extra. statusPreLive replaces it with the server's copy once a first
     * broadcast is accepted, so later reads see the server's id, status and publish URL.
     */
    private LiveInfoBean liveBean;

    /**
     * Checked as a group in onCreate and, if either is missing, requested together under
     * PERMISSION_REQUEST_CODE.
     */
    public String[] permission = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private final int PERMISSION_REQUEST_CODE = 1000;

    CloudPushService mPushService = PushServiceFactory.getCloudPushService();
    /**
     * Shop id used as the push tag: incoming messages with another tag are dropped, sendMsgToTag
     * addresses this tag, and it stands in for empty message content.
     */
    private String liveTag;
    /**
     * Mute state for the overlay microphone button, kept apart from mIsNeedMute, which the
     * layout's mute_btn toggles; each button flips only its own flag before calling mute.
     */
    private boolean isMuteAble;
    /**
     * Set when the product picker opens and cleared only by onActivityResult for request 199 with
     * result 200.
     */
    private boolean showVideo;

    CameraPreviewFrameView mCameraPreviewSurfaceView;
    String statusLive;
    private boolean CONNECTING = true;
    /**
     * Counts IO-error retries since the last successful STREAMING state. A value of 0 means no
     * outage is in progress; IOERROR uses that to show the reconnect dialog only on the first
     * failure, and STREAMING uses a value above 0 to report recovery.
     */
    private int lostTime = 0;
    /**
     * Created on the first lost connection and reused afterwards; quitCamera reshows it when the
     * user cancels the disconnect confirmation.
     */
    private AlertDialog lostDialog;
    private LiveViewPager pager;
    private LayoutInflater inflater;
    PopupWindow pwindowBeauty;

    private ViewAdapter viewAdapter;
    private List<View> viewList = new ArrayList<>();
    private WebView webView;
    private RecyclerView msgRecyclerView;
    private MessageAdapter messageAdapter;
    private RecommendProBean recommendProBean;
    private RelativeLayout tuijianLayout;
    private TextView pricetuijian, titletuijian;
    private ImageView imgtuijian;
    private TextView tuijianCount;
    private HeartLayout heartLayout;
    TextView likeCountTv;
    private TextView userLiveCountTv;
    private TextView userComeTv;
    private TextView userBuyTv;
    private Button openLiveBtn;
    private ImageView carmeraBtn, mirrorBtn, muteBtn, sendMsg, meiyanBtn;
    private Random random = new Random();
    private FrameLayout fl_user_list;
    private ImageView iv_head1;
    private ImageView iv_head2;
    private ImageView iv_head3;
    /**
     * Holds at most the first page of watchers (pageSize 3). Join and leave notices refresh it
     * only while it has fewer than three entries, since three entries already fill every avatar
     * slot.
     */
    private List<LiveUserListBean.DataBean.UserBoListBean> userBoList = new ArrayList<>();
    private LinearLayout beautyLayout;

    /**
     * Name colours for chat rows; MessageAdapter picks one at random on every bind, so a row can
     * change colour when it is rebound.
     */
    int listColors[] = {Color.parseColor("#fcf872"), Color.parseColor("#fca972"),
            Color.parseColor("#ff94bf"), Color.parseColor("#87e4ff")};
    /**
     * Set true once statusPreLive has applied the new publish URL and started streaming.
     */
    boolean isPrepareStream;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // The broadcast details arrive as a Serializable extra; nothing below can work without
        // them.
        liveBean = (LiveInfoBean) getIntent().getSerializableExtra("liveBean");
        if (liveBean == null) {
            DefaultToast.shortToast(x.app(), "开启直播失败");
            // super.onCreate must still run on this early exit, because Android throws
            // SuperNotCalledException when an activity's onCreate skips it. finish() only
            // schedules teardown, and the return keeps the rest of setup away from the null
            // liveBean.
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // mHandler must exist before the receiver below or getUserListData posts messages to it,
        // so it is built first.
        initHandle();
        mCameraPreviewSurfaceView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);

        // The request is asynchronous: setup carries on at once, and denials are handled later in
        // onRequestPermissionsResult.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {

            PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
        }
        // Must be set before the receiver is registered, because every incoming message is
        // compared against it.
        liveTag = liveBean.getShopId();
        initViewPage();

        // Routes push messages for this room by type. Display notices are not shown at once but
        // handed to mHandler with a short delay, so a newer message of the same type replaces one
        // still pending.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A null action is normalised to empty so the equals call below cannot throw.
                if (action == null) {
                    action = "";
                }

                if (action.equals("com.yiwugo.live.msg")) {
                    Serializable liveSer = intent.getSerializableExtra("liveBean");
                    if (liveSer != null) {
                        MessageLiveBean bean = (MessageLiveBean) liveSer;
                        // Only messages tagged with this room's shop id are handled; all others
                        // are dropped without notice.
                        if (bean != null && liveTag.equals(bean.getTag())) {
                            switch (bean.getType()) {
                                // Join notice, debounced: removeMessages cancels any join still
                                // waiting, so three joins 100 ms apart show only the third, 500 ms
                                // after it arrives.
                                case "0"://用户上线

                                    if (userComeTv != null) {
                                        mHandler.removeMessages(0);
                                        Message m = mHandler.obtainMessage();
                                        m.what = 0;
                                        m.obj = bean;
                                        mHandler.sendMessageDelayed(m, 500);
                                    }
                                    break;

                                // Leave notice, debounced the same way under its own code 1, so
                                // joins and leaves never cancel each other.
                                case "1"://用户下线
                                    if (userComeTv != null) {
                                        mHandler.removeMessages(1);
                                        Message m = mHandler.obtainMessage();
                                        m.what = 1;
                                        m.obj = bean;
                                        mHandler.sendMessageDelayed(m, 500);
                                    }
                                    break;
                                // Chat line: appended to the adapter, and the list scrolls to the
                                // new last position.
                                case "2"://用户发言
                                    MyString.isNumeric(bean.getCount());
                                    messageAdapter.addData(bean);
                                    messageAdapter.notifyItemChanged(messageAdapter.getData().size() - 1);
                                    msgRecyclerView.smoothScrollToPosition(
                                            messageAdapter.getData().size() - 1);
                                    break;
                                // Only the recommended product's id arrives here; getProById
                                // fetches the product and fills the card.
                                case "3"://推荐商品

                                    getProById(bean.getPid());
                                    break;
                                // Like total: the hearts shown are the new server total minus the
                                // stored total, capped at 10 and spaced 500 ms apart. With 100
                                // stored and content 107, seven hearts appear from 500 ms to 3500
                                // ms; with 150, only ten.
                                case "8": //点赞的通知
                                    if (likeCountTv != null) {
                                        long likeNum = liveBean.getLikeNum();
                                        String count = bean.getContent();
                                        if (MyString.isNumeric(count)) {
                                            long addCount = Long.valueOf(count) - likeNum;
                                            if (addCount > 10) {
                                                addCount = 10;
                                            }
                                            // A lower or equal total shows no hearts, but the
                                            // stored total is still replaced below, so the next
                                            // difference is measured from the server's figure.
                                            if (addCount > 0 && heartLayout != null) {
                                                for (int i = 0; i < addCount; i++) {
                                                    heartLayout.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Each heart gets a random colour; nextInt(255)
                                                            // yields 0 to 254 for each channel.
                                                            int rgb = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                                                            heartLayout.addHeart(rgb);
                                                        }
                                                    }, 500 + i * 500);
                                                }
                                            }
                                            liveBean.setLikeNum(Long.valueOf(count));
                                            likeCountTv.setText(count);
                                            likeCountTv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;


                                // Purchase notice. The viewer's own purchase is skipped, and this
                                // return leaves onReceive entirely rather than just the switch.
                                case "10"://用户购买提示
                                    if (User.userId.equals(bean.getUserid())) {
                                        return;
                                    }
                                    if (userBuyTv != null) {
                                        mHandler.removeMessages(10);
                                        Message m = mHandler.obtainMessage();
                                        m.what = 10;
                                        m.obj = bean;
                                        mHandler.sendMessageDelayed(m, 500);
                                    }
                                    break;


                                // Claim notice, handled like purchases but debounced for only 200
                                // ms under its own code 11.
                                case "11"://用户领取
                                    if (User.userId.equals(bean.getUserid())) {
                                        return;
                                    }
                                    if (userBuyTv != null) {
                                        mHandler.removeMessages(11);
                                        Message m = mHandler.obtainMessage();
                                        m.what = 11;
                                        m.obj = bean;
                                        mHandler.sendMessageDelayed(m, 200);
                                    }

                                    break;
                                // Only plays the bell sound; no other state changes.
                                case "12":
                                    SoundPoolUtils.playSound(2, context, R.raw.live_bell);
                                    break;
                                // Takeover notice, acted on only while this device is live and
                                // canReceiveConflict is set. statusLive clears that flag when this
                                // device requests status 5 and restores it 5 s after success, so
                                // takeover notices in that window are ignored. Otherwise the quit
                                // dialog is shown and the stream paused.
                                case "20":
                                    if (liveBean != null) {
                                        if (liveBean.getLiveStatus() == 1) {
                                            if (canReceiveConflict) {
                                                createDialogQuit(bean.getTitle(), bean.getContent());

                                                if (mMediaStreamingManager != null) {
                                                    normalPause();
                                                }
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yiwugo.live.msg");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Binds this device to the room's tag in the push service so pushes for the room are delivered
     * here; both callbacks only log.
     */
    private void initALiPush() {
        mPushService.bindTag(CloudPushService.DEVICE_TARGET, new String[]{liveTag}, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.getLogger(getClass()).d("bind tag " + liveTag + " success\n" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                Logger.getLogger(getClass()).d("bind tag " + s + " failed." + "errorCode: " + s + ", errorMsg:" + s1 + "\n");
            }
        });
    }

    BroadcastReceiver broadcastReceiver;

    @Override
    protected void onDestroy() {
        // The receiver goes first so no new message schedules handler work, then the streaming
        // manager is destroyed, then every pending handler message and runnable is dropped,
        // including the 60 s watcher poll and the delayed conflict-flag reset.
        super.onDestroy();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        }
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reverses initALiPush by unbinding the room tag; both callbacks only log.
     */
    private void unBind() {
        mPushService.unbindTag(CloudPushService.DEVICE_TARGET, new String[]{liveTag}, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.getLogger(getClass()).d("unbind tag " + s + " success\n" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                Logger.getLogger(getClass()).d("bind tag " + " failed." + "errorCode: " + s + ", errorMsg:" + s1 + "\n");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mIsReady is false before the first READY state and after normalPause, so the manager is
        // resumed in those cases; once READY has arrived, resume is skipped.
        if (!mIsReady) {
            mMediaStreamingManager.resume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears mIsReady before pausing, so onResume will resume the manager and taps and pinches are
     * ignored until READY comes back.
     */
    private void normalPause() {
        mIsReady = false;
        mMediaStreamingManager.pause();
    }

    /**
     * Creates the manager over the preview view with surface-input hardware video encoding and
     * hardware audio encoding. prepare needs mCameraStreamingSetting, which only initView assigns,
     * so initView must have run first.
     */
    @Override
    protected void initStreamingManager() {
        CameraPreviewFrameView cameraPreviewFrameView =
                (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);

        mMediaStreamingManager = new MediaStreamingManager(LiveStreamingActivity.this, cameraPreviewFrameView, AVCodecType.HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC);
        try {
            if (liveBean != null) {
                // A malformed publish URL raises URISyntaxException, which is only printed;
                // prepare still runs with whatever URL mProfile already held.
                mProfile.setPublishUrl(liveBean.getLiveStreaming());
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        mMediaStreamingManager.setNativeLoggingEnabled(false);
        mMediaStreamingManager.prepare(mCameraStreamingSetting, null, buildWatermarkSetting(), mProfile);

        mMediaStreamingManager.setAutoRefreshOverlay(true);

        mMediaStreamingManager.setSurfaceTextureCallback(this);
        cameraPreviewFrameView.setListener(this);

        // These registrations make this activity the receiver of session, status, audio and state
        // callbacks; onStateChanged drives the reconnect logic.
        mMediaStreamingManager.setStreamingSessionListener(this);
        mMediaStreamingManager.setStreamStatusCallback(this);
        mMediaStreamingManager.setAudioSourceCallback(this);
        mMediaStreamingManager.setStreamingStateListener(this);
    }

    @Override
    protected boolean startStreaming() {
        return mMediaStreamingManager.startStreaming();
    }

    @Override
    protected boolean stopStreaming() {
        return mMediaStreamingManager.stopStreaming();
    }

    /**
     * Unlike normalPause this leaves mIsReady as it is, so onResume does not resume the manager
     * afterwards while mIsReady is still true.
     */
    protected void pauseStreaming() {
        mMediaStreamingManager.pause();
    }

    @Override
    protected void initEffect() {
    }

    /**
     * Writes the bitmap as PNG under the app's base path, only while external storage is mounted;
     * otherwise nothing happens. PNG is lossless, so the quality argument 90 has no effect. It
     * runs on a worker thread, which is why the toast is posted with runOnUiThread.
     */
    private void saveToSDCard(String filename, Bitmap bmp) throws IOException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(MyString.getBasePath(), filename);

            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
                bmp.recycle();
            } finally {
                if (bos != null) {
                    // Closing in finally releases the file even when compress throws; an
                    // IOException from close propagates to the caller.
                    bos.close();
                }
            }
            final String info = "Save frame to:" + MyString.getBasePath() + "/" + filename;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LiveStreamingActivity.this, info, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private WatermarkSetting buildWatermarkSetting() {
        WatermarkSetting watermarkSetting = new WatermarkSetting(this);
        watermarkSetting.setResourceId(R.drawable.survey_red);
        watermarkSetting.setAlpha(100);
        return null;
    }

    private CameraStreamingSetting camerasetting;

    /**
     * Builds the camera setup that prepare receives: front camera, continuous focus, medium 16:9
     * preview, touch focus reset after 3000 ms, built-in face beauty at the current three levels,
     * and front-camera mirroring in both preview and stream. The same object is kept in
     * camerasetting and, through initView, in mCameraStreamingSetting, whose face-beauty setting
     * the sliders later edit.
     */
    private CameraStreamingSetting buildCameraStreamingSetting() {
        camerasetting = new CameraStreamingSetting();
        camerasetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT) // CAMERA_FACING_BACK, CAMERA_FACING_FRONT
                .setContinuousFocusModeEnabled(true)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setResetTouchFocusDelayInMs(3000)
                .setBuiltInFaceBeautyEnabled(true)
                .setFrontCameraPreviewMirror(true)
                .setFrontCameraMirror(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(fbSettingbeauty, fbSettingwhiten, fbSettingredden));
        if (mIsNeedFB) {
            camerasetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        } else {
            camerasetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
        }
        return camerasetting;
    }

    /**
     * Sets the layout, builds the camera setting that initStreamingManager passes to prepare,
     * keeps the screen on, locks the orientation to the encoding orientation and wires the
     * layout's utility buttons.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_av_live_streaming);

        this.mCameraStreamingSetting = buildCameraStreamingSetting();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(mIsEncOrientationPort ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mMuteButton = (Button) findViewById(R.id.mute_btn);
        mTorchBtn = (Button) findViewById(R.id.torch_btn);
        mCaptureFrameBtn = (Button) findViewById(R.id.capture_btn);
        Button previewMirrorBtn = (Button) findViewById(R.id.preview_mirror_btn);
        Button encodingMirrorBtn = (Button) findViewById(R.id.encoding_mirror_btn);
        Button picStreamingBtn = (Button) findViewById(R.id.pic_streaming_btn);
        Button addOverlayBtn = (Button) findViewById(R.id.add_overlay_btn);


        // Toggles mIsNeedMute, applies it, then relabels the button with the next action.
        mMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsNeedMute = !mIsNeedMute;
                mMediaStreamingManager.mute(mIsNeedMute);
                updateMuteButtonText();
            }
        });
        previewMirrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPreviewMirror = !mIsPreviewMirror;
                mMediaStreamingManager.setPreviewMirror(mIsPreviewMirror);
                Toast.makeText(LiveStreamingActivity.this, "镜像成功", Toast.LENGTH_SHORT).show();
            }
        });
        encodingMirrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEncodingMirror = !mIsEncodingMirror;
                mMediaStreamingManager.setEncodingMirror(mIsEncodingMirror);
                Toast.makeText(LiveStreamingActivity.this, "镜像成功", Toast.LENGTH_SHORT).show();

            }
        });
        // The overlay button is hidden, but its handler stays wired: it adds a sticker image to
        // the content frame and registers it with the manager as an overlay that ViewTouchListener
        // can drag, scale, rotate or remove by double tap.
        addOverlayBtn.setVisibility(View.GONE);
        addOverlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView view = new ImageView(LiveStreamingActivity.this);
                view.setImageResource(R.drawable.youxuanzhuangong);
                view.setOnTouchListener(new ViewTouchListener(view));
                FrameLayout content = (FrameLayout) findViewById(R.id.content);
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mMediaStreamingManager.addOverlay(view);

                Toast.makeText(LiveStreamingActivity.this, "双击删除贴图!", Toast.LENGTH_LONG).show();

            }
        });

        // Each tap runs the torch call on a new thread; the flag flips after the call, and
        // setTorchEnabled moves back to the UI thread to relabel the button.
        mTorchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsTorchOn) {
                            mMediaStreamingManager.turnLightOff();
                        } else {
                            mMediaStreamingManager.turnLightOn();
                        }
                        mIsTorchOn = !mIsTorchOn;
                        setTorchEnabled(mIsTorchOn);
                    }
                }).start();
            }
        });

        // Cancels any capture still pending and posts a fresh one 100 ms later, so a burst of taps
        // captures once.
        mCaptureFrameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaptureFrameBtn.removeCallbacks(mScreenShooter);
                mCaptureFrameBtn.postDelayed(mScreenShooter, 100);
            }
        });

        initButtonText();
    }

    /**
     * Refreshes button labels and icons from the current state; the camera-switcher and
     * orientation updaters have empty bodies, so only the beauty icon and the mute label can
     * change.
     */
    private void initButtonText() {
        updateCameraSwitcherButtonText(mCameraStreamingSetting.getReqCameraId());
        updateFBButtonText();
        updateMuteButtonText();
        updateOrientationBtnText();
    }

    /**
     * Reacts to the SDK's streaming state machine. READY starts streaming if the user already
     * asked to go live; STREAMING after a failure reports recovery; IOERROR schedules a restart 3
     * s later; SHUTDOWN restarts after an orientation change. The last known state name is logged
     * at the end.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        Log.i(TAG, "StreamingState streamingState:" + streamingState + ",extra:" + extra);
        switch (streamingState) {
            case PREPARING:
                mStatusMsgContent = "PREPARING";
                break;
            case READY:
                mIsReady = true;
                mStatusMsgContent = "READY";
                // mIsClickOpen is set by openLiveNow, so a user who tapped open before preparation
                // finished starts streaming here as soon as the manager is ready.
                if (mIsClickOpen) {
                    startStreamingInternal();
                }
                // The maximum zoom is only known once the camera is ready; until then
                // onZoomValueChanged cannot act.
                mMaxZoom = mMediaStreamingManager.getMaxZoom();

                break;
            case CONNECTING:
                mStatusMsgContent = "CONNECTING";
                CONNECTING = true;
                break;
            case STREAMING:
                mStatusMsgContent = "STREAMING";
                // lostTime above 0 means this STREAMING follows one or more IO errors. The counter
                // resets, status 1 is reported with full response handling, and status 5 is
                // submitted with onlySubmit true, so only its conflict-flag reset runs.
                if (lostTime > 0) {//连接成功
                    lostTime = 0;
                    statusLive = "1";
                    statusLive("1", false, false);
                    statusLive("5", false, true);//激活
                }

                // A reconnect dialog still on screen is closed once frames flow again.
                if (lostDialog != null && lostDialog.isShowing()) {
                    lostDialog.dismiss();
                }
                break;
            case SHUTDOWN:
                mStatusMsgContent = "SHUTDOWN";
                // Consumes the flag set by EncodingOrientationSwitcher, which stopped streaming to
                // apply the new orientation; any other shutdown is left alone.
                if (mOrientationChanged) {
                    mOrientationChanged = false;
                    startStreamingInternal();
                }
                break;
            case IOERROR:
                mStatusMsgContent = "IOERROR";
                // Retries 3 s later on the main thread. The dialog appears only for the first
                // error of an outage, while lostTime is still 0; every error schedules another
                // restart and bumps the count, so repeated errors keep retrying until STREAMING
                // resets lostTime.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lostTime == 0) {
                            lostConnect();
                        }

                        // 推流 IO 出错，重新开启推流
                        startStreamingInternal();
                        lostTime++;

                    }
                }, 3000);


                break;
            // Leaves mStatusMsgContent unchanged, so the closing log line repeats the previous
            // state name.
            case DISCONNECTED:
                CONNECTING = false;
                break;
            case UNKNOWN:
                mStatusMsgContent = "UNKNOWN";
                break;
            case INVALID_STREAMING_URL:
                Log.e(TAG, "Invalid streaming url:" + extra);
                break;
            case UNAUTHORIZED_STREAMING_URL:
                Log.e(TAG, "Unauthorized streaming url:" + extra);
                // Appends rather than replaces; if mStatusMsgContent were still null, string
                // concatenation would produce the text null followed by this message.
                mStatusMsgContent += ("Unauthorized Url" + "\n");
                break;
            // extra carries the new camera id as an Integer. The label update is posted to the UI
            // thread, though updateCameraSwitcherButtonText has an empty body.
            case CAMERA_SWITCHED:
                if (extra != null) {

                    Logger.getLogger(getClass()).d("current camera id:" + ((Integer) extra).intValue());
                }
                Logger.getLogger(getClass()).d("camera switched");
                final int currentCamId = (Integer) extra;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCameraSwitcherButtonText(currentCamId);
                    }
                });
                break;
            // extra reports whether the current camera has a torch; the torch button is shown or
            // hidden to match on the UI thread.
            case TORCH_INFO:
                if (extra != null) {
                    final boolean isSupportedTorch = (Boolean) extra;
                    Logger.getLogger(getClass()).d("isSupportedTorch=" + isSupportedTorch);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSupportedTorch) {
                                mTorchBtn.setVisibility(View.VISIBLE);
                            } else {
                                mTorchBtn.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }

        // Logs the latest state name on the UI thread; states that do not set mStatusMsgContent
        // repeat the previous value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.getLogger(getClass()).d(mStatusMsgContent);

            }
        });
    }

    /**
     * Restarts streaming itself and returns true to report the restart as handled.
     */
    @Override
    public boolean onRestartStreamingHandled(int code) {
        Logger.getLogger(getClass()).d("onRestartStreamingHandled");
        startStreamingInternal();
        return true;
    }

    /**
     * Shows the single non-cancelable reconnect dialog, creating it the first time. Its only
     * button asks for confirmation through quitCamera, and cancelling there reshows this dialog
     * because quitCamera recognises the same prompt text.
     */
    private void lostConnect() {
        if (lostDialog != null) {
            if (!lostDialog.isShowing()) {
                lostDialog.show();
            }
        } else {
            lostDialog = new AlertDialog.Builder(this).setMessage("您的网络异常，尝试重连中...").setCancelable(false).setPositiveButton("中断连接", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    quitCamera("确定中断连接吗?");
                }
            }).create();
            lostDialog.show();
        }
    }

    /**
     * Attaches the focus indicator to the manager on the first tap-to-focus; later calls do
     * nothing because mRotateLayout is then set.
     */
    protected void setFocusAreaIndicator() {
        if (mRotateLayout == null) {
            mRotateLayout = (RotateLayout) findViewById(R.id.focus_indicator_rotate_layout);
            mMediaStreamingManager.setFocusAreaIndicator(mRotateLayout, mRotateLayout.findViewById(R.id.focus_indicator));
        }
    }

    /**
     * The label names the action the next tap performs: while the torch is on it reads 关 (off),
     * otherwise 开 (on).
     */
    private void setTorchEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String flashlight = enabled ? "关" : "开";
                mTorchBtn.setText(flashlight);
            }
        });
    }

    /**
     * meiyanBtn is only assigned in initViewPage, so this can run before it exists; the early
     * return covers that case.
     */
    private void updateFBButtonText() {
        if (meiyanBtn == null) {
            return;
        }
        if (mIsNeedFB) {
            meiyanBtn.setImageResource(R.drawable.icon_meiyan_on);
        } else {
            meiyanBtn.setImageResource(R.drawable.icon_live_meiyan);
        }
    }

    private void updateOrientationBtnText() {

    }

    private void updateCameraSwitcherButtonText(int currentCamFacingIndex) {
    }

    /**
     * The label names the next action: Unmute while muted, Mute otherwise.
     */
    private void updateMuteButtonText() {
        if (mMuteButton != null) {
            mMuteButton.setText(mIsNeedMute ? "Unmute" : "Mute");
        }
    }

    /**
     * Tap-to-focus works only once the manager is READY. The indicator is attached first so
     * doSingleTapUp has a view to draw into; returning false before READY leaves the touch
     * unconsumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Logger.getLogger(getClass()).d("onSingleTapUp X:" + e.getX() + ",Y:" + e.getY());
        if (mIsReady) {
            setFocusAreaIndicator();
            mMediaStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
            return true;
        }
        return false;
    }

    /**
     * Maps the pinch factor onto the camera's zoom range and clamps it. With mMaxZoom 60, factor
     * 0.5 gives 30, factor 1.3 gives 78 and is clamped to 60, and a negative factor clamps to 0.
     * Always returns false.
     */
    @Override
    public boolean onZoomValueChanged(float factor) {
        if (mIsReady && mMediaStreamingManager.isZoomSupported()) {
            mCurrentZoom = (int) (mMaxZoom * factor);
            mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom);
            mCurrentZoom = Math.max(0, mCurrentZoom);
            Logger.getLogger(getClass()).d("zoom ongoing, scale: " + mCurrentZoom + ",factor:" + factor + ",maxZoom:" + mMaxZoom);
            mMediaStreamingManager.setZoomValue(mCurrentZoom);
        }
        return false;
    }

    @Override
    public int onDrawFrame(int texId, int width, int height, float[] transformMatrix) {
        return 0;
    }

    @Override
    public void onSurfaceCreated() {
        Logger.getLogger(getClass()).d("onSurfaceCreated");
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Logger.getLogger(getClass()).d("onSurfaceChanged width:" + width + ",height:" + height);
    }

    @Override
    public void onSurfaceDestroyed() {
        Logger.getLogger(getClass()).d("onSurfaceDestroyed");

    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    /**
     * Logs each preview frame's size, pixel format, timestamp and rotation, then returns true.
     */
    @Override
    public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoTime) {
        Logger.getLogger(getClass()).d("onPreviewFrame " + width + "x" + height + ",fmt:" + (fmt == PLFourCC.FOURCC_I420 ? "I420" : "NV21") + ",ts:" + tsInNanoTime + ",rotation:" + rotation);
        return true;
    }

    /**
     * Advances to the next camera index and maps it to a facing ID by comparing it with each enum
     * constant's ordinal; an index that matches neither BACK nor FRONT selects the third camera
     * ID.
     */
    private class Switcher implements Runnable {
        @Override
        public void run() {
            mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            Logger.getLogger(getClass()).d("switchCamera:" + facingId);
            mMediaStreamingManager.switchCamera(facingId);
        }
    }

    /**
     * Captures a 100 by 100 frame and saves it on a separate thread, so file I/O stays off the
     * capture callback; a null frame is skipped. The file name carries the current time in
     * milliseconds.
     */
    private class ScreenShooter implements Runnable {
        @Override
        public void run() {
            final String fileName = "PLStreaming_" + System.currentTimeMillis() + ".jpg";
            mMediaStreamingManager.captureFrame(100, 100, new FrameCapturedCallback() {
                private Bitmap bitmap;

                @Override
                public void onFrameCaptured(Bitmap bmp) {
                    if (bmp == null) {
                        return;
                    }
                    bitmap = bmp;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                saveToSDCard(fileName, bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Recycling in finally frees the pixels even when saving throws;
                                // the field is cleared so it cannot be used again.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                            }
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * Flips the encoding orientation. mOrientationChanged is set first, so the SHUTDOWN state
     * caused by stopping the stream restarts it. The profile is updated and pushed to the manager
     * before the stop, and the activity's requested orientation follows afterwards so the preview
     * matches the stream.
     */
    private class EncodingOrientationSwitcher implements Runnable {
        @Override
        public void run() {
            Logger.getLogger(getClass()).d("mIsEncOrientationPort:" + mIsEncOrientationPort);
            mOrientationChanged = true;
            mIsEncOrientationPort = !mIsEncOrientationPort;
            mProfile.setEncodingOrientation(mIsEncOrientationPort ? StreamingProfile.ENCODING_ORIENTATION.PORT :
                    StreamingProfile.ENCODING_ORIENTATION.LAND);
            mMediaStreamingManager.setStreamingProfile(mProfile);
            stopStreamingInternal();

            setRequestedOrientation(mIsEncOrientationPort ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMediaStreamingManager.notifyActivityOrientationChanged();
            updateOrientationBtnText();
            Logger.getLogger(getClass()).d("EncodingOrientationSwitcher -");
        }
    }

    // 转义后放入 javascript 单引号字符串中
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again: a'b becomes a\'b and a\b becomes a\\b. A null input returns null,
        // which the caller's concatenation turns into the four letters null inside the JS string.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Builds the three overlay pages (info, controls, chat WebView), opens on the controls page
     * and binds every control to its live-room action; it ends by loading the product list.
     */
    private void initViewPage() {


        ImageView closeCarme = (ImageView) findViewById(R.id.video_view_close);
        closeCarme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitCamera("确定结束直播？");
            }
        });

        pager = (LiveViewPager) findViewById(R.id.video_view_pager);
        pager.setAccTouch(true);//支持手势左右滑动
        inflater = LayoutInflater.from(this);
        View pager0 = inflater.inflate(R.layout.video_view_pager_0, null);

        View pager1 = inflater.inflate(R.layout.video_view_pager_1, null);
        // Touching the controls page hides the beauty layout; returning false leaves the event
        // unconsumed so normal touch handling goes on.
        pager1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (beautyLayout != null) {
                    beautyLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });


        View pager3 = inflater.inflate(R.layout.video_view_pager_3, null);
        webView = pager3.findViewById(R.id.live_msg_webview);
        // The chat page is a bundled asset; JavaScript and DOM storage are enabled for it, and
        // onPageFinished passes the user's identity into its init function.
        webView.loadUrl("file:///android_asset/livechat.html");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultFontSize(14);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Display name: for user type 1 the shop name when it is non-empty, otherwise the
                // nickname, falling back to the user id when the nickname is empty; every other
                // user type uses the nickname-or-id rule.
                String userId = User.userId;
                String shopName;
                if ("1".equals(User.userType)) {
                    if (User.shopName != null && User.shopName.length() > 0) {
                        shopName = User.shopName;
                    } else {
                        shopName = (User.nick.length() == 0) ? User.userId : User.nick;
                    }
                } else {
                    shopName = (User.nick.length() == 0) ? User.userId : User.nick;
                }

                // Each value goes through escapeJs because it is placed inside a single-quoted JS
                // string.
                webView.loadUrl("javascript:init('" + escapeJs(User.shopId) + "','" + escapeJs(shopName) + "','"
                        + escapeJs(User.userId) + "')");
            }
        });

        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // The page calls back through the name AndroidFunction; see JavaScriptInterface.
        webView.addJavascriptInterface(jsi, "AndroidFunction");
        viewList.add(pager0);
        viewList.add(pager1);
        viewList.add(pager3);
        viewAdapter = new ViewAdapter(viewList);
        pager.setAdapter(viewAdapter);
        // Index 1 is the controls page; index 0 (title and introduction) and index 2 (chat) are
        // reached by swiping.
        pager.setCurrentItem(1);

        TextView titleTv = pager0.findViewById(R.id.zhibo_title_tv);
        titleTv.setText(liveBean.getTitle());
        TextView jianjieTv = pager0.findViewById(R.id.zhibo_jianjie_tv);
        jianjieTv.setText(liveBean.getIntroduce());

        msgRecyclerView = pager1.findViewById(R.id.user_live_recycle_message);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        msgRecyclerView.setLayoutManager(manager);
        messageAdapter = new MessageAdapter(R.layout.item_live_msg_adapter);
        msgRecyclerView.setAdapter(messageAdapter);

        tuijianLayout = pager1.findViewById(R.id.user_live_tuijian_pro);
        pricetuijian = pager1.findViewById(R.id.select_pro_price);
        titletuijian = pager1.findViewById(R.id.select_pro_title);
        imgtuijian = pager1.findViewById(R.id.select_pro_img);

        tuijianCount = pager1.findViewById(R.id.user_live_btn_goods_count);


        heartLayout = pager1.findViewById(R.id.heart_layout);
        likeCountTv = pager1.findViewById(R.id.user_live_btn_like_count);
        // The like counter stays hidden until there is at least one like; the receiver shows it
        // when a like total arrives.
        if (liveBean.getLikeNum() > 0) {
            likeCountTv.setVisibility(View.VISIBLE);
        }
        likeCountTv.setText("" + liveBean.getLikeNum());
        userLiveCountTv = pager1.findViewById(R.id.user_live_count);
        liveBean.getAudienceAmount();

        userComeTv = pager1.findViewById(R.id.user_live_text_notify);
        userBuyTv = pager1.findViewById(R.id.user_live_text_buy);

        TextView shopname = pager1.findViewById(R.id.user_live_title);
        shopname.setText(liveBean.getShopName());
        TextView roommame = pager1.findViewById(R.id.user_live_room);
        roommame.setText(liveBean.getShopId());
        ImageView userHeadImag = pager1.findViewById(R.id.user_live_image);
        Glide.with(x.app())
                .load(MyString.getGlideUrl(liveBean.getAvatar(), 300))
                .centerCrop()
                .error(R.drawable.userinfo_faceimg_bg)
                .into(userHeadImag);
        sendMsg = pager1.findViewById(R.id.user_live_btn_sendmsg);
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommentDialogFragment fragment = new CommentDialogFragment();
                fragment.show(getSupportFragmentManager(), "CommentDialogFragment");


            }
        });
        carmeraBtn = pager1.findViewById(R.id.user_live_btn_carmera);
        carmeraBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mMediaStreamingManager != null) {
                    // Same debounce as capture: a pending switch is cancelled and a new one posted
                    // 100 ms later; nothing happens before the manager exists.
                    carmeraBtn.removeCallbacks(mSwitcher);
                    carmeraBtn.postDelayed(mSwitcher, 100);
                }
            }
        });

        mirrorBtn = pager1.findViewById(R.id.user_live_btn_mirror);
        mirrorBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mMediaStreamingManager != null) {
                    // Flips preview and stream mirroring together, so the two stay equal after
                    // every tap.
                    mIsPreviewMirror = !mIsPreviewMirror;
                    mMediaStreamingManager.setPreviewMirror(mIsPreviewMirror);
                    mIsEncodingMirror = !mIsEncodingMirror;
                    mMediaStreamingManager.setEncodingMirror(mIsEncodingMirror);
                }
            }
        });

        muteBtn = pager1.findViewById(R.id.user_live_btn_voice);
        muteBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mMediaStreamingManager != null) {
                    // Flips isMuteAble, swaps the icon to match, then mutes or unmutes the audio.
                    isMuteAble = !isMuteAble;
                    if (isMuteAble) {
                        muteBtn.setImageResource(R.drawable.live_icon_micoff);
                    } else {
                        muteBtn.setImageResource(R.drawable.live_icon_mic);
                    }
                    mMediaStreamingManager.mute(isMuteAble);
                }
            }
        });

        meiyanBtn = pager1.findViewById(R.id.user_live_btn_meiyan);
        meiyanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the beauty sliders at the bottom of the window; see getPopuWindowBy.
                getPopuWindowBy(view);
            }
        });

        ImageView share = pager1.findViewById(R.id.user_live_btn_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareContent = YWGStreamActivity.getShareContent(liveBean.getShopName(), liveBean.getShopId());
                // The share text is built from the shop name and shop id.
                OpenSharePopWindow(share, "", "live", shareContent, shareContent, "", null, true);
            }
        });

        FrameLayout tuijianLayout = pager1.findViewById(R.id.user_live_btn_goods);
        tuijianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recommendation dialog receives the last product list from getProData, which
                // is null until that request has succeeded.
                RecommendProductFragment dialog = new RecommendProductFragment();
                Bundle bd = new Bundle();
                bd.putString("releaseLiveId", liveBean.getId());
                bd.putSerializable("recommendProBean", recommendProBean);
                dialog.setArguments(bd);
                dialog.show(getSupportFragmentManager(), "recommendProductFragment");
            }
        });

        Button btn_addgoods = pager1.findViewById(R.id.user_live_btn_add_goods);
        btn_addgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideo = true;
                SelectProductFragment dialog = new SelectProductFragment();
                Bundle bd = new Bundle();
                bd.putString("releaseLiveId", liveBean.getId());
                dialog.setArguments(bd);
                dialog.show(getSupportFragmentManager(), "selectProductFragment");

            }
        });

        // Going live starts with a permission check on the server; see getLiveEnable.
        openLiveBtn = pager1.findViewById(R.id.user_live_btn_openlive);
        openLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLiveEnable();
            }
        });

        fl_user_list = pager1.findViewById(R.id.fl_user_list);
        iv_head1 = pager1.findViewById(R.id.iv_head1);
        iv_head2 = pager1.findViewById(R.id.iv_head2);
        iv_head3 = pager1.findViewById(R.id.iv_head3);
        fl_user_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserListFragment dialog = new UserListFragment();
                Bundle bd = new Bundle();
                bd.putString("shopId", liveBean.getShopId());
                dialog.setArguments(bd);
                dialog.show(getSupportFragmentManager(), "userListFragment");

            }
        });
        // Loads the product list so the goods counter and the recommendation dialog have data.
        getProData();
    }

    /**
     * Fetches the first page of three watchers plus the total, then updates the watching count and
     * avatar slots. Each call also queues handler message 60 for 60 s later, which calls this
     * again; that handler removes other queued 60 messages first, so extra calls from join notices
     * or openLiveNow collapse into one poll chain at the next firing.
     */
    private void getUserListData() {
        String url = MyString.APP_SERVER_PATH + "login/live/v2getWatcherinfosByShopId.html";
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", liveBean.getShopId());
        params.put("uuid", User.uuid);
        params.put("cpage", 1);
        params.put("pageSize", 3);
        Message m = mHandler.obtainMessage();
        m.what = 60;
        mHandler.sendMessageDelayed(m, 60 * 1000);
        XUtilsHttp.Get(url, params,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);


                        try {
                            LiveUserListBean userListBean = JSON.parseObject(result,
                                    LiveUserListBean.class);
                            // A non-zero code, an empty list, a parse failure or a request error
                            // hides the avatar strip.
                            if (userListBean.getCode() == 0) {
                                userBoList.clear();
                                userBoList.addAll(userListBean.getData().getUserBoList());
                                if (userListBean.getData().getTotal() > 0) {
                                    // A total of 0 is shown as 1 watching.
                                    userLiveCountTv.setText(userListBean.getData().getTotal() + "观看");

                                } else {
                                    userLiveCountTv.setText("1观看");
                                }
                                if (userBoList != null && userBoList.size() > 0) {
                                    fl_user_list.setVisibility(View.VISIBLE);
                                    // Slots fill from the right: one watcher uses head3 only, two
                                    // use head2 and head3, three or more use all three slots with
                                    // the first three entries.
                                    if (userBoList.size() == 1) {
                                        iv_head3.setVisibility(View.VISIBLE);
                                        iv_head1.setVisibility(View.GONE);
                                        iv_head2.setVisibility(View.GONE);
                                        Glide.with(x.app())
                                                .load(MyString.getGlideUrl(
                                                        userBoList.get(0).getAvatar(),
                                                        300))
                                                .centerCrop()
                                                .placeholder(
                                                        R.drawable.live_icon_user)
                                                .error(
                                                        R.drawable.live_icon_user)
                                                .dontAnimate()
                                                .into(iv_head3);
                                    }
                                    if (userBoList.size() == 2) {
                                        iv_head2.setVisibility(View.VISIBLE);
                                        iv_head3.setVisibility(View.VISIBLE);
                                        iv_head1.setVisibility(View.GONE);
                                        Glide.with(x.app())
                                                .load(MyString.getGlideUrl(
                                                        userBoList.get(0).getAvatar(),
                                                        300))
                                                .centerCrop()
                                                .placeholder(
                                                        R.drawable.live_icon_user)
                                                .error(
                                                        R.drawable.live_icon_user)
                                                .dontAnimate()
                                                .into(iv_head2);
                                        Glide.with(x.app())
                                                .load(MyString.getGlideUrl(
                                                        userBoList.get(1).getAvatar(),
                                                        300))
                                                .centerCrop()
                                                .placeholder(
                                                        R.drawable.live_icon_user)
                                                .error(
                                                        R.drawable.live_icon_user)
                                                .dontAnimate()
                                                .into(iv_head3);
                                    }
                                    if (userBoList.size() >= 3) {
                                        iv_head2.setVisibility(View.VISIBLE);
                                        iv_head3.setVisibility(View.VISIBLE);
                                        iv_head1.setVisibility(View.VISIBLE);
                                        Glide.with(x.app())
                                                .load(MyString.getGlideUrl(
                                                        userBoList.get(0).getAvatar(),
                                                        300))
                                                .centerCrop()
                                                .placeholder(
                                                        R.drawable.live_icon_user)
                                                .error(
                                                        R.drawable.live_icon_user)
                                                .dontAnimate()
                                                .into(iv_head1);
                                        Glide.with(x.app())
                                                .load(MyString.getGlideUrl(
                                                        userBoList.get(1).getAvatar(),
                                                        300))
                                                .centerCrop()
                                                .placeholder(
                                                        R.drawable.live_icon_user)
                                                .error(
                                                        R.drawable.live_icon_user)
                                                .dontAnimate()
                                                .into(iv_head2);
                                        Glide.with(x.app())
                                                .load(MyString.getGlideUrl(
                                                        userBoList.get(2).getAvatar(),
                                                        300))
                                                .centerCrop()
                                                .placeholder(
                                                        R.drawable.live_icon_user)
                                                .error(
                                                        R.drawable.live_icon_user)
                                                .dontAnimate()
                                                .into(iv_head3);
                                    }
                                } else {
                                    fl_user_list.setVisibility(View.GONE);
                                }

                            } else {
                                fl_user_list.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fl_user_list.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);

                        fl_user_list.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Receives text from the comment dialog through DialogFragmentDataCallback; non-empty text
     * goes to the room as a type 2 chat message.
     */
    @Override
    public void setCommentText(String commentTextTemp) {
        if (commentTextTemp.length() > 0) {
            sendMsgToTag("2", commentTextTemp, "");
        }
    }

    /**
     * A product is pushed to viewers only when it has an id and its own liveStatus is 1: a type 3
     * message carries the product id, then updateToPro saves the state and refreshes the list.
     */
    @Override
    public void tuijian(RecommendProBean.DataBeanX.DataBean dataBean) {
        if (dataBean != null && dataBean.getProductId().length() > 0 && dataBean.getLiveStatus() == 1) {
            sendMsgToTag("3", "tuijian", dataBean.getProductId());
            updateToPro(dataBean);
        }
    }

    /**
     * Removals and additions both refresh the goods list and notify the room with a type 9
     * message, told apart by its content.
     */
    @Override
    public void deletePro() {
        getProData();
        sendMsgToTag("9", "deletepro", "");
    }

    @Override
    public void addPro() {
        getProData();
        sendMsgToTag("9", "addpro", "");
    }

    /**
     * Nothing is pre-filled in the comment dialog.
     */
    @Override
    public String getCommentText() {
        return "";
    }

    /**
     * Shows a settings prompt for each denied permission in this request's result; see
     * showPermissionDialog for how repeated prompts behave.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    showPermissionDialog(permissions[i]);
                }
            }
        }
    }

    private AlertDialog openAppDetDialog = null;

    public void showPermissionDialog(String pess) {
        String message = "需要访问 \"麦克风\"、\"摄像头\"  ,否则会影响直播功能使用, 请到 \"应用信息 -> 权限\" 中设置！";

        // Camera and microphone each get their own text; any other permission keeps the general
        // one.
        switch (pess) {
            case Manifest.permission.CAMERA:
                message = "没开摄像头： 请开启摄像头权限，现在观众无法看到你的画面";
                break;
            case Manifest.permission.RECORD_AUDIO:
                message = "没开迈克风：请开启迈克风权限，现在观众无法听到你的声音";
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings as a new task, kept out of
                // history and recents.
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
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Built once, with the message of the first call; later calls reuse it unchanged and show
        // it only when it is not on screen, so a second denial in the same result adds nothing.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    /**
     * Builds the handler for delayed UI work; the no-argument Handler uses the calling thread's
     * looper, the main thread here since onCreate calls this. Codes: 0 join and 1 leave (shown 5 s
     * and 3 s), 10 purchase and 11 claim (6 s), 111 forced stop, 112 network warning, 60 watcher
     * poll.
     */
    private void initHandle() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    MessageLiveBean m = (MessageLiveBean) msg.obj;
                    if (m != null) {
                        userComeTv.setVisibility(View.VISIBLE);
                        userComeTv.setText(m.getTitle() + "来了");
                        userComeTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                userComeTv.setVisibility(View.GONE);
                            }
                        }, 5000);

                        MyString.isNumeric(m.getCount());
                        if (userBoList.size() < 3) {
                            getUserListData();
                        }
                    }
                } else if (msg.what == 1) {
                    MessageLiveBean m = (MessageLiveBean) msg.obj;
                    if (m != null) {

                        userComeTv.setVisibility(View.VISIBLE);
                        userComeTv.setText(m.getTitle() + "离开了");
                        userComeTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                userComeTv.setVisibility(View.GONE);
                            }
                        }, 3000);

                        MyString.isNumeric(m.getCount());
                        if (userBoList.size() < 3) {
                            getUserListData();
                        }
                    }
                } else if (msg.what == 10) {
                    MessageLiveBean m = (MessageLiveBean) msg.obj;
                    if (m != null) {
                        userBuyTv.setVisibility(View.VISIBLE);
                        userBuyTv.setText(m.getTitle() + m.getContent());
                        userBuyTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                userBuyTv.setVisibility(View.GONE);
                            }
                        }, 6000);
                    }
                } else if (msg.what == 11) {

                    MessageLiveBean m = (MessageLiveBean) msg.obj;
                    if (m != null) {
                        userBuyTv.setVisibility(View.VISIBLE);
                        userBuyTv.setText(m.getTitle() + m.getContent());
                        userBuyTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                userBuyTv.setVisibility(View.GONE);
                            }
                        }, 6000);
                    }

                } else if (msg.what == 111) {// 强制中断直播

                    // Ignored once the activity is finishing or destroyed, since the dialogs below
                    // need a live window.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    quitCamera("直播已中断");

                } else if (msg.what == 112) {

                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // awayAlertWarning turns false when the user chooses ignore, which silences
                    // every later warning of this kind.
                    if (!awayAlertWarning) {
                        return;
                    }

                    // msg.obj carries the bitrate text for the report; without it the fixed
                    // default string is sent.
                    uploadErrorMsg(msg.obj != null ? msg.obj.toString() : "0.333M");

                    new AlertDialog.Builder(LiveStreamingActivity.this)
                            .setMessage("因网络不稳定导致直播中断，请切换网络重新开启直播。")
                            .setCancelable(false)
                            .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Closing ends the broadcast on the server (status 2) when
                                    // live, otherwise just pauses, and in both cases finishes the
                                    // activity at once without waiting for the server.
                                    if (1 == liveBean.getLiveStatus()) {
                                        statusLive = "2";
                                        statusLive(statusLive, false, false);
                                    } else {
                                        if (mMediaStreamingManager != null) {
                                            normalPause();
                                        }
                                    }
                                    finish();
                                }
                            })
                            .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    awayAlertWarning = false;
                                }
                            }).show();
                } else if (msg.what == 60) {
                    // Removes any other queued poll before fetching, keeping a single 60 s chain.
                    mHandler.removeMessages(60);
                    getUserListData();
                }
            }
        };
    }

    /**
     * Reports a network interruption: shop, time and IP are packed into ErrorMsg as JSON text,
     * sent with the bitrate and the connection type, which is wifi or else labelled 4G. The
     * response is ignored.
     */
    private void uploadErrorMsg(final String bit) {

        ErrorMsg msg = new ErrorMsg();
        msg.setShopId(User.shopId);
        msg.setShopName(User.shopName);
        msg.setTime(DateUtil.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss"));
        msg.setIp(MyString.IP);

        Map<String, Object> params = new HashMap<>();
        params.put("networkStatus", MyIo.isWifi(x.app()) ? "wifi" : "4G");
        params.put("bitRate", bit);
        params.put("uuid", User.uuid);
        params.put("text", JSON.toJSONString(msg));
        String url = MyString.APP_SERVER_PATH + "login/live/policeStatistics.htm";
        XUtilsHttp.Post(url, params,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 200 && requestCode == 199) {
            showVideo = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bridge exposed to the chat page as AndroidFunction. WebView calls these methods on a
     * background thread, so each one moves to the UI thread before touching views.
     */
    class JavaScriptInterface {

        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void onmessage(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.getLogger(getClass()).d("JavascriptInterface onmessage");
                    // Only text containing type is parsed, and only type 2 chat messages are
                    // shown; other types are dropped here.
                    if (msg != null && msg.contains("type")) {
                        MessageLiveBean bean = JSON.parseObject(msg, MessageLiveBean.class);

                        if ("2".equals(bean.getType())) {
                            messageAdapter.addData(bean);
                            messageAdapter.notifyItemChanged(
                                    messageAdapter.getData().size() - 1);
                            msgRecyclerView.smoothScrollToPosition(
                                    messageAdapter.getData().size() - 1);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void onopen() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.getLogger(getClass()).d("JavascriptInterface onopen");

                }
            });
        }

        /**
         * When the page reports its connection closed or failed, reloading the asset restarts it,
         * and onPageFinished runs init again with the user's identity.
         */
        @JavascriptInterface
        public void onclose() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.getLogger(getClass()).d("JavascriptInterface onclose");
                    webView.loadUrl("file:///android_asset/livechat.html");
                }
            });
        }

        @JavascriptInterface
        public void onerror() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    webView.loadUrl("file:///android_asset/livechat.html");
                }
            });
        }

        /**
         * toString is exposed to the page as well and returns a fixed name instead of the default
         * class-and-hash text.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }
    }

    /**
     * Binds chat rows: the sender's name in a random colour from listColors, with the message text
     * beside it.
     */
    public class MessageAdapter extends BaseQuickAdapter<MessageLiveBean, BaseViewHolder> {

        public MessageAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageLiveBean item) {
            helper.setText(R.id.item_live_text_userid, item.getTitle());
            Random ran = new Random();
            int index = ran.nextInt(listColors.length);
            helper.setTextColor(R.id.item_live_text_userid, listColors[index]);
            helper.setText(R.id.item_live_text_msg, item.getContent());
        }
    }


    /**
     * 直播状态修改
     *
     * @param status
     */

    private void statusLive(final String status, final boolean isNeedFinish, boolean onlySubmit) {
        // Without a login the user is sent to the login screen and nothing is sent. Status 2 ends
        // the broadcast: a quit message goes to the room, the stream pauses and, if asked, the
        // activity finishes. Status 5 takes over from another device, then calls openLiveNow. Any
        // other status marks liveBean live. onlySubmit skips all response handling except the
        // conflict-flag reset.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        // Takeover notices are ignored from this request until 5 s after it succeeds.
        if ("5".equals(status)) {
            canReceiveConflict = false;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("liveStatus", status);
        data.put("id", liveBean.getId());
        data.put("shopId", liveBean.getShopId());
        String url = MyString.APP_SERVER_PATH + "login/live/updatelive.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Json(url, params, JSON.toJSONString(data), new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (mHandler != null && "5".equals(status)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canReceiveConflict = true;
                        }
                    }, 5000);
                }
                if (onlySubmit) {
                    return;
                }
                Logger.getLogger(getClass()).d("setstuts=%s", result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // A non-zero code shows the server's message and, once acknowledged, pauses the
                // stream and finishes.
                if (bean.getCode() == 0) {
                    Intent i = new Intent();
                    i.setAction("yiwugo_live_update");
                    // Announces the accepted change with the in-app update action so local
                    // receivers of it can refresh.
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(i);

                    if ("2".equals(status)) {
                        sendMsgToTag("4", "quit", "");
                        if (mMediaStreamingManager != null) {
                            normalPause();
                        }
                        if (isNeedFinish) {
                            finish();
                        }

                    } else if ("5".equals(status)) {
                        openLiveNow();
                    } else {
                        if (liveBean != null) {
                            liveBean.setLiveStatus(1);
                        }
                    }

                } else {
                    new AlertDialog.Builder(LiveStreamingActivity.this)
                            .setMessage(bean
                                    .getMessage())
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (mMediaStreamingManager != null) {
                                        normalPause();
                                    }
                                    finish();
                                }
                            })
                            .show();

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
     * First start of a broadcast whose status is 0. The server returns a fresh LiveInfoBean, which
     * replaces liveBean, is marked live and supplies the publish URL before streaming starts and a
     * type 5 message announces it. Any exception while applying the response, or a request error,
     * shows the open button again.
     */
    private void statusPreLive() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/live/doBroadcast.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("id", liveBean.getId());
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    Intent i = new Intent();
                    i.setAction("yiwugo_live_update");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(i);

                    OpenLiveSuccBean liveSuccBean = JSON.parseObject(result, OpenLiveSuccBean.class);
                    try {
                        liveBean = liveSuccBean.getData().getLiveInfo();
                        liveBean.setLiveStatus(1);
                        liveBean.getAudienceAmount();
                        mProfile.setPublishUrl(liveBean.getLiveStreaming());
                        mMediaStreamingManager.setStreamingProfile(mProfile);
                        isPrepareStream = true;
                        startStreamingInternal();
                        openLiveBtn.setVisibility(View.GONE);
                        sendMsgToTag("5", "startlive", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        openLiveBtn.setVisibility(View.VISIBLE);
                        DefaultToast.shortToast(x.app(), "开启失败！");
                    }

                } else {

                    new AlertDialog.Builder(LiveStreamingActivity.this)
                            .setMessage(bean
                                    .getMessage())
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (mMediaStreamingManager != null) {
                                        normalPause();
                                    }
                                    finish();
                                }
                            })
                            .show();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (openLiveBtn != null) {
                    openLiveBtn.setVisibility(View.VISIBLE);
                }
                DefaultToast.shortToast(x.app(), "开启失败！");
            }
        });

    }

    /**
     * Saves a product's live state and id to the server and reloads the goods list on success;
     * failures are silent.
     */
    private void updateToPro(RecommendProBean.DataBeanX.DataBean dataBean) {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("liveStatus", dataBean.getLiveStatus());
        data.put("id", dataBean.getId());
        String url = MyString.APP_SERVER_PATH + "login/live/updategoods.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Json(url, params, JSON.toJSONString(data), new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    getProData();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Loads up to 20 products of this broadcast into recommendProBean and shows the count. A
     * response that mentions the sessionId parameter sends the user to login; any other non-zero
     * code shows the server's message.
     */
    private void getProData() {
        if (User.uuid.length() == 0) {
            return;
        }
        Map<String, Object> params1 = new HashMap<>();
        params1.put("uuid", User.uuid);
        params1.put("page", 1);
        params1.put("pagesize", "20");
        params1.put("shopId", liveBean.getShopId());
        params1.put("releaseLiveId", liveBean.getId());

        String url = MyString.APP_SERVER_PATH + "login/live/getgoodslist.htm";
        XUtilsHttp.Get(url, params1, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                RecommendProBean proBean = JSON.parseObject(result, RecommendProBean.class);
                if (proBean.getCode() == 0) {
                    recommendProBean = proBean;
                    // A negative count leaves the previous number on the counter.
                    if (tuijianCount != null && recommendProBean.getData().getCount() >= 0) {
                        tuijianCount.setText(recommendProBean.getData().getCount() + "");
                    }
                } else {
                    DefaultToast.shortToast(x.app(), proBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Cleared by statusLive for takeover requests (status 5) and restored 5 s after they succeed;
     * the receiver acts on takeover notices only while it is set.
     */
    boolean canReceiveConflict = true;
    /**
     * Set false when the user ignores the network warning, suppressing every later one.
     */
    private boolean awayAlertWarning = true;

    /**
     * Sends a typed message to every device bound to this room's tag. The TreeMap orders the
     * parameters by key, and empty content is replaced by the tag. On success, types 5 and 6 (sent
     * when a broadcast starts or reopens) refresh the watcher list; on failure only chat messages
     * show the server's reason.
     */
    private void sendMsgToTag(final String type, String content, String pid) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("tag", liveTag);
        params.put("type", type);
        if (content.length() <= 0) {
            content = liveTag;
        }
        params.put("content", content);
        params.put("pid", pid);

        String url = MyString.APP_SERVER_PATH + "login/live/sendMessageForLive.htm";

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MessageSendResultBean bean = JSON.parseObject(result, MessageSendResultBean.class);
                if (bean.getCode() == 0) {
                    TextView count = userLiveCountTv;
                    if (type.equals("5") || type.equals("6")) {


                        getUserListData();
                    }
                } else {

                    if ("2".equals(type) && !TextUtils.isEmpty(bean.getMessage())) {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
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
     * Fetches a product by id and fills the recommendation card: rounded image, title and price,
     * where price type 0 shows a contact-the-seller text instead of a number. The card is made
     * visible first, so a missing field, which makes getString throw JSONException, leaves it
     * visible but only partly filled.
     */
    private void getProById(String productId) {
        String url = MyString.APP_SERVER_PATH + "product/getBaseProduct.htm";
        Map<String, Object> params1 = new HashMap<>();
        params1.put("productId", productId);

        XUtilsHttp.Get(url, params1, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        tuijianLayout.setVisibility(View.VISIBLE);
                        tuijianLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 20000);
                        String url = jsonObject.optJSONObject("data").optJSONObject(
                                "product")
                                .getString("picture2");
                        GlideRoundTransform transform = new GlideRoundTransform(x.app(), 10);
                        transform.setExceptCorner(false, true, false, true);
                        Glide.with(x.app())
                                .load(MyString.getGlideUrl(url,
                                        300)).centerCrop()
                                .transform(new CenterCrop(), transform)
                                .placeholder(
                                        R.drawable.default_pic_loading)
                                .into(imgtuijian);
                        String title = jsonObject.optJSONObject("data").optJSONObject(
                                "product")
                                .getString("title");
                        String priceType = jsonObject.optJSONObject("data").optJSONObject(
                                "product")
                                .getString("priceType");
                        String sellPrice = jsonObject.optJSONObject("data").optJSONObject(
                                "product")
                                .getString("sellPrice");

                        titletuijian.setText(title);
                        if ("0".equals(priceType)) {
                            pricetuijian.setText("价格联系商家");
                        } else {
                            pricetuijian.setText("¥" + AmountUtils.changeF2Y(sellPrice));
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
     * Back goes through the same confirmation as the close button instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        String msg = "确定退出直播？";
        quitCamera(msg);
    }

    /**
     * 退出相机
     *
     * @param msg 提示
     */
    private void quitCamera(final String msg) {
        // On confirm, online and live: status 2 is reported and statusLive finishes only after
        // success, so a failed report keeps the screen open. Online but not live, or offline: the
        // stream pauses and the activity finishes locally. Cancelling reshows the reconnect dialog
        // only when this prompt came from lostConnect.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (MyIo.isConnect(x.app())) {
                    if (1 == liveBean.getLiveStatus()) {
                        statusLive = "2";
                        statusLive(statusLive, true, false);
                    } else {
                        if (mMediaStreamingManager != null) {
                            normalPause();
                        }
                        finish();
                    }
                } else {
                    if (mMediaStreamingManager != null) {
                        normalPause();
                    }
                    finish();
                }

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if ("确定中断连接吗?".equals(msg)) {
                    lostDialog.show();
                }
            }
        }).show();
    }


    /**
     * 美颜设置弹窗
     */

    private void getPopuWindowBy(View anchor) {
        // Each slider starts at its level times 100 and on every change writes progress/100 back,
        // raising 0 to 1, then pushes all three levels together. Progress 45 gives 0.45; progress
        // 0 gives 0.01.
        View contentView = inflater.inflate(R.layout.live_popu_beauty_setting, null, false);

        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.beauty_seekBar);
        seekBar.setProgress((int) (fbSettingbeauty * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                CameraStreamingSetting.FaceBeautySetting fbSetting = mCameraStreamingSetting.getFaceBeautySetting();

                if (i == 0) {
                    i = 1;
                }
                fbSettingbeauty = i / 100f;
                fbSetting.beautyLevel = fbSettingbeauty;
                fbSetting.whiten = fbSettingwhiten;
                fbSetting.redden = fbSettingredden;

                // The FaceBeautySetting object comes from mCameraStreamingSetting, so the edited
                // values are also kept in that setting.
                mMediaStreamingManager.updateFaceBeautySetting(fbSetting);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final SeekBar seekWhiten = (SeekBar) contentView.findViewById(R.id.whiten_seekBar);
        seekWhiten.setProgress((int) (fbSettingwhiten * 100));
        seekWhiten.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                CameraStreamingSetting.FaceBeautySetting fbSetting = mCameraStreamingSetting.getFaceBeautySetting();

                if (i == 0) {
                    i = 1;
                }
                fbSettingwhiten = i / 100f;
                fbSetting.beautyLevel = fbSettingbeauty;
                fbSetting.whiten = fbSettingwhiten;
                fbSetting.redden = fbSettingredden;
                mMediaStreamingManager.updateFaceBeautySetting(fbSetting);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final SeekBar seekRedden = (SeekBar) contentView.findViewById(R.id.redden_seekBar);
        seekRedden.setProgress((int) (fbSettingredden * 100));
        seekRedden.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                CameraStreamingSetting.FaceBeautySetting fbSetting = mCameraStreamingSetting.getFaceBeautySetting();

                if (i == 0) {
                    i = 1;
                }
                fbSettingredden = i / 100f;
                fbSetting.beautyLevel = fbSettingbeauty;
                fbSetting.whiten = fbSettingwhiten;
                fbSetting.redden = fbSettingredden;
                mMediaStreamingManager.updateFaceBeautySetting(fbSetting);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Button close = (Button) contentView.findViewById(R.id.beauty_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwindowBeauty.dismiss();
            }
        });

        // Full screen width and 250 dp high, focusable, closed by outside touches, and shown at
        // the bottom of the anchor view's window.
        pwindowBeauty = new PopupWindow(contentView, ScreenUtils.getScreenWidth(x.app()), DensityUtils.dp2px(x.app(), 250), true);
        pwindowBeauty.setAnimationStyle(R.style.timepopwindow_anim_style);
        pwindowBeauty.setOutsideTouchable(true);
        pwindowBeauty.setTouchable(true);
        pwindowBeauty.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the non-cancelable takeover dialog at four fifths of the screen width. If the text
     * contains the change-password phrase, the span from that phrase to the end becomes a link
     * that opens ModifyPassword; the link and the confirm button both send the in-app update
     * broadcast and finish.
     */
    private void createDialogQuit(String title, String content) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate(R.layout.alterdialog_liveout_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(attrs);
        dialog.setContentView(dialog_view, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Button btn = dialog_view.findViewById(R.id.button13);

        TextView titleText = dialog_view.findViewById(R.id.textView107);
        titleText.setText(title);
        TextView msg = dialog_view.findViewById(R.id.textView145);
        if (content.contains("修改密码")) {
            int indexStart = content.indexOf("修改密码");
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(LiveStreamingActivity.this, ModifyPassword.class));
                    Intent i = new Intent();
                    i.setAction("yiwugo_live_update");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(i);
                    finish();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#31adfc"));
                }
            }, indexStart, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msg.setText(spannableString);
            msg.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            msg.setText(content);
        }
        btn.setText("确认");

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction("yiwugo_live_update");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(i);
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Asks the server whether this user may broadcast. A zero hasRight does nothing. If the room
     * is already live elsewhere, the user confirms a takeover, which goes through statusLive with
     * status 5; otherwise openLiveNow runs at once. A non-zero code shows the server's message;
     * request errors are silent.
     */
    private void getLiveEnable() {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/live/hasRight.htm";

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                EnableLiveBean enableLiveBean = JSON.parseObject(result, EnableLiveBean.class);

                if (enableLiveBean.getCode() == 0) {
                    if (enableLiveBean.getData().getHasRight() != 0) {
                        if (enableLiveBean.getData().getRoomBo() != null
                                && enableLiveBean.getData().getRoomBo().getLiveStatus() == 1) {// 正在直播
                            new AlertDialog.Builder(LiveStreamingActivity.this)
                                    .setMessage("您当前正在直播中，如果切换设备，会导致当前直播下线！")
                                    .setPositiveButton("确定", new DialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                            int i) {
                                            statusLive("5", false, false);

                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                            int i) {

                                        }
                                    })
                                    .show();
                        } else {
                            openLiveNow();
                        }

                    }

                } else {
                    DefaultToast.shortToast(x.app(), enableLiveBean.getMessage());
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);


            }
        });

    }

    /**
     * Records that the user asked to go live, so a later READY also starts streaming. A broadcast
     * never started (status 0) goes through statusPreLive; otherwise status 1 is reported,
     * streaming starts and a type 6 message tells the room. Both paths end by refreshing the
     * watchers, which also starts the 60 s poll.
     */
    private void openLiveNow() {
        setmIsClickOpen(true);
        if (liveBean.getLiveStatus() == 0) {
            statusPreLive();
        } else {

            statusLive = "1";
            statusLive("1", false, false);
            startStreamingInternal();

            sendMsgToTag("6", "open", "");
            openLiveBtn.setVisibility(View.GONE);

            if (liveBean != null) {
                liveBean.getAudienceAmount();

            }

        }
        getUserListData();
    }

    /**
     * Drag, rotate and scale handling for an overlay sticker. A touch that begins in the view's
     * right quarter and lower half rotates and scales; any other touch drags. A double tap removes
     * the sticker from the frame and from the stream's overlays.
     */
    private class ViewTouchListener implements View.OnTouchListener {
        private boolean scale;
        private float lastTouchRawX;
        private float lastTouchRawY;
        private View mView;


        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                FrameLayout content = (FrameLayout) findViewById(R.id.content);
                content.removeView(mView);
                mMediaStreamingManager.removeOverlay(mView);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }
        };

        final GestureDetector gestureDetector = new GestureDetector(LiveStreamingActivity.this, this.simpleOnGestureListener);

        public ViewTouchListener(View view) {
            mView = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Gesture detection runs first, so a recognised double tap consumes the event before
            // any move handling.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            final int action = event.getAction();

            float x = event.getRawX();
            float y = event.getRawY();
            float x2 = event.getX();
            float y2 = event.getY();

            if (action == MotionEvent.ACTION_DOWN) {
                // For a 200 by 100 view the zone is x 150 to 200 and y 50 to 100, so a down at
                // (160, 70) starts scale mode.
                boolean topScale = x2 >= ((v.getWidth() * 3) / 4) && x2 <= v.getWidth();
                boolean bottomScale = y2 >= ((v.getHeight() * 2) / 4) && y2 <= v.getHeight();
                scale = topScale && bottomScale;
            }

            if (action == MotionEvent.ACTION_MOVE) {
                float dx = x - lastTouchRawX;
                float dy = y - lastTouchRawY;

                if (scale) {
                    float cx = v.getX() + v.getWidth() / 2f;
                    float cy = v.getY() + v.getHeight() / 2f;

                    // Rotation follows the finger's angle from the centre minus 45 degrees, so a
                    // finger on the lower-right diagonal, which is 45 degrees with y growing
                    // downward, leaves the view unrotated.
                    double srcDeg = Math.atan2(y - cy, x - cx);
                    double tarDeg = srcDeg * 180 / Math.PI;
                    v.setRotation(((float) tarDeg) - 45f);

                    // Movement away from the centre counts as growth on either side. With scale 1,
                    // width 200 and height 100, a finger right of and below the centre moving 20
                    // px right and 10 px down gives (1 + 0.1 + 1 + 0.1) / 2 = 1.1 for both axes.
                    float sx = (x >= cx) ? dx : -dx;
                    float sy = (y >= cy) ? dy : -dy;
                    float ss = (v.getScaleX() + sx / v.getWidth() + v.getScaleY() + sy / v.getHeight()) / 2;

                    v.setScaleX(ss);
                    v.setScaleY(ss);
                } else {
                    v.setTranslationX(v.getTranslationX() + dx);
                    v.setTranslationY(v.getTranslationY() + dy);
                }
            }
            // Stored on every event, including down, so the first move's delta is measured from
            // the touch-down point.
            lastTouchRawX = x;
            lastTouchRawY = y;
            return true;
        }
    }

    /**
     * Payload for uploadErrorMsg; fastjson serialises it through its public getters into the text
     * parameter.
     */
    private static class ErrorMsg {
        private String time;
        private String ip;
        private String shopName;
        private String shopId;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
    }
}
