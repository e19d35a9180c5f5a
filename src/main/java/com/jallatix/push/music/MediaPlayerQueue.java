package com.jallatix.push.music;

import android.util.SparseArray;

/**
 * Keeps one player per sound type (VoiceType): a new player of a type replaces and stops the one
 * before it, so a burst of messages does not stack the same alert.
 */
public class MediaPlayerQueue {
    private final SparseArray<SoundPoolPlayer> players = new SparseArray<>();

    public synchronized void addSoundPoolPlayer(int soundId, SoundPoolPlayer player) {
        SoundPoolPlayer old = players.get(soundId);
        if (old != null && old != player) {
            old.stop();
        }
        players.put(soundId, player);
    }

    public synchronized void play(final int soundId) {
        final SoundPoolPlayer player = players.get(soundId);
        if (player == null) {
            return;
        }
        player.setOnFinishedListener(new Runnable() {
            @Override
            public void run() {
                remove(soundId, player);
            }
        });
        player.play();
    }

    public synchronized void stop(int soundId) {
        SoundPoolPlayer player = players.get(soundId);
        if (player != null) {
            player.stop();
        }
    }

    private synchronized void remove(int soundId, SoundPoolPlayer player) {
        if (players.get(soundId) == player) {
            players.remove(soundId);
        }
    }
}
