/*
 * Holds the same name, code and letter-tag triples as BankList, but with a different member set:
 * it adds SDB and CZ and lacks CMBCHINA, ZNXBANK and ZFBBANK.
 */
package com.jallatix.balance;

public enum BankListX {
	ICBC("中国工商银行", "ICBC-NET", "G"),
	CCB("中国建设银行", "CCB-NET", "J"),
	ABC("中国农业银行", "ABC-NET", "NY"),
	BOC("中国银行", "BOC-NET", "ZG"),
	ECITIC("中信银行", "ECITIC-NET", "ZXYH"),
	CIB("兴业银行", "CIB-NET", "XYY"),
	SDB("深发银行", "SDB-NET", "SZFZ"),
	CMBC("中国民生银行", "CMBC-NET", "ZM"),
	BOCO("交通银行", "BOCO-NET", "JY"),
	HXB("华夏银行", "HXB-NET", "HX"),
	CZ("浙商银行", "CZ-NET", "ZSYH"),
	POST("邮政储蓄", "POST-NET", "ZGYZ"),
	PINGANBANK("平安银行", "PINGANBANK-NET", "PAY"),
	CEB("中国光大银行", "CEB-NET", "GD"),
	GDB("广发银行", "GDB-NET", "GF"),
	YWBANK("义乌农村商业银行", "YWBANK-NET", "YWB"),
	CZBANK("浙江稠州商业银行", "chouzhou", "CHZ"),
	WXBANK("微信支付", "wxweb", "WX");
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

	private BankListX(String bankName, String bankCode, String bankPic) {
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
	public static BankListX getName(String bankCode) {
		// Same linear match on bankCode as BankList. A code that exists only in BankList, such as
		// "directPay", returns null here.
		for (BankListX c : BankListX.values()) {
			if (c.getBankCode().equals(bankCode)) {
				return c;
			}
		}
		return null;
	}
	/**
	 * 返回所有银行列表
	 */
	public static BankListX[] getBankList() {
		// Each call returns a new copy of the constants array.
		return BankListX.values();
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	/**
	 * Unlike BankList, this returns the stored tag with no null-to-empty fallback.
	 */
	public String getBankPic() {
		return bankPic;
	}
}
