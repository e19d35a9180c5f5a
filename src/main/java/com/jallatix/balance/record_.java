package com.jallatix.balance;

import java.io.Serializable;

/**
 * One withdrawal or deposit record; transAmount in cents.
 */
public class record_ implements Serializable {
    public String accountName;
    public String applyTime;
    public String cardNo;
    public String remark;
    public String operateTime;
    public String bankType;
    public String bankBranch;
    public String status;
    public long transAmount;
}
