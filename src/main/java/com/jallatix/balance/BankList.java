/*
 * Lists payment channels, each with a display name, a merchant code and a short letter tag, and
 * supports lookup by code.
 */
package com.jallatix.balance;

public enum BankList {
	ICBC("中国工商银行", "ICBC-NET", "G"),
	CCB("中国建设银行", "CCB-NET", "J"),
	ABC("中国农业银行", "ABC-NET", "NY"),
	BOC("中国银行", "BOC-NET", "ZG"),
	CMBCHINA("招商银行", "CMBCHINA-NET", "ZSYY"),
	ECITIC("中信银行", "ECITIC-NET", "ZXYH"),
	CIB("兴业银行", "CIB-NET", "XYY"),
	CMBC("中国民生银行", "CMBC-NET", "ZM"),
	BOCO("交通银行", "BOCO-NET", "JY"),
	HXB("华夏银行", "HXB-NET", "HX"),
	POST("邮政储蓄", "POST-NET", "ZGYZ"),
	PINGANBANK("平安银行", "PINGANBANK-NET", "PAY"),
	CEB("中国光大银行", "CEB-NET", "GD"),
	GDB("广发银行", "GDB-NET", "GF"),
	YWBANK("义乌农村商业银行", "YWBANK-NET", "YWB"),
	CZBANK("浙江稠州商业银行", "chouzhou", "CHZ"),
	ZNXBANK("浙江农信", "zjrc", "ZNX"),
	WXBANK("微信支付", "wxweb", "WX"),
	ZFBBANK("支付宝", "directPay", "ZFB");
	/**
	 * 银行名称
	 */
	private String bankName;
	/**
	 * 银行提供给商家的标志
	 */
	private String bankCode;
	/**
	 * 银行的标志字母
	 */
	private String bankPic;

	private BankList(String bankName, String bankCode, String bankPic) {
		this.bankCode = bankCode;
		this.bankName = bankName;
		this.bankPic = bankPic;
	}

	/**
	 * 根据bankCode快捷返回对应的银行
	 * 
	 * @param bankCode
	 * @return 对应的银行，没有则为null
	 */
	public static BankList getName(String bankCode) {
		// Linear scan over values(). The codes here are distinct, so at most one constant matches,
		// and a null or unknown code matches none and returns null.
		for (BankList c : BankList.values()) {
			if (c.getBankCode().equals(bankCode)) {
				return c;
			}
		}
		return null;
	}
	/**
	 * 返回所有银行列表
	 */
	public static BankList[] getBankList() {
		// Enum values() returns a fresh array on every call, so callers may change it without
		// affecting the enum.
		return BankList.values();
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankPic() {
		// A null tag is replaced by "" and stored, so callers never receive null.
		if(bankPic==null){
			bankPic="";
		}
		return bankPic;
	}
}
