package com.jallatix.balance;

/**
 * The service terms and risk notes of the financial products (opened from the balance treasure's
 * "收益须知"): the same documents as the fixed-term product's terms screen.
 */
public class MoneyProtocolActivity extends MoneyProtocolActivityERHao {
}
