/*
 * Lists the payment channels the app knows, each tied to the code the server uses, a short display
 * name and a longer description. isSupportType reports whether a given code matches any of them,
 * ignoring the case of the argument. Every constant uses the three-argument constructor, so payPic
 * starts out null for all of them.
 */
package com.jallatix.pay;

public enum PayWaysMap {
    YUE("balance", "余额", "余额支付"),
    ALIPAY("telalipay", "支付宝", "支付宝原生 v4接口"),
    WXAPP("wxapp", "微信", "微信原生"),
    ALI_HB("alipay_hb", "花呗分期", "花呗分期(不可以组合余额支付)"),
    U_ALI("u_alipay", "支付宝", "银联的支付宝"),
    U_WX("u_wxpay", "微信", "银联的微信"),
    HM_ALI("hm_alipay", "支付宝", "河马的支付宝"),
    HM_WX("hm_wxpay", "微信", "河马的微信"),
    AI_ALI("ai_alipay", "支付宝", " 支付宝"),
    AI_WX("ai_wxpay", "微信", " 微信"),
    LL_ALI("ll_alipay", "支付宝", "连连的支付宝"),
    LL_SMALL_WX("ll_wxpay", "微信", "连连小程序微信"),
    YSE_ALI("yse_alipay", "支付宝", "银盛的支付宝"),
    YSE_SMALL_WX("yse_wxpay", "微信", "银盛小程序微信"),
    U_SMALL_WX("u_wxpay_m", "微信", "小程序微信"),
    YUNSHANFU("yunshanfu", "云闪付", "云闪付"),
    BOC("boc", "中国银行", "中国银行"),
    CMB("cmb", "招商银行", "招商银行"),
    YI_ALIPAY("yi_alipay", "支付宝", "yi_alipay"),
    YI_WXPAY("yi_wxpay", "微信支付", "yi_wxpay"),
    YIBAO_ALIPAY("yee_alipay", "支付宝", "yee_alipay"),
    YIBAO_WXPAY("yee_wxpay", "微信支付", "yee_wxpay"),
    JD_PAY("jdpay", "京东支付", "jdpay"),
    JD_WXPAY("jd_wxpay", "京东微信支付", "jd_wxpay"),
    JD_ALIPAY("jd_alipay", "京东支付宝支付", "jd_alipay");

    private String payType;//支付类型
    private String payInfo;//说明文字
    private String payName;//显示的名字
    private String payPic;//显示的图标

    /**
     * Arguments come in the order code, name, description, and the fields are assigned from them
     * in a different order.
     */
    PayWaysMap(String payType, String payName, String payInfo, String payPic) {
        this.payType = payType;
        this.payInfo = payInfo;
        this.payName = payName;
        this.payPic = payPic;
    }

    PayWaysMap(String payType, String payName, String payInfo) {
        this.payType = payType;
        this.payInfo = payInfo;
        this.payName = payName;
    }


    /**
     * Only the argument is lowercased before the comparison, so a passed "WXAPP" matches, and a
     * null argument throws NullPointerException.
     */
    public static boolean isSupportType(String payType) {
        for (PayWaysMap payWaysMap : PayWaysMap.values()) {
            if (payWaysMap.getPayType().equals(payType.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Enum constants are shared singletons, so a setter changes the value for every caller that
     * uses that constant.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayPic() {
        return payPic;
    }

    public void setPayPic(String payPic) {
        this.payPic = payPic;
    }
}
