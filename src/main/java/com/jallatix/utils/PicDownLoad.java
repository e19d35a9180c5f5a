/*
 * Static helpers that fetch images over HttpURLConnection and either write them under "Panodata/"
 * through SDHelper or decode one straight into a Bitmap. Each saving method catches IOException
 * itself and reports an int code, but the codes differ from method to method.
 */
package com.jallatix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PicDownLoad {
	/**
	 * Prefix joined to the relative paths passed to DownLoadSitePic.
	 */
	public static final String URL_Prefix = "http://pano-server.example/";
	private static final String folder = "Panodata/";

	/**
	 * 网络下载图片或者说是网络图片保存到本地文件
	 * 
	 * @param imgurl
	 *            图片网址
	 * @param saveName
	 *            要保存到本地的图片名字
	 * @return 返回0表示下载成功或出错；返回1表示文件已存在；返回-1表示保存失败
	 */
	public static int DownLoadPic(String imgurl, String saveName) {
		int res = 0;
		URL url;
		try {
			url = new URL(imgurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 得到输入流
			InputStream inputStream = conn.getInputStream();
			// The connection is opened before this check, so an existing file still costs a
			// request, though its body is never read.
			if (SDHelper.isFileExist(folder + saveName)) {
				res = 1;
			} else {
				File savefile = SDHelper.writetoSDFromInput(folder, saveName,
						inputStream);
				if (null == savefile) {
					// Only a null file from SDHelper yields -1. An IOException leaves res at 0,
					// the same value as success, so 0 alone does not confirm a download.
					res = -1;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static int DownLoadSitePic(String sitePic) {
		int result = 0;
		int lastIndex = sitePic.lastIndexOf('/');
		// Example: "a/b/c.jpg" gives the directory "Panodata/a/b/" and the name "c.jpg". With no
		// '/', lastIndex is -1, so the directory is just "Panodata/" and the name is the whole
		// string.
		String pathTemp = folder + sitePic.substring(0, lastIndex + 1);
		String saveName = sitePic
				.substring(sitePic.lastIndexOf('/') + 1, sitePic.length());

		InputStream inStream = null;
		try {
			String url = URL_Prefix + sitePic;
			URL urlTemp = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlTemp
					.openConnection();
			conn.setDoInput(true);
			inStream = conn.getInputStream();
			// The old file is deleted first so the new download replaces it.
			if (SDHelper.isFileExist(sitePic)) {
				SDHelper.deleteSDFile(sitePic);
			}
			File savefile = SDHelper.writetoSDFromInput(pathTemp, saveName,
					inStream);
			// Returns 1 only when SDHelper reports a written file; every failure leaves 0.
			if (savefile != null)
				result = 1;
		} catch (IOException e) {
			result = 0;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
			}
		}

		return result;
	}

	public static Bitmap GetUrlPic(String url) {
		try {
			URL uri = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) uri
					.openConnection();

			urlConnection.setUseCaches(true);
			InputStream inStream = urlConnection.getInputStream();
			// decodeStream returns null for data it cannot decode, and any exception also yields
			// null, so callers must handle null.
			return BitmapFactory.decodeStream(inStream);// 使用BitmapFactory工厂，把流转成Bitmap  
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 下载缩略图，手机端首页推荐使用的小图
	 * 
	 * @param path
	 */
	public static void DownLoadTjPic(String path) {
		InputStream inStream = null;
		try {
			// The last directory in path is replaced by "480_480": "a/b/c.jpg" is fetched from
			// "a/480_480/c.jpg" and saved as "Panodata/tj/c.jpg".
			int lastIndex = path.lastIndexOf('/');
			String path_minus = path.substring(0, lastIndex);
			String name = path.substring(path.lastIndexOf('/') + 1,
					path.length());
			// path needs at least two '/' characters. Otherwise substring receives -1 and throws
			// StringIndexOutOfBoundsException, which the IOException catch does not handle.
			int sec = path_minus.lastIndexOf('/');
			String path1 = path_minus.substring(0, sec) + "/480_480/";

			String url = path1 + name;
			URL urlTemp = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlTemp
					.openConnection();
			conn.setDoInput(true);
			inStream = conn.getInputStream();
			String sd_path = "Panodata/tj/" + name;
			if (SDHelper.isFileExist(sd_path)) {
				SDHelper.deleteSDFile(sd_path);
			}
			SDHelper.writetoSDFromInput("Panodata/tj/", name, inStream);

		} catch (IOException e) {
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
			}
		}
	}

	public static int DownLoadPic2(String imgurl, String path, String saveName) {
		// The base folder is created before the existence check.
		SDHelper.creatSDDir(folder);

		int res = 0;
		InputStream inputStream = null;
		try {
			// 文件或文件夹不存在
			if (!SDHelper.isFileExist(folder + path + saveName)) {
				URL url = new URL(imgurl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 得到输入流
				inputStream = conn.getInputStream();
				File savefile = SDHelper.writetoSDFromInput(folder + path,
						saveName, inputStream);
				if (null == savefile) {
				} else {
					res = 1;
				}
			} else {
				// An existing file counts as success (1) without any network request, unlike
				// DownLoadPic, which connects first.
				res = 1;
			}
		} catch (IOException e) {
			res = 0;
		}
		return res;
	}
}
