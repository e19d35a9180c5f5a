package com.jallatix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures made smaller before they are uploaded: the longer side at most 1280 pixels (or the
 * size given).
 */
public class ImageUtils {

	private static final int MAX_SIDE = 1280;

	/** The picture of the file, read at most MAX_SIDE pixels on its longer side. */
	public static Bitmap saveScaleBitmap(String path) {
		return decode(path, MAX_SIDE);
	}

	/**
	 * Writes a smaller copy (JPEG) of the picture into the cache and gives its path; maxSide of
	 * 0 or less means MAX_SIDE. The original path comes back when it cannot be read.
	 */
	public static String saveScaleBitmap(String path, int maxSide) {
		Bitmap bitmap = decode(path, maxSide > 0 ? maxSide : MAX_SIDE);
		if (bitmap == null) {
			return path;
		}
		File dir = new File(x.app().getCacheDir(), "scaled");
		dir.mkdirs();
		File out = new File(dir, Md5.md5(path) + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			return out.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while ((side + sample - 1) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
