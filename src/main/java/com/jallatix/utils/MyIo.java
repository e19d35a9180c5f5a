package com.jallatix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Network state, small file helpers and a confirm dialog.
 */
public class MyIo {

	/**
	 * Prefix for the cache paths: the paths in MyString are already absolute (under the app's
	 * external files folder), so nothing goes in front of them.
	 */
	public static String SDPATH = "";

	public interface DialogCallback {
		void onSubmit(String content);

		void onCancel();
	}

	/** True when some network is connected. */
	public static boolean isConnect(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** True when some network is connected or connecting. */
	public static boolean isConnect2(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnectedOrConnecting();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileNet(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo activeNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** A confirm dialog with "确定"/"取消"; the callback gets onSubmit("") or onCancel(). */
	public static void dialogCallBack(Context context, String title, String message, DialogCallback callback) {
		dialogCallBack(context, title, message, "确定", callback);
	}

	public static void dialogCallBack(Context context, String title, String message, String submitText,
									  final DialogCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(TextUtils.isEmpty(submitText) ? "确定" : submitText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callback != null) {
					callback.onSubmit("");
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callback != null) {
					callback.onCancel();
				}
			}
		});
		builder.show();
	}

	/** A drawable read from a resource as a bitmap (lower memory than getDrawable). */
	public static Drawable readDrawable(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** The app's cache folder: the external one when present, else the internal one. */
	public static String getDiskCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getPath();
	}

	public static boolean isFileExist(String path) {
		return new File(SDPATH + path).exists();
	}

	public static File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}

	/** Deletes a folder with all it holds (or one file). */
	public static boolean deleteDirectory(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteDirectory(child);
				}
			}
		}
		return file.delete();
	}

	/** Empties a folder (it stays). */
	public static void deleteDirectoryByClear(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child);
			}
		}
	}

	/** Reads a cached bitmap; null when there is none. */
	public static Bitmap getSdBitmap(String path) {
		File file = new File(SDPATH + path);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/** Writes a bitmap to the cache file (PNG). */
	public static void addImgCache(String path, Bitmap bitmap) {
		saveBitmapToFile(bitmap, new File(SDPATH + path), Bitmap.CompressFormat.PNG);
	}

	/** Saves a bitmap into the picture folder under the name of its url's last part. */
	public static void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap == null || url == null) {
			return;
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			name = String.valueOf(System.currentTimeMillis());
		}
		if (!name.contains(".")) {
			name = name + ".jpg";
		}
		File file = new File(creatSDDir(MyString.IMG_JALLATIX), name);
		if (saveBitmapToFile(bitmap, file, Bitmap.CompressFormat.JPEG)) {
			DefaultToast.shortToast(org.xutils.x.app(), "图片已保存到 " + file.getParent());
		} else {
			DefaultToast.shortToast(org.xutils.x.app(), "保存失败");
		}
	}

	private static boolean saveBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return false;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, 100, out);
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
