/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, not served by any registry here): the scan
 * frame over the camera preview, drawn as a plain rectangle with a hint text under it.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The box is a white outline whose width is two thirds of the shorter view side, half as tall in
 * barcode style, with the tip lines centred under it; BGAQRCode's own ScanBoxView also draws
 * corner marks and a moving scan line.
 */
public class ScanBoxView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mTipText = "";
    private boolean mOnlyDecodeScanBoxArea;
    private boolean mIsBarcode;

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText == null ? "" : tipText;
        invalidate();
    }

    public boolean isOnlyDecodeScanBoxArea() {
        return mOnlyDecodeScanBoxArea;
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        mOnlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    public boolean getIsBarcode() {
        return mIsBarcode;
    }

    public void setIsBarcode(boolean isBarcode) {
        mIsBarcode = isBarcode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        int side = Math.min(w, h) * 2 / 3;
        int boxHeight = mIsBarcode ? side / 2 : side;
        int left = (w - side) / 2;
        int top = (h - boxHeight) / 3;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + side, top + boxHeight, paint);
        if (!mTipText.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = top + boxHeight + paint.getTextSize() * 2;
            for (String line : mTipText.split("\n")) {
                canvas.drawText(line, w / 2f, y, paint);
                y += paint.getTextSize() * 1.5f;
            }
        }
    }
}
