/*
 * Empty deprecated activity that the purchase-record handler starts.
 */
package com.jallatix.balance;

@Deprecated
public class RegularFinancialDetail extends BaseActivity {
}
