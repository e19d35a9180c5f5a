/*
 * Reads image files from a local path, either just their pixel dimensions or as a full RGB_565
 * bitmap, and recycles bitmaps on request. Both readers reuse static BitmapFactory.Options objects
 * and lock on them while decoding, so concurrent callers take turns. Each reader opens its own
 * stream and closes it in a finally block through closeInputStream.
 */
package com.jallatix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.Log;
import android.util.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapUtil {
	/**
	 * Returned when the file is missing or decoding fails, so callers of getBitMapSize get 0 x 0
	 * instead of null.
	 */
	private final static Size ZERO_SIZE    = new Size(0, 0);
	private static final Options OPTIONS_GET_SIZE = new BitmapFactory.Options();
	private static final Options OPTIONS_DECODE   = new BitmapFactory.Options();
	static {
		// With bounds-only decoding, decodeStream fills outWidth and outHeight without allocating
		// any pixels.
		OPTIONS_GET_SIZE.inJustDecodeBounds = true;
	}
	public static Size getBitMapSize(String localUri) {
	    File pictureFile = new File(localUri);
		if (pictureFile.exists()) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(pictureFile);
				// outWidth and outHeight live on the shared options object, so the decode and the
				// Size read must happen under one lock.
				synchronized (OPTIONS_GET_SIZE) {
					BitmapFactory.decodeStream(fin, null, OPTIONS_GET_SIZE);
					return new Size(OPTIONS_GET_SIZE.outWidth, OPTIONS_GET_SIZE.outHeight);
				}
			} catch (Error e) {
				return ZERO_SIZE;
			} catch (FileNotFoundException e) {
				return ZERO_SIZE;
			}finally {
				closeInputStream(fin);
			}
		}
		return ZERO_SIZE;
	}
	
	public static Bitmap createBitmap(String localUri) {
		File pictureFile = new File(localUri);
		if (pictureFile.exists()) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(pictureFile);
				Options options = OPTIONS_DECODE;
				synchronized (options) {
					options.inSampleSize = 1;
					// Each call sets a new 200 KB scratch buffer for decoding. RGB_565 stores two
					// bytes per pixel.
					options.inTempStorage = new byte[200 * 1024];
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					Bitmap tmpBitmap = BitmapFactory.decodeStream(fin, null, options);
					SoftReference<Bitmap> mBitmap = new SoftReference<Bitmap>(tmpBitmap);
					return mBitmap.get();
				}
			} catch (Error e) {
				Log.d("bitmaputil.createBitmap", e.toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}finally {
				closeInputStream(fin);
			}	
		}
		// Reached when the file does not exist or decoding threw, so callers must handle null.
		return null;
	}
	
	public static void destory(Bitmap mBitmap){
		if(mBitmap!=null){
			// Skipping bitmaps that are already recycled lets the same bitmap be passed here more
			// than once.
			if(!mBitmap.isRecycled()){
				mBitmap.recycle();
			}
		}
	}
	
	
	private static void closeInputStream(InputStream in) {
		if(in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
