/*
 * Runs a press-and-hold recorder. onTouchEvent turns the press into startRecording and the release
 * or cancel into stopRecording; recorder, file, startTime and idleText carry the state between
 * those two calls. stopRecording hands the file to the listener only when every check passes and
 * deletes it otherwise, so after a send the listener owns the file.
 */
package com.jallatix.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * Hold-to-talk button of the chat input bar. Pressing starts recording the microphone into a file
 * in the app's cache; releasing stops and hands the file and its length in seconds to the listener.
 * A press shorter than one second, or one that slides off the button, sends nothing.
 */
public class RecordVoiceButton extends AppCompatButton {

    public interface SendVoiceClickListener {
        void onItemClick(int length, File path);
    }

    /**
     * Shorter presses are dropped; longer recordings are cut off by setMaxDuration, and the
     * reported length is capped at 60 seconds.
     */
    private static final long MIN_LENGTH_MS = 1000;
    private static final long MAX_LENGTH_MS = 60 * 1000;

    private SendVoiceClickListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private CharSequence idleText;

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void SetSendVoiceClickListener(SendVoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, because a view must consume ACTION_DOWN to receive the later
        // move, up and cancel events of the same gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Release coordinates are relative to the button, so lifting the finger after
                // sliding off gives values outside 0..width or 0..height, and nothing is sent.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                stopRecording(inside);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A cancel, for example when a parent takes over the gesture, never sends.
                stopRecording(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startRecording() {
        // Saved so that stopRecording can put the label back after the text shown while recording.
        idleText = getText();
        setText("松开 结束");
        File dir = new File(getContext().getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each press gets a new file under cache/voice, and the recording is written there while
        // the button is held.
        file = new File(dir, System.currentTimeMillis() + ".amr");
        startTime = System.currentTimeMillis();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setMaxDuration((int) MAX_LENGTH_MS);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any setup failure the recorder is released and left null; stopRecording reads
            // that as nothing recorded and deletes the file if one exists.
            releaseRecorder();
        }
    }

    private void stopRecording(boolean send) {
        if (idleText != null) {
            setText(idleText);
        }
        long length = System.currentTimeMillis() - startTime;
        boolean recorded = recorder != null;
        if (recorded) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // such as after a very short press, so that recording is treated as failed.
                recorder.stop();
            } catch (RuntimeException e) {
                recorded = false;
            }
        }
        releaseRecorder();
        if (send && recorded && length >= MIN_LENGTH_MS && listener != null && file != null && file.exists()) {
            // Example: a 2700 ms hold gives 2 seconds, because integer division rounds down; a
            // 75000 ms hold is capped to 60000 and gives 60.
            listener.onItemClick((int) (Math.min(length, MAX_LENGTH_MS) / 1000), file);
        } else if (file != null && file.exists()) {
            file.delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
