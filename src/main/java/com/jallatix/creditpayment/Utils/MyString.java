/*
 * Holds app-wide constants (broadcast action names, handler message codes, image hosts, cache
 * paths and server endpoint URLs) plus small stateless string helpers for joining, resolving image
 * paths, masking and validation. Every path and endpoint field is computed once when the class
 * loads, from the application cache directory and the shared server base path in the other
 * MyString class. Later changes to those sources are therefore not reflected here.
 */
package com.jallatix.creditpayment.Utils;

import org.xutils.x;

public class MyString {
	public class NET_ERROR {

	}

	public static String BROADCAST_ACTION = "com.jallatix.credit.action";
	public static String BROADCAST_BIND_KEFU_ACTION = "com.jallatix.bind.kefu.action";
	public static String BROADCAST_KUAIDI_ACTION = "com.jallatix.kuaidi.action";
	public static String BROADCAST_CHAT_ACTION = "com.jallatix.chat.action";
	public static String BROADCAST_KUAIDITONG_ACTION = "com.jallatix.kuaiditong.action";
	public static String BROADCAST_CHANGTAB_ACTION = "com.jallatix.changtab.action";
	public static final int HANLDER_GET_TOKEN = 0x0100;
	public static final int HANLDER_SUCCESS_DATA = 0x0200;

	public static String NET_ERROR = "网络连接失败";

	// 图片网址
	public static final String APP_IMG_PATH = "http://images.market.example/";
	public static final String APP_IMG_PATH004 = "http://img1.market.example/";

	/**************************************** 关于文件地址 *******************************************/
	public static String SDPATH = x.app().getCacheDir() + "/";
	public static String PATH = "payment/";
	/**
	 * Relies on SDPATH and PATH being declared above it; static fields initialize in text order,
	 * so moving them below would give "nullnullfile/".
	 */
	public static String FILECACHEPATH = MyString.SDPATH + MyString.PATH + "file/";

	public static String APP_SERVER_WORK = com.jallatix.utils.MyString.api("http://work.market.example/");
	public static String loginAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "loginCredPay.htm";
	public static String checkMobileAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "checkmobile.htm";
	public static String sendCodeAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "sendjoinvalidatecode.htm";
	public static String regAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "joinmobileprocess.htm";
	public static String searchUserAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/lessee/searchAuthUser.htm";
	public static String sendTransactionAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/launchTransactionPost.htm";
	public static String messageListAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/messageList.htm";
	public static String changeRecordAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/list/log.htm";
	public static String confirmOrRefusedAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/detail/confirmOrRefuse.htm";
	public static String detailTransAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/detailTrans.htm";
	public static String modifyPhotoAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/lessee/modifyPhoto.htm";
	public static String launchTransactionPostAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/launchTransactionPost.htm";
	public static String payYuEAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/detail/pay.htm";
	public static String evaluateAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/detail/evaluate.htm";
	public static String complainAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/detail/complain.htm";
	public static String authAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/lessee/auth.htm";
	public static String authinfoupdateAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/lessee/authinfoupdate.htm";
	public static String evaluateListAPI = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/credPay/evaluateList.htm";

	/**
	 * Joins the arguments in order; no arguments gives an empty string, and a null element appears
	 * as the text "null".
	 */
	public static String AppendString(String... strs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strs.length; i++) {
			sb.append(strs[i]);
		}
		return sb.toString();
	}

	/**
	 * 判断地址
	 */
	public static String toSelecctImagPath(String imagePath) {
		if (imagePath == null)
			return "";
		// Checked first so a full URL that happens to contain "i004" is returned unchanged instead
		// of being prefixed; the match can occur anywhere in the string, not only at the start.
		if (imagePath.indexOf("http") > -1)
			return imagePath;
		if (imagePath.indexOf("i004") > -1)
			return APP_IMG_PATH004 + imagePath;
		return APP_IMG_PATH + imagePath;
	}

/**
 *  手机****效验
 */
public static  String setStarPhone(String phone){
	// Any length other than 11 yields an empty string; for example 13812345678 becomes
	// 138****5678, keeping the first three and last four digits.
	if (phone.length()!=11)
		return "";
	return phone.substring(0, 3) +"****"+phone.substring(7);
}
/**
 * 昵称***225
 */
public static String setStarUserId(String userid){
	if (userid==null) return "";
	StringBuilder sb = new StringBuilder();
	// Masks by length: "a" gives "a***", "abcd" gives "ab***", 6–7 chars keep everything from
	// index 5 so "abcdefg" gives "ab***fg", and 8 or more keep only the last two so "abcdefghij"
	// gives "ab***ij".
	if (userid.length()<2)
		sb.append(userid).append("***");
	else if (userid.length()<6)
		sb.append(userid.substring(0,2)).append("***");
	else if (userid.length()<8){
		sb.append(userid.substring(0,2)).append("***").append(userid.substring(5));
	}else{
		sb.append(userid.substring(0,2)).append("***").append(userid.substring(userid.length()-2));
	}
	
	return sb.toString();
}

	/**
	 * 判断是否为数字和英文字母和中文组成
	 */
	public static boolean isLetterDigitOrChinese(String str) {
		// Requires at least one character, so an empty string returns false; only ASCII letters,
		// digits and the basic CJK ideograph range are allowed.
		String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
		return str.matches(regex);
	}
	
}
