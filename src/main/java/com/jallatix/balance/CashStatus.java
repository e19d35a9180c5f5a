package com.jallatix.balance;

/**
 * Display names of the status of a withdrawal request (the same codes as the withdrawal record
 * list: 0 processing, 1 submitted, 2 failed).
 */
public enum CashStatus {
    PROCESSING("处理中", 0),
    SUBMITTED("提交成功", 1),
    FAILED("失败", 2);

    private final String name;
    private final int code;

    CashStatus(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /** The name of a status code; an unknown code gives "". */
    public static String getName(int code) {
        for (CashStatus status : values()) {
            if (status.code == code) {
                return status.name;
            }
        }
        return "";
    }

    public int getCode() {
        return code;
    }
}
