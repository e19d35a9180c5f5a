/*
 * A main-thread Handler that runs the scan loop with a private decode thread.
 * restartPreviewAndDecode asks CameraManager for one frame addressed to decodeHandler as DECODE.
 * The decode thread turns and decodes the frame, then posts DECODE_SUCCEEDED or DECODE_FAILED back
 * here. A failure requests the next frame at once; a success passes the Result to the activity and
 * stops the loop until RESTART_PREVIEW. quitSynchronously stops the preview, ends the decode
 * thread and drops any results still queued.
 */
package com.jallatix.creditpayment.ZXingCodeNew.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jallatix.creditpayment.ZXingCodeNew.CaptureActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan: asks the camera for a frame, decodes it on a background thread and, when a code
 * is found, hands it to CaptureActivity.handleDecode; otherwise asks for the next frame. Message
 * RESTART_PREVIEW (8) starts scanning again.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * DECODE and QUIT go to the decode thread; DECODE_SUCCEEDED and DECODE_FAILED come back to
     * this handler; RESTART_PREVIEW comes from outside.
     */
    public static final int DECODE = 1;
    public static final int DECODE_SUCCEEDED = 2;
    public static final int DECODE_FAILED = 3;
    public static final int QUIT = 4;
    public static final int RESTART_PREVIEW = 8;

    /**
     * PREVIEW means a frame is requested or being decoded, SUCCESS means a result was delivered
     * and a restart is awaited, and DONE follows quitSynchronously.
     */
    private enum State {PREVIEW, SUCCESS, DONE}

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread builds
        // the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> formats = decodeFormats;
        // A null or empty set falls back to eleven common 1-D and 2-D formats.
        if (formats == null || formats.isEmpty()) {
            formats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
                    BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == QUIT) {
                    // Looper.quit stops the decode loop and drops messages still queued there.
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        };
        // Starting in SUCCESS lets the guard in restartPreviewAndDecode pass, so the first frame
        // request is made.
        state = State.SUCCESS;
        activity.getCameraManager().startPreview();
        restartPreviewAndDecode();
    }

    /** Runs on the decode thread: the landscape frame is turned to portrait, then read. */
    private void decode(byte[] data, int width, int height) {
        if (data == null) {
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        // Turns the luma plane 90 degrees clockwise into a height-wide image: source (x, y) goes
        // to row x, column height − 1 − y, e.g. width 4, height 3 moves (0, 0) to index 2. The
        // loop covers only the first width × height bytes; the rest of rotated stays zero.
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int dst = x * height + height - y - 1;
                int src = x + y * width;
                if (dst < rotated.length && src < data.length) {
                    rotated[dst] = data[src];
                }
            }
        }
        Result rawResult = null;
        try {
            // After the turn, height is the width of the image, so the two are passed swapped.
            PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rotated, height, width);
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignored) {
        } finally {
            reader.reset();
        }
        if (rawResult != null) {
            obtainMessage(DECODE_SUCCEEDED, rawResult).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                // SUCCESS stops the loop: no new frame is requested until RESTART_PREVIEW. No
                // bitmap is passed.
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj, (Bitmap) null);
                break;
            case DECODE_FAILED:
                state = State.PREVIEW;
                activity.getCameraManager().requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        // DONE makes any later restartPreviewAndDecode a no-op, and stopping the preview drops a
        // pending frame request before the thread quits.
        state = State.DONE;
        activity.getCameraManager().stopPreview();
        decodeHandler.obtainMessage(QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread; a decode already running may still post
            // a result, so pending results are removed afterwards.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(RESTART_PREVIEW);
    }

    private void restartPreviewAndDecode() {
        // Only from SUCCESS, so a restart while a frame is pending does not add a second request.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            activity.getCameraManager().requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }
}
