/*
 * Runs one side of a one-to-one video call. The caller side (isNotify false) fetches a token,
 * joins an RtcEngine channel, rings and keeps pinging the callee; the notified side joins and
 * waits for the peer. Engine callbacks, a main-looper Handler and a local broadcast receiver all
 * share the same flags (callSuccess, isTimeOut, isCloseVideo and the static videoCalling) and end
 * in quitSure, which reports the outcome to the server and finishes the activity. Video is drawn
 * on SurfaceViews held in a full-screen remote container and a small local container, and these
 * are swapped when the call connects. Call outcomes are also saved as chat messages through
 * saveMessage and announced to the chat screen by local broadcast.
 */
package com.jallatix.videoCall;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.PermissionUtils;
import com.jallatix.videoCall.floatingview.FloatWindow;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 视频通话
 */

public class VideoChatViewActivity extends MBaseActivity {

    private static final String TAG = "VideoChatViewActivity";

    private final int PERMISSION_REQ_ID = 22;

    /**
     * onCreate checks this array by index, so elements 0 and 1 must both be granted before the
     * engine starts; checkSelfPermission also requests the whole array.
     */
    private static final String[] REQUESTED_PERMISSIONS = {    //音视频相关权限
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    /**
     * Holds the same two permissions in the other order; onCreate requests this array under
     * request code 2010 after the explanation dialog.
     */
    private static final String[] PERMISSIONS = {//所需要的权限申请
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private TextView waitingTv;
    private LinearLayout loadingView;
    /**
     * Becomes true only when the remote user joins. It gates the duration timer, ends the retry
     * loop and decides which call log onCallClosed writes.
     */
    private boolean callSuccess = false;

    private boolean isNotify;//是否从通知栏打开
    /**
     * Cleared when the remote user joins or a pipe "0" broadcast arrives; message 88 ends the call
     * five seconds after setup if it is still true.
     */
    private boolean isTimeOut = true;//对方是否回复，true：未回复

    private int otherUid = 1000;
    private int myUid = 0;
    /**
     * Counts seconds in steps of 3 inside the message-20 retry loop while the call is unanswered,
     * and is reset to 0 once connected.
     */
    private int tryConnectTime = 0;//尝试建连的时间

    private MyBroadcastReceiver mBroadcastReceiver;

    private boolean mFrontCarmre = true;

    /**
     * Public and static, so its value is shared across instances. Join success sets it;
     * leaveChannel and a successful callResult clear it; getToken refuses to join while it is
     * true.
     */
    public static boolean videoCalling = false;//当前是否在视频通话中
    public static boolean videoCallForeground = false;//视频通话是否显示在前台
    /**
     * quitSure sets this before anything else, so the broadcast receiver ignores later call-state
     * broadcasts while the activity closes.
     */
    private boolean isCloseVideo = false;//视频挂断标志
    private TextView userNick;
    private ImageView userAvater;
    private String userId;
    private Handler mHandler;
    private MediaPlayer mRingPlayer;

    /**
     * Stays null until initializeEngine succeeds; initEngineAndJoinChannel stops early if it is
     * still null.
     */
    private RtcEngine mRtcEngine;
    /**
     * Local preview canvas with uid 0. On the caller side its view sits in mRemoteContainer until
     * the call connects.
     */
    private VideoCanvas mLocalVideo;
    /**
     * Stays null until the first remote user joins, so setupRemoteVideo adds at most one remote
     * view.
     */
    private VideoCanvas mRemoteVideo;

    private FrameLayout mLocalContainer;
    private FrameLayout mRemoteContainer;

    private TextView mCallCancelBtn;
    private TextView mCallOpenBtn;
    private View mCallOpenSpriteView;
    private TextView mMuteBtn;
    private View mMuteSpriteView;
    private TextView mSwitchCameraBtn;

    private LinearLayout controlPanel;
    private AlertDialog alertDialog;
    String token;
    String channelName;

    /**
     * RtcEngine calls these callbacks off the UI thread, so each one that touches views or fields
     * moves to it with runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    myUid = uid;
                    // Masking with 0xFFFFFFFFL logs the uid as an unsigned 32-bit value, because
                    // uids can go past Integer.MAX_VALUE.
                    Log.d("rtcVideo", "Join channel success,channel = " + channel + ", uid: " + (uid & 0xFFFFFFFFL));
                    videoCalling = true;
                    // The delay is 3*0 = 0 ms, so the first tick of the no-answer loop runs as
                    // soon as the main looper reaches it. The loop then reschedules itself every 3
                    // seconds while unanswered.
                    mHandler.sendEmptyMessageDelayed(20, 3 * 0);
                    if (!isNotify) {
                        // Only the caller asks the server to notify the callee, and only after the
                        // channel join succeeded.
                        callUser();
                    }
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    otherUid = uid;
                    Log.d("rtcVideo", "First remote video decoded, uid: " + (uid & 0xFFFFFFFFL));
                    setupRemoteVideo(uid);
                    mRemoteContainer.performClick();
                    callSuccess = true;
                    userAvater.setVisibility(View.GONE);
                    userNick.setVisibility(View.GONE);
                    isTimeOut = false;

                    // The notified side already has its preview in the small container, hidden
                    // during setup, so it only needs to be shown. The caller's preview is still
                    // full-screen, so both views are swapped to put the peer full-screen, and the
                    // ringtone stops.
                    if (isNotify) {
                        mLocalContainer.setVisibility(View.VISIBLE);
                    } else {
                        onLocalContainerClick(null);
                        stopRing();
                    }
                    if (mHandler != null) {
                        // Starts the one-second duration timer, which reschedules itself only
                        // while callSuccess stays true.
                        mHandler.sendEmptyMessage(6);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("rtcVideo", "User offline, uid: " + (uid & 0xFFFFFFFFL));
                    onRemoteUserLeft(uid);
                    if (!isNotify) {
                        // Only the caller logs the duration. It takes the timer text currently
                        // shown, for example "聊天时长 02:05".
                        saveMessage("0", userId, String.format("聊天时长 %s", waitingTv.getText().toString()));
                    }
                    // With isCancel false this does not ask: it reports type "3", toasts the title
                    // and finishes.
                    quitSure("对方已挂断", false);
                }
            });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // Only logs; connection changes and rejoins do not change call state here.
            super.onConnectionStateChanged(state, reason);
            Log.d("rtcVideo", "User onConnectionStateChanged, state: " + state);
            Log.d("rtcVideo", "User onConnectionStateChanged, reason: " + reason);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Log.d("rtcVideo", "User onRejoinChannelSuccess, uid: " + uid);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
            super.onLeaveChannel(rtcStats);
            Log.d("rtcVideo", "User onLeaveChannel, 本地用户通话时长s  stats: " + rtcStats.totalDuration);

        }
    };

    /**
     * Puts the remote view in whichever container the local preview is not in. When the preview is
     * full-screen in mRemoteContainer, the peer goes to the small mLocalContainer and is drawn as
     * a media overlay, so it stays above the full-screen surface.
     */
    private void setupRemoteVideo(int uid) {
        ViewGroup parent = mRemoteContainer;
        if (parent.indexOfChild(mLocalVideo.view) > -1) { // 自己渲染在前景
            parent = mLocalContainer;
        }
        // Later joins keep the first remote canvas; without this check a second SurfaceView would
        // be stacked into the container.
        if (mRemoteVideo != null) {
            return;
        }
        SurfaceView surfaceView = new SurfaceView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(parent == mLocalContainer);
        parent.addView(surfaceView);
        mRemoteVideo = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        // Initializes the video view of a remote user.
        mRtcEngine.setupRemoteVideo(mRemoteVideo);
    }


    /**
     * Removes the view only if the leaving uid is the one being drawn, so another user leaving
     * does not remove the peer view.
     */
    private void onRemoteUserLeft(int uid) {
        if (mRemoteVideo != null && mRemoteVideo.uid == uid) {
            removeFromParent(mRemoteVideo);
            // Destroys remote view
            mRemoteVideo = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);
        final ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar().statusBarView(findViewById(R.id.video_status_height_view)).init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   //屏幕常亮

        // These static and instance flags are reset because the static ones keep their values from
        // earlier instances of this activity.
        videoCalling = false;
        callSuccess = false;
        tryConnectTime = 0;

        userId = getIntent().getStringExtra("userId");
        isNotify = getIntent().getBooleanExtra("isNotify", false);

        // The Handler and views must exist before the engine starts, because
        // initEngineAndJoinChannel and the engine callbacks use mHandler, waitingTv and the
        // containers.
        initHanlder();
        initUI();

        // Both audio and camera must be granted. Otherwise an explanation dialog runs first, and
        // the engine starts only from onRequestPermissionsResult.
        boolean permissionBool = (ContextCompat.checkSelfPermission(VideoChatViewActivity.this, REQUESTED_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(VideoChatViewActivity.this, REQUESTED_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED);

        if (!permissionBool) {
            String permissionTitle = "义乌购需要申请摄像头、声音权限";
            String permissionMsg = "义乌购需要申请摄像头、声音权限以便您通过手机视频聊天。拒绝或取消授权不影响使用其他服务";
            DialogPermissionUtils.permissionDialog(VideoChatViewActivity.this, permissionTitle, permissionMsg, new DialogPermissionUtils.DialogCallback() {
                @Override
                public void onSubmit() {
                    PermissionUtils.requestPermissions(VideoChatViewActivity.this, PERMISSIONS, 2010);
                }
            });
        } else {
            initEngineAndJoinChannel();
        }

        // The receiver is registered on both paths, even while permission is pending, so rejection
        // broadcasts are still received.
        initListen();

        FloatWindow.get().hide();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission leads to the settings dialog. An empty grantResults array leaves
        // the flag true, so request code 2010 would then start the engine.
        boolean mPermissionBool = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                mPermissionBool = false;
                break;
            }
        }
        if (mPermissionBool) {
            // Only the code 2010 request from onCreate starts the engine; other granted codes do
            // nothing here.
            if (requestCode == 2010) {
                initEngineAndJoinChannel();
            }
        } else {
            showPermissionDialog("");
        }
    }

    /**
     * An empty or null str falls back to the default prompt. Back and outside taps cannot dismiss
     * the dialog, so the user must choose: open this app's settings page, which leaves the
     * activity open, or close, which reports reply type "2" and finishes.
     */
    public void showPermissionDialog(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "使用此功能需要您授权声音和摄像头权限，是否去授权?";
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(VideoChatViewActivity.this);
        builder.setMessage(str);
        builder.setPositiveButton("授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /**
                 * 跳到应用权限设置界面
                 */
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

        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callResult("2", userId);
                finish();
            }
        });

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other code can read this static flag to know whether the call screen is visible; onPause
        // clears it.
        videoCallForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoCallForeground = false;
    }

