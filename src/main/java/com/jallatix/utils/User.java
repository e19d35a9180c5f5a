package com.jallatix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The logged-in user. The state itself (uuid, userId, shopId, ... and setUserBySp, userLogout,
 * getRealUserid, getAppCate) lives in YiwugoCache, whose static members User shares, so
 * User.uuid and YiwugoCache.uuid are one field. setUserBySp loads it from the SharedPreferences
 * "jallatix.xml"; userLogout clears memory and storage.
 */
public class User extends YiwugoCache {

	/** Forum (bbs) avatar folder; an avatar is this + MyString.formatAuthorid(id) + "_avatar_SIZE.jpg". */
	public static String BBS_AVATAR_PATH = "http://bbs.market.example/uc_server/data/avatar/";

	/** The forum avatar of a forum user id, middle size (as saved in "bbsid_url" at login). */
	public static String getUserFaceUrl(String authorid) {
		return BBS_AVATAR_PATH + MyString.formatAuthorid(authorid) + "_avatar_middle.jpg";
	}

	/** The forum avatar of a forum user id, small size. */
	public static String getUserFaceUrlSmall(String authorid) {
		return BBS_AVATAR_PATH + MyString.formatAuthorid(authorid) + "_avatar_small.jpg";
	}

	/**
	 * Called when the server no longer accepts the session (uuid): the user is told and the login
	 * screen opens (not from the main screen), so that a new login renews the session.
	 */
	public static void autoLogin(Context context) {
		if (context == null) {
			return;
		}
		DefaultToast.shortToast(context, "登录已过期，请重新登录");
		Intent intent = new Intent();
		intent.setClassName(context, "com.jallatix.getpassword.activitys.LoginActivity");
		intent.putExtra("isFromMain", false);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
