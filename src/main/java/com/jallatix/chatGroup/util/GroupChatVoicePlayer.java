/*
 * Plays group-chat voice messages through one shared MediaPlayer held by a process-wide singleton.
 * loadVoice makes sure the message audio is in the cache folder, downloading it when missing, and
 * can then call play. play opens the cached file through getLocalUri, stops any current clip,
 * prepares synchronously and starts playback. It records the message id and a single completion
 * listener, which is notified on stop, on finish and on failure. Separate helpers start and stop
 * the bubble's frame animation.
 */
package com.jallatix.chatGroup.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.jallatix.chat.UploadVoiceUtils;
import com.jallatix.chatGroup.GroupMsgBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.File;
import java.io.FileInputStream;

public class GroupChatVoicePlayer {
    private final static String TAG = "GroupChatVoicePlayer";
    /**
     * Only the application context is kept, so the singleton does not hold on to an Activity.
     */
    private final Context baseContext;

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private AnimationDrawable mVoiceAnimation;

    private MediaPlayer.OnCompletionListener onCompletionListener;

    /**
     * Reset to 0 when a clip finishes or fails to play.
     */
    private int playingId;
    private static GroupChatVoicePlayer instance;


    /**
     * Only the first caller's context is used. Later calls return the same instance and ignore
     * their argument.
     */
    public static GroupChatVoicePlayer getInstance(Context context) {
        if (null == instance) {
            synchronized (GroupChatVoicePlayer.class) {
                if (null == instance) {
                    instance = new GroupChatVoicePlayer(context);
                }
            }
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }


    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getCurrentPlayingId() {
        return playingId;
    }

    public void play(final GroupMsgBean msg, final MediaPlayer.OnCompletionListener listener) {
        // Only raw type "2" (voice) plays. Other messages return without touching the current
        // playback.
        if (!"2".equals(msg.getType())) {
            return;
        }


        if (mediaPlayer.isPlaying()) {
            // Stopping first notifies the previous clip's listener before it is replaced below.
            stop();
        }

        playingId = msg.getId();
        onCompletionListener = listener;
        try {

            FileInputStream localUri = getLocalUri(msg.getId());
            if (null != localUri) {
                try {
                    // The descriptor can be closed once setDataSource returns, so the stream is
                    // closed in finally before prepare.
                    mediaPlayer.setDataSource(localUri.getFD());
                } finally {
                    localUri.close();
                }
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // stop() notifies the caller's listener before the id and the listener are
                        // cleared, so the caller still sees the end.
                        stop();
                        playingId = 0;
                        onCompletionListener = null;
                    }

                });
                mediaPlayer.start();
            } else {
                if (null != mediaPlayer) {
                    // With no cached file, stop() resets the player and notifies the listener just
                    // stored, so the caller sees the attempt end.
                    stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure resets the player to idle and notifies the listener once. It then clears
            // the state so the next play starts fresh.
            mediaPlayer.reset();
            if (null != onCompletionListener) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
            playingId = 0;
            onCompletionListener = null;
        }
    }

    public void stop() {
        mediaPlayer.stop();
        // reset returns the player to idle so the next setDataSource is accepted. The listener is
        // kept, so each stop notifies it again.
        mediaPlayer.reset();
        if (null != onCompletionListener) {

            onCompletionListener.onCompletion(mediaPlayer);
        }
    }

    public void release() {
        // Only drops the listener. The MediaPlayer itself stays in use for the singleton.
        onCompletionListener = null;
    }

    private GroupChatVoicePlayer(Context cxt) {
        baseContext = cxt.getApplicationContext();
        mediaPlayer = new MediaPlayer();
        try {
            audioManager = (AudioManager) baseContext.getSystemService(Context.AUDIO_SERVICE);
            // Starts in speaker output on the music stream. Any failure here is ignored, leaving
            // the player with its defaults.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {

        }
    }


    /**
     * Toggles between earpiece output (in-call mode, voice-call stream) and speaker output (normal
     * mode, ring stream).
     */
    private void setSpeaker() {
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        }
    }

    /**
     * 打开本地缓存的语音文件，不存在时返回null
     */
    public FileInputStream getLocalUri(int id) {
        // Uses the same folder and <id>.audio name that loadVoice writes, and creates the folder
        // if needed. The caller must close the returned stream.
        String dirPath = baseContext.getExternalCacheDir() + "/groupchat/" + "voice";
        File in_file = new File(dirPath);
        if (!in_file.exists()) {//判断录音文件夹是否存在
            in_file.mkdirs();//创建录音文件夹
        }
        File videoFile = new File(dirPath, id + ".audio");
        if (videoFile.exists() && videoFile.isFile()) {//音频文件是否存在

            try {
                return new FileInputStream(videoFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void loadVoice(final GroupMsgBean msg, final boolean isJustDownload) {

        // The download address is built from the message content.
        String content = UploadVoiceUtils.getAllPathFile(msg.getContent());
        String dirPath = baseContext.getExternalCacheDir() + "/groupchat/" + "voice";
        File in_file = new File(dirPath);
        if (!in_file.exists()) {//判断录音文件夹是否存在
            in_file.mkdirs();//创建录音文件夹
        }

        File videoFile = new File(dirPath, msg.getId() + ".audio");
        if (videoFile.exists() && videoFile.isFile()) {//音频文件是否存在
            // Plays only when isJustDownload is true, both for a cached file and after a fresh
            // download. Otherwise the file is only fetched.
            if (isJustDownload) {
                play(msg, null);
            }
        } else {
            // Saves to the exact path getLocalUri reads, so play can find the file afterwards.
            initXutils.DownLoadFile(content, videoFile.getAbsolutePath(), new XutilsCallBack<File>() {

                @Override
                public void onSuccess(File result) {
                    if (isJustDownload) {
                        play(msg, null);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors go only to the base callback, and nothing is played.
                    super.onError(ex, isOnCallback);
                }
            });


        }

    }

    /**
     * 播放语音动画
     */
    public void startVoicePlayAnimation(GroupMsgBean message, ImageView voiceImageView) {
        if (voiceImageView == null) {
            return;
        }
        if (message.isSender()) {

            voiceImageView.setImageResource(R.drawable.msg_voice_send);
        } else {

            voiceImageView.setImageResource(R.drawable.msg_voice_receive);
        }
        // The image resource must be an AnimationDrawable. Only the most recent animation is
        // remembered, so starting another replaces the one that stop will end.
        mVoiceAnimation = (AnimationDrawable) voiceImageView.getDrawable();
        mVoiceAnimation.start();
    }

    /**
     * 停止播放动画
     */
    public void stopVoicePlayAnimation(GroupMsgBean message, ImageView voiceImageView) {
        // Stops the last started animation whatever view is passed, then resets the image to the
        // static frame for that direction.
        if (mVoiceAnimation != null) {
            mVoiceAnimation.stop();
        }
        if (voiceImageView == null) {
            return;
        }
        if (message.isSender()) {
            voiceImageView.setImageResource(R.drawable.send_3);
        } else {
            voiceImageView.setImageResource(R.drawable.receive_3);
        }
    }
}
