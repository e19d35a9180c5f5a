/*
 * Maps numeric trade codes, held as strings such as "100", to Chinese display labels. Each
 * constant is declared with the label first and the code second, matching the constructor's (name,
 * index) order. CrashChongZhiAdpater calls the static getName(String) when a record carries no
 * code text of its own.
 */
package com.jallatix.balance;

public enum ChargeStatus {
    /**
     * Codes are grouped by leading digit; most have three digits, but REFUND_ORIGINAL uses "2041".
     */
    ACCOUNT_PREPAID("账号充值", "100"),
    ACCOUNT_WITHDRAW("账号提现", "101"),
    ACCOUNT_QRCODE("收银台金额", "102"),
    ACCOUNT_ZCCODE("收银台支付", "104"),
    ACCOUNT_MANUAL("人工调整", "103"),
    ACCOUNT_TRANSFER("账户转账", "105"),
    ACCOUNT_EXPRESS("快递通", "106"),
    ACCOUNT_FEEID("交易手续费", "108"),
    ACCOUNT_FEE("手续费扣减", "109"),
    ACCOUNT_WEIXINLUCK("微信红包", "111"),
    ACCOUNT_CASHIER_FEE("收银台手续费", "112"),
    ACCOUNT_CREDIT_FEE("诚信付手续费", "113"),
    ACCOUNT_WITHDRAW_FEE("提现手续费", "115"),
    ACCOUNT_WITHDRAW_BACK_FEE("提现手续费退回", "116"),
    ACCOUNT_DONGDONG("咚咚红包", "118"),
    ACCOUNT_DELAY_QRCODE("收银台解冻", "119"),

    BUYER_PREPAID("订单充值", "200"),
    BUYER_EXPENSES("订单支出", "201"),
    SELLE_RINCOME("订单收入", "202"),
    BUYER_PAYMENT("余额付款", "203"),
    REFUND("交易退款", "204"),
    REFUND_ORIGINAL("交易退款（原渠道）", "2041"),

    SELLE_SPECIAL_SETTLE("特殊结算", "205"),
    INTERNAL_ACCOUNT("内部交易", "206"),
    TRANSFEE_ACCOUNT("优选购佣金", "208"),
    RECOMMEND_ACCOUNT("推客佣金", "209"),
    ORDERFEE_ACCOUNT("订单手续费", "210"),

    ACCOUNT_WAIMAI("市场外卖", "301"),
    ACCOUNT_WAIMAI_BAK("外卖退款", "302"),
    ACCOUNT_OTHER_RECHARGE("便民服务支付", "305"),
    ACCOUNT_HEZON("义乌购支付", "306"),
    RENT_TRANSFER_FEE("转租转让置顶费用", "307"),
    WECHAT_SUBSCRIPTIONS("微信订阅号授权费用", "308"),
    AD_ZTC_ADWORDS("直通车广告", "309"),
    //买菜通支付
    ORDER_FOOD("买菜通支付", "310"),
    ORDER_TUI("买菜通退款", "311"),

    ORDER_FENZHANG("买菜通分账", "312"),

    //保证金充值
    TRADE_DEPOSIT("保证金充值", "321"),
    TIXIAN_SHENQING("提现申请", "325"),


    AD("竞价排名", "500"),
    KEY_WORD("关键字购买", "503"),


    FINANCIAL_PURCHASE("投资交易", "601"),
    FINANCIAL_REDEEM("提取交易", "602"),
    FINANCIAL_PROFIT("投资收益", "603"),

    PARK_PAY("泊车位缴费", "801"),
    ALT_BILL("全译通扣款", "811"),
    ALT_BILL_CHARGEBACK("全译通退款", "812"),
    LICENSE_PAY("营业执照缴费", "821"),
    OPERATION_PAY("代运营缴费", "822"),
    PURCHASE_PAY("阳光采购保证金", "823"),
    SHOPVIP("会员自助缴费", "824"),
    VIRTUALSHOP_PAY("虚拟商铺支付", "825"),

    GU("协议支付", "501"),
    GU_REFUND("担保退款", "502"),
    GU_TAX("协议税款支付", "505"),
    /**
     * Reached only by the literal code "999"; unknown codes make getName(String) return "" rather
     * than this label.
     */
    NOTHING("错误交易", "999");

    /**
     * Mutable through the setters; because each enum constant exists once per process, setName or
     * setIndex changes the label or code for every later lookup.
     */
    private String index;
    private String name;

    private ChargeStatus(String name, String index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Scans values() in declaration order and returns the first label whose code equals the
     * argument, e.g. "204" gives 交易退款; no match, including a null argument, gives "".
     */
    public static String getName(String index) {
        for (ChargeStatus c : ChargeStatus.values()) {
            if (c.getIndex().equals(index)) {
                return c.name;
            }
        }
        return "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }


}
