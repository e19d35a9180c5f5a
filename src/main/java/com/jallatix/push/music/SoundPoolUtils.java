/*
 * Plays push notification sounds and looping music. Short sounds go through a shared
 * MediaPlayerQueue keyed by voice type. Music is loaded into one lazily created SoundPool and
 * started once loading finishes. Its stream id is remembered by sample id, so pauseMusic can stop
 * it and cancel any vibration playMusic started.
 */
package com.jallatix.push.music;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

public class SoundPoolUtils {
	private static SoundPool soundPool;
	private static MediaPlayerQueue mediaPlayerQueue = new MediaPlayerQueue();
	/**
	 * Maps the sample id that playMusic returns to the stream id from SoundPool.play; an entry
	 * exists only after a successful load.
	 */
	private static final SparseIntArray musicStreamIds = new SparseIntArray();

	private SoundPoolUtils() {
	}

	public static void playSound(@VoiceType int soundId, Context context, int sound) {
		if (sound == 0) {
			return;
		}
		// Each call builds a new player capped at 8 * 1000, registers it under the voice type,
		// then asks the queue to play that type.
		SoundPoolPlayer mediaPlayer = new SoundPoolPlayer.Builder().maxDuration(8 * 1000).create(context, sound, soundId);
		mediaPlayerQueue.addSoundPoolPlayer(soundId, mediaPlayer);
		mediaPlayerQueue.play(soundId);
	}

	public static int playMusic(Context context, int music, final int loop,boolean isVibrate) {
		if (music == 0) {
			// Returning 0 also makes a later pauseMusic(0) do nothing.
			return 0;
		}
		final int voiceId = getSoundPool().load(context, music, 1);
		// SoundPool keeps a single load listener, so each call replaces the previous one; status 0
		// means the load succeeded.
		getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if (status == 0) {
					musicStreamIds.put(voiceId, soundPool.play(voiceId, 1.0F, 1.0F, 1, loop, 1)); //播放。
				}
			}
		});
		if(isVibrate){
			// The vibration is posted to the main looper and starts 1000 ms later, whether or not
			// the load succeeds.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					VibrateUtils.vibrate(new long[]{2000,500,2000,500,2000,500,2000,500,2000,500,2000,500,2000,500,2000,500,
							2000,500,2000,500,2000,500,2000,500,2000,500,2000,500,2000,500,2000,500},-1);  //震动。
				}
			},1000);
		}

		return voiceId;
	}

	public static void pauseMusic(int voiceId) {
		if (voiceId == 0) {
			return;
		}
		VibrateUtils.cancel();
		// If the load has not completed, no entry exists and SparseIntArray returns its default of
		// 0.
		getSoundPool().stop(musicStreamIds.get(voiceId));
		musicStreamIds.delete(voiceId);
	}

	/**
	 * Created on first use with a single stream on the system stream type; API 21 and above use
	 * the builder, and older versions use the legacy constructor.
	 */
	private static SoundPool getSoundPool() {
		if (soundPool == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				SoundPool.Builder builder = new SoundPool.Builder();
				// 传入音频数量
				builder.setMaxStreams(1);
				// AudioAttributes是一个封装音频各种属性的方法
				AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
				// 设置音频流的合适属性
				attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
				// 加载一个AudioAttributes
				AudioAttributes attr = attrBuilder.build();
				builder.setAudioAttributes(attr);
				soundPool = builder.build();
			} else {
				soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
			}
		}
		return soundPool;
	}
}
