package com.jallatix.balance;

import java.io.Serializable;

/**
 * One entry of the balance log ("logList"): tradeTime starts with yyyyMM, amounts in cents.
 */
public class logList implements Serializable {
    public String tradeTime;
    public boolean isNowMonth;
    public double balance;
    public double tradeAmount;
    public boolean incomeFlag;
    public String tradeCode;
}