    private void initHanlder() {
        // The Handler is bound to the main looper, so every branch can touch views directly.
        // Message 6 is the duration tick, 20 is the unanswered-call retry, and 30 and 88 are
        // end-of-call checks.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 6) {//通话时长计时
                    if (callSuccess) {
                        // The count is shown before it is incremented, so the first tick shows
                        // "00:00" and each later tick shows one more second.
                        waitingTv.setText(getVideoCallFormat(connectTime));
                        mHandler.sendEmptyMessageDelayed(6, 1000);
                        connectTime++;
                    }
                } else if (msg.what == 10) {
                } else if (msg.what == 20) {
                    if (!callSuccess) {
                        // Worked trace: ticks run at 0, 3, 6 … seconds after joining and raise the
                        // count to 3, 6, 9 …. The 20th tick, about 57 seconds in, reaches 60 and
                        // hangs up, after 19 quiet re-calls.
                        tryConnectTime += 3;
                        if (tryConnectTime >= 60) {//60秒对方无应答，自动挂断
                            // quitSure clears pending messages and finishes; saveMessage still
                            // records the no-answer log with type "3" afterwards.
                            quitSure("对方未接听", false);
                            saveMessage("3", userId, "对方无应答");
                        } else {
                            quietCallUser();
                            mHandler.sendEmptyMessageDelayed(20, 3 * 1000);
                        }
                    } else {
                        // Once connected, the loop ends because it no longer reschedules, and the
                        // counter is reset.
                        tryConnectTime = 0;
                    }
                } else if (msg.what == 30) {
                    quitSure("通话已结束", false);
                } else if (msg.what == 88) {
                    // Message 88 is sent five seconds after the notified side sets up. It ends the
                    // call if in that time neither the peer joined nor a pipe "0" broadcast
                    // cleared isTimeOut.
                    if (isTimeOut) {
                        quitSure("通话已结束", false);
                    }
                }

            }
        };
    }

    /**
     * Elapsed call seconds. Message 6 advances it once per second after the peer joins;
     * onCallClosed treats a value of 0 or 1 as one second.
     */
    private int connectTime;
    /**
     * Formats seconds as MM:SS within the current hour and drops whole hours. For example, 3725
     * gives 3725 % 3600 = 125, which is 2 minutes 5 seconds, "02:05".
     */
    private String getVideoCallFormat(int temp) {
        int n = (temp % 3600) / 60;
        int k = (temp % 3600) % 60;

        String nt = n < 10 ? "0" + n : n + "";
        String kt = k < 10 ? "0" + k : k + "";

        return nt + ":" + kt;
    }

    private void initListen() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        // 注册一个receiver
        IntentFilter filter = new IntentFilter();
        // Call-state broadcasts carry "userid" and "pipe" extras, which MyBroadcastReceiver reads;
        // onDestroy undoes this registration.
        filter.addAction("com.jallatix.chat.video.call");
        LocalBroadcastManager.getInstance(VideoChatViewActivity.this).registerReceiver(mBroadcastReceiver, filter);
    }

    private void initUI() {
        userAvater = (ImageView) findViewById(R.id.video_chat_user_avater);
        userNick = (TextView) findViewById(R.id.video_chat_user_nick);
        waitingTv = (TextView) findViewById(R.id.video_chat_user_wating_tv);
        controlPanel = (LinearLayout) findViewById(R.id.control_panel);
        mLocalContainer = (FrameLayout) findViewById(R.id.local_video_view_container);
        mRemoteContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        // Taps show the control panel only after the call connects. Removing the pending hide
        // first makes each tap restart the full 3-second window, so an earlier tap cannot hide the
        // panel sooner.
        mRemoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callSuccess) {
                    mHandler.removeCallbacks(showHideButtonRunable);
                    showButtons(true);
                    mHandler.postDelayed(showHideButtonRunable, 3000);
                }
            }
        });
        mCallOpenBtn = (TextView) findViewById(R.id.btn_call_start);
        mCallOpenSpriteView = findViewById(R.id.btn_call_start_sprite);
        mCallCancelBtn = (TextView) findViewById(R.id.btn_call_close);
        mMuteBtn = (TextView) findViewById(R.id.btn_mute);
        mMuteSpriteView = findViewById(R.id.btn_mute_sprite);
        mSwitchCameraBtn = (TextView) findViewById(R.id.btn_switch_camera);
        loadingView = findViewById(R.id.loading_view);
    }


    /**
     * Checks one permission. If it is missing, it requests the whole REQUESTED_PERMISSIONS array
     * with the given code and returns false; true means the permission is already granted.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    private void showLongToast(final String msg) {   // 自定义方法，用于显示Toast，显示时间比较长
        // Runs on the UI thread, so it can be called from network callbacks.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The engine must be created first. If creation failed, initializeEngine has already finished
     * the activity, and nothing else here may touch mRtcEngine.
     */
    private void initEngineAndJoinChannel() {
        initializeEngine();
        if (mRtcEngine == null) {
            return;
        }
        setupVideoConfig();
        setupLocalVideo();

        // The notified side hides the peer info and its own small preview until the peer joins,
        // and arms the five-second message 88 check. The caller shows the waiting text and rings.
        if (isNotify) {
            userAvater.setVisibility(View.GONE);
            userNick.setVisibility(View.GONE);
            waitingTv.setText("");
            mLocalContainer.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(88, 5000);
        } else {
            waitingTv.setVisibility(View.VISIBLE);
            userAvater.setVisibility(View.GONE);
            userNick.setVisibility(View.GONE);
            startRing();
        }
        mCallOpenBtn.setVisibility(View.GONE);
        mCallOpenSpriteView.setVisibility(View.GONE);
        mCallCancelBtn.setVisibility(View.VISIBLE);
        mSwitchCameraBtn.setVisibility(View.VISIBLE);
        mMuteSpriteView.setVisibility(View.VISIBLE);
        // The channel join itself happens later, in the token callback.
        joinChannel();
    }

    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", mRtcEventHandler);
            // Sends call audio to the loudspeaker rather than the earpiece.
            mRtcEngine.setEnableSpeakerphone(true);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            showLongToast("初始化视频聊天失败");
            // mRtcEngine stays null here, and initEngineAndJoinChannel checks for that.
            finish();
        }
    }

    private void setupVideoConfig() {
        mRtcEngine.enableVideo();
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        // Encodes at 640x360 and 15 fps, locked to portrait orientation.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    private void setupLocalVideo() {
        // Enable the local view.
        // Create a SurfaceView object and add it as a child to the FrameLayout.
        SurfaceView surface = new SurfaceView(getBaseContext());
        // Drawn as a media overlay so it can sit above another SurfaceView. The caller starts with
        // this preview full-screen in mRemoteContainer while ringing; the notified side puts it in
        // the small container.
        surface.setZOrderMediaOverlay(true);
        if (isNotify) {
            mLocalContainer.addView(surface);
        } else {
            mRemoteContainer.addView(surface);
        }
        // Pass the SurfaceView object to Agora so that it renders the local video.
        mLocalVideo = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        mRtcEngine.setupLocalVideo(mLocalVideo);
    }

    private void joinChannel() {
        // Joining waits until the server returns a token and channel name; false means the engine
        // assigns the local uid.
        getToken(false);
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: first stop broadcasts, ringing and timers, then leave the channel, and
        // only then let RtcEngine.destroy release the engine.
        super.onDestroy();

        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }

        stopRing();
        if (mHandler != null) {
            // Passing null removes every pending message and runnable, including the retry loop,
            // the timers and the delayed button hide.
            mHandler.removeCallbacksAndMessages(null);
        }
        leaveChannel();
        RtcEngine.destroy();
    }

    private void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        // The call flags are cleared even when there is no engine, so getToken and the timers
        // treat the call as over.
        videoCalling = false;
        callSuccess = false;
    }

    public void onSwitchCameraClicked(View view) {
        mFrontCarmre = !mFrontCarmre;
        // The icon tracks which camera is active: the normal drawable for front, the pressed one
        // for rear.
        int drawbleId = mFrontCarmre ? R.drawable.btn_switch_camera_normal : R.drawable.btn_switch_camera_pressed;
        Drawable drawable = getResources().getDrawable(drawbleId);
        mSwitchCameraBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mRtcEngine.switchCamera();
    }

    /**
     * Accepting joins through the token fetch and reports reply type "1"; the buttons change to
     * the in-call set.
     */
    public void onCallOpened(View view) {
        startCall();
        callResult("1", userId);
        mCallOpenBtn.setVisibility(View.GONE);
        mCallOpenSpriteView.setVisibility(View.GONE);
        mCallCancelBtn.setVisibility(View.VISIBLE);
        mSwitchCameraBtn.setVisibility(View.VISIBLE);
        mMuteSpriteView.setVisibility(View.VISIBLE);
    }

    public void onCallClosed(View view) {
        // If connected, the caller logs the duration with a one-second floor, so a call of 0 or 1
        // seconds reads "00:01". If not connected, either side logs a cancelled call with type
        // "1".
        if (callSuccess) {
            if (!isNotify) {
                if (connectTime <= 1) {
                    saveMessage("0", userId, "聊天时长 00:01");
                } else {
                    saveMessage("0", userId, String.format("聊天时长 %s", waitingTv.getText().toString()));
                }
            }
        } else {
            saveMessage("1", userId, "已取消");
        }
        // endCall runs before quitSure finishes the activity, so the views are detached and the
        // channel is left first.
        endCall();
        quitSure("通话已结束", false);
    }

    private void startCall() {
        joinChannel();
    }

    /**
     * Detaches both render views from their containers, drops the canvases, then leaves the
     * channel; removeFromParent skips null canvases.
     */
    private void endCall() {
        removeFromParent(mLocalVideo);
        mLocalVideo = null;
        removeFromParent(mRemoteVideo);
        mRemoteVideo = null;
        leaveChannel();
    }

    private void showButtons(boolean show) {
        // Keeps the delayed hide from touching the panel after the activity is destroyed.
        if (controlPanel != null && !isDestroyed()) {
            int visibility = show ? View.VISIBLE : View.GONE;
            controlPanel.setVisibility(visibility);
        }
    }

    /**
     * Posted 3 seconds after a tap on the remote container to hide the control panel again.
     */
    private Runnable showHideButtonRunable = new Runnable() {
        @Override
        public void run() {
            VideoChatViewActivity.this.showButtons(false);
        }
    };

    /**
     * Returns the container the canvas view was in, or null when the canvas is null or its view is
     * detached. switchView uses the returned container to decide where the view goes next.
     */
    private ViewGroup removeFromParent(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    /**
     * Moves a view between the two containers. It becomes a media overlay when it enters the small
     * local container and stops being one when it goes full-screen; a null canvas or a detached
     * view is left alone.
     */
    private void switchView(VideoCanvas canvas) {
        ViewGroup parent = removeFromParent(canvas);
        if (parent == mLocalContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(false);
            }
            mRemoteContainer.addView(canvas.view);
        } else if (parent == mRemoteContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(true);
            }
            mLocalContainer.addView(canvas.view);
        }
    }

    /**
     * Swapping both canvases exchanges which video is full-screen; if only one view is attached,
     * only that one moves.
     */
    public void onLocalContainerClick(View view) {
        switchView(mLocalVideo);
        switchView(mRemoteVideo);
    }

    /**
     * Builds a numeric uid from the hash of the user id string; only the retry path of getToken
     * uses it.
     */
    private int getUid(String user) {
        return ((int) (user.hashCode() & 0xFFFFFFFFL));
    }

    private void getToken(final boolean isRetryConn) {
        // Returns while already in the channel, so no second join is attempted.
        if (videoCalling) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        final String url = MyString.APP_SERVER_PATH + "login/call/getToken.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("calluser", userId);
        params.put("uuid", User.uuid);
        initXutils.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    // The server signals an expired login with text containing this marker instead
                    // of a code. The user is sent to login and the call screen closes.
                    if (result.indexOf("sessionId参数") >= 0) {//登录已失效
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                        Intent intents = new Intent(x.app(), LoginActivity.class);
                        startActivity(intents);//启动
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        finish();
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    VideoTokenBean videoTokenBean = JSON.parseObject(result, VideoTokenBean.class);
                    // Code 0 means data carries the token and channel name. Any other code shows
                    // the server's message and closes the screen; bad JSON or a missing data block
                    // falls into the catch, which shows a generic error.
                    if (videoTokenBean.getCode() == 0) {
                        token = videoTokenBean.getData().getToken();
                        channelName = videoTokenBean.getData().getChannelName();

                        if (isRetryConn) {
                            // On retry a fixed uid derived from the user id is used. Otherwise uid
                            // 0 lets the engine assign one, which onJoinChannelSuccess later
                            // stores in myUid.
                            mRtcEngine.joinChannel(token, channelName, "", getUid(User.userId));
                        } else {
                            mRtcEngine.joinChannel(token, channelName, "", 0);
                        }
                    } else {
                        showLongToast(videoTokenBean.getMessage());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLongToast("初始化视频聊天失败");
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                showLongToast("初始化视频聊天失败");
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While in the channel, back asks for confirmation. Outside a call, the notified side
        // opens the main screen instead of closing, and the caller leaves the default way.
        if (videoCalling) {
            quitSure("是否关闭通话？", true);
        } else {
            if (isNotify) {
                startActivity(new Intent(x.app(), MainIndexActivity.class));
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Both closing paths start here. isCancel true shows a confirm dialog whose OK runs
     * onCallClosed, which comes back here with isCancel false. isCancel false reports reply type
     * "3", cancels all Handler work, toasts the title and finishes.
     */
    private void quitSure(String title, boolean isCancel) {
        // Set first, so broadcasts that arrive while closing are ignored.
        isCloseVideo = true;
        if (!isNotify) {
            // The caller tells the chat screen to refresh the conversation with this user.
            Intent intent = new Intent();
            intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
            intent.putExtra("isFresh", true);
            intent.putExtra("userid", userId);
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);//发送广播
        }
        if (isCancel) {
            // Only one confirmation dialog can show at a time; a second back press while it shows
            // does nothing.
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(title).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onCallClosed(null);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        } else {
            callResult("3", userId);
            // Stops the duration timer, the retry loop and the timeout check before finishing.
            mHandler.removeCallbacksAndMessages(null);
            DefaultToast.longToast(x.app(), title);
            VideoChatViewActivity.this.finish();
        }
    }

    /**
     * Asks the server to notify the callee once the channel is joined. A non-zero code shows the
     * server message but the call keeps waiting, and network errors are only logged.
     */
    private void callUser() {
        final String url = MyString.APP_SERVER_PATH + "login/call/askcall.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("calluser", userId);
        params.put("uuid", User.uuid);
        initXutils.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    if (result.indexOf("sessionId参数") >= 0) {//登录已失效
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                        Intent intents = new Intent(x.app(), LoginActivity.class);
                        startActivity(intents);//启动
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        finish();
                        return;
                    }
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);

                    if (defaultResultBean.getCode() != 0) {
                        showLongToast(defaultResultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    /**
     * Each retry tick sends this while the call is unanswered; responses are handled the same way
     * as in callUser.
     */
    private void quietCallUser() {
        final String url = MyString.APP_SERVER_PATH + "login/call/quietcall.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("calluser", userId);
        params.put("uuid", User.uuid);
        initXutils.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    if (result.indexOf("sessionId参数") >= 0) {//登录已失效
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                        Intent intents = new Intent(x.app(), LoginActivity.class);
                        startActivity(intents);//启动
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        finish();
                        return;
                    }
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);

                    if (defaultResultBean.getCode() != 0) {
                        showLongToast(defaultResultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    /**
     * Reports this side's reply or outcome to the server: "1" when accepting, "2" when closing the
     * permission dialog, "3" from quitSure. A successful response clears videoCalling; failures
     * are only logged.
     */
    public void callResult(String type, String userId) {
        final String url = MyString.APP_SERVER_PATH + "login/call/replycall.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("replyuser", userId);
        params.put("uuid", User.uuid);
        params.put("type", type);
        initXutils.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                videoCalling = false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    /**
     * Any player still held is released before a new one is created, so repeated rings do not
     * stack players. The tone plays once, not looped, and stopRing releases it.
     */
    private void startRing() {
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }

        mRingPlayer = MediaPlayer.create(this, R.raw.call_video);
        mRingPlayer.setLooping(false);
        mRingPlayer.start();
    }

    private void stopRing() {
        // Does nothing when no player is held, so onUserJoined and onDestroy can both call it.
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
    }

    // 接收视频通话状态广播
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts for other users and any that arrive after quitSure began.
            if (null == intent) return;
            if (isCloseVideo) return;
            String action = intent.getAction();
            if ("com.jallatix.chat.video.call".equals(action)) {
                String userid = intent.getStringExtra("userid");
                String pipe = intent.getStringExtra("pipe");

                if (userId.equals(userid)) {
                    // Pipe "2" closes the call and logs a rejection with type "2". Pipe "0"
                    // cancels the five-second timeout, so the notified side keeps waiting for the
                    // peer video.
                    if ("2".equals(pipe)) {
                        quitSure("对方已挂断", false);
                        saveMessage("2", userId, "对方已拒绝");
                    } else if ("3".equals(pipe)) {
                    } else if ("0".equals(pipe)) {
                        isTimeOut = false;
                        mHandler.removeMessages(88);
                    }
                }
            }

        }
    }

    //视频通话信息
    private void saveMessage(String webtype, String userId, String contentType) {
        // First tells the chat screen to refresh, then posts a call-log chat message to the
        // server; failures are only logged.
        Intent intent = new Intent();
        intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
        intent.putExtra("isFresh", true);
        intent.putExtra("videocall", "1");
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);//发送广播

        // The notified side records the peer as sender and the caller records itself, so the log
        // is credited to whoever started the call.
        String fromUserId = isNotify ? userId : User.userId;

        JSONObject extra = new JSONObject();
        extra.put("type", webtype);// 0挂断 1已取消 2 拒绝 3无应答
        extra.put("fromUserId", fromUserId);// 发送方Id
        extra.put("content", contentType);//消息内容


        final String url = MyString.APP_SERVER_PATH + "login/call/savemessage.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("toUser", userId);
        params.put("uuid", User.uuid);
        params.put("content", "发起视频通话");
        params.put("type", "13");
        params.put("extra", extra.toJSONString());
        initXutils.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });

    }

    public void onLocalAudioMuteClicked(View view) {
    }


}
