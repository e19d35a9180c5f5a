package com.jallatix.push.music;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one raw sound once through its own SoundPool and stops it after the longest play time
 * given to the Builder. Made with new Builder().maxDuration(ms).create(context, rawRes, soundId).
 */
public class SoundPoolPlayer {
    private final SoundPool soundPool;
    private final int soundId;
    private final long maxDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int sampleId;
    private int streamId;
    private boolean loaded;
    private boolean playWhenLoaded;
    private boolean released;
    private Runnable onFinished;

    private SoundPoolPlayer(Context context, int rawRes, int soundId, long maxDuration) {
        this.soundId = soundId;
        this.maxDuration = maxDuration;
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int id, int status) {
                loaded = status == 0;
                if (loaded && playWhenLoaded) {
                    play();
                }
            }
        });
        sampleId = soundPool.load(context, rawRes, 1);
    }

    public int getSoundId() {
        return soundId;
    }

    /** Called once this player has stopped, by itself or by stop(). */
    public void setOnFinishedListener(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    public void play() {
        if (released) {
            return;
        }
        if (!loaded) {
            playWhenLoaded = true;
            return;
        }
        playWhenLoaded = false;
        streamId = soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
        if (maxDuration > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            }, maxDuration);
        }
    }

    /** Stops the sound and frees the pool; the player cannot play again. */
    public void stop() {
        if (released) {
            return;
        }
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (streamId != 0) {
            soundPool.stop(streamId);
        }
        soundPool.release();
        if (onFinished != null) {
            onFinished.run();
        }
    }

    public boolean isReleased() {
        return released;
    }

    public static class Builder {
        private long maxDuration;

        /** Longest play time in ms; 0 lets the sound play to its end. */
        public Builder maxDuration(long maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        public SoundPoolPlayer create(Context context, int rawRes, int soundId) {
            return new SoundPoolPlayer(context, rawRes, soundId, maxDuration);
        }
    }
}
