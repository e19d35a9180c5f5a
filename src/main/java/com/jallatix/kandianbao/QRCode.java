package com.jallatix.kandianbao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes (black on white, square) of a text, optionally with a logo in the middle (the code is
 * made with high error correction so that it still reads under the logo).
 */
public class QRCode {

	/** A QR code of size x size pixels with a small white margin. */
	public static Bitmap createQRCode(String text, int size) {
		return createQRCode(text, size, 1);
	}

	/** A QR code of size x size pixels with the margin given (in code modules). */
	public static Bitmap createQRCode(String text, int size, int margin) {
		return create(text, size, margin, ErrorCorrectionLevel.M);
	}

	/** A QR code of size x size pixels with the logo over its middle fifth; null logo gives a plain code. */
	public static Bitmap createQRCodeWithLogo(String text, int size, Bitmap logo) {
		Bitmap qr = create(text, size, 1, ErrorCorrectionLevel.H);
		if (qr == null || logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
			return qr;
		}
		int logoSize = size / 5;
		int left = (size - logoSize) / 2;
		Canvas canvas = new Canvas(qr);
		canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
		return qr;
	}

	private static Bitmap create(String text, int size, int margin, ErrorCorrectionLevel level) {
		if (text == null || text.length() == 0 || size <= 0) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, level);
			hints.put(EncodeHintType.MARGIN, margin);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
