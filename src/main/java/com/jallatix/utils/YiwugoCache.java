/*
 * Holds the signed-in user's profile, permission flags, acting-shop details and several list
 * caches in public static fields, so the whole process shares one copy. setUserBySp fills the
 * profile from SharedPreferences, and userLogout resets the fields and writes matching blank
 * values back. isLogin treats any non-empty uuid as signed in. getRealUserid and getRealAvater
 * switch to the acting shop's values whenever dyyCurrentId is set. Three numbered list slots and a
 * face list hold HashMap rows that callers share by reference.
 */
package com.jallatix.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class YiwugoCache {

	public static String uuid = "";
	public static String nick = "";
	public static String email = "";
	public static String bbsId = "";
	public static String avatar = "";
	public static String loginid = "";
	public static String userId = "";
	public static String mobile = "";
	public static String userType = "";
	public static String operator = "";
	public static String signStatus = "";
	public static String userStatus = "";
	public static String vip = "";
	public static String buyervip = "";
	public static String buyervipType = "";
	public static String lesseeStatus = "0";// 是否有分销资格(0:没有，1：有待审批 ，2：已审批)
	public static String shopName = "";
	public static String shopId = "";
	/**
	 * 评论引用
	 */
	public static String title = "";
	public static String replayContent = "";
	public static String createId = "";

	/**
	 * 是否卖家认证
	 */
	public static boolean expressAcess;
	/**
	 * 是否会员
	 */
	public static boolean isMemeber;
	/**
	 * 是否大货通会员
	 */
	public static boolean isdht;
	/**
	 * 是否代发卖家
	 */
	public static boolean isDropShipping;

	/**
	 * 是否可以交易
	 */
	public static boolean isCanBuyMCT;
	/**
	 * 是否可以代发
	 */
	public static boolean isCanDeliveryMCT;
	/**
	 * 是否代发认证（注意，不是是否是代发用户）
	 */
	public static String expressMarketCode = "";
	/**
	 * 交易搜索条件
	 */
	public static String marketCode = "";
	public static String submarket = "";
	/**
	 * shopCustomerId 注意这个不是登录id,有此id代表用户是卖家
	 */
	public static String shopCustomerId = "";

	public static String manageTypeStr = "";

	/**
	 * 伙伴云id
	 */
	public static String dyy;
	/**
	 * 当前代理店id
	 */
	public static String dyyCurrentId;
	/**
	 * The acting-shop fields start as null rather than "". getRealAvater returns
	 * dyyCurrentShopLogo whenever dyyCurrentId is non-empty, even if the logo is still null.
	 */
	public static String dyyCurrentShopId;
	public static int dyyCurrentkdt;
	public static String dyyCurrentShopName;
	public static String dyyCurrentShopLogo;

	public static boolean mobileStatus ;

	/**
	 * userLogout replaces this with a fresh sp.edit() on each call.
	 */
	static SharedPreferences.Editor spEditor;

	/**
	 * The three list slots are chosen by index 1, 2 or anything else. The setters store the
	 * caller's list itself, so a later clear also empties that caller's list.
	 */
	public static ArrayList<HashMap<String, Object>> dataList1 = new ArrayList<>();
	public static ArrayList<HashMap<String, Object>> dataList2 = new ArrayList<>();
	public static ArrayList<HashMap<String, Object>> dataList3 = new ArrayList<>();
	/**
	 * Rows are read through the keys "authorid", "itemIndex" and "bitmap" by the face lookups.
	 */
	public static ArrayList<HashMap<String, Object>> faceList = new ArrayList<>();

	/**
	 * Starts at slot 1. The parameter of the same name in getAllBlogListCacheByApiIndex shadows
	 * it, so that method never reads this field.
	 */
	public static int apiIndex = 1;

	public static String getRealUserid() {
		// A null or empty dyyCurrentId means no acting shop. For example, dyyCurrentId "" returns
		// userId, while "42" returns "42".
		if (TextUtils.isEmpty(YiwugoCache.dyyCurrentId)) {
			return userId;} else {
			return dyyCurrentId;
		}
	}

	public static String getRealAvater() {
		if (TextUtils.isEmpty(YiwugoCache.dyyCurrentId)) {
			return avatar;} else {
			return dyyCurrentShopLogo;
		}
	}

	public static boolean isLogin() {
		// Only emptiness is tested; the uuid value itself is not validated.
		if (uuid.equals("")) {
			return false;
		} else
			return true;

	}

	// 退出用户
	public static void userLogout(final SharedPreferences sp) {
		// Memory is reset before preferences are written. lesseeStatus returns to "0" like its
		// initial value, while faceList and dyyCurrentkdt keep their values.
		uuid = "";
		bbsId = "";
		nick = "";
		avatar = "";
		loginid = "";
		userId = "";
		email = "";
		mobile = "";
		userType = "";
		operator = "";
		signStatus = "";
		userStatus = "";
		mobileStatus = false;
		expressAcess = false;
		isMemeber = false;
		isdht = false;
		isDropShipping = false;
		shopName = "";
		shopId = "";
		vip = "";
		buyervip = "";
		buyervipType = "";
		lesseeStatus = "0";
		title = "";
		replayContent = "";
		createId = "";

		isCanBuyMCT = false;
		isCanDeliveryMCT = false;
		marketCode = "";
		submarket = "";
		expressMarketCode = "";
		shopCustomerId = "";
		manageTypeStr = "";
		dyy = "";
		dyyCurrentId = "";
		dyyCurrentShopName = "";
		dyyCurrentShopLogo = "";
		dyyCurrentShopId = "";

		// clear() empties the stored list objects in place, including any list a caller handed to
		// the setters.
		clearAllBlogListCache1();
		clearAllBlogListCache2();
		clearAllBlogListCache3();

		spEditor = sp.edit();
		// logoutFlag, the saved default login name and password, and memberTime exist only in
		// preferences and have no static field here.
		spEditor.putBoolean("logoutFlag", true);

		spEditor.putString("uuid", "");
		spEditor.putString("vip", "");
		spEditor.putString("buyervip", "");
		spEditor.putString("buyervipType", "");
		spEditor.putString("bbsId", "");
		spEditor.putString("nick", "");
		spEditor.putString("avatar", "");
		spEditor.putString("loginid", "");
		spEditor.putString("userId", "");
		spEditor.putString("loginid", "");
		spEditor.putString("email", "");
		spEditor.putString("mobile", "");
		spEditor.putString("userType", "");
		spEditor.putString("operator", "");
		spEditor.putString("signStatus", "");
		spEditor.putString("userStatus", "");
		spEditor.putBoolean("isMemeber", false);
		spEditor.putBoolean("isdht", false);
		spEditor.putBoolean("isDropShipping", false);
		spEditor.putBoolean("expressAcess", false);
		spEditor.putBoolean("isCanBuyMCT", false);
		spEditor.putBoolean("isCanDeliveryMCT", false);
		spEditor.putString("defLoginUserName", "");
		spEditor.putString("defLoginPassWord", "");
		spEditor.putBoolean("mobileStatus", false);
		spEditor.putString("marketCode", "");
		spEditor.putString("submarket", "");
		spEditor.putString("expressMarketCode", "");
		spEditor.putString("shopCustomerId", "");
		spEditor.putString("shopName", "");
		spEditor.putString("lesseeStatus", "0");
		spEditor.putString("shopId", "");
		spEditor.putString("memberTime", "");
		spEditor.putString("manageTypeStr", "");
		spEditor.putString("dyy", "");
		// commit writes synchronously on the calling thread, so the stored values are blank before
		// this method returns.
		spEditor.commit();

	}

	public static String getAppCate(String appCate) {

		// appCate must be non-null. "1" maps to the Android label and "2" to the iPhone label; any
		// other value, such as "3" or "", gets the web label.
		if (appCate.equals("1"))
			return "来自：Android客户端";
		else if (appCate.equals("2"))
			return "来自：Iphone客户端";
		else
			return "来自：网页版";

	}

	// 列表
	public static void setAllBlogListCache1(ArrayList<HashMap<String, Object>> list) {
		dataList1 = list;
	}
	public static void setAllBlogListCache2(ArrayList<HashMap<String, Object>> list) {
		dataList2 = list;
	}
	public static void setAllBlogListCache3(ArrayList<HashMap<String, Object>> list) {
		dataList3 = list;
	}

	public static void setAllBlogListCacheByApiIndex(ArrayList<HashMap<String, Object>> list, int indexType) {
		// indexType 1 and 2 pick the first two slots; every other value, such as 0 or 5, goes to
		// dataList3.
		if (indexType == 1) {
			dataList1 = list;
		} else if (indexType == 2) {
			dataList2 = list;
		} else {
			dataList3 = list;
		}
	}

	public static void clearAllBlogListCache1() {
		dataList1.clear();
	}
	public static void clearAllBlogListCache2() {
		dataList2.clear();
	}
	public static void clearAllBlogListCache3() {
		dataList3.clear();
	}

	public static ArrayList<HashMap<String, Object>> getAllBlogListCache1() {
		return dataList1;
	}
	public static ArrayList<HashMap<String, Object>> getAllBlogListCache2() {
		return dataList2;
	}
	public static ArrayList<HashMap<String , Object>> getAllBlogListCache3() {
		return dataList3;
	}

	public static ArrayList<HashMap<String , Object>> getAllBlogListCacheByApiIndex(int apiIndex) {
		// This uses the same mapping as the setter, so any index other than 1 or 2 returns
		// dataList3.
		if (apiIndex == 1) {
			return dataList1;
		} else if (apiIndex == 2) {
			return dataList2;
		} else {
			return dataList3;
		}
	}

	public static void addFaceItem(HashMap<String, Object> item) {
		faceList.add(item);
	}

	public static Bitmap getFaceItem(String authorid) {
		// A linear scan returns the first row whose authorid equals the argument, or null when
		// none does. Each row checked before a match must hold a non-null authorid, or the equals
		// call throws.
		int n = faceList.size();
		for (int i = 0; i < n; i++) {
			HashMap<String, Object> map = faceList.get(i);
			if (map.get("authorid").equals(authorid)) {
				return (Bitmap) map.get("bitmap");
			}
		}
		return null;
	}

	public static Bitmap getFaceItemByItemIndex(String itemIndex) {
		int n = faceList.size();
		for (int i = 0; i < n; i++) {
			HashMap<String, Object> map = faceList.get(i);
			// The same scan is keyed on itemIndex; the stored value must be a String equal to the
			// argument, because equals is called on it.
			if (map.get("itemIndex").equals(itemIndex)) {
				return (Bitmap) map.get("bitmap");
			}
		}
		return null;
	}

	public static ArrayList<HashMap<String, Object>> getFaceList() {
		return faceList;
	}

	public static void clearFaceList() {
		faceList.clear();

	}

	public static void setUserBySp(final SharedPreferences sp) {
		// A null SharedPreferences leaves every field unchanged.
		if (sp == null)
			return;

		// Missing keys fall back to "" or false, except lesseeStatus, which defaults to "0".
		// title, replayContent, createId and the acting-shop fields are not loaded.
		uuid = sp.getString("uuid", "");
		vip = sp.getString("vip", "");
		isMemeber = sp.getBoolean("isMemeber", false);
		isdht = sp.getBoolean("isdht", false);
		isDropShipping = sp.getBoolean("isDropShipping", false);
		buyervip = sp.getString("buyervip", "");
		buyervipType = sp.getString("buyervipType", "");
		bbsId = sp.getString("bbsId", "");
		nick = sp.getString("nick", "");
		avatar = sp.getString("avatar", "");
		userId = sp.getString("userId", "");
		loginid = sp.getString("loginid", "");
		email = sp.getString("email", "");
		mobile = sp.getString("mobile", "");
		userType = sp.getString("userType", "");
		operator = sp.getString("operator", "");
		signStatus = sp.getString("signStatus", "");
		userStatus = sp.getString("userStatus", "");
		shopName = sp.getString("shopName", "");
		shopId = sp.getString("shopId", "");
		mobileStatus = sp.getBoolean("mobileStatus", false);
		expressAcess = sp.getBoolean("expressAcess", false);
		isCanBuyMCT = sp.getBoolean("isCanBuyMCT", false);
		isCanDeliveryMCT = sp.getBoolean("isCanDeliveryMCT", false);
		marketCode = sp.getString("marketCode", "");
		submarket = sp.getString("submarket", "");
		expressMarketCode = sp.getString("expressMarketCode", "");
		shopCustomerId = sp.getString("shopCustomerId", "");
		lesseeStatus = sp.getString("lesseeStatus", "0");
		manageTypeStr = sp.getString("manageTypeStr", "");
		dyy = sp.getString("dyy", "");
	}

}
