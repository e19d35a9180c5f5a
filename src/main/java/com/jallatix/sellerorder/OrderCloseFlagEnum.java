/*
 * Maps the numeric order close flags to their Chinese display labels. getDesc scans the values in
 * order and returns the first label with a matching code, or "交易已取消" for any unknown code. Codes
 * 81 and 82 share a label, as do codes 91 to 93.
 */
package com.jallatix.sellerorder;

public enum OrderCloseFlagEnum {
    DEFAULT(0, "未关闭"),
    CLOSE_BY_BUYER(1, "买家关闭"),
    CLOSE_BY_SELLER(2, "卖家关闭"),
    CLOSE_BY_SERVICE(3, "客服关闭"),
    CLOSE_BY_SYSTEM(4, "系统关闭"),
    REFUND_CANCEL(11, "取消订单"),
    REFUND_AGREE(12, "发货前卖家同意退款"),
    REFUND_AGREE_SHIP(13, "发货后卖家同意退款"),
    REFUND_AUTO(81, "自动退款"),
    REFUND_SHIP_AUTO(82, "自动退款"),
    REFUND_QUICK(83, "极速退款"),
    REFUND_MANAGE_ALL(91, "系统退款"),
    REFUND_MANAGE_PART(92, "系统退款"),
    REFUND_MANAGE_SHIP_UNLIMITED(93, "系统退款");
    private final int code;
    private final String description;

    private OrderCloseFlagEnum(int code, String description){
        this.code = code;
        this.description = description;
    }

    /**
     * For example, getDesc(12) returns the label of REFUND_AGREE, and getDesc(5) falls through to
     * the cancelled-trade text.
     */
    public static String getDesc(int code) {
        for (OrderCloseFlagEnum ocfe : OrderCloseFlagEnum.values()) {
            if (ocfe.code == code) {
                return ocfe.description;
            }
        }
        return "交易已取消";
    }

}
