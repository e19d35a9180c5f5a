/*
 * Copies an existing file into the MediaStore video collection. It inserts a row named after the
 * file, of type video/mp4, under Movies, then streams the file's bytes into that row's uri. It
 * returns false for a missing file, a failed insert, a null output stream or any exception during
 * the copy.
 */
package com.jallatix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts a downloaded video into the phone's album (Movies).
 */
public class SaveUtils {

	public static boolean saveVideoToAlbum(Context context, String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
		// RELATIVE_PATH is a MediaStore column from Android 10 (API 29) on.
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
		Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		if (uri == null) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(file);
			out = context.getContentResolver().openOutputStream(uri);
			if (out == null) {
				return false;
			}
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// True only after every byte has been written.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed here on every path, including the early return when the
			// output stream is null.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
