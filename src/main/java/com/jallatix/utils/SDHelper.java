package com.jallatix.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under the app's storage root (MyString.getBasePath()): paths are taken relative to it,
 * e.g. "Panodata/tj/a.jpg"; an absolute path stays as it is.
 */
public class SDHelper {

	private static File file(String path) {
		if (path.startsWith("/")) {
			return new File(path);
		}
		return new File(MyString.getBasePath(), path);
	}

	public static boolean isFileExist(String path) {
		return file(path).exists();
	}

	public static File creatSDDir(String dirName) {
		File dir = file(dirName);
		dir.mkdirs();
		return dir;
	}

	public static boolean deleteSDFile(String path) {
		File f = file(path);
		return f.exists() && f.delete();
	}

	/** Writes the stream into the folder under the name; the file, or null when it failed. */
	public static File writetoSDFromInput(String path, String fileName, InputStream input) {
		OutputStream output = null;
		try {
			File dir = creatSDDir(path);
			File f = new File(dir, fileName);
			output = new FileOutputStream(f);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
			return f;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
