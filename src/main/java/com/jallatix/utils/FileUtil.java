package com.jallatix.utils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers: read a text file, make folders and files, delete.
 */
public class FileUtil {

	/** The file's text; "" when it is missing or cannot be read. */
	public static String readFile(File file) {
		return Fchlutils.readFile(file.getPath());
	}

	public static boolean createDir(File dir) {
		return dir.exists() || dir.mkdirs();
	}

	/** Makes the file (and its folder) when it is not there yet. */
	public static boolean createNewFile(File file) {
		if (file.exists()) {
			return true;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean deleteFile(File file) {
		return MyIo.deleteDirectory(file);
	}

	public static boolean deleteFile(String path) {
		return deleteFile(new File(path));
	}
}
