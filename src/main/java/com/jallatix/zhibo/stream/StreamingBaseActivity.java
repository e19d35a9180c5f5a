/*
 * Base activity for camera live streaming. onCreate builds the shared StreamingProfile: QUIC from
 * the launching intent, bitrate-priority encoding, an adaptive range, audio and video profiles and
 * a 720×1280 size. It then calls the subclass hooks initView, initEffect and initStreamingManager
 * in that order. The streaming library reports status through notifyStreamStatusChanged, which
 * updates a bitrate label and warning on the UI thread and, after a long run of low readings,
 * posts a message to the subclass-provided mHandler. Subclasses implement startStreaming and
 * stopStreaming, which the Internal wrappers run on new background threads.
 */
package com.jallatix.zhibo.stream;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Logger;

import java.nio.ByteBuffer;
import java.util.List;

import org.xutils.x;

public abstract class StreamingBaseActivity extends ShareBaseActivity implements StreamingSessionListener, StreamStatusCallback, StreamingStateChangedListener, AudioSourceCallback {
    public static final String AUDIO_CHANNEL_STEREO = "AUDIO_CHANNEL_STEREO";
    private static final String TAG = "StreamingBaseActivity";
    public static final String TRANSFER_MODE_QUIC = "TRANSFER_MODE_QUIC";
    /**
     * Static, so it is shared by every instance: false from the end of any onCreate until the next
     * onDestroy sets it back to true.
     */
    public static boolean liveIntoBackGround = true;
    protected TextView live_runtime_bite;
    protected LinearLayout live_runtime_bite_layout;
    protected TextView live_runtime_waring;
    protected boolean mAudioStereoEnable = false;
    protected Handler mHandler;
    protected boolean mIsClickOpen;
    protected boolean mIsEncOrientationPort = true;
    protected boolean mIsReady;
    protected StreamingProfile mProfile = new StreamingProfile();
    /**
     * Counts consecutive low-bitrate status reports; it is only read and written inside the
     * UI-thread runnable of notifyStreamStatusChanged.
     */
    int lostNetTime = 0;

    protected abstract void initEffect();

    protected abstract void initStreamingManager();

    protected abstract void initView();

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        Log.i(TAG, "onRecordAudioFailedHandled");
        return false;
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int size, long timestamp, boolean eos) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        initView();
        // These lookups rely on initView having set a layout that contains these ids, since they
        // run right after it.
        this.live_runtime_bite = (TextView) findViewById(R.id.live_runtime_bite);
        this.live_runtime_bite_layout = (LinearLayout) findViewById(R.id.live_runtime_bite_layout);
        this.live_runtime_waring = (TextView) findViewById(R.id.live_runtime_waring);
        Intent intent = getIntent();
        // Defaults to false when the launching intent carries no TRANSFER_MODE_QUIC extra.
        boolean booleanExtra = intent.getBooleanExtra(TRANSFER_MODE_QUIC, false);
        this.mProfile.setQuicEnable(booleanExtra);
        this.mProfile.setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY);
        // The bounds are 600 × 1024 and 1400 × 1024.
        this.mProfile.setVideoAdaptiveBitrateRange(614400, 1433600);
        // 44,100 Hz sample rate with a 48 × 1024 bitrate.
        StreamingProfile.AudioProfile audioProfile = new StreamingProfile.AudioProfile(44100, 49152);
        // 20 fps at a 1000 × 1024 bitrate, using the H.264 High profile.
        StreamingProfile.VideoProfile videoProfile = new StreamingProfile.VideoProfile(20, 1024000, 60, StreamingProfile.H264Profile.HIGH);
        StreamingProfile.AVProfile aVProfile = new StreamingProfile.AVProfile(videoProfile, audioProfile);
        this.mProfile.setPreferredVideoEncodingSize(720, 1280).setAVProfile(aVProfile);
        // The profile is fully configured before these hooks run, so initStreamingManager can hand
        // the finished mProfile to its manager.
        initEffect();
        initStreamingManager();
        liveIntoBackGround = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        liveIntoBackGround = true;
    }

    public void setmIsClickOpen(boolean flag) {
        this.mIsClickOpen = flag;
    }

    @Override
    public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
        // Runs the body on the UI thread because it touches views and this callback may arrive on
        // another thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StreamingBaseActivity.this.live_runtime_bite_layout.setVisibility(View.VISIBLE);
                // Integer division: 500,000 / 1024 = 488 is below 512 and counts as low, while
                // 600,000 / 1024 = 585 counts as good.
                if (streamStatus.totalAVBitrate / 1024 < 512) {
                    ++StreamingBaseActivity.this.lostNetTime;
                    StreamingBaseActivity.this.live_runtime_bite.setTextColor(ContextCompat.getColor(x.app(), R.color.redlive));
                    StreamingBaseActivity.this.live_runtime_waring.setVisibility(View.VISIBLE);
                    StreamingBaseActivity.this.live_runtime_waring.setText("当前网络变差可能无法满足直播要求，观众的画面会变模糊卡顿甚至黑屏，如在直播过程中长时间看到此提示建议更换网络重新开播。");
                    // After a sustained low bitrate, notify the handler with the current rate
                    if (StreamingBaseActivity.this.lostNetTime > 20 && StreamingBaseActivity.this.mHandler != null) {
                        // Resetting before sending means each further message needs another run of
                        // more than 20 consecutive low reports.
                        StreamingBaseActivity.this.lostNetTime = 0;
                        Message message = StreamingBaseActivity.this.mHandler.obtainMessage();
                        message.obj = NetSpeedUtils.bytes2kb(((float) streamStatus.totalAVBitrate));
                        message.what = 112;
                        StreamingBaseActivity.this.mHandler.sendMessage(message);
                    }
                } else {
                    // Any single good report clears the count, so only an unbroken run of low
                    // reports reaches the threshold.
                    StreamingBaseActivity.this.lostNetTime = 0;
                    StreamingBaseActivity.this.live_runtime_waring.setVisibility(View.GONE);
                    StreamingBaseActivity.this.live_runtime_bite
                        .setTextColor(ContextCompat.getColor(x.app(), R.color.greenlive));
                }

                // The label shows the same reading in every branch, coloured red or green by the
                // checks above.
                StreamingBaseActivity.this.live_runtime_bite.setText(NetSpeedUtils.bytes2kb(((float) streamStatus.totalAVBitrate)));
                Logger.getLogger(this.getClass()).d("bitrate:" + streamStatus.totalAVBitrate / 1024 + " kbps" + "\n" + "audio:" + streamStatus.audioFps + " fps" + "\n" + "video:" + streamStatus.videoFps + " fps");
            }
        });
    }

    /**
     * Each call starts a new thread, so startStreaming runs off the UI thread; repeated start and
     * stop calls have no ordering between them.
     */
    protected void startStreamingInternal() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StreamingBaseActivity.this.startStreaming();
            }
        }).start();
    }

    protected void stopStreamingInternal() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StreamingBaseActivity.this.stopStreaming();
            }
        }).start();
    }

    /**
     * Returns -1 instead of choosing any entry from the offered list.
     */
    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return -1;
    }

    /**
     * Returns null instead of choosing any entry from the offered list.
     */
    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    protected abstract boolean startStreaming();

    protected abstract boolean stopStreaming();
}
