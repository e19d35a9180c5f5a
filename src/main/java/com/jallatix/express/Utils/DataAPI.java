/*
 * Collects the server endpoint URLs for the express-delivery screens as public static strings.
 * Except APP_SERVER_WORK, every field appends a relative path under login/express or
 * login/work/express to MyString.APP_SERVER_PATH. The customer-service entries mostly use the
 * login/work/express paths, and the express payment and user-facing entries use login/express.
 * Each concatenation runs once when this class is initialised, so the fields keep the value
 * APP_SERVER_PATH had at that moment. The fields are not final, so any caller can reassign them.
 */
package com.jallatix.express.Utils;

import com.jallatix.utils.MyString;

/**
 * api路径
 *
 */
public class DataAPI {
	
	/**
	 * An absolute address that, unlike every other field here, is not derived from
	 * MyString.APP_SERVER_PATH, so changing that base path does not affect it.
	 */
	public static String APP_SERVER_WORK = "http://work.market.example/";
	
	/**
	 * 取快递公司名称
	 */
	public static String getExpressCompanyAPI = MyString.APP_SERVER_PATH+"login/express/getExpressCompany.htm";

	/**
	 * 取快递公司公布的价格
	 */
	public static String getCompanyPriceAPI = MyString.APP_SERVER_PATH+"login/express/getCompanyPrice.htm";
	
	/**
	 * 取未付款快递申请个数
	 */
	public static String unPayAPI = MyString.APP_SERVER_PATH+"login/express/unPay.htm";
	
	/**用户是否有代发权限
	 * 
	 */
	public static String isHasExpressPermissionAPI = MyString.APP_SERVER_PATH+"login/work/express/isHasExpressPermission.htm";
	
	/**快递列表
	 * 
	 */
	public static String expressListAPI = MyString.APP_SERVER_PATH+"login/express/expressList.htm";
	
	
	/**寄件地址
	 * 
	 */
	public static String senderAddressAPI = MyString.APP_SERVER_PATH+"login/express/senderAddress.htm";

	/**提交快递申请
	 * 
	 */
	public static String hairExpressAPI = MyString.APP_SERVER_PATH+"login/express/hairExpress.htm";
	
	/**修改快递申请
	 * 
	 */
	public static String EditExpressAPI = MyString.APP_SERVER_PATH+"login/express/edit.htm";
	
	/**取消快递申请
	 * 
	 */
	public static String CancelExpressAPI = MyString.APP_SERVER_PATH+"login/express/cancel.htm";
	
	/**查看评论
	 * 
	 */
	public static String evaluateAPI = MyString.APP_SERVER_PATH+"login/express/evaluate.htm";
	
	/**查询运费
	 * 
	 */
	public static String getFreightAPI = MyString.APP_SERVER_PATH+"login/express/freight.htm";
	
	/**插入通过地址簿新的发件人地址
	 * 
	 */
	public static String insertSenderAddressAPI = MyString.APP_SERVER_PATH+"login/express/insertSenderAddress.htm";
	
	/**删除地址簿中的发件人地址
	 * 
	 */
	public static String delSenderAddressAPI = MyString.APP_SERVER_PATH+"login/express/deleteSenderAddress.htm";
	
	/**更新地址簿中的发件人地址信息
	 * 
	 */
	public static String updateSenderAddressAPI = MyString.APP_SERVER_PATH+"login/express/updateSenderAddress/post.htm";

	/**
	 * 客服获取快递列表
	 */
	public static String CSexpressListAPI = MyString.APP_SERVER_PATH+"login/work/express/expressList.htm";

	/**客服取件
	 *api路径：login/work/express/taking.htm
	 */
	public static String CStakingAPI = MyString.APP_SERVER_PATH+"login/work/express/taking.htm";
	/**客服撤销
	 *api路径：login/work/express/revoke.htm
	 */
	public static String CSrevokeAPI = MyString.APP_SERVER_PATH+"login/work/express/revoke.htm";

	/**客服获取物流
	 *
	 */
	public static String CSautoAPI = MyString.APP_SERVER_PATH+"login/work/express/auto.htm";
	/**客服揽件
	 *api路径：login/work/express/pickup.htm
	 */
	public static String CSpickupAPI = MyString.APP_SERVER_PATH+"login/work/express/pickup.htm";

	/**客服更新物流单号
	 *api路径：login/work/express/updateTrackingNo.htm
	 */
	public static String CSUpDatapickupAPI = MyString.APP_SERVER_PATH+"login/work/express/updateTrackingNo.htm";

	/**快递付款
	 *
	 */
	public static String CSexpresspayAPI = MyString.APP_SERVER_PATH+"login/express/expresspay.htm";


	/**验证单号
	 *login/work/express/checkExpressNo.htm
	 */
	public static String checkExpressNoAPI = MyString.APP_SERVER_PATH+"login/work/express/checkExpressNo.htm";
}
