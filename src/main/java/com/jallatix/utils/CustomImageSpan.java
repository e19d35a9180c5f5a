/*
 * An ImageSpan whose image is centred on the middle of the text: getSize grows the line's font
 * metrics so a taller image fits, and draw shifts the image to that same centre. imageScale
 * resizes a bitmap before it goes into a span.
 */
package com.jallatix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text (a tag such as "秒杀" before a title), centred on the text's height
 * instead of sitting on the baseline.
 */
public class CustomImageSpan extends ImageSpan {

	public CustomImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	public CustomImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	/** The bitmap scaled to the width and height in pixels. */
	public static Bitmap imageScale(Bitmap bitmap, int dstWidth, int dstHeight) {
		// A null or zero-sized bitmap comes back unchanged, which keeps the scale factors below
		// finite.
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		android.graphics.Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int fontHeight = pfm.descent - pfm.ascent;
			int drawableHeight = rect.bottom - rect.top;
			// The text's middle lies half the font height below the ascent, and the line grows
			// only where the image reaches past it: ascent -30, descent 10 and a 60 px image give
			// centre -10, ascent -40, descent 20.
			int centerY = pfm.ascent + fontHeight / 2;
			fm.ascent = Math.min(pfm.ascent, centerY - drawableHeight / 2);
			fm.descent = Math.max(pfm.descent, centerY + drawableHeight / 2);
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
					 Paint paint) {
		Drawable d = getDrawable();
		canvas.save();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Baseline y plus half of descent+ascent is the text's middle; taking half the image
		// height off gives the image's top.
		int transY = y + (fm.descent + fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
