/*
 * Static string settings for WeChat payment: the app ID, app secret, merchant payment key and
 * merchant ID.
 */
package com.jallatix.weixin.pay;

public class Constants {

	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String APP_SECRET = "YOUR_APP_SECRET";

	public static final String API_KEY = "YOUR_API_KEY";//商户号支付密钥
	public static final String MCH_ID = "YOUR_MCH_ID";

}
